/*
 * Drives the forum's publish flow end to end against a local BackendServer under Robolectric. Each
 * test logs in as alice and fills the publish screen through write. It then runs the UpLoadService
 * intent that publishing started, by hand on the test thread, and polls the server's stored
 * threads with thread and idle until the post lands. The static helpers idle, photo, write,
 * findText and thread are shared with UploadServiceTest. All tests clear the user session in
 * finally, and those that add photos also clear MyApplication's app-wide selected-image list.
 */
package com.galteno.forum.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Forum.ForumListActivity;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.service.UpLoadService;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/**
 * 发帖：从版块的发布按钮写标题、内容并加一张图片，上传服务（type 2）传图、发帖，帖子出现在版块的帖子列表里；
 * 发帖后打开的列表在发送成功后只留服务器的那一行。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForumPublishTest {

    @Test
    public void postWithAnImagePublishedFromTheBoardAppearsInItsList() throws Exception {
        // The server listens on the fixed BackendServer.PORT, so it is stopped in finally whatever
        // fails, leaving the port free for the next test's start.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // Opens board "1" by its FID and FNAME extras; settle then gives the board 2000 ms to
            // load before its publish icon is tapped.
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            StartApp.settle(2000, plate);
            plate.findViewById(R.id.iv_publish).performClick();
            // Tapping the icon only records the started Intent in Robolectric; launch turns that
            // recorded Intent into a live publish screen.
            Activity publish = StartApp.launch(Shadows.shadowOf(plate).getNextStartedActivity());
            // One 80×60 JPEG goes through the album path; the returned Intent is the service start
            // that publishing made, and it must carry type 2.
            Intent service = write(publish, "江边新开了书店", "周末去看了，环境很好", photo("shop.jpg", 80, 60));
            assertEquals(2, service.getIntExtra("type", 0));
            // Publishing also moves on to the board's ForumListActivity before the upload has run.
            Intent next = Shadows.shadowOf(publish).getNextStartedActivity();
            assertEquals(ForumListActivity.class.getName(), next.getComponent().getClassName());

            Activity list = StartApp.launch(next);
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            // Polls up to 50 times, 100 ms of looper clock each, stopping as soon as the server
            // stores a thread with this title.
            for (int i = 0; i < 50 && thread(backend, "江边新开了书店") == null; i++) {
                idle(100);
            }
            JSONObject thread = thread(backend, "江边新开了书店");
            // fid comes from the board extra "1", uid 1001 is the id the server records for alice,
            // and one image means the single photo reached the thread.
            assertEquals(1, thread.getIntValue("fid"));
            assertEquals(1001, thread.getIntValue("uid"));
            assertEquals(1, thread.getJSONArray("images").size());
            // Reading one byte from the stored image URL shows the upload is served and not just
            // recorded; read returns -1 only on an empty body.
            try (InputStream image = new URL(thread.getJSONArray("images").getString(0)).openStream()) {
                assertTrue(image.read() >= 0);
            }
            // After 1500 ms more of clock the local publish table must be empty, so a post that
            // was sent leaves no pending row behind.
            idle(1500);
            assertEquals(0, DaoManager.getForumPublishDao().count());

            // A fresh list screen must show the title among its visible texts; the texts string
            // doubles as the failure message.
            Activity again = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "1"));
            StartApp.settle(2000, again);
            String texts = StartApp.visibleTexts(again.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains("江边新开了书店"));
        } finally {
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void postInABoardThatRequiresATopicTypeTakesTheChosenOne() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // Marks board 1 as requiring a topic type in the server's live data before the board
            // screen is opened.
            for (Object board : backend.data().getJSONArray("boards")) {
                if (((JSONObject) board).getIntValue("fid") == 1) {
                    ((JSONObject) board).put("type_required", 1);
                }
            }
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            // Waits up to 100 × 100 ms until an existing thread of board 1 is on screen, which
            // shows the board has finished its first load before publishing.
            for (int i = 0; i < 100 && findText(plate.getWindow().getDecorView(), "周末去哪吃早茶") == null; i++) {
                StartApp.settle(100, plate);
            }
            plate.findViewById(R.id.iv_publish).performClick();
            Activity publish = StartApp.launch(Shadows.shadowOf(plate).getNextStartedActivity());
            // Without a topic type, publishing starts no service, so getNextStartedService gives
            // null, and the screen shows a toast instead.
            assertNull(write(publish, "夜市开张了", "河坊街的夜市今晚开张"));
            assertEquals("请选择主题分类", ShadowToast.getTextOfLatestToast());

            // The topic type is chosen from an AlertDialog; item 0 must read "美食", and the posted
            // thread must then carry typeid 1.
            publish.findViewById(R.id.tv_theme_type).performClick();
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals("美食", ((TextView) publish.findViewById(R.id.tv_theme_type)).getText().toString());
            Intent service = write(publish, "夜市开张了", "河坊街的夜市今晚开张");
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            for (int i = 0; i < 50 && thread(backend, "夜市开张了") == null; i++) {
                idle(100);
            }
            assertEquals(1, thread(backend, "夜市开张了").getIntValue("typeid"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void boardListOpenWhileAPostWithTwoPhotosIsSentShowsItOnceWhenItIsSent() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // The publish screen is opened directly, with its board given by the "fid" and "fname"
            // extras.
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                    .putExtra("fid", "1").putExtra("fname", "本地生活"));
            Intent service = write(publish, "江边的晚霞很美", "拍了两张", photo("dusk1.jpg", 80, 60), photo("dusk2.jpg", 80, 60));
            // The list opened by publishing already shows the unsent post once, before the service
            // has run.
            Activity list = StartApp.launch(Shadows.shadowOf(publish).getNextStartedActivity());
            StartApp.settle(1000, list);
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
            assertEquals(1, rowsShowing(rows, "江边的晚霞很美"));

            // the host runs the upload service that publishing started
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            for (int i = 0; i < 50 && thread(backend, "江边的晚霞很美") == null; i++) {
                idle(100);
            }
            // After the upload and 1500 ms more, the pending row must have been replaced by the
            // server's row: one row with the title, and none showing "发送失败" or "刚刚".
            idle(1500);
            assertEquals(1, rowsShowing(rows, "江边的晚霞很美"));
            assertEquals(0, rowsShowing(rows, "发送失败"));
            assertEquals(0, rowsShowing(rows, "刚刚"));
        } finally {
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** How many of the list's rows show the text, each row scrolled into view. */
    private static int rowsShowing(RecyclerView list, String text) throws InterruptedException {
        // RecyclerView binds only rows near the viewport, so each position is scrolled to and the
        // looper run 100 ms before its holder is looked up; a position still not laid out gives a
        // null holder and is not counted.
        int count = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // isShown also checks every parent, so a label that exists in the row but is hidden,
            // itself or through a parent, is not counted.
            if (row != null && findText(row.itemView, text) != null && findText(row.itemView, text).isShown()) {
                count++;
            }
        }
        return count;
    }

    /** Runs the main looper, with its clock, for millis while network answers come. */
    static void idle(long millis) throws InterruptedException {
        // Each pass sleeps 20 ms of real time for network threads, then advances the paused main
        // looper's clock 100 ms and runs what is due; passes are whole, so 1500 gives 15 passes,
        // while 150 would give 2 passes, that is 200 ms.
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A JPEG photo of width × height in the app's cache, as the album has it. */
    static String photo(String name, int width, int height) throws Exception {
        // The bitmap is blank ARGB_8888 and only its size matters; the JPEG at quality 90 is
        // written into the cache dir under name, overwriting any earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Writes the post on the publish screen: title, content and the photos that the album gives back, then
     * publishes; answers the upload service's intent.
     */
    public static Intent write(Activity publish, String title, String content, String... photos) {
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
        // With no photos the add-image button is never tapped, so a text-only post skips the album
        // entirely.
        if (photos.length > 0) {
            publish.findViewById(R.id.tv_add_image).performClick();
            // The album is started for a result; the paths go into the app-wide selected-image
            // list before the result is delivered, and the result Intent handed back is empty.
            Intent album = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
            for (String photo : photos) {
                MyApplication.getmSeletedImg().add(photo);
            }
            Shadows.shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent());
        }
        publish.findViewById(R.id.tv_publish).performClick();
        // Returns the next service the application started, or null when publishing started none,
        // as with a missing topic type.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so a styled text matches when its
        // characters are equal; the match must be exact, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first with children in order, so the first match in drawing order wins; a view
        // that is neither a match nor a ViewGroup gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static JSONObject thread(BackendServer backend, String title) {
        // Scans the server's live threads array and returns the first thread with exactly this
        // title, or null while none has arrived.
        for (Object o : backend.data().getJSONArray("threads")) {
            if (title.equals(((JSONObject) o).getString("title"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
