/*
 * Robolectric tests of the settings screen, each opening SettingActivity through openSettings
 * while a BackendServer runs. Afterwards they close all screens and stop the backend; none of them
 * logs in, so the session is not cleared. The checks read what each action left behind: SpUtils
 * flags for night mode and push sound, a file in the cache directory, the update dialog built from
 * backend.latestVersion(), and the account_channels record in backend.data().
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.AboutUsActivity;
import com.galteno.forum.activity.SettingActivity;
import com.galteno.forum.activity.Setting.SettingNotificationActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.CustomDialog;
import com.wangjing.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    /** 夜间模式 is kept, 清除缓存 empties the cache, 通知设置 keeps the push sound. */
    @Test
    public void nightModeClearCacheAndNotificationSound() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity settings = openSettings();
            settings.findViewById(R.id.tb_night).performClick();
            // The default of false makes the check fail when the toggle stored nothing under
            // isShowNight.
            assertTrue(SpUtils.getInstance().getBoolean("isShowNight", false));

            // createNewFile returns false if page.tmp already exists, so the assert also requires
            // that the cache started without it.
            File cached = new File(settings.getCacheDir(), "page.tmp");
            assertTrue(cached.createNewFile());
            settings.findViewById(R.id.setting_clear_cache).performClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            AccountSteps.until(settings, () -> !cached.exists());
            assertFalse(cached.exists());

            settings.findViewById(R.id.setting_notification).performClick();
            Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
            assertEquals(SettingNotificationActivity.class.getName(), next.getComponent().getClassName());
            StartApp.launch(next).findViewById(R.id.tb_sound).performClick();
            // The 通知设置 screen's sound toggle must store umeng_sound as true in the same SpUtils
            // store.
            assertTrue(SpUtils.getInstance().getBoolean("umeng_sound", false));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    /** 检查更新 shows the newer version that the backend offers. */
    @Test
    public void checkForANewVersion() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // The offered version, version_code 2 named 1.1.0 with its content text, is put on the
            // backend before 检查更新 is clicked.
            backend.latestVersion().put("version_code", 2);
            backend.latestVersion().put("version_name", "1.1.0");
            backend.latestVersion().put("content", "修复了一些问题");
            Activity settings = openSettings();
            settings.findViewById(R.id.setting_update).performClick();
            // ProgressDialog is itself an AlertDialog, so the wait skips a progress dialog and
            // stops at the dialog that reports the result.
            AccountSteps.until(settings, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", Shadows.shadowOf(dialog).getTitle().toString());
            assertEquals("修复了一些问题", Shadows.shadowOf(dialog).getMessage().toString());
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    /** 关于我们 shows the app and its version; tapping the logo of a new install lets it fill in its channel. */
    @Test
    public void aboutFillsInTheInstallChannel() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity settings = openSettings();
            settings.findViewById(R.id.setting_app_info).performClick();
            Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
            assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
            Activity about = StartApp.launch(next);
            // The expected text runs the name and the version together, "Galteno" then "v1.0".
            assertEquals("Galtenov1.0", ((TextView) about.findViewById(R.id.name_and_version)).getText().toString());

            // The content view holds the channel form. It must become visible after the logo is
            // tapped, and go back to GONE once send is clicked.
            View channel = about.findViewById(R.id.content);
            about.findViewById(R.id.ll_logo).performClick();
            AccountSteps.until(about, () -> channel.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, channel.getVisibility());
            ((EditText) about.findViewById(R.id.chanel)).setText("store-7");
            about.findViewById(R.id.send).performClick();
            AccountSteps.until(about, () -> channel.getVisibility() != View.VISIBLE);
            // The wait only needs the form to stop being visible; the assert then demands GONE, so
            // INVISIBLE would fail here.
            assertEquals(View.GONE, channel.getVisibility());
            // fastjson's JSONObject is a Map, so containsValue checks that "store-7" was stored
            // under some key of account_channels.
            assertTrue(backend.data().getJSONObject("account_channels").containsValue("store-7"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    /**
     * Launches SettingActivity from the application context and settles it for 300 before the
     * tests click its rows.
     */
    private static Activity openSettings() throws Exception {
        Activity settings = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        StartApp.settle(300, settings);
        return settings;
    }
}
