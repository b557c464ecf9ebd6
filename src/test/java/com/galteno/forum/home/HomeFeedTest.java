package com.galteno.forum.home;

import android.app.Activity;
import android.content.Intent;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFeedTest {

    @Test
    public void debug() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:18089/v4_0/home/index").openConnection();
            System.out.println("HTTP " + c.getResponseCode() + " " + new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            for (int i = 0; i < 100; i++) { Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
            for (String t : StartApp.visibleTexts(main.getWindow().getDecorView())) System.out.println("TXT " + t);
            android.support.v4.app.Fragment home = ((android.support.v7.app.AppCompatActivity) main).getSupportFragmentManager().findFragmentById(com.galteno.forum.R.id.fl_maintab);
            for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
                System.out.println("F " + f.getClass().getSimpleName() + " visible=" + f.getUserVisibleHint());
                if (f instanceof com.galteno.forum.fragment.home.HomeMainFragment) {
                    Object a = org.robolectric.util.ReflectionHelpers.getField(f, "homeAdapter");
                    System.out.println("A " + a + " count=" + (a == null ? -1 : ((android.support.v7.widget.RecyclerView.Adapter) a).getItemCount()));
                    android.support.v7.widget.RecyclerView rv = org.robolectric.util.ReflectionHelpers.getField(f, "home_recyclerview");
                    System.out.println("RV children=" + rv.getChildCount() + " adapter=" + rv.getAdapter() + " lm=" + rv.getLayoutManager());
                    rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
                    rv.layout(0, 0, 320, 300);
                    System.out.println("RV children after layout=" + rv.getChildCount());
                    dump(rv, "");
                }
            }
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    static void dump(android.view.View v, String indent) {
        System.out.println("V " + indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
