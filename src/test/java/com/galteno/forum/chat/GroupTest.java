/*
 * Tests group features against the backend's fixture data: joining group 1, editing group 2's
 * announcement and description, and linking group 1 to a company account. group reads a group
 * directly from the backend's data, so the assertions check what the backend stored as well as
 * what the app shows. In these fixtures a chat group's id is g followed by its gid, so gid 1 is
 * conversation g1. Some screens load asynchronously, so the tests poll with settle in bounded
 * loops before asserting.
 */
package com.galteno.forum.chat;

import static com.galteno.forum.chat.ChatTest.clickText;
import static com.galteno.forum.chat.ChatTest.loginAs;
import static com.galteno.forum.chat.ChatTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.Chat.CompanyChatActivity;
import com.galteno.forum.activity.Chat.JoinGroupConfirmActivity;
import com.galteno.forum.activity.My.PersonDetailActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.CustomDialog;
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
public class GroupTest {

    private static JSONObject group(BackendServer backend, int gid) {
        // Groups are stored in gid order starting at 1, so gid 1 is index 0; a gid outside the
        // array throws.
        return (JSONObject) backend.data().getJSONArray("groups").get(gid - 1);
    }

    @Test
    public void joiningAGroupOpensItsChat() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            // The gid extra is an int, unlike the string ids the chat SDK uses.
            Activity join = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), JoinGroupConfirmActivity.class)
                    .putExtra("gid", 1));
            StartApp.settle(1000, join);
            assertTrue(shows(join, "周末骑行群"));
            join.findViewById(R.id.btn_join).performClick();
            StartApp.settle(1000, join);
            Activity chat = StartApp.launch(Shadows.shadowOf(join).getNextStartedActivity());
            // The backend stores member uids as numbers, so it is checked for 1001, while the SDK
            // group below lists the string "1001".
            assertTrue(group(backend, 1).getJSONArray("members").contains(1001));

            ((EditText) chat.findViewById(R.id.et_content)).setText("大家好");
            chat.findViewById(R.id.btn_send).performClick();
            // The join screen opened the chat for g1, so a message sent there must be a GroupChat
            // message in that conversation.
            EMMessage sent = EMClient.getInstance().chatManager().getConversation("g1").getLastMessage();
            assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
            assertTrue(EMClient.getInstance().groupManager().getGroup("g1").getMembers().contains("1001"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void theOwnersEditedAnnouncementAndDescriptionShowOnReload() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            // chatType 2 opens g2 as a group chat, and the right title button then leads to the
            // group detail.
            Activity chat = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("chatType", 2).putExtra("uid", "g2").putExtra("nickname", "摄影交流群").putExtra("headimagename", ""));
            chat.findViewById(R.id.tv_right_title).performClick();
            Intent detailIntent = Shadows.shadowOf(chat).getNextStartedActivity();
            Activity detail = StartApp.launch(detailIntent);
            StartApp.settle(1000, detail);

            detail.findViewById(R.id.ll_notice).performClick();
            Activity notice = StartApp.launch(Shadows.shadowOf(detail).getNextStartedActivity());
            notice.findViewById(R.id.btn_edit).performClick();
            Activity edit = StartApp.launch(Shadows.shadowOf(notice).getNextStartedActivity());
            ((EditText) edit.findViewById(R.id.et_notice)).setText("周日下午例会");
            edit.findViewById(R.id.btn_commit).performClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            StartApp.settle(1000, edit);
            assertTrue(edit.isFinishing());
            assertTrue(notice.isFinishing());

            detail.findViewById(R.id.ll_desc).performClick();
            Intent describeIntent = Shadows.shadowOf(detail).getNextStartedActivity();
            Activity describe = StartApp.launch(describeIntent);
            ((EditText) describe.findViewById(R.id.et_group_description)).setText("每周外拍一次");
            describe.findViewById(R.id.btn_sure).performClick();
            // The description screen's result intent is passed back to detail, as if it had
            // finished; the backend's desc field must then hold the new text.
            Shadows.shadowOf(detail).receiveResult(describeIntent, Activity.RESULT_OK, Shadows.shadowOf(describe).getResultIntent());
            StartApp.settle(1000, detail);
            assertEquals("每周外拍一次", group(backend, 2).getString("desc"));

            // Relaunching the saved detail intent builds a new screen, so both texts showing there
            // means the edits were saved, not just shown on the old screen.
            Activity reloaded = StartApp.launch(detailIntent);
            StartApp.settle(1000, reloaded);
            assertTrue(shows(reloaded, "周日下午例会"));
            assertTrue(shows(reloaded, "每周外拍一次"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void aCompanyLinksItsGroupsToItsHomePage() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("bob", "bob123", "1002");
            // a company's groups open from its profile (PersonDetailActivity, as its home page opens it)
            Activity profile = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
            View companyGroups = profile.findViewById(R.id.rl_item_chat);
            // The company groups row only gets its click listener once the profile has loaded, so
            // the loop waits up to 100 rounds for it.
            for (int i = 0; i < 100 && !companyGroups.hasOnClickListeners(); i++) {
                StartApp.settle(100, profile);
            }
            companyGroups.performClick();
            Intent open = StartApp.nextScreen(profile);
            assertEquals(CompanyChatActivity.class.getName(), open.getComponent().getClassName());
            Activity company = StartApp.launch(open);
            for (int i = 0; i < 50 && !shows(company, "周末骑行群"); i++) {
                StartApp.settle(100, company);
            }
            assertTrue(shows(company, "周末骑行群"));
            // Only group 1 belongs to this company, so group 2 must not be listed.
            assertFalse(shows(company, "摄影交流群"));
            company.findViewById(R.id.btn_add_group).performClick();
            for (int i = 0; i < 50 && !shows(company, "已关联"); i++) {
                StartApp.settle(100, company);
            }
            // relate becoming 1 in the backend shows the link was saved, along with the label on
            // screen.
            assertEquals(1, group(backend, 1).getIntValue("relate"));
            assertTrue(shows(company, "已关联"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
