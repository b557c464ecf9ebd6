/*
 * Shows the notification settings screen with two switches, sound and vibration. Each switch is
 * loaded from SpUtils, and when flipped it is written back there and passed on to
 * PushAliasManager. Both start off when nothing has been stored yet.
 */
package com.galteno.forum.activity.Setting;

import android.os.Bundle;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.util.PushAliasManager;
import com.galteno.forum.wedgit.ToggleButton;
import com.wangjing.utilslibrary.SpUtils;

/**
 * 通知设置：推送通知到达时是否响铃、振动（启动时按 umeng_sound / umeng_sock 设置友盟推送）
 */
public class SettingNotificationActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        setSlidrCanBack();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ToggleButton sound = (ToggleButton) findViewById(R.id.tb_sound);
        // The value stored under "umeng_sound" sets the switch's starting state. This key string
        // is the only link between this screen and other code reading the same setting.
        sound.setToggle(SpUtils.getInstance().getBoolean("umeng_sound", false), false);
        sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // The choice is stored before it is handed to PushAliasManager.
                SpUtils.getInstance().putBoolean("umeng_sound", on);
                PushAliasManager.setSoundEnabled(on);
            }
        });
        ToggleButton shock = (ToggleButton) findViewById(R.id.tb_shock);
        // Vibration uses the key "umeng_sock" exactly as written. Reading or writing any other
        // spelling would reach a separate value.
        shock.setToggle(SpUtils.getInstance().getBoolean("umeng_sock", false), false);
        shock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                SpUtils.getInstance().putBoolean("umeng_sock", on);
                PushAliasManager.setShockEnabled(on);
            }
        });
    }
}
