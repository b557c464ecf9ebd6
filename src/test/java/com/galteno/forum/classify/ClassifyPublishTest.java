package com.galteno.forum.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.ClassifyPublishActivity;
import com.galteno.forum.classify.activity.MyClassifyActivity;
import com.galteno.forum.service.UpLoadService;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassifyPublishTest {

    /** From the classified tab's publish button to the form of a category that asks no payment; carol has published nothing yet. */
    private static Activity openForm() throws Exception {
        StartApp.startHost();
        StartApp.login("carol", "carol123");
        AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        StartApp.settle(1000, main);
        main.findViewById(R.id.ll_pai).performClick();
        StartApp.settle(1000, main);
        Activity categories = Screens.tapToNext(main, main.findViewById(R.id.imv_tab_3));
        Activity form = Screens.tapToNext(categories, Screens.text(categories.getWindow().getDecorView(), "二手闲置"));
        assertTrue(form instanceof ClassifyPublishActivity);
        return form;
    }

    /** Scrolls the form to its end, as a user does, and taps its publish button. */
    private static void publish(Activity form) throws Exception {
        RecyclerView fields = form.findViewById(R.id.rv_content);
        fields.scrollToPosition(fields.getAdapter().getItemCount() - 1);
        StartApp.settle(300, form);
        Screens.tap(Screens.text(form.getWindow().getDecorView(), "发布"));
    }

    @Test
    public void anAdPublishedShowsInItsCategoryAndInMyAds() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity form = openForm();
            Screens.input(form.getWindow().getDecorView(), "请输入标题").setText("八成新吉他转让");
            Screens.input(form.getWindow().getDecorView(), "请输入价格").setText("450");
            publish(form);
            StartApp.settle(1500, form);

            Intent upload = Shadows.shadowOf(form).getNextStartedService();
            assertEquals(18, upload.getIntExtra("type", 0));
            Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
            StartApp.settle(3000, form);
            Activity mine = Screens.open(Shadows.shadowOf(form).getNextStartedActivity());
            assertTrue(mine instanceof MyClassifyActivity);
            assertTrue(Screens.shows(mine, "八成新吉他转让"));
            Dialog reward = ShadowDialog.getLatestDialog();
            assertTrue(Screens.find(reward.getWindow().getDecorView(), "首次发布奖励") != null);

            Activity list = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifylist?categoryid=1")));
            assertTrue(Screens.shows(list, "八成新吉他转让"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNamedAndNothingIsSent() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity form = openForm();
            Screens.input(form.getWindow().getDecorView(), "请输入价格").setText("450");
            publish(form);
            StartApp.settle(1500, form);
            assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
            assertNull(Shadows.shadowOf(form).getNextStartedService());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
