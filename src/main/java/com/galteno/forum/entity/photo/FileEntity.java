/*
 * Immutable media file descriptor passed between Android components as a Parcelable: the public
 * constructor sets path, media-store id and duration once, writeToParcel flattens them, and
 * CREATOR rebuilds them through the protected Parcel constructor.
 */
package com.galteno.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一个文件（图片或视频）：路径，媒体库中的视频 id，视频时长（毫秒，图片为 0）
 */
public class FileEntity implements Parcelable {

    private String path;
    private long videoId;
    private long duration;

    public FileEntity(String path, long videoId, long duration) {
        this.path = path;
        this.videoId = videoId;
        this.duration = duration;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (string, long, long); changing
     * either order alone would shift values into the wrong fields.
     */
    protected FileEntity(Parcel in) {
        path = in.readString();
        videoId = in.readLong();
        duration = in.readLong();
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    public String getPath() {
        return path;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A file counts as a video only when its duration is positive, so a duration of 0 or less is
     * treated as an image.
     */
    public boolean isVideo() {
        return duration > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(videoId);
        dest.writeLong(duration);
    }
}
