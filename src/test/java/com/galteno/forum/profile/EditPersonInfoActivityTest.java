/*
 * Tests the dating-profile editing screen, opened with type 3, against a local BackendServer. The
 * @Before method starts the server and host, logs in and opens the screen, and @After undoes each
 * step, including clearing the static MyApplication.mTags list. Each test either follows a click
 * into the declaration or tags screen through follow and checks the server's stored dating
 * profile, or stops the server and checks the failure view.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.CharacterTagsActivity;
import com.galteno.forum.activity.My.DeclarationActivity;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.backend.BackendServer;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditPersonInfoActivityTest {

    /**
     * Shared between setup, teardown and dating(), so the offline test can stop it partway and
     * teardown still stops it.
     */
    private BackendServer backend;
    private Activity edit;

    @Before
    public void openDatingProfile() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        StartApp.login("alice", "alice123");
        // Type extra 3 selects the dating-profile variant whose fields the tests use.
        edit = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class).putExtra("type", 3));
        StartApp.settle(1000, edit);
    }

    @After
    public void leave() {
        StartApp.closeAll();
        MyApplication.mTags.clear();
        UserSession.getInstance().clearUserData();
        backend.stop();
    }

    /**
     * Reads the stored dating object of profile 1001 from the server's live data, so values saved
     * by the app show here at once.
     */
    private JSONObject dating() {
        return backend.data().getJSONObject("profiles").getJSONObject("1001").getJSONObject("dating");
    }

    /** Opens the screen the click starts. */
    private Activity follow(int viewId, Class<?> expected) throws Exception {
        edit.findViewById(viewId).performClick();
        StartApp.settle(100, edit);
        // getNextStartedActivity takes the intent off the shadow's queue, so each click's screen
        // is read once and an unrelated earlier start cannot match.
        Intent open = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(expected.getName(), open.getComponent().getClassName());
        return StartApp.launch(open);
    }

    @Test
    public void declarationEditedInItsScreenIsSavedWithTheProfile() throws Exception {
        // This initial text comes from the server profile loaded during the 1000 ms settle in
        // setup.
        assertEquals("想找个一起看展的朋友", ((TextView) edit.findViewById(R.id.tv_description_content)).getText().toString());
        Activity declaration = follow(R.id.rl_declaration, DeclarationActivity.class);
        ((EditText) ((ViewGroup) declaration.findViewById(R.id.fl_content)).getChildAt(0)).setText("周末一起骑行");
        // Confirming in the declaration screen does not save it; the new text reaches the server
        // only when ll_save is pressed on the edit screen.
        declaration.findViewById(R.id.tv_right).performClick();

        edit.findViewById(R.id.ll_save).performClick();
        StartApp.settle(1000, edit);
        assertEquals("周末一起骑行", dating().getString("declaration"));
        // A successful save finishes the edit screen.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void tagsChosenInTheirScreenAreSavedAndShown() throws Exception {
        Activity tags = follow(R.id.ll_tags, CharacterTagsActivity.class);
        StartApp.settle(1000, tags);
        PersonHomeActivityTest.clickText(tags.getWindow().getDecorView(), "运动");
        // Unlike the declaration, the tags screen's confirm saves by itself: the server is checked
        // without pressing ll_save.
        tags.findViewById(R.id.tv_right).performClick();
        StartApp.settle(1000, tags);

        assertTrue(dating().getJSONArray("tags").contains("运动"));
        // The static tag list must hold three tags after the choice; teardown clears it so the
        // count starts fresh in each test.
        assertEquals(3, MyApplication.mTags.size());
    }

    /** With the network down, the user opens the tags screen and sees it fail to load, not load forever. */
    @Test
    public void tagsScreenOpenedWhileOfflineShowsTheFailedView() throws Exception {
        backend.stop();   // the network goes down before the tags are asked for
        Activity tags = follow(R.id.ll_tags, CharacterTagsActivity.class);
        // A longer settle leaves time for the request to the stopped server to fail.
        StartApp.settle(2000, tags);

        List<String> texts = StartApp.visibleTexts(tags.getWindow().getDecorView());
        // visibleTexts prefixes each entry with its view type; the whole list is the assertion
        // message so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("TextView: 加载失败(0)，点击重试"));
    }
}
