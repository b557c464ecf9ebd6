/*
 * Tests sharing group g2 from its detail screen and using a service account from the chat tab,
 * both as uid 1001. Shared messages are read back from the chat SDK: the last message in the
 * target conversation carries a shareInfo JSON attribute that holds the title. Service-account
 * actions are checked against the backend's services data, whose first entry is the account under
 * test.
 */
package com.galteno.forum.chat;

import static com.galteno.forum.chat.ChatTest.clickText;
import static com.galteno.forum.chat.ChatTest.loginAs;
import static com.galteno.forum.chat.ChatTest.openChatTab;
import static com.galteno.forum.chat.ChatTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.Chat.GroupDetailActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareAndServiceTest {

    /**
     * Presses OK on the most recent dialog, which must be a ConfirmDialog2 or the cast fails.
     */
    private static void confirmShare() {
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getOkButton().performClick();
    }

    private static String sharedTitle(String conversationId) throws Exception {
        // Reads shareTitle from the shareInfo attribute of the newest message in the given
        // conversation; the attribute lookup can throw, so the method declares throws Exception.
        EMMessage last = EMClient.getInstance().chatManager().getConversation(conversationId).getLastMessage();
        return last.getJSONObjectAttribute("shareInfo").getString("shareTitle");
    }

    @Test
    public void aGroupIsSharedToARecentChatAndToAPickedContact() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            Activity chat = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", ""));
            ((EditText) chat.findViewById(R.id.et_content)).setText("看看这个群");
            chat.findViewById(R.id.btn_send).performClick();

            Activity detail = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                    .putExtra("eid", "g2"));
            StartApp.settle(1000, detail);
            detail.findViewById(R.id.tv_share).performClick();
            Activity share = StartApp.launch(Shadows.shadowOf(detail).getNextStartedActivity());
            clickText(share, "bob");
            StartApp.settle(300, share);
            confirmShare();
            // The share to the recent chat is checked by the group's name in the shared title.
            assertEquals("摄影交流群", sharedTitle("1002"));

            // The share screen is still open after the first share, so the contact picker is
            // reached from it.
            clickText(share, "选择联系人");
            Activity contacts = StartApp.launch(Shadows.shadowOf(share).getNextStartedActivity());
            StartApp.settle(1000, contacts);
            clickText(contacts, "carol");
            StartApp.settle(300, contacts);
            confirmShare();
            assertEquals("摄影交流群", sharedTitle("1003"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void aServiceAccountIsFollowedMutedAndItsMenuOpens() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity main = openChatTab(loginAs("alice", "alice123", "1001"));
            clickText(main, "服务号");
            Activity list = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            StartApp.settle(1000, list);
            clickText(list, "社区服务号");
            Activity service = StartApp.launch(Shadows.shadowOf(list).getNextStartedActivity());
            StartApp.settle(1000, service);
            assertTrue(shows(service, "欢迎关注社区服务号，活动报名请点菜单"));
            JSONObject account = (JSONObject) backend.data().getJSONArray("services").get(0);

            clickText(service, "关注");
            StartApp.settle(1000, service);
            // Following must add 1001 to the account's followers array in the backend.
            assertTrue(account.getJSONArray("followers").contains(1001));

            service.findViewById(R.id.rl_expand).performClick();
            StartApp.settle(300, service);
            // The menu opens as a dialog, so its text is searched in the dialog's own window
            // rather than in the activity's.
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭消息提醒");
            StartApp.settle(1000, service);
            // Turning off message alerts must add 1001 to the account's ignore array.
            assertTrue(account.getJSONArray("ignore").contains(1001));

            clickText(service, "更多");
            StartApp.settle(300, service);
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关于我们");
            Intent about = Shadows.shadowOf(service).getNextStartedActivity();
            // The about item must start a screen with the expected address in its url extra.
            assertEquals("http://127.0.0.1:18089/wap/about", about.getStringExtra("url"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
