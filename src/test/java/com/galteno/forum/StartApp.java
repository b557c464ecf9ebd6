package com.galteno.forum;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.util.AppSettingManager;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.PreferenceHelper;
import com.wangjing.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start command (README): starts the backend stand-in, launches the app from its launcher activity
 * under Robolectric, follows each activity it starts, and prints each screen reached with its visible texts.
 * Run with {@code bash scripts/start.sh}.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /** Permissions the launcher screen asks for; the user grants them. */
    static final String[] START_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            startHost();
            Intent intent = launcherIntent();
            for (int screen = 0; screen < 5 && intent != null; screen++) {
                Activity activity = launch(intent);
                settle(5000, activity);
                System.out.println("== " + activity.getClass().getName());
                List<String> texts = visibleTexts(activity.getWindow().getDecorView());
                for (String text : texts.isEmpty() ? Collections.singletonList("(no visible text)") : texts) {
                    System.out.println("   " + text);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("   [dialog]");
                    for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                        System.out.println("   " + text);
                    }
                }
                intent = nextScreen(activity);
            }
        } finally {
            closeAll();
            backend.stop();
        }
    }

    /**
     * Creates the app in the host: Robolectric has no native libraries, so SoLoader (Fresco's) is put in
     * its test mode before MyApplication starts Fresco; the device is on Wi-Fi, and the user grants the
     * start permissions.
     */
    public static void startHost() {
        SoLoader.setInTestMode();
        // A fresh install: the host keeps the app's statics from one run to the next, so the preferences,
        // the database, the session and the activity tracker that they hold are let go before the app starts again.
        ReflectionHelpers.setStaticField(SpUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DbManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(app).grantPermissions(START_PERMISSIONS);
        // The host keeps the app's statics from one run to the next: a new process has no settings yet.
        AppSettingManager.getInstance().setSettings(null);
    }

    /** The MAIN/LAUNCHER intent of the app's own package, resolved to its activity. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Logs in as a user does: the login screen, the user name and password, the login button; waits until
     * the session is saved (a seeded account of the backend stand-in logs in).
     */
    public static void login(String username, String password) throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("check_login", false));
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 50 && !UserSession.getInstance().isLogin(); i++) {
            settle(100, login);
        }
    }

    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Destroys every activity launched, as leaving the app does (the app keeps its own state in statics). */
    public static void closeAll() {
        // what the last taps left queued runs first (a tap's debouncer lets taps through again)
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /**
     * The next screen of the app that {@code from} started, waiting up to 5 s for it, resolved to its activity as
     * the system does for an app link; a permission request is the system's dialog, not a screen, and is passed over.
     */
    public static Intent nextScreen(ContextWrapper from) throws InterruptedException {
        ShadowContextWrapper shadow = Shadow.extract(from);
        for (long waited = 0; waited < 5000; waited += 100) {
            Intent intent = shadow.getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                if (intent.getComponent() == null) {
                    ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
                    if (info != null) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    }
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, with its clock, for up to {@code millis}, letting network answers come in; stops when
     * {@code activity} starts a screen (a permission request, the system's dialog, is passed over).
     */
    public static void settle(long millis, Activity activity) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                Shadows.shadowOf(activity).getNextStartedActivity();
            } else if (next != null) {
                return;
            }
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
