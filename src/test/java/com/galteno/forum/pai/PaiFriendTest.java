package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.PaiFriendActivity;
import com.galteno.forum.activity.Pai.PaiFriendPairActivity;
import com.galteno.forum.backend.BackendServer;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * 交友：遇见卡片上跳过一个人、喜欢一个已经喜欢自己的人，两人配对成功。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiFriendTest {

    /**
     * bob is skipped, then carol is liked; carol already likes alice, so the like makes a pair,
     * and meeting again brings bob back.
     */
    @Test
    public void skipOneAndLikeSomeoneWhoLikedBackMakesAMatch() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity friends = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiFriendActivity.class));
            StartApp.settle(1000, friends);
            // A dialog shows when the page first opens; it is dismissed through its 我知道了 button
            // before the cards are used.
            PaiDetailTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
            StartApp.settle(1000, friends);
            View root = friends.getWindow().getDecorView();
            assertNotNull(PaiDetailTest.findText(root, "bob"));

            // Touch events rather than performClick, since performClick never delivers touch
            // events to a touch listener.
            tap(friends.findViewById(R.id.btn_dislike));
            StartApp.settle(1000, friends);
            assertNotNull(PaiDetailTest.findText(root, "carol"));
            Thread.sleep(600);
            tap(friends.findViewById(R.id.btn_like));
            StartApp.settle(2000, friends);

            JSONObject meet = backend.data().getJSONObject("meet");
            // The skip is recorded against bob's id, 1002.
            assertEquals(1002, meet.getJSONArray("skips").getJSONObject(0).getIntValue("to"));
            // Shadows only record started activities; getNextStartedActivity consumes the intent,
            // and the pair screen is launched by hand.
            Intent pair = Shadows.shadowOf(friends).getNextStartedActivity();
            assertEquals(PaiFriendPairActivity.class.getName(), pair.getComponent().getClassName());
            Activity matched = StartApp.launch(pair);
            assertNotNull(PaiDetailTest.findText(matched.getWindow().getDecorView(), "你和 carol 互相喜欢了"));

            // the meet screen (the heart of the make-friends page): nobody new is left; meeting again brings back the skipped
            friends.findViewById(R.id.iv_meet).performClick();
            // The meet page is also only recorded when it is started, so it is launched here.
            Activity meetPage = StartApp.launch(Shadows.shadowOf(friends).getNextStartedActivity());
            StartApp.settle(1000, meetPage);
            // rl_time showing means nobody new is left to meet.
            assertEquals(View.VISIBLE, meetPage.findViewById(R.id.rl_time).getVisibility());
            meetPage.findViewById(R.id.btn_again).performClick();
            StartApp.settle(1000, meetPage);
            assertNotNull(PaiDetailTest.findText(meetPage.getWindow().getDecorView(), "bob"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /**
     * One down/up pair at (5, 5), inside the button's bounds, with event time 0 and no meta state.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
