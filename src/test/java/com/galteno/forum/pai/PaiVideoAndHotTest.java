/*
 * Tests the short-video moment end to end under Robolectric against a local BackendServer. Each
 * test starts the server, starts the host, logs in and launches screens, then polls with
 * StartApp.settle until the lists that load asynchronously fill. The first test finds the video
 * moment in the home column, in my dynamics and in the nearby list, and checks that each opens the
 * video feed for moment id 3. The second test plays and likes the video, then counts the rows of
 * the hot list on both of its tabs. The third forces a mobile network so the traffic reminder
 * shows, and checks that continuing plays the video on screen after a swipe.
 */
package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.PaiNearActivity;
import com.galteno.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.entity.infoflowmodule.ShortVideoEntity;
import com.galteno.forum.fragment.adapter.ShortVideoAdapter;
import com.galteno.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频动态：出现在首页本地圈、我的动态和附近动态里，点开是竖向视频流（播放、点赞）；本周 / 本月热门。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiVideoAndHotTest {

    @Test
    public void videoMomentIsListedInTheHomeColumnMyDynamicsAndNearbyAndOpensTheVideoFeed() throws Exception {
        // Every test binds the same BackendServer.PORT, so the finally block must stop the server
        // even when an assertion fails, or the next test could not start it.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            // the home tab's columns come in (the tab bar's hidden slot also says 本地圈): the third is 本地圈
            ViewPager columns = main.findViewById(R.id.viewPager);
            // Polls for up to 100 settle rounds until the pager has at least three columns,
            // because setCurrentItem(2) needs index 2 to exist; if loading never finishes the loop
            // just ends and the lookups below fail.
            for (int i = 0; i < 100 && (columns.getAdapter() == null || columns.getAdapter().getCount() < 3); i++) {
                StartApp.settle(100, main);
            }
            columns.setCurrentItem(2);
            RecyclerView column = null;
            // The column's RecyclerView is looked up again each round because it exists only once
            // page 2 has been built; the loop waits for four items before it reads data index 2.
            for (int i = 0; i < 100 && (column == null || column.getAdapter() == null || column.getAdapter().getItemCount() < 4); i++) {
                StartApp.settle(100, main);
                column = main.findViewById(R.id.recyclerview_topic);
            }
            // Index 2 of the adapter's data is the third entry, which the seeded data makes the
            // river video with its content and cover.
            ShortVideoEntity shown = ((ShortVideoAdapter) column.getAdapter()).getData().get(2);
            assertEquals("傍晚的江边", shown.getContent());
            assertEquals("http://127.0.0.1:18089/video/river.jpg", shown.getCover());
            tapRow(column, 2, "傍晚的江边");
            // The started intent carries the moment id as the string "3", the same id that
            // detailIntent("3") opens in the other tests.
            assertEquals("3", StartApp.nextScreen(main).getStringExtra("id"));

            // Tapping the dynamics entry only records the intent; nextScreen fetches it and launch
            // actually builds the screen.
            main.findViewById(R.id.rl_dynamic).performClick();
            Activity dynamics = StartApp.launch(StartApp.nextScreen(main));
            View row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                StartApp.settle(100, dynamics);
                row = PaiDetailTest.findText(dynamics.getWindow().getDecorView(), "傍晚的江边");
            }
            // The text view itself has no listener, so this climbs to the nearest ancestor that
            // does, which is the row container that opens the feed.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Activity video = StartApp.launch(StartApp.nextScreen(dynamics));
            RecyclerView feed = null;
            // Waits until adapter position 0 has a view holder, meaning the feed has laid out its
            // first page and tvName is filled.
            for (int i = 0; i < 100 && (feed == null || feed.findViewHolderForAdapterPosition(0) == null); i++) {
                StartApp.settle(100, video);
                feed = video.findViewById(R.id.recyclerView);
            }
            PaiDetailVideoAdapter.VideoViewHolder page = (PaiDetailVideoAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(0);
            assertEquals("@alice", page.tvName.getText().toString());

            Activity near = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiNearActivity.class));
            ((TabLayout) near.findViewById(R.id.tabLayout)).getTabAt(1).select();
            RecyclerView moments = null;
            // Tab 1 is the second tab of the nearby screen; the loop waits for three items so that
            // position 2 can be scrolled to.
            for (int i = 0; i < 100 && (moments == null || moments.getAdapter() == null || moments.getAdapter().getItemCount() < 3); i++) {
                StartApp.settle(100, near);
                moments = near.findViewById(R.id.recyclerView);
            }
            // Here the row's text carries the topic tag with a trailing space, so the exact match
            // differs from the plain content in the home column.
            tapRow(moments, 2, "傍晚的江边 #骑行# ");
            assertEquals("3", StartApp.nextScreen(near).getStringExtra("id"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** Scrolls the list to the row and taps it where it shows the text. */
    private static void tapRow(RecyclerView list, int position, String text) throws Exception {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list is
        // scrolled first and then settled so the row gets bound.
        list.scrollToPosition(position);
        // The list's context is cast to Activity, so this works only for lists inflated inside an
        // activity.
        StartApp.settle(200, (Activity) list.getContext());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Checks that the expected text sits inside this row before clicking, so a tap on the
        // wrong row fails here and not later.
        assertNotNull(PaiDetailTest.findText(row, text));
        row.performClick();
    }

    @Test
    public void videoFeedPlaysAndLikesAndHotListsRankByLikesAndReplies() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("carol", "carol123");
            // Opens the video feed directly for moment 3, skipping the lists, and settles once for
            // 2000 ms instead of polling.
            Activity video = StartApp.launch(PaiDetailTest.detailIntent("3"));
            StartApp.settle(2000, video);
            RecyclerView feed = video.findViewById(R.id.recyclerView);
            PaiDetailVideoAdapter.VideoViewHolder page = (PaiDetailVideoAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(0);
            assertEquals("@alice", page.tvName.getText().toString());
            // The hint's parent gets a down and an up at the same point, which acts as a tap and
            // starts playback of the current page.
            View hint = PaiDetailTest.findText(video.getWindow().getDecorView(), "上滑查看下一个视频");
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(page.videoView.isPlaying());
            // The IjkMediaPlayer's data source shows which video is playing: the river clip that
            // belongs to moment 3.
            assertEquals("http://127.0.0.1:18089/video/river.mp4", ((IjkMediaPlayer) page.videoView.getMediaPlayer()).getDataSource());

            page.likeButton.performClick();
            StartApp.settle(1000, video);
            // The like is checked on the server: moment index 2 of the stored moments must now
            // list the user id 1003 among its likes.
            assertTrue(backend.data().getJSONArray("moments").getJSONObject(2).getJSONArray("likes").contains(1003));
            // The shown count reads "2" after this one like is added.
            assertEquals("2", page.tvLike.getText().toString());

            Activity hot = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotWithChooseActivity.class)
                    .putExtra("type", 1));
            // Type extra 1 opens the hot screen; the text checked next belongs to a different
            // moment, so the list holds more than the video.
            StartApp.settle(1000, hot);
            assertNotNull(PaiDetailTest.findText(hot.getWindow().getDecorView(), "巷子里新开的咖啡店，拿铁不错 #探店# "));
            RecyclerView list = hot.findViewById(R.id.recyclerView);
            assertEquals(3, list.getAdapter().getItemCount());
            ((TabLayout) hot.findViewById(R.id.tabLayout)).getTabAt(1).select();
            // After switching to the second tab the list is looked up again, and it again has
            // three rows.
            StartApp.settle(1000, hot);
            assertEquals(3, ((RecyclerView) hot.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** On mobile data the user pauses at the reminder, swipes to the next video, and 继续播放 there plays that video. */
    @Test
    public void continuingOnMobileDataPlaysTheVideoTheReminderWasLastShownFor() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // The play-anyway flag is static app state; setting it false makes the reminder show,
            // and the finally block resets it for later tests.
            MyApplication.setPlayVideoAnyway(false);
            // Builds a connected LTE mobile NetworkInfo; mTypeName is then set by reflection so
            // the network's type name also reads MOBILE.
            NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
            // Making it the active network means the app's connectivity check sees mobile data
            // instead of wifi.
            Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(mobile);
            // bob's lake ride has a video too: the feed after 傍晚的江边 holds it
            JSONObject lakeVideo = new JSONObject();
            // The video object is added to moment index 0 before login and launch, so the feed
            // request already returns it as a second video.
            lakeVideo.put("url", "http://127.0.0.1:18089/video/lake.mp4");
            lakeVideo.put("cover", "http://127.0.0.1:18089/img/lake.jpg");
            lakeVideo.put("width", 720);
            lakeVideo.put("height", 1280);
            backend.data().getJSONArray("moments").getJSONObject(0).put("video", lakeVideo);
            StartApp.login("carol", "carol123");
            Activity video = StartApp.launch(PaiDetailTest.detailIntent("3"));
            StartApp.settle(2000, video);
            // The latest dialog is the traffic reminder shown when the feed opens; dialogRoot is
            // kept so the same dialog can be clicked again after the swipe.
            Dialog reminder = ShadowDialog.getLatestDialog();
            View dialogRoot = reminder.getWindow().getDecorView();
            assertNotNull(PaiDetailTest.findText(dialogRoot, "当前为非wifi环境，是否使用流量继续观看视频"));
            PaiDetailTest.findText(dialogRoot, "暂停播放").performClick();
            StartApp.settle(200, video);

            RecyclerView feed = video.findViewById(R.id.recyclerView);
            // Two items: the river video, then the lake video added above.
            assertEquals(2, feed.getAdapter().getItemCount());
            // One downTime is shared by every event of the gesture so the feed reads them as a
            // single swipe.
            long time = SystemClock.uptimeMillis();
            float x = feed.getWidth() / 2f;
            // The finger goes down 10 px above the bottom and moves up five steps of height/8
            // every 20 ms, 5/8 of the height in all; with a height of 800 it goes 790, 690, and so
            // on down to 290 at time+100.
            feed.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, feed.getHeight() - 10, 0));
            for (int step = 1; step <= 5; step++) {
                feed.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, feed.getHeight() - 10 - step * feed.getHeight() / 8f, 0));
            }
            feed.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, feed.getHeight() - 10 - 5 * feed.getHeight() / 8f, 0));
            StartApp.settle(1000, video);
            PaiDetailVideoAdapter.VideoViewHolder second = (PaiDetailVideoAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(1);
            assertEquals("@bob", second.tvName.getText().toString());
            // Swiping to the next video leaves the reminder showing, so its 继续播放 button now
            // applies to the second page.
            assertTrue(reminder.isShowing());

            PaiDetailTest.findText(dialogRoot, "继续播放").performClick();
            StartApp.settle(200, video);
            View hint = PaiDetailTest.findText(second.itemView, "上滑查看下一个视频");
            assertNotNull("继续播放 starts bob's video, the one on screen", hint);
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // The second holder's player must be playing the lake clip, not the river clip the
            // reminder was first shown for.
            assertTrue(second.videoView.isPlaying());
            assertEquals("http://127.0.0.1:18089/video/lake.mp4", ((IjkMediaPlayer) second.videoView.getMediaPlayer()).getDataSource());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            // Resets the static flag here too, because a passing run may have left it set.
            MyApplication.setPlayVideoAnyway(false);
            backend.stop();
        }
    }
}
