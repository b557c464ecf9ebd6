/*
 * Checks that loading the base settings keeps the start ad only while now lies between its
 * start_at and expire_at. Each test gets its own BackendServer, started with the host before the
 * test and stopped after it. The helper edits the server's settings, sets the manager's settings
 * to null, and waits on a listener for a successful load. It then reads what SpUtils saved under
 * "start_ad".
 */
package com.galteno.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.basesetting.BaseSettingListener;
import com.wangjing.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppSettingManagerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void startAdIsKeptOnlyWhileTheOwnAdIsInItsTimeRange() throws Exception {
        // Times are Unix seconds: a window from a minute ago to a minute ahead keeps the ad URL,
        // while one that ended a minute ago saves an empty string rather than nothing.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(startAdSavedFor(now - 60, now + 60).contains("ad.jpg"));
        assertEquals("", startAdSavedFor(now - 120, now - 60));
    }

    /** Loads the base settings, whose start ad is an own ad (type 500) shown from start to expire, and returns what is kept. */
    private String startAdSavedFor(long start, long expire) throws InterruptedException {
        backend.settings().put("start_ad", JSON.parseArray("[{\"type\":500,\"data\":{\"start_at\":" + start
                + ",\"expire_at\":" + expire + ",\"attach\":[{\"type\":0,\"url\":\"http://localhost:18089/ad.jpg\"}]}}]"));
        AppSettingManager.getInstance().setSettings(null);
        final AtomicBoolean loaded = new AtomicBoolean();
        BaseSettingListener listener = new BaseSettingListener() {
            @Override
            public void onBaseSettingSucceed(boolean isSucceed) {
                loaded.set(isSucceed);
            }
        };
        AppSettingManager.getInstance().addListener(listener);
        // Up to 100 passes of a 20 ms sleep plus a main-looper idle, about 2 s, waiting for
        // onBaseSettingSucceed(true); the listener is removed before asserting, so a failure
        // leaves none on the singleton.
        for (int i = 0; i < 100 && !loaded.get(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        AppSettingManager.getInstance().removeListener(listener);
        assertTrue(loaded.get());
        // The default null tells a missing key apart from the empty string that an expired ad
        // leaves.
        return SpUtils.getInstance().getString("start_ad", null);
    }
}
