package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频动态的竖向视频流（播放、点赞）与本周 / 本月热门。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiVideoAndHotTest {

    @Test
    public void videoFeedPlaysAndLikesAndHotListsRankByLikesAndReplies() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("carol", "carol123");
            Activity video = StartApp.launch(PaiDetailTest.detailIntent("3"));
            StartApp.settle(2000, video);
            RecyclerView feed = video.findViewById(R.id.recyclerView);
            PaiDetailVideoAdapter.VideoViewHolder page = (PaiDetailVideoAdapter.VideoViewHolder) feed.findViewHolderForAdapterPosition(0);
            assertEquals("@alice", page.tvName.getText().toString());
            View hint = PaiDetailTest.findText(video.getWindow().getDecorView(), "上滑查看下一个视频");
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ((View) hint.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(page.videoView.isPlaying());
            assertEquals("http://127.0.0.1:18089/video/river.mp4", ((IjkMediaPlayer) page.videoView.getMediaPlayer()).getDataSource());

            page.likeButton.performClick();
            StartApp.settle(1000, video);
            assertTrue(backend.data().getJSONArray("moments").getJSONObject(2).getJSONArray("likes").contains(1003));
            assertEquals("2", page.tvLike.getText().toString());

            Activity hot = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), Pai_WeekorMonthHotWithChooseActivity.class)
                    .putExtra("type", 1));
            StartApp.settle(1000, hot);
            assertNotNull(PaiDetailTest.findText(hot.getWindow().getDecorView(), "巷子里新开的咖啡店，拿铁不错 #探店# "));
            RecyclerView list = hot.findViewById(R.id.recyclerView);
            assertEquals(3, list.getAdapter().getItemCount());
            ((TabLayout) hot.findViewById(R.id.tabLayout)).getTabAt(1).select();
            StartApp.settle(1000, hot);
            assertEquals(3, ((RecyclerView) hot.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
