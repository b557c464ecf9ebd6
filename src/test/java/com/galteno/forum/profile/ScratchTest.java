package com.galteno.forum.profile;

import android.app.Activity;
import android.content.Intent;

import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.backend.BackendServer;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity a = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class)
                    .putExtra(PersonHomeActivity.USER_ID, "1002"));
            StartApp.settle(3000, a);
            for (String t : StartApp.visibleTexts(a.getWindow().getDecorView())) System.out.println("TXT " + t);
            for (android.support.v4.app.Fragment f : ((android.support.v7.app.AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
                System.out.println("FRAG " + f + " visible=" + f.getUserVisibleHint() + " view=" + f.getView() + " shown=" + (f.getView() != null && f.getView().isShown()) + " h=" + (f.getView() == null ? -1 : f.getView().getHeight()));
                if (f.getView() != null) for (String t : StartApp.visibleTexts(f.getView())) System.out.println("  FTXT " + t);
            }
            android.view.View vp = a.findViewById(com.galteno.forum.R.id.mViewPager);
            android.view.View rv = a.findViewById(com.galteno.forum.R.id.rv_header); android.view.View sl = a.findViewById(com.galteno.forum.R.id.scrollableLayout);
            System.out.println("RV h=" + rv.getHeight() + " SL h=" + sl.getHeight() + " root h=" + a.getWindow().getDecorView().getHeight());
            rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.AT_MOST));
            System.out.println("RV unspecified h=" + rv.getMeasuredHeight());
            System.out.println("VP h=" + vp.getHeight() + " w=" + vp.getWidth() + " shown=" + vp.isShown());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
