/*
 * Tests the draft box: a post whose image the server refuses stays as a draft, can be reopened and
 * sent without the image, and drafts can be emptied. Uploads run through UpLoadService, built with
 * Robolectric and run with handleIntent on the test thread, using ForumPublishTest's write, photo,
 * thread and idle helpers. The posts use a board that rejects the photo, so each send leaves a
 * draft. Each finally block clears the static selected-image list and the session and stops the
 * server.
 */
package com.galteno.forum.publish;

import static com.galteno.forum.publish.ForumPublishTest.idle;
import static com.galteno.forum.publish.ForumPublishTest.photo;
import static com.galteno.forum.publish.ForumPublishTest.thread;
import static com.galteno.forum.publish.ForumPublishTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.My.MyDraftActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.wedgit.CustomDialog;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 草稿箱：服务器拒收图片的帖子留在草稿箱里，从那里去掉图片再发出去；未发出的帖子可以清空。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DraftTest {

    @Test
    public void postWhoseImageIsRefusedStaysInTheDraftsAndIsSentAgainWithoutIt() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // the home's publish tab opens the publish menu, whose 发帖 opens the publish screen without a board
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            // The publish tab opens a DialogFragment tagged "PublishListDialog" instead of a
            // screen; the idle lets the fragment commit so its view exists.
            main.findViewById(R.id.imv_tab_3).performClick();
            idle(300);
            DialogFragment menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("PublishListDialog");
            ForumPublishTest.findText(menu.getView(), "发帖").performClick();
            Activity publish = StartApp.launch(StartApp.nextScreen(main));
            publish.findViewById(R.id.tv_forum_name).performClick();
            idle(1000);
            // The board picker is the latest AlertDialog; indexOf finds the row of 骑行 among its
            // items, and it is -1 if that board is missing.
            AlertDialog boards = ShadowAlertDialog.getLatestAlertDialog();
            Shadows.shadowOf(boards).clickOnItem(Arrays.asList(Shadows.shadowOf(boards).getItems()).indexOf("骑行"));
            assertEquals("骑行", ((TextView) publish.findViewById(R.id.tv_forum_name)).getText().toString());
            // write fills the publish screen and returns the service intent, and handleIntent runs
            // the upload synchronously with a 64×64 photo.
            Robolectric.buildIntentService(UpLoadService.class, write(publish, "周日骑行路线", "东湖绿道一圈",
                    photo("route.jpg", 64, 64))).create().handleIntent();
            idle(2000);
            // The refusal arrives as a toast and no thread is stored, which leaves the post in the
            // drafts.
            assertEquals("本版块不允许上传图片", ShadowToast.getTextOfLatestToast());
            assertNull(thread(backend, "周日骑行路线"));

            Activity drafts = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
            View item = ForumPublishTest.findText(drafts.getWindow().getDecorView(), "周日骑行路线");
            // The title text has no listener, so this climbs to the ancestor that opens the draft.
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            item.performClick();
            Activity again = StartApp.launch(Shadows.shadowOf(drafts).getNextStartedActivity());
            assertEquals("周日骑行路线", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
            ViewGroup images = again.findViewById(R.id.ll_images);
            // The reopened draft restores its one image, which is clicked before the second send;
            // the stored thread is then expected to have no images.
            assertEquals(1, images.getChildCount());
            images.getChildAt(0).performClick();
            Intent service = write(again, "周日骑行路线", "东湖绿道一圈，不带图了");
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            // Polls up to 30 times at 100 ms until the thread shows up on the server, since the
            // upload finishes asynchronously.
            for (int i = 0; i < 30 && thread(backend, "周日骑行路线") == null; i++) {
                idle(100);
            }
            JSONObject thread = thread(backend, "周日骑行路线");
            // fid 2 is the board picked in the dialog, the same id the other tests pass with fname
            // 骑行.
            assertEquals(2, thread.getIntValue("fid"));
            assertEquals(0, thread.getJSONArray("images").size());
            // Waits before reopening the box, which must no longer list the sent title.
            idle(1500);
            Activity left = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
            String texts = StartApp.visibleTexts(left.getWindow().getDecorView()).toString();
            assertTrue(texts, !texts.contains("周日骑行路线"));
        } finally {
            StartApp.closeAll();
            // The selected-image list is static, so photos chosen here would otherwise carry into
            // the next test.
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void unsentPostIsDeletedByEmptyingTheDrafts() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // as the board's publish button opens it
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                    .putExtra("fid", "2").putExtra("fname", "骑行"));
            // A 64×48 photo is refused the same way, so this send only creates a draft.
            Robolectric.buildIntentService(UpLoadService.class, write(publish, "环湖照片", "昨天拍的",
                    photo("lake.jpg", 64, 48))).create().handleIntent();
            idle(2000);

            Activity drafts = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
            assertTrue(StartApp.visibleTexts(drafts.getWindow().getDecorView()).toString().contains("环湖照片"));
            // Clearing asks for confirmation; the latest dialog is the CustomDialog whose OK
            // button empties the box.
            drafts.findViewById(R.id.tv_clean).performClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            // Both the draft table and the publish table must be empty, so no part of the post is
            // left behind.
            assertEquals(0, DaoManager.getMyDraftDao().count());
            assertEquals(0, DaoManager.getForumPublishDao().count());
            assertTrue(StartApp.visibleTexts(drafts.getWindow().getDecorView()).toString().contains("取消发送或发送失败的内容可以被存为草稿"));
        } finally {
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void draftSavedWhileTheDraftBoxWasEmptyShowsWithTheClearButtonOnComingBack() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        ActivityController<MyDraftActivity> box = null;
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // Built with an ActivityController so the test can drive pause and resume itself, the
            // way leaving and coming back would.
            box = Robolectric.buildActivity(MyDraftActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class)).setup();
            Activity drafts = box.get();
            // With an empty box the clear button is INVISIBLE and the empty-state hint shows.
            assertEquals(View.INVISIBLE, drafts.findViewById(R.id.tv_clean).getVisibility());
            assertTrue(StartApp.visibleTexts(drafts.getWindow().getDecorView()).toString().contains("取消发送或发送失败的内容可以被存为草稿"));

            // the user leaves the draft box for the board's publish button; the refused photo keeps the post as a draft
            box.pause();
            // While the box is paused, a draft is saved from the board's publish screen.
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                    .putExtra("fid", "2").putExtra("fname", "骑行"));
            Robolectric.buildIntentService(UpLoadService.class, write(publish, "环湖照片", "昨天拍的",
                    photo("lake.jpg", 64, 48))).create().handleIntent();
            idle(2000);
            // Resuming must refresh the box: the clear button turns VISIBLE, the new title is
            // listed and the empty hint is gone.
            box.resume();
            idle(300);

            assertEquals(View.VISIBLE, drafts.findViewById(R.id.tv_clean).getVisibility());
            String texts = StartApp.visibleTexts(drafts.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains("环湖照片"));
            assertTrue(texts, !texts.contains("取消发送或发送失败的内容可以被存为草稿"));
        } finally {
            StartApp.closeAll();
            // box is null if setup failed; otherwise the controller-built activity is taken
            // through pause, stop and destroy.
            if (box != null) {
                box.pause().stop().destroy();
            }
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
