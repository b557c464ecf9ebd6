/*
 * Drives the home tab of MainTabActivity under Robolectric against a BackendServer started before
 * each test and stopped after it: the feed and its paging and refresh, the forum column, opening
 * feed items, choosing a city and its weather, and the topic, activities, hot threads and search
 * screens. Each test first shapes the server's data through holdNothing, holdThreads and
 * addThread, then opens the home tab and acts as a user would, by finding views by their exact
 * text and tapping or dragging them. Waits are done by idle, which sleeps briefly in real time so
 * network answers can arrive and then advances the paused main looper. Tests started from the home
 * tab follow the screen the last tap started through next.
 */
package com.galteno.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Forum.ForumSearchActivity;
import com.galteno.forum.activity.Forum.HomeHotActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.HomeActivityActivity;
import com.galteno.forum.activity.HomeSpecialTopicActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.weather.SearchCityActivity;
import com.galteno.forum.activity.weather.WeatherDetailActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.wangjing.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The home tab from the app's start: the feed and its columns, opening an item, the weather and the city,
 * the special topic, activities and hot threads screens, and search, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTabTest {

    /**
     * Started in startApp and stopped in closeApp; tests change its data before opening the home
     * tab so the app reads the changed data.
     */
    private BackendServer backend;
    /**
     * Set by openHomeTab; every test that reads it calls that first.
     */
    private Activity main;

    @Before
    public void startApp() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
    }

    @After
    public void closeApp() {
        StartApp.closeAll();
        // The saved city is reset because cityWithoutWeatherSaysSo stores one and choosing a city
        // in the search screen can store another, which would otherwise carry over to the next
        // test.
        SpUtils.getInstance().putString("select_name", "");
        backend.stop();
    }

    @Test
    public void feedShowsTheNewestPostsLoadsTheNextPageAndRefreshes() throws Exception {
        holdThreads(12);
        openHomeTab();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_recyclerview);
        // listed scrolls through the whole loaded list, so the newest thread (tid 12, the latest
        // dateline) must be on the first page.
        assertTrue(listed(feed, "帖子 12"));
        // find matches whole text, so "帖子 2" cannot match "帖子 12"; its absence means the first
        // page stopped before the older threads.
        assertFalse(listed(feed, "帖子 2"));

        // Dragging up at the end asks for the next page, which must hold the oldest thread, "帖子
        // 1".
        scrollToEnd(feed);
        idle(1000);
        assertTrue(listed(feed, "帖子 1"));

        addThread(13, "刚发的帖子");
        feed.scrollToPosition(0);
        // setRefreshing on SwipeRefreshLayout does not call the listener, so the test reads its
        // private mListener field and calls onRefresh as a pull would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.swipeRefreshLayout), "mListener");
        pull.onRefresh();
        idle(1000);
        // Thread 13 was added after the first load and has the newest dateline, so it can only
        // appear through the refresh.
        assertTrue(listed(feed, "刚发的帖子"));
    }

    @Test
    public void forumColumnShowsItsBoardAndThreads() throws Exception {
        holdThreads(2);
        openHomeTab();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        View board = main.findViewById(R.id.rl_top_forum);
        assertTrue(waitFor(board, "周末骑行"));
        assertTrue(waitFor(main.findViewById(R.id.recyclerView), "帖子 2"));
    }

    @Test
    public void emptyFeedPageSaysThereIsNoMore() throws Exception {
        holdNothing();
        openHomeTab();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_recyclerview);
        // With no threads or moments the feed still shows its load-more footer below the fixed
        // modules.
        assertTrue(shows(feed, "上拉加载更多"));

        scrollToEnd(feed);
        assertTrue(waitFor(feed, "没有更多了"));
    }

    @Test
    public void feedItemsOpenThePostTheMomentAndTheWebPage() throws Exception {
        holdThreads(1);
        JSONObject moment = new JSONObject();
        moment.put("id", 7);
        moment.put("uid", 1002);
        moment.put("content", "江边的晚霞");
        moment.put("images", new JSONArray());
        moment.put("dateline", 1700000500L);
        // moments() is the array holdThreads just reset through holdNothing, so this moment is the
        // only one.
        moments().add(moment);
        openHomeTab();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_recyclerview);

        click(feed, "帖子 1");
        Intent post = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SystemPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("tid"));

        // The moment's id was stored as the number 7 and is expected to arrive as the string extra
        // "7".
        click(feed, "江边的晚霞");
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));

        // This is the same text openHomeTab waits for; tapping it opens the web screen with the
        // page's URL built from the host string.
        click(feed, "周末骑行报名");
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SystemWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getString(R.string.host) + "pages/ride-signup.html", web.getStringExtra("url"));
    }

    @Test
    public void choosingACityShowsItsWeatherAndItsDetail() throws Exception {
        openHomeTab();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.home_recyclerview);
        // The feed's weather row asks for a city when none is set; tapping it opens the city
        // search screen.
        assertTrue(waitFor(feed, "定位失败，请手动设置城市"));
        click(feed, "定位失败，请手动设置城市");
        Activity search = next(main, SearchCityActivity.class);
        assertTrue(waitFor(search.findViewById(R.id.lv_city), "宁波"));

        ((TextView) search.findViewById(R.id.et_search)).setText("杭");
        // Typing a filter changes the list asynchronously, so it polls up to 100 rounds of
        // idle(100) until the non-matching city leaves the list.
        for (int i = 0; i < 100 && shows(search.findViewById(R.id.lv_city), "宁波"); i++) {
            idle(100);
        }
        assertFalse(shows(search.findViewById(R.id.lv_city), "宁波"));
        click(search.findViewById(R.id.lv_city), "杭州");
        // Choosing a city finishes the search screen with the city name in its result intent.
        assertEquals("杭州", Shadows.shadowOf(search).getResultIntent().getStringExtra("city_name"));

        // The weather row is waited for with its exact text, spaces included, since find compares
        // whole text.
        assertTrue(waitFor(feed, "杭州  多云 18~25℃"));
        click(feed, "杭州  多云 18~25℃");
        Activity detail = next(main, WeatherDetailActivity.class);
        assertTrue(waitFor(detail.getWindow().getDecorView(), "22℃"));
        assertTrue(shows(detail.findViewById(R.id.ll_forecast), "小雨"));
        // The detail screen's ad pager is expected to hold exactly one page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_ad)).getAdapter().getCount());
    }

    @Test
    public void cityWithoutWeatherSaysSo() throws Exception {
        // The city is stored before the home tab opens, so the feed asks for this city's weather
        // at once.
        SpUtils.getInstance().putString("select_name", "温州");
        openHomeTab();
        assertTrue(waitFor(main.findViewById(R.id.home_recyclerview), "获取天气信息失败，稍后会自动重试"));

        // The detail screen is launched directly with the city name, not through a tap on the
        // feed.
        Activity detail = StartApp.launch(new Intent(main, WeatherDetailActivity.class).putExtra("city_name", "温州"));
        assertTrue(waitFor(detail.getWindow().getDecorView(), "暂无温州的天气"));
    }

    @Test
    public void specialTopicShowsItsTagsAndThreads() throws Exception {
        holdThreads(3);
        openHomeTab();
        click(main.findViewById(R.id.home_recyclerview), "骑行专题");
        Activity topic = next(main, HomeSpecialTopicActivity.class);
        View page = topic.getWindow().getDecorView();
        // The summary text is matched exactly, including its runs of spaces.
        assertTrue(waitFor(page, "摘  要   |   城里城外的骑行路线与约骑"));
        assertTrue(shows(page, "路线"));
        assertTrue(shows(page, "约骑"));
        assertTrue(waitFor(page, "帖子 2"));
    }

    @Test
    public void activitiesListShowsTheSeededActivities() throws Exception {
        openHomeTab();
        click(main.findViewById(R.id.home_recyclerview), "活动");
        Activity activities = next(main, HomeActivityActivity.class);
        assertTrue(waitFor(activities.findViewById(R.id.recyclerView), "老城区摄影漫步"));
    }

    @Test
    public void hotThreadsListTheMostRepliedFirst() throws Exception {
        holdThreads(3);
        openHomeTab();
        click(main.findViewById(R.id.home_recyclerview), "今日热门");
        Activity hot = next(main, HomeHotActivity.class);
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.recyclerView);
        assertTrue(waitFor(list, "帖子 3"));
        // addThread gives thread n exactly n replies, so thread 3 has 3 and thread 1 has 1; the
        // most replied must sit at a lower adapter position.
        assertTrue(rowOf(list, "帖子 3") < rowOf(list, "帖子 1"));
    }

    @Test
    public void searchFromTheHomeBarFindsThreadsAndUsers() throws Exception {
        holdThreads(2);
        openHomeTab();
        main.findViewById(R.id.imv_search).performClick();
        Activity search = next(main, ForumSearchActivity.class);

        // Searching with an empty box must only show a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.et_search)).setText("帖子 2");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(search.findViewById(R.id.ll_threads), "帖子 2"));

        ((TextView) search.findViewById(R.id.et_search)).setText("bob");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(search.findViewById(R.id.ll_users), "bob"));
        click(search.findViewById(R.id.ll_users), "bob");
        Intent person = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        // bob is expected to be uid 1002, the uid addThread gives every reply.
        assertEquals("1002", person.getStringExtra(PersonHomeActivity.USER_ID));

        ((TextView) search.findViewById(R.id.et_search)).setText("没有这个词");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(search.getWindow().getDecorView(), "没有找到相关内容"));
    }

    // ------------------------------------------------------------------ the app as a user drives it

    private void openHomeTab() throws Exception {
        // Launched from the application context, so the intents started from it are read from
        // main's shadow.
        main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // the feed's list is made once the home columns come in: the window is watched, not a list looked up too early
        assertTrue(waitFor(main.getWindow().getDecorView(), "周末骑行报名"));
    }

    /** The screen the last tap started, opened. */
    private Activity next(Activity from, Class<? extends Activity> screen) throws Exception {
        // StartApp.nextScreen gives the intent the last tap started; the class check fails early
        // if a different screen was opened.
        Intent intent = StartApp.nextScreen(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return StartApp.launch(intent);
    }

    /** Drags the list up at its end, as a user does to load more. */
    private void scrollToEnd(RecyclerView list) throws Exception {
        // Scrolling to the last item first means the drag below happens at the list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(200);
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 10 px above the bottom; five moves of 40 px, 50 ms apart, bring it to
        // 210 px above the bottom, where the finger lifts at 1000 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - step * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, list.getHeight() - 210, 0));
        // Gives the load-more request time to be sent and answered.
        idle(500);
    }

    /** Scrolls the list from its top until the text shows, as a user looks for it. */
    private static boolean listed(RecyclerView list, String text) throws Exception {
        // Scrolls one position at a time, with idle(100) after each, and stops as soon as the text
        // is shown; the final check reports whether it ever was.
        for (int position = 0; position < list.getAdapter().getItemCount() && !shows(list, text); position++) {
            list.scrollToPosition(position);
            idle(100);
        }
        return shows(list, text);
    }

    private void click(View root, String text) throws Exception {
        if (root instanceof RecyclerView) {
            // In a RecyclerView the row may be off screen and not yet bound, so it is scrolled
            // into view first.
            assertTrue(text + " is not listed", listed((RecyclerView) root, text));
        }
        View view = find(root, text);
        // Climbs from the text to the nearest view with a click listener, or to a row of an
        // AdapterView, whose taps are item clicks on the list rather than listeners on the row.
        while (view != null && !view.hasOnClickListeners()
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view != null && view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            // The row is clicked through its list with its own position and an id of 0, as a tap
            // on a list row is delivered.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            // Fails if no view holds the text or if performClick finds no listener to call.
            assertTrue("nothing to tap for " + text, view != null && view.performClick());
        }
        // Lets the tap's work run before the caller reads the started screen.
        idle(100);
    }

    private static View find(View view, String text) {
        // Depth-first; only a matching TextView must be shown, so the search still descends
        // through views that are not shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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

    /** The list row that shows the text. */
    private static int rowOf(RecyclerView list, String text) {
        // Climbs from the text to the list's direct child, the row, whose adapter position is
        // returned.
        View view = find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return list.getChildAdapterPosition(view);
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Runs the app (its looper and the network answers) until the text shows, for up to 10 s of real time. */
    private static boolean waitFor(View root, String text) throws Exception {
        // 500 rounds of idle(100), each sleeping 20 ms, give about 10 s of real time; the looper
        // meanwhile advances 50 s.
        for (int i = 0; i < 500 && !shows(root, text); i++) {
            idle(100);
        }
        return shows(root, text);
    }

    private static void idle(long millis) throws InterruptedException {
        // Each 100 ms asked for is one round: 20 ms of real sleep, so other threads such as
        // network answers can run, then 100 ms of looper time. idle(1000) is 10 rounds; idle(150)
        // is 2, since the count steps from 0 by 100.
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // ------------------------------------------------------------------ what the backend holds

    /** The backend holds no threads nor moments: the feed has only its fixed modules. */
    private void holdNothing() {
        // Both arrays are replaced, so data the server started with is gone and addThread appends
        // to an empty list.
        backend.data().put("threads", new JSONArray());
        backend.data().put("moments", new JSONArray());
    }

    /**
     * Sets one board with fid 1, the board every added thread belongs to, then adds threads 1 to
     * count titled "帖子 n".
     */
    private void holdThreads(int count) {
        holdNothing();
        JSONObject board = new JSONObject();
        board.put("fid", 1);
        board.put("name", "周末骑行");
        board.put("icon", "");
        board.put("desc", "约骑与路线");
        JSONArray boards = new JSONArray();
        boards.add(board);
        backend.data().put("boards", boards);
        for (int tid = 1; tid <= count; tid++) {
            addThread(tid, "帖子 " + tid);
        }
    }

    private void addThread(int tid, String title) {
        JSONObject thread = new JSONObject();
        thread.put("tid", tid);
        thread.put("fid", 1);
        thread.put("uid", 1001);
        thread.put("title", title);
        thread.put("content", title + " 的内容");
        thread.put("images", new JSONArray());
        // Each thread is 60 s newer than the one before, so a higher tid is always newer; tid 13
        // added later is the newest.
        thread.put("dateline", 1700000000L + tid * 60);
        JSONArray replies = new JSONArray();
        // Thread tid gets exactly tid replies, all by uid 1002, which gives the hot list its
        // order.
        for (int pid = 1; pid <= tid; pid++) {
            JSONObject reply = new JSONObject();
            reply.put("pid", pid);
            reply.put("uid", 1002);
            reply.put("content", "顶");
            replies.add(reply);
        }
        thread.put("replies", replies);
        // Appends to the threads array that holdNothing created.
        backend.data().getJSONArray("threads").add(thread);
    }

    private JSONArray moments() {
        // The array holdNothing created, returned so a test can add moments to it.
        return backend.data().getJSONArray("moments");
    }
}
