package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.MiPushActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushClickTest {

    /** Tapping a push notification (a web page push, type 50) opens the app's main screen, which opens the page. */
    @Test
    public void aPushOpensItsTarget() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            MiPushActivity push = (MiPushActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class));
            String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"活动\",\"text\":\"周末市集\","
                    + "\"after_open\":\"go_app\"},\"extra\":{\"type\":\"50\",\"id\":\"http://localhost:18089/event\"}}";
            // the push SDK hands the vendor channel's message to the click activity
            push.onMessage(new Intent().putExtra("body", body));
            AccountSteps.until(push, () -> Shadows.shadowOf(push).peekNextStartedActivity() != null);
            Intent toMain = Shadows.shadowOf(push).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());

            Activity main = StartApp.launch(toMain);
            AccountSteps.until(main, () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            Intent target = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(SystemWebviewActivity.class.getName(), target.getComponent().getClassName());
            assertEquals("http://localhost:18089/event", target.getStringExtra("url"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }
}
