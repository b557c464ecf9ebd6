/*
 * Holds the UI helpers the other chat tests import statically, plus two tests of sending text.
 * loginAs logs in through StartApp, opens MainTabActivity and waits until the chat SDK's current
 * user equals the expected uid. shows, clickText and longClickText search an activity's view tree
 * by visible text. loginAs first clears any existing session and chat login, so one test can
 * switch from one user to another.
 */
package com.galteno.forum.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp")
public class ChatTest {

    /** Logs in through the login screen and opens the main tabs, which log the user into chat. */
    static Activity loginAs(String name, String password, String uid) throws Exception {
        // Clearing an existing login first lets a test change users, as the first test does when
        // it moves from uid 1001 to 1002.
        if (UserSession.getInstance().isLogin()) {
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
        }
        StartApp.login(name, password);
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Polls for up to 50 settle rounds of 100 until the chat login appears; it does not fail
        // on timeout, so the caller's assertions must catch a login that never happened.
        for (int i = 0; i < 50 && !uid.equals(EMClient.getInstance().getCurrentUser()); i++) {
            StartApp.settle(100, main);
        }
        return main;
    }

    static boolean shows(Activity activity, String text) {
        for (String shown : StartApp.visibleTexts(activity.getWindow().getDecorView())) {
            // Each entry from visibleTexts is matched on its ending, ": " plus the text, so an
            // entry counts only when the text is the whole of what follows that separator.
            if (shown.endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the nearest clickable view around the visible text. */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(android.view.View root, String text) {
        android.view.View view = find(root, text);
        // Walks up the parents until it reaches a clickable view, because the click listener may
        // sit on a container instead of on the TextView.
        while (view != null && !view.isClickable()) {
            view = (android.view.View) view.getParent();
        }
        // The failure message lists everything visible under root, to show what was on screen.
        assertTrue("no clickable view shows " + text + " in " + StartApp.visibleTexts(root), view != null);
        view.performClick();
    }

    /** Long-clicks the nearest long-clickable view around the visible text. */
    static void longClickText(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isLongClickable()) {
            view = (android.view.View) view.getParent();
        }
        assertTrue("no long-clickable view shows " + text, view != null);
        view.performLongClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text. A subtree that is not shown is skipped entirely, so a match under a hidden parent is
     * never found.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity openChatTab(Activity main) throws Exception {
        // Clicks the chat tab button and settles, so the tab's lists load before the caller
        // inspects them; it returns the same activity so calls can be chained.
        main.findViewById(R.id.ll_chat).performClick();
        StartApp.settle(1500, main);
        return main;
    }

    @Test
    public void textSentInAChatShowsInBothUsersConversationsAndChats() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            Activity chat = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", ""));
            ((EditText) chat.findViewById(R.id.et_content)).setText("周六湖边见");
            chat.findViewById(R.id.btn_send).performClick();
            StartApp.settle(500, chat);
            assertTrue(shows(chat, "周六湖边见"));

            // The same test switches to uid 1002: the message from 1001 must appear in 1002's
            // conversation list with an unread badge of 1.
            Activity main = openChatTab(loginAs("bob", "bob123", "1002"));
            assertTrue(shows(main, "周六湖边见"));
            assertTrue(shows(main, "1"));
            assertEquals(1, EMClient.getInstance().chatManager().getConversation("1001").getUnreadMsgCount());

            clickText(main, "周六湖边见");
            Activity bobChat = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            StartApp.settle(500, bobChat);
            assertTrue(shows(bobChat, "周六湖边见"));
            // Opening the chat marks the conversation read, so the unread count drops from 1 to 0.
            assertEquals(0, EMClient.getInstance().chatManager().getConversation("1001").getUnreadMsgCount());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void anEmptyTextIsNotSent() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            Activity chat = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", ""));
            ((EditText) chat.findViewById(R.id.et_content)).setText("   ");
            chat.findViewById(R.id.btn_send).performClick();
            assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
            assertEquals(0, EMClient.getInstance().chatManager().getConversation("1002").getAllMsgCount());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
