/*
 * Drives the forum screens against a local BackendServer under Robolectric. It covers the
 * all-boards list, a board's topic-type and filter popups, following a board, liking, collecting
 * and following in a post, replying, gifts, classified posting, sharing, links and a missing post.
 * Results are checked in the views, the HTML loaded into the post's web view, the JavaScript it
 * evaluates, or the backend's own data. Each test starts the backend and app host, and its finally
 * block closes screens, clears the session where it logged in and stops the backend. The static
 * helpers find texts, wait for them and look up backend records.
 */
package com.galteno.forum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatRecentlyActivity;
import com.galteno.forum.activity.Forum.ForumListActivity;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.Forum.Forum_AllActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.fragment.forum.ForumPlateReplyFragment;
import com.galteno.forum.js.WapAppInterface;
import com.galteno.forum.publish.ForumPublishTest;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.wedgit.dialog.gift.GiftDialog;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForumTest {

    @Test
    public void allBoardsListTheBoardsAndOpenOne() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // Opening an app link through AdRouter starts the activity from the application, so
            // the started intent is read from the application's shadow. It is then resolved to the
            // app's own page.
            AdRouter.openDirect(RuntimeEnvironment.getApplication(), "galteno://allforum", null);
            Intent opened = resolve(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(Forum_AllActivity.class.getName(), opened.getComponent().getClassName());
            Activity all = StartApp.launch(opened);
            StartApp.settle(2000, all);
            View board = findText(all.getWindow().getDecorView(), "骑行");
            ((View) board.getParent().getParent()).performClick();
            Intent next = Shadows.shadowOf(all).getNextStartedActivity();
            assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
            // In the backend's data 骑行 is board "2", and its id reaches the board screen as a
            // string extra.
            assertEquals("2", next.getStringExtra(ForumPlateActivity.FID));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    @Test
    public void boardListsItsThreadsByTopicTypeAndIsUnfollowed() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            StartApp.settle(3000, plate);
            String texts = StartApp.visibleTexts(plate.getWindow().getDecorView()).toString();
            // The visible texts are passed as the assertion message, so a failure shows what the
            // screen held.
            assertTrue(texts, texts.contains("周末去哪吃早茶") && texts.contains("地铁三号线下月开通"));

            plate.findViewById(R.id.tv_forum_name).performClick();
            // The topic-type menu is a popup window, so it is found through the application's
            // latest popup rather than in the activity's views.
            View types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            findText(types, "出行").performClick();
            StartApp.settle(2000, plate);
            texts = StartApp.visibleTexts(plate.getWindow().getDecorView()).toString();
            // After 出行 is chosen only that type's thread stays, so the list must drop 周末去哪吃早茶.
            assertTrue(texts, texts.contains("地铁三号线下月开通") && !texts.contains("周末去哪吃早茶"));

            plate.findViewById(R.id.imv_collect).performClick();
            StartApp.settle(1000, plate);
            // Tapping the board's follow icon makes the backend drop uid 1001 from board 1's
            // favors list.
            assertFalse(board(backend, 1).getJSONArray("favors").contains(1001));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void filterThatLeavesTheTopicTypeNoThreadEmptiesTheList() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            FragmentActivity plate = (FragmentActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            View latestReplies = null;
            // The loop keeps the view of the ForumPlateReplyFragment tab and leaves latestReplies
            // unchanged for every other tab. All later checks look only inside that list.
            for (Fragment tab : plate.getSupportFragmentManager().getFragments()) {
                latestReplies = tab instanceof ForumPlateReplyFragment ? tab.getView() : latestReplies;
            }
            // the board's head (its topic types and filters) is in
            for (int i = 0; i < 100 && plate.findViewById(R.id.imv_filter).getVisibility() != View.VISIBLE; i++) {
                StartApp.settle(100, plate);
            }
            plate.findViewById(R.id.tv_forum_name).performClick();
            findText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "出行").performClick();
            // Waiting on the list's own text, not a fixed delay, lets the topic-type reload finish
            // first.
            waitForText(plate, latestReplies, "地铁三号线下月开通", "周末去哪吃早茶");
            assertFalse(StartApp.visibleTexts(latestReplies).toString().contains("周末去哪吃早茶"));

            plate.findViewById(R.id.imv_filter).performClick();
            findText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "精华").performClick();
            // Under 出行 the 精华 filter leaves no thread, so the list must show 没有更多了 and nothing
            // else.
            waitForText(plate, latestReplies, "没有更多了", "地铁三号线下月开通");
            String texts = StartApp.visibleTexts(latestReplies).toString();
            assertTrue(texts, !texts.contains("地铁三号线下月开通") && texts.contains("没有更多了"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void filterIconTappedTwiceClosesThePopupAndLeavesTheBoardUnmasked() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            // The filter icon only appears once the board's head has loaded, so the test polls up
            // to 100 times 100 ms for it.
            for (int i = 0; i < 100 && plate.findViewById(R.id.imv_filter).getVisibility() != View.VISIBLE; i++) {
                StartApp.settle(100, plate);
            }
            plate.findViewById(R.id.imv_filter).performClick();
            StartApp.settle(500, plate);
            // The second tap on the same icon must close the popup it opened.
            plate.findViewById(R.id.imv_filter).performClick();
            StartApp.settle(500, plate);
            assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            // the mask is the top child of aml_layout, brought to front when it is shown
            ViewGroup masked = plate.findViewById(R.id.aml_layout);
            assertEquals(View.GONE, masked.getChildAt(masked.getChildCount() - 1).getVisibility());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void postFromTheBoardShowsItsTextAndTakesALikeACollectAndAFollow() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "1").putExtra(ForumPlateActivity.FNAME, "本地生活"));
            StartApp.settle(3000, plate);
            ((View) findText(plate.getWindow().getDecorView(), "周末去哪吃早茶").getParent()).performClick();
            Intent opened = resolve(Shadows.shadowOf(plate).getNextStartedActivity());
            Activity post = StartApp.launch(opened);
            StartApp.settle(2000, post);
            assertTrue(page(post).contains("虾饺"));

            post.findViewById(R.id.rl_forum_detail_like).performClick();
            StartApp.settle(2000, post);
            post.findViewById(R.id.rl_collect).performClick();
            StartApp.settle(1000, post);
            ((WapAppInterface) Shadows.shadowOf((WebView) post.findViewById(R.id.webview)).getJavascriptInterface("QFNewPost"))
                    .followUser("followDone", 0);
            StartApp.settle(1000, post);

            // The same intent is opened again so the page is built fresh from what the backend now
            // holds.
            Activity again = StartApp.launch(opened);
            StartApp.settle(2000, again);
            assertTrue(thread(backend, 1).getJSONArray("collects").contains(1001));
            // The new page must count 2人点赞 after alice's like and show the author as 已关注.
            assertTrue(page(again), page(again).contains("2人点赞") && page(again).contains("已关注"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void replyFromTheLatestReplyListAppearsInThePost() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "2"));
            StartApp.settle(2000, list);
            assertEquals("骑行", ((TextView) list.findViewById(R.id.tv_forum_name)).getText().toString());
            ((View) findText(list.getWindow().getDecorView(), "周六早上环湖骑行，有人一起吗").getParent()).performClick();
            Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
            Activity post = StartApp.launch(opened);
            StartApp.settle(2000, post);

            post.findViewById(R.id.img_write_comment).performClick();
            Activity reply = StartApp.launch(Shadows.shadowOf(post).getNextStartedActivity());
            ((EditText) reply.findViewById(R.id.et_content)).setText("七点前到'湖边'\n别迟到");
            reply.findViewById(R.id.tv_send).performClick();
            // Sending starts UpLoadService. The test builds it and runs handleIntent directly, so
            // the upload happens on this thread.
            Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            StartApp.settle(1000, post);
            assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
            // the page's own script shows the reply: its text goes to client_comment_user as a quoted string
            String called = Shadows.shadowOf((WebView) post.findViewById(R.id.webview)).getLastEvaluatedJavascript();
            // For the text 七点前到'湖边', newline, 别迟到, the newline is dropped and each single quote is
            // escaped. The call therefore ends in '七点前到\'湖边\'别迟到'.
            assertTrue(called, called.endsWith("\"alice\",'七点前到\\'湖边\\'别迟到')"));

            Activity again = StartApp.launch(opened);
            StartApp.settle(2000, again);
            assertTrue(page(again).contains("七点前到"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void giftRankingOfThePostLeadsToAGiftForItsAuthor() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity post = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "1"));
            StartApp.settle(2000, post);
            ((WapAppInterface) Shadows.shadowOf((WebView) post.findViewById(R.id.webview)).getJavascriptInterface("QFNewPost"))
                    .rewardList(1, "0", "礼物榜");
            StartApp.settle(500, post);
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(post).getNextStartedActivityForResult();
            Activity gifts = StartApp.launch(forResult.intent);
            StartApp.settle(2000, gifts);
            assertTrue(StartApp.visibleTexts(gifts.getWindow().getDecorView()).toString().contains("carol"));

            gifts.findViewById(R.id.ll_go_support).performClick();
            // The ranking's button finishes with RESULT_OK. That result is then handed to the post
            // by hand, with no data intent.
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gifts).getResultCode());
            Shadows.shadowOf(post).receiveResult(forResult.intent, Activity.RESULT_OK, null);
            StartApp.settle(1000, post);
            // The gift dialog is a fragment and is looked up by its tag "GiftDialog".
            GiftDialog dialog = (GiftDialog) ((FragmentActivity) post).getSupportFragmentManager().findFragmentByTag("GiftDialog");
            dialog.getView().findViewById(R.id.tv_send).performClick();
            StartApp.settle(1000, post);
            // The entry at index 1 of the backend's sent list is the one this test adds, after the
            // list's first entry. It must go from alice (1001) to the post's author (1002).
            JSONObject sent = backend.data().getJSONObject("gifts").getJSONArray("sent").getJSONObject(1);
            assertEquals(1001, sent.getIntValue("from_uid"));
            assertEquals(1002, sent.getIntValue("to_uid"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void postInASortedBoardCarriesItsClassificationAndChosenOption() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity plate = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                    .putExtra(ForumPlateActivity.FID, "3").putExtra(ForumPlateActivity.FNAME, "二手交易"));
            StartApp.settle(2000, plate);
            plate.findViewById(R.id.iv_publish).performClick();
            // Publishing in a classified board first opens a type chooser. Picking 出售 opens the
            // publish screen with that type.
            Activity types = StartApp.launch(Shadows.shadowOf(plate).getNextStartedActivity());
            StartApp.settle(2000, types);
            ((View) findText(types.getWindow().getDecorView(), "出售").getParent()).performClick();
            Activity publish = StartApp.launch(Shadows.shadowOf(types).getNextStartedActivity());
            StartApp.settle(500, publish);
            findText(publish.getWindow().getDecorView(), "成色：请选择").performClick();
            Activity single = StartApp.launch(Shadows.shadowOf(publish).getNextStartedActivity());
            StartApp.settle(500, single);
            ((View) findText(single.getWindow().getDecorView(), "九成新").getParent()).performClick();
            // Picking an option closes the single-choice screen at once and writes the option into
            // the publish field's label.
            assertTrue(single.isFinishing());
            assertTrue(findText(publish.getWindow().getDecorView(), "成色：九成新") != null);

            // ForumPublishTest.write fills in and submits the post and returns the upload service
            // intent, which is run directly below.
            Intent service = ForumPublishTest.write(publish, "九成新山地车转让", "骑了半年，刹车新换");
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            // The test polls up to 50 times 100 ms until the backend holds the new thread, because
            // its tid is needed to open it.
            for (int i = 0; i < 50 && ForumPublishTest.thread(backend, "九成新山地车转让") == null; i++) {
                StartApp.settle(100, publish);
            }
            Activity post = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class)
                    .putExtra("tid", ForumPublishTest.thread(backend, "九成新山地车转让").getString("tid")));
            StartApp.settle(2000, post);
            // The post page shows the classification and the chosen option joined as 出售 · 成色：九成新.
            assertTrue(page(post), page(post).contains("出售 · 成色：九成新"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void shareDialogCopiesTheLinkAndSharesToAChat() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity post = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "1"));
            StartApp.settle(2000, post);
            post.findViewById(R.id.icon_share).performClick();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((View) findText(sheet, "复制链接").getParent()).performClick();
            ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is the app-scheme thread link, not a web address.
            assertEquals("galteno://thread/?tid=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            post.findViewById(R.id.icon_share).performClick();
            sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((View) findText(sheet, "聊天").getParent()).performClick();
            assertEquals(ChatRecentlyActivity.class.getName(), Shadows.shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void commentButtonOfAPostOpenedByItsSharedLinkStaysOnThePage() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // The shared link is opened as a VIEW intent resolved to the app's own screen, as a
            // tap on it from outside would open it.
            Activity post = StartApp.launch(resolve(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("galteno://thread/?tid=1"))));
            StartApp.settle(2000, post);
            assertTrue(page(post).contains("虾饺"));
            post.findViewById(R.id.post_comment).performClick();
            // The comment button on this page starts no other screen.
            assertNull(Shadows.shadowOf(post).getNextStartedActivity());
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    @Test
    public void postThatDoesNotExistSaysSoAndHidesItsActions() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity post = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "999"));
            StartApp.settle(2000, post);
            assertTrue(page(post).contains("帖子不存在或已被删除"));
            // For a missing thread the page shows the notice and the bottom action bar is hidden.
            assertEquals(View.GONE, post.findViewById(R.id.ll_bottom).getVisibility());
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    /** The HTML the post screen shows in its web view. */
    static String page(Activity post) {
        // The HTML comes from the web view's last loadDataWithBaseURL call, so it is whatever the
        // screen loaded most recently.
        return Shadows.shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** Lets the app take its answers until {@code view} shows {@code shown} and no longer {@code gone}, up to 10 s. */
    static void waitForText(Activity screen, View view, String shown, String gone) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String texts = StartApp.visibleTexts(view).toString();
            // An empty gone text skips the absence check. After 100 rounds the method returns
            // without failing, so callers assert on their own afterwards.
            if (texts.contains(shown) && (gone.isEmpty() || !texts.contains(gone))) {
                return;
            }
            StartApp.settle(100, screen);
        }
    }

    /**
     * Linear scan of the backend's threads by tid, returning null when none matches.
     */
    static JSONObject thread(BackendServer backend, int tid) {
        for (Object o : backend.data().getJSONArray("threads")) {
            if (((JSONObject) o).getIntValue("tid") == tid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The app's own page for an implicit intent (an app link), as the system resolves it. */
    static Intent resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The copy keeps the original action, data and extras and only adds the resolved
        // component, so it opens as an explicit intent.
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Linear scan of the backend's boards by fid, returning null when none matches.
     */
    static JSONObject board(BackendServer backend, int fid) {
        for (Object o : backend.data().getJSONArray("boards")) {
            if (((JSONObject) o).getIntValue("fid") == fid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static View findText(View view, String text) {
        // contentEquals needs the whole text to match, so "成色：请选择" does not match a view holding
        // only part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child order, so the first match found wins when a text
        // appears twice.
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
