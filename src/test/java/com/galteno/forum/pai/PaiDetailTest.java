/*
 * Tests the local-circle detail screen against the local backend while logged in as alice, opening
 * moment "1". The first test reads the moment and its existing reply, likes it, sends a reply
 * through the "pai_reply" dialog, then long-presses that reply and deletes it. After each step it
 * checks both the backend's data and the view tree. The second test checks that another user's
 * reply offers 举报 (report) instead of 删除 (delete), and that a direct delete request for it is
 * refused by the server. detailIntent and findText are package-visible, and the other local-circle
 * tests use them. Each test stops the backend and clears the session in finally, so a failed
 * assert does not leave state for the next test.
 */
package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * 本地圈详情：看动态与评论、赞、评论、删除自己的评论；别人的评论删不掉。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiDetailTest {

    @Test
    public void readLikeReplyAndDeleteOwnReply() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            AppCompatActivity detail = (AppCompatActivity) StartApp.launch(detailIntent("1"));
            // settle lets the backend responses arrive and the screen lay out before anything is
            // looked up.
            StartApp.settle(2000, detail);
            View root = detail.getWindow().getDecorView();
            assertNotNull(findText(root, "周末骑行到了湖边，风很舒服 #骑行# "));
            // The existing reply is only found after this click, so the comment list has to be
            // opened first.
            detail.findViewById(R.id.pai_comment).performClick();
            StartApp.settle(500, detail);
            assertNotNull(findText(root, "好美，下次一起！"));
            // The test reads this object again after each action and expects the backend's changes
            // to show up in it.
            JSONObject moment = backend.data().getJSONArray("moments").getJSONObject(0);

            detail.findViewById(R.id.rl_pai_detail_like).performClick();
            StartApp.settle(2000, detail);
            // After alice's like, the test expects her user id, 1001, in the moment's likes.
            assertTrue(moment.getJSONArray("likes").contains(1001));
            assertEquals("2", ((TextView) detail.findViewById(R.id.pai_zan_num)).getText().toString());

            detail.findViewById(R.id.ll_write_comment).performClick();
            StartApp.settle(300, detail);
            // The send button is inside the dialog of a child fragment, not in the activity's own
            // layout.
            Dialog input = replyDialog(detail);
            ((EditText) input.findViewById(R.id.et_reply)).setText("我也想去");
            input.findViewById(R.id.btn_send_reply).performClick();
            StartApp.settle(2000, detail);
            // The test expects the new reply to be the first element of the replies array.
            JSONObject reply = moment.getJSONArray("replies").getJSONObject(0);
            assertEquals("我也想去", reply.getString("content"));
            View replyView = findText(root, "我也想去");
            assertNotNull(replyView);

            ((View) replyView.getParent()).performLongClick();
            TextView delete = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.report);
            assertEquals("删除", delete.getText().toString());
            delete.performClick();
            StartApp.settle(2000, detail);
            // contains compares against the reply object read earlier, so this checks that the
            // backend dropped that entry.
            assertFalse(moment.getJSONArray("replies").contains(reply));
            // Null shows that the deleted reply's row was also removed from the screen.
            assertNull(findText(root, "我也想去"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void anotherUsersReplyOffersReportAndTheServerRefusesToDeleteIt() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            AppCompatActivity detail = (AppCompatActivity) StartApp.launch(detailIntent("1"));
            StartApp.settle(2000, detail);
            detail.findViewById(R.id.pai_comment).performClick();
            StartApp.settle(500, detail);
            ((View) findText(detail.getWindow().getDecorView(), "好美，下次一起！").getParent()).performLongClick();
            // For a reply by another user, the same menu item reads 举报 (report) instead of 删除
            // (delete).
            assertEquals("举报", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.report)).getText().toString());

            // A one-element array lets the anonymous callback hand back its result, since a
            // captured local variable cannot be reassigned.
            final SimpleReplyEntity[] answer = new SimpleReplyEntity[1];
            // The screen offers no delete for this reply, so the request is sent directly for
            // reply id 1, which is the id checked below.
            new NoticeRequest<SimpleReplyEntity>().deletePaiReply(1, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    answer[0] = response;
                }
            });
            // If the response has not arrived, answer[0] stays null and the next line throws a
            // NullPointerException instead of failing an assert.
            StartApp.settle(2000, detail);
            // ret 1 with the message 只能删除自己的评论 ("you can only delete your own replies") is the
            // refusal, and the reply with id 1 is still stored.
            assertEquals(1, answer[0].getRet());
            assertEquals("只能删除自己的评论", answer[0].getText());
            JSONArray replies = backend.data().getJSONArray("moments").getJSONObject(0).getJSONArray("replies");
            assertEquals(1, replies.getJSONObject(0).getIntValue("id"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** The intent that a moment link opens (DensityUtil.jumpByType, TYPE_PAI). */
    static Intent detailIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class).putExtra("id", id);
    }

    /**
     * Searches only one level down: the child fragment manager of each fragment in the activity.
     * It throws AssertionError when no fragment carries the tag, so the test fails at this point.
     */
    private static Dialog replyDialog(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Fragment input = fragment.getChildFragmentManager().findFragmentByTag("pai_reply");
            if (input != null) {
                return ((DialogFragment) input).getDialog();
            }
        }
        throw new AssertionError("no reply input");
    }

    /**
     * Depth-first search that returns the first view, in child order, whose whole text equals
     * text, or null if there is none. The match is exact, so expected strings must include any
     * trailing space the screen shows, such as "#骑行# ".
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
