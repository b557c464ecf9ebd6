/*
 * Tests the chat tab of the main screen for uid 1001: the wallet notice entry, the mention, like
 * and comment entries, a contact row, and the deletable admin welcome conversation. Each is
 * reached by clicking visible text with ChatTest's helpers. The h1600dp qualifier gives a
 * 1600dp-tall screen, so more rows of the tab are laid out. This matters because ChatTest.find
 * only matches views that are shown.
 */
package com.galteno.forum.chat;

import static com.galteno.forum.chat.ChatTest.clickText;
import static com.galteno.forum.chat.ChatTest.loginAs;
import static com.galteno.forum.chat.ChatTest.openChatTab;
import static com.galteno.forum.chat.ChatTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.wallet.WalletDetailActivity;
import com.galteno.forum.backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp")
public class ChatTabTest {

    @Test
    public void walletNoticesEntryOpensTheWalletsRecords() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity main = openChatTab(loginAs("alice", "alice123", "1001"));
            StartApp.settle(1000, main);
            // The wallet entry must open WalletDetailActivity, which shows the balance and a
            // +100.00 record once it has settled.
            clickText(main, "点击查看记录");
            Intent open = StartApp.nextScreen(main);
            assertEquals(WalletDetailActivity.class.getName(), open.getComponent().getClassName());
            Activity wallet = StartApp.launch(open);
            StartApp.settle(1000, wallet);
            assertTrue(shows(wallet, "余额 ¥100.00"));
            assertTrue(shows(wallet, "+100.00"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void chatTabListsConversationsMessageEntriesAndContacts() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity main = openChatTab(loginAs("alice", "alice123", "1001"));
            StartApp.settle(2000, main);
            // the message entries open their lists
            clickText(main, "点击查看@你的通知");
            Activity at = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            StartApp.settle(1000, at);
            assertTrue(shows(at, "@alice 周六一起骑车吗"));
            clickText(main, "点击查看别人给你的赞哦");
            Activity likes = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            StartApp.settle(1000, likes);
            assertTrue(shows(likes, "赞了你的帖子"));
            clickText(main, "点击查看别人给你的评论哦");
            Activity comments = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            StartApp.settle(1000, comments);
            assertTrue(shows(comments, "欢迎欢迎"));

            // a contact opens a chat with them
            clickText(main, "carol");
            Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // A contact row opens ChatActivity with the peer's uid as the uid extra, here 1003.
            assertEquals("1003", chat.getStringExtra("uid"));

            // the admin's welcome is a conversation that can be deleted
            assertTrue(shows(main, "小管家"));
            // Long-clicking the row opens a confirmation dialog, and its positive button deletes
            // the conversation.
            ChatTest.longClickText(main, "小管家");
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartApp.settle(300, main);
            assertFalse(shows(main, "小管家"));
            // After the delete, the row is gone from the list and the chat SDK no longer holds
            // conversation 1000.
            assertEquals(null, EMClient.getInstance().chatManager().getAllConversations().get("1000"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
