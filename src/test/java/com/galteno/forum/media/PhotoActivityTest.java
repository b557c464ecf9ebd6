/*
 * Covers the album picker, avatar cropping, saving a viewed photo, and trimming a picked video
 * into a forum post. Album is registered as the media store's content provider, so the picker's
 * queries are answered from static lists of file paths. setUp writes an 80 by 60 JPEG and adds it
 * to Album before registering. Videos are added inside the test that needs them. tearDown clears
 * both lists and the selected-image list, because those statics would otherwise carry into the
 * next test.
 */
package com.galteno.forum.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.CropImageActivity;
import com.galteno.forum.activity.video.EditVideoActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.entity.AttachesEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Picking photos of the device's album, cropping one into the avatar, and viewing and saving a photo. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhotoActivityTest {

    /** The device's media store: the photos and videos (4 s each) the tests put in its album. */
    public static class Album extends ContentProvider {
        /**
         * Static so the registered provider instance and the tests share the same lists. A row's
         * id is its list index plus one.
         */
        static final ArrayList<String> photos = new ArrayList<>();
        static final ArrayList<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row's value count must match the caller's projection length, or MatrixCursor
            // rejects the row. Image rows carry id and path, video rows id, path and 4000 ms, and
            // a single-video query carries only the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.size(); i++) {
                    cursor.addRow(new Object[]{i + 1, photos.get(i)});
                }
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < videos.size(); i++) {
                    cursor.addRow(new Object[]{i + 1, videos.get(i), 4000});
                }
            } else if (uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/")) {
                // A single-video URI such as the video base URI followed by /1 maps back to index
                // 0. An id with no matching entry throws.
                cursor.addRow(new Object[]{videos.get((int) ContentUris.parseId(uri) - 1)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer backend;
    private Application app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        app = RuntimeEnvironment.getApplication();
        photo = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.photos.add(photo.getPath());
        // The provider is registered under MediaStore.AUTHORITY, so resolver queries to the media
        // store reach Album.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        MyApplication.getmSeletedImg().clear();
    }

    @After
    public void tearDown() {
        StartApp.closeAll();
        Album.photos.clear();
        Album.videos.clear();
        MyApplication.getmSeletedImg().clear();
        backend.stop();
    }

    @Test
    public void photoPickedForTheAvatarIsGivenBackAndCroppedIntoTheLocalAvatar() throws Exception {
        // as PersonDetailActivity opens the album for its avatar
        Activity picker = StartApp.launch(new Intent(app, PhotoActivity.class)
                .putExtra("show_take_photo", false).putExtra("PHOTO_NUM", 1));
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The album photo is the only entry and show_take_photo is false, so the first grid child
        // is that photo.
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.btn_commit).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // The picker returns its choice through the shared selected-image list, not the result
        // intent.
        assertEquals(photo.getPath(), MyApplication.getmSeletedImg().get(0));

        // The avatar file is deleted first, so a non-empty file afterwards can only come from this
        // crop.
        new File(AppConstants.LOCAL_AVATAR_PATH).delete();
        Activity crop = StartApp.launch(new Intent(app, CropImageActivity.class).putExtra("path", photo.getPath()));
        crop.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        assertTrue(new File(AppConstants.LOCAL_AVATAR_PATH).length() > 0);
    }

    @Test
    public void photoViewedIsSavedToTheDevice() throws Exception {
        AttachesEntity attach = new AttachesEntity();
        attach.setUrl(photo.getPath());
        ArrayList<AttachesEntity> list = new ArrayList<>();
        list.add(attach);
        Activity viewer = StartApp.launch(new Intent(app, PhotoSeeAndSaveActivity.class)
                .putExtra("photo_list", list).putExtra("position", 0));
        // The save directory is counted before and after the tap. The test expects exactly one new
        // file, with no other writers present.
        int before = count(AppConstants.IMAGE_SAVE_PATH);
        viewer.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous, so the loop settles up to 30 rounds of 100 and stops as soon as
        // the count changes.
        for (int i = 0; i < 30 && count(AppConstants.IMAGE_SAVE_PATH) == before; i++) {
            StartApp.settle(100, viewer);
        }
        assertEquals(before + 1, count(AppConstants.IMAGE_SAVE_PATH));
    }

    @Test
    public void videoPickedForAForumPostIsTrimmedTranscodedAndAddedToThePostsMedia() throws Exception {
        File video = MediaFiles.mp4(new File(app.getCacheDir(), "album.mp4"), 640, 360, 4000);
        Album.videos.add(video.getPath());
        // A frame at time 0 is registered for the video, so the picker and trimmer can make a
        // thumbnail from this header-only file.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // as the camera's album button opens it for a forum post
        Activity picker = StartApp.launch(new Intent(app, PhotoActivity.class).putExtra("show_take_photo", false)
                .putExtra("SHOW_VIDEO", true).putExtra("FROM_FORUM", "from_forum").putExtra("ADD_POSITION", 0));
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Index 1 is expected to be the video, placed after the album photo at index 0.
        grid.getChildAt(1).performClick();
        Intent trim = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), trim.getComponent().getClassName());

        Activity editor = StartApp.launch(trim);
        StartApp.settle(500, editor);
        editor.findViewById(R.id.btn_commit).performClick();
        // Trimming and transcoding finish asynchronously, so the loop settles up to 50 rounds
        // until the editor finishes.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            StartApp.settle(100, editor);
        }
        assertTrue(editor.isFinishing());
        // The new video is appended, so the last entry of the selected list is read.
        String added = MyApplication.getmSeletedImg().get(MyApplication.getmSeletedImg().size() - 1);
        assertTrue(added.startsWith("file://" + AppConstants.VIDEO_OUTPUT_DIR));
        assertEquals(video.length(), new File(added.substring("file://".length())).length());
    }

    private static int count(String dir) {
        // list() returns null when the directory does not exist yet, which counts as 0 files.
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }
}
