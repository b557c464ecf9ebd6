/*
 * Shows the app name and version and sends taps on the screen's views through one shared click
 * handler. Taps open the disclaimer or privacy pages, reveal a channel-code form when the server
 * reports a new install, or submit that code. In one build, they also expose controls that switch
 * the API host and restart the app. The channel form is reached in order: a tap on the logo area
 * calls checkNewInstall, which shows the content panel only for a new install, and a successful
 * submitChannel hides that panel again. Repeated taps on the title turn on WebView debugging.
 */
package com.galteno.forum.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.host.HostSwitcher;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.IsNewInstallEntity;
import com.galteno.forum.util.AppRestarter;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.BottomListDialog;

import java.util.Arrays;
import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in initViewsAndData and shared by submitChannel and checkNewInstall, so neither may
     * run before the views and data are set up.
     */
    ApiRequest3<IsNewInstallEntity> installRequest;
    @BindView(R.id.tv_about_title)
    TextView tv_about_title;
    @BindView(R.id.name_and_version)
    TextView nameAndVersion;
    @BindView(R.id.ll_logo)
    LinearLayout llLogo;
    @BindView(R.id.chanel)
    EditText chanel;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.version)
    RelativeLayout version;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.disclaimer)
    TextView disclaimer;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.disclaimer_content)
    TextView tv_disclaimer_content;
    @BindView(R.id.imv_logo)
    ImageView imvLogo;
    @BindView(R.id.et_host)
    EditText etHost;
    @BindView(R.id.btn_set_host)
    Button btnSetHost;
    @BindView(R.id.tv_api)
    TextView tvApi;
    @BindView(R.id.btn_select_host)
    Button btnSelectHost;
    @BindView(R.id.btn_input_host)
    Button btnInputHost;
    /**
     * Filled from the R.array.api resource; picker positions index straight into this list.
     */
    List<String> hostList;
    /**
     * Built on the first tap of the select-host button and reused after that, keeping its one
     * selection listener.
     */
    private BottomListDialog hostPicker;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        installRequest = new ApiRequest3<IsNewInstallEntity>();
        // Arrays.asList gives a fixed-size list backed by the resource array, so it is read here
        // and never changed.
        hostList = Arrays.asList(getResources().getStringArray(R.array.api));
        try {
            // The name and version are joined with no space: an app name "Forum" with versionName
            // "3.2" shows "Forumv3.2". If the package lookup throws NameNotFoundException, the
            // trace is printed and the label keeps its layout text.
            nameAndVersion.setText(getString(R.string.app_name) + "v" + this
                    .getPackageManager().getPackageInfo(ActivityTracker.getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setListeners();

    }

    private void setListeners() {
        btnBack.setOnClickListener(this);
        tv_about_title.setOnClickListener(this);
        llLogo.setOnClickListener(this);
        send.setOnClickListener(this);
        disclaimer.setOnClickListener(this);
        tv_disclaimer_content.setOnClickListener(this);
        // host switching is only offered in this one build
        if (DensityUtil.getString(R.string.package_name).equals("com.qianfanyidong.forum")) {
            // Outside this build, the logo and the set-host button get no listener, so tapping
            // them does nothing.
            imvLogo.setOnClickListener(this);
            btnSetHost.setOnClickListener(this);
        }
        btnSelectHost.setOnClickListener(this);
        btnInputHost.setOnClickListener(this);
    }

    /**
     * ButterKnife binds tv_privacy to this same method; every other view is wired by hand in
     * setListeners.
     */
    @OnClick(R.id.tv_privacy)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disclaimer:
                AdRouter.openDisclaimer(context);
                break;
            case R.id.btn_select_host:
                if (hostPicker == null) {
                    hostPicker = new BottomListDialog(context, hostList);

                    hostPicker.setOnItemSelectedListener(new BottomListDialog.OnBottomItemSelectListener() {

                        @Override
                        public void onItemSelect(int position) {
                            // The dialog was given this same hostList, so a selected position maps
                            // to the matching host string.
                            switchHost(hostList.get(position));
                            hostPicker.dismiss();
                            Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                hostPicker.show();

                break;
            case R.id.btn_input_host:
                // Swaps the input button for the free-text field and its set button.
                etHost.setVisibility(View.VISIBLE);
                btnSetHost.setVisibility(View.VISIBLE);
                btnInputHost.setVisibility(View.GONE);
                break;
            case R.id.btn_set_host:
                // Empty input is ignored with no message.
                if (StringUtils.isEmpty(etHost.getText().toString())) {
                    break;
                }
                if (etHost.getText().toString().startsWith("http")) {
                    switchHost(etHost.getText().toString());
                } else {
                    Toast.makeText(context, "http呢 ┌( ಠ_ಠ)┘", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.disclaimer_content:
                // The fixed page opens only when the package name contains one of these two
                // substrings; in any other build this tap does nothing.
                if (DensityUtil.getString(R.string.package_name).contains("hualongxiang") || DensityUtil.getString(R.string.package_name).contains("qianfan.forum")) {
                    DensityUtil.openUrl(this, "http://forumvendor.example", false);
                } else {
                    break;
                }
                break;
            case R.id.imv_logo:
                // Reveals the host controls and shows the current host from the "local_host"
                // preference, falling back to the build's R.string.host value.
                btnSelectHost.setVisibility(View.VISIBLE);
                btnInputHost.setVisibility(View.VISIBLE);
                tvApi.setVisibility(View.VISIBLE);
                tvApi.setText("当前分支---->" + SpUtils.getInstance().getString("local_host", DensityUtil.getString(R.string.host)));
                break;
            case R.id.ll_logo:
                checkNewInstall();
                break;
            case R.id.send:
                // A non-empty code is sent to the server; an empty field shows a toast and sends
                // no request.
                String code = chanel.getText().toString();
                if (!StringUtils.isEmpty(code)) {
                    submitChannel(code);
                } else {
                    Toast.makeText(this, "请输入渠道号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_privacy:
                AdRouter.openPrivacyPolicy(context);
                break;
            case R.id.tv_about_title:
                // clickCount starts at 0 and is never reset, so the 11th tap and every tap after
                // it turns on WebView debugging and shows the toast again.
                clickCount++;
                if (clickCount > 10) {
                    MyApplication.setWebViewDebug(true);
                    Toast.makeText(context, "系统Webview Debug模式已开启", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Stores the new host, re-reads the label from the "local_host" preference rather than from
     * the argument, then restarts the app so every later request uses the new host.
     */
    private void switchHost(String host) {
        HostSwitcher.setCurrentHost(host);
        tvApi.setText("当前分支---->" + SpUtils.getInstance().getString("local_host", DensityUtil.getString(R.string.host)));
        Toast.makeText(context, "切换成功", Toast.LENGTH_SHORT).show();
        AppRestarter.restart();
    }


    /**
     * Only a response with ret 0 counts as success; it hides the content panel and closes the
     * channel form. Any other ret leaves the form open with no message.
     */
    private void submitChannel(String channel) {
        installRequest.sendChannel(channel, new ResponseCallback<IsNewInstallEntity>() {
            @Override
            public void onSuccess(IsNewInstallEntity response) {
                handleSubmitResult(response);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            // Called from onSuccess; it forwards to the base onSuccess first, so the base callback
            // still sees the response.
            public void handleSubmitResult(IsNewInstallEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(AboutUsActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
                    content.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With ret 0, is_new_install equal to 1 reveals the content panel and any other value shows a
     * toast. A non-zero ret does nothing visible.
     */
    private void checkNewInstall() {
        installRequest.checkNewInstall(new ResponseCallback<IsNewInstallEntity>() {
            @Override
            public void onSuccess(IsNewInstallEntity response) {
                handleInstallCheck(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Unlike the handler in submitChannel, this one only shows the toast and does not call
            // the base onError.
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(AboutUsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            public void handleInstallCheck(IsNewInstallEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (entity.getData().getIs_new_install() == 1) {
                        content.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(AboutUsActivity.this, "您不是第一次安装", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Counts title taps for the WebView debug switch in onClick.
     */
    private int clickCount = 0;

    private boolean debugEnabled = false;

    @Override
    public void onBackPressed() {
        finish();
    }

}
