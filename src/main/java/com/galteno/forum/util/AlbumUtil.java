/*
 * Looks up the newest image or video in the device media store and returns its row id, file path
 * and date-added value, with empty defaults when nothing is found. Both public getters create the
 * matching subclass and pass it to one shared query helper that fills its fields in place. Callers
 * therefore always get a non-null object and should test the path for emptiness rather than null.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册（媒体库）中最新的图片、视频
 */
public class AlbumUtil {

    /**
     * 媒体库中的一项；没有时路径为空串、时间为 0
     */
    public static class MediaInfo {
        /**
         * These keep their defaults (0, empty string, 0) unless queryLatest finds a row, and the
         * enclosing class writes them directly.
         */
        private long id;
        private String path = "";
        private long time;

        /** 媒体库中的 _ID */
        public long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        /** 加入媒体库的时间（秒） */
        public long getTime() {
            return time;
        }
    }

    public static class ImageInfo extends MediaInfo {
    }

    public static class VideoInfo extends MediaInfo {
    }

    /**
     * 最新加入相册的图片，没有（或无读取权限）时路径为空串
     */
    public static ImageInfo getLatestImage(Context context) {
        ImageInfo info = new ImageInfo();
        queryLatest(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, info);
        return info;
    }

    /**
     * 最新加入相册的视频，没有（或无读取权限）时路径为空串
     */
    public static VideoInfo getLatestVideo(Context context) {
        VideoInfo info = new VideoInfo();
        queryLatest(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, info);
        return info;
    }

    /**
     * Sorting by DATE_ADDED descending and reading only the first row gives the newest item. The
     * projection order fixes the column indexes 0, 1 and 2 read below.
     */
    private static void queryLatest(Context context, Uri uri, MediaInfo info) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                info.id = cursor.getLong(0);
                String path = cursor.getString(1);
                // The DATA column can come back null, so it is mapped to an empty string to keep
                // the non-null path rule.
                info.path = path == null ? "" : path;
                info.time = cursor.getLong(2);
            }
        } catch (RuntimeException e) {
            // 无读取权限等：当作没有
        } finally {
            // The cursor is closed both after a normal read and after a swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
