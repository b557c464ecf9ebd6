/*
 * Tests a user's home page: following, greetings, blacklisting, chat, the album and dating tabs,
 * the rules against following oneself or an unknown user, choosing a cover and the gift list. Each
 * test runs with the backend started and alice, uid 1001, logged in; openHome launches the page
 * for a uid and waits 1500 ms. shows, clickText, find and openHome are package-private statics
 * that the other profile tests call, and held reads an array keyed by uid from an object in the
 * backend data.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PersonHomeActivityTest {

    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        StartApp.login("alice", "alice123");
    }

    @After
    public void leave() {
        StartApp.closeAll();
        UserSession.getInstance().clearUserData();
        backend.stop();
    }

    static Activity openHome(String uid) throws Exception {
        // The uid goes as a string extra under PersonHomeActivity.USER_ID, so callers pass "1003",
        // not 1003.
        Activity home = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class)
                .putExtra(PersonHomeActivity.USER_ID, uid));
        StartApp.settle(1500, home);
        return home;
    }

    /** Whether the view shows this text. */
    static boolean shows(View root, String text) {
        // Entries must end with ": " and the text, so a text that is only part of a longer label
        // does not match.
        for (String shown : StartApp.visibleTexts(root)) {
            if (shown.endsWith(": " + text)) {
                return true;
            }
        }
        // On a miss it prints the full list of visible texts to the test output, so a failed
        // assertion can be read against what was shown.
        System.out.println("not shown: " + text + " in " + StartApp.visibleTexts(root));
        return false;
    }

    /** Clicks the nearest clickable view around the text. */
    static void clickText(View root, String text) {
        // Climbs from the matching TextView to its first clickable ancestor, so a click on a row
        // or dialog item reaches the handler set on the container rather than on its label; a text
        // that is absent gives null and a NullPointerException.
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth first, children in index order, and returns the first TextView whose whole
     * text equals text; visibility is not checked, so hidden views are found too.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JSONArray held(String key, int uid) {
        // The uid becomes the key: held("follows", 1001) returns the array at
        // data.follows["1001"].
        return backend.data().getJSONObject(key).getJSONArray(String.valueOf(uid));
    }

    @Test
    public void showsTheUsersPageAndAFollowShowsOnReload() throws Exception {
        Activity home = openHome("1003");
        assertTrue(shows(home.getWindow().getDecorView(), "carol"));
        // User 1003 starts with a fans count of "1"; after alice follows, a fresh load must show
        // "2".
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());

        home.findViewById(R.id.ll_follow_operation).performClick();
        StartApp.settle(1000, home);
        assertTrue(held("follows", 1001).contains(1003));

        // A new page instance is opened so the follow state comes from the backend, not from the
        // first page's altered views.
        Activity reloaded = openHome("1003");
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.ll_unfollow_operation).getVisibility());
        assertEquals(View.GONE, reloaded.findViewById(R.id.ll_follow_operation).getVisibility());
        assertEquals("2", ((TextView) reloaded.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    @Test
    public void sayHiSendsTheChosenGreeting() throws Exception {
        Activity home = openHome("1002");
        home.findViewById(R.id.ll_sayhi).performClick();
        StartApp.settle(1000, home);
        Dialog greetings = ShadowDialog.getLatestDialog();
        clickText(greetings.getWindow().getDecorView(), "你好，很高兴认识你");
        StartApp.settle(1000, home);

        // The backend keeps greetings on the receiving profile; index 0 expects this to be the
        // first greeting stored for 1002.
        JSONObject greeting = backend.data().getJSONObject("profiles").getJSONObject("1002").getJSONArray("greetings").getJSONObject(0);
        assertEquals(1001, greeting.getIntValue("from"));
        assertEquals("你好，很高兴认识你", greeting.getString("text"));
    }

    @Test
    public void blacklistFromTheShareMenuClosesThePage() throws Exception {
        Activity home = openHome("1002");
        home.findViewById(R.id.rl_share).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入黑名单");
        // btn_ok belongs to the confirmation dialog shown after the menu choice, which is now the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StartApp.settle(1500, home);

        assertTrue(held("blacklists", 1001).contains(1002));
        // After blacklisting, the page must show its ll_blacklist panel with a non-empty message.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_blacklist).getVisibility());
        assertFalse(((TextView) home.findViewById(R.id.tv_black_msg)).getText().toString().isEmpty());
    }

    @Test
    public void chatOpensTheConversationWithTheUser() throws Exception {
        Activity home = openHome("1002");
        home.findViewById(R.id.tv_chat_operation).performClick();
        StartApp.settle(100, home);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the other user's uid as a string extra "uid".
        assertEquals("1002", chat.getStringExtra("uid"));
    }

    @Test
    public void albumAndDatingTabsShowTheUsersData() throws Exception {
        Activity home = openHome("1001");
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // Page 1 is the album tab and page 2 the dating tab; shows is given the pager, so only the
        // pager's texts are searched.
        pager.setCurrentItem(1);
        StartApp.settle(1000, home);
        assertTrue(shows(pager, "江边散步"));
        pager.setCurrentItem(2);
        StartApp.settle(1000, home);
        assertTrue(shows(pager, "想找个一起看展的朋友"));
    }

    @Test
    public void oneCannotFollowOneselfNorAnUnknownUser() throws Exception {
        Activity own = openHome("1001");
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_userinfo_edit).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_userinfo_operation).getVisibility());

        // The one-element array carries the callback's result out of the anonymous class, which
        // can only capture effectively final locals.
        final SimpleReplyEntity[] answer = new SimpleReplyEntity[1];
        // The API is called directly because alice's own page hides the follow buttons; the
        // backend must still answer with its refusal.
        new ApiPresenter<SimpleReplyEntity>().changeFollow("1001", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                answer[0] = response;
            }
        });
        StartApp.settle(1000, own);
        // answer[0] stays null if no success callback came within the settle, and this call then
        // fails.
        assertEquals("不能关注自己", answer[0].getText());
        assertFalse(held("follows", 1001).contains(1001));

        // No user 9999 exists in the backend, so the page is expected to show its empty-data text.
        Activity unknown = openHome("9999");
        assertTrue(shows(unknown.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void coverChosenFromTheHeaderIsSavedAndGiftsOpenThePopularityList() throws Exception {
        Activity own = openHome("1001");
        own.findViewById(R.id.sdv_header).performClick();
        Activity covers = StartApp.launch(Shadows.shadowOf(own).getNextStartedActivity());
        ((ViewGroup) ((ViewGroup) covers.findViewById(R.id.fl_content)).getChildAt(0)).getChildAt(6).performClick();
        StartApp.settle(1000, covers);
        assertEquals(7, backend.data().getJSONObject("profiles").getJSONObject("1001").getIntValue("cover"));
        assertEquals("7", UserSession.getInstance().getUserDataEntity().getCover());

        Activity bob = openHome("1002");
        bob.findViewById(R.id.tv_list).performClick();
        Activity popularity = StartApp.launch(Shadows.shadowOf(bob).getNextStartedActivity());
        StartApp.settle(1000, popularity);
        assertTrue(shows(popularity.getWindow().getDecorView(), "1. alice 送出礼物 3 个"));
    }
}
