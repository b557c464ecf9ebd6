/*
 * A white overlay that covers page content with one of three states, loading, failed or empty, and
 * is hidden by default. Each show method goes through showState, which records the state, moves
 * the top margin, makes the view visible and brings it to the front. A single click listener set
 * in init reads that state and the failure code to decide whether to call the caller's listener or
 * open the login screen. dismissLoadingView returns it to hidden; isShowing and isFailed report
 * from both the state field and real visibility.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;

/**
 * 盖在页面内容上的加载状态层：加载中 / 加载失败 / 空数据。
 * 默认隐藏。参数 belowTitleBar 为 true 时留出状态栏和标题栏（50dp），标题栏仍可点击；
 * 为 false 时从 setPaddingTop() 给出的位置开始覆盖。
 */
public class LoadingView extends FrameLayout {

    /** 未登录 */
    public static final int CODE_NOT_LOGIN = 1122;
    /** 基础设置获取失败 */
    public static final int CODE_SETTING_FAILED = 9998;

    /**
     * The current state drives click handling and the isShowing and isFailed checks.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EMPTY = 3;

    /**
     * Added to the 50dp title bar height when belowTitleBar is true; 0 for the constructors that
     * take no height.
     */
    private final int statusBarHeight;
    /**
     * Top margin used when belowTitleBar is false.
     */
    private int paddingTop = 0;
    private int state = STATE_HIDDEN;
    /**
     * Remembered by showFailed(int) so a click can send the user to login when it equals
     * CODE_NOT_LOGIN; the String variant resets it to 0.
     */
    private int failedCode = 0;

    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;

    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;

    public LoadingView(Context context) {
        this(context, 0);
    }

    public LoadingView(Context context, int statusBarHeight) {
        super(context);
        this.statusBarHeight = statusBarHeight;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.statusBarHeight = 0;
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // Clickable so touches on the overlay are consumed instead of reaching the content below.
        setClickable(true);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        progressBar = new ProgressBar(getContext());
        contentLayout.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        iconView = new ImageView(getContext());
        contentLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(getContext());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        contentLayout.addView(messageView, textParams);

        // The progress bar, icon and message are stacked vertically and centred as one block; each
        // state toggles which of the three is visible.
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while loading do nothing. A failure click prefers the caller's listener
                // and only falls back to opening LoginActivity for the not-logged-in code.
                if (state == STATE_FAILED) {
                    if (onFailedClickListener != null) {
                        onFailedClickListener.onClick(v);
                    } else if (failedCode == CODE_NOT_LOGIN) {
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
        setVisibility(GONE);
    }

    /** 不留标题栏的位置时，覆盖层距顶部的距离 */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean belowTitleBar) {
        // Example: with belowTitleBar true, a statusBarHeight of 48 and density 2, the margin is
        // 48 + 100 = 148px.
        showLoading(belowTitleBar, belowTitleBar ? titleBarOffset() : paddingTop);
    }

    /** 加载中，覆盖层从 marginTop 开始 */
    public void showLoading(boolean belowTitleBar, int marginTop) {
        // The belowTitleBar flag is not read here; only marginTop positions the overlay.
        showState(STATE_LOADING, marginTop);
        progressBar.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        messageView.setVisibility(GONE);
    }

    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailed(boolean belowTitleBar, int code) {
        failedCode = code;
        String message;
        // Two codes get fixed texts; any other code is shown in the message, e.g. 500 gives
        // "加载失败(500)，点击重试".
        if (code == CODE_NOT_LOGIN) {
            message = "您还没有登录，点击登录";
        } else if (code == CODE_SETTING_FAILED) {
            message = "获取设置失败，点击重试";
        } else {
            message = "加载失败(" + code + ")，点击重试";
        }
        showFailedMessage(belowTitleBar, message);
    }

    public void showFailed(boolean belowTitleBar, String message) {
        // Resetting the code means a click on a custom-message failure never opens the login
        // screen.
        failedCode = 0;
        showFailedMessage(belowTitleBar, TextUtils.isEmpty(message) ? "加载失败，点击重试" : message);
    }

    private void showFailedMessage(boolean belowTitleBar, String message) {
        showState(STATE_FAILED, belowTitleBar ? titleBarOffset() : paddingTop);
        progressBar.setVisibility(GONE);
        iconView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
    }

    public void showEmpty() {
        showEmpty(R.mipmap.ic_load_empty, "暂无数据", false);
    }

    public void showEmpty(boolean belowTitleBar) {
        showEmpty(R.mipmap.ic_load_empty, "暂无数据", belowTitleBar);
    }

    public void showEmpty(String message) {
        showEmpty(R.mipmap.ic_load_empty, message, false);
    }

    public void showEmpty(String message, boolean belowTitleBar) {
        showEmpty(R.mipmap.ic_load_empty, message, belowTitleBar);
    }

    public void showEmpty(int iconRes, String message) {
        showEmpty(iconRes, message, false);
    }

    public void showEmpty(int iconRes, String message, boolean belowTitleBar) {
        showState(STATE_EMPTY, belowTitleBar ? titleBarOffset() : paddingTop);
        progressBar.setVisibility(GONE);
        // An icon resource of 0 hides the icon rather than loading it.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        // An empty or null message hides the text view, leaving only the icon.
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        messageView.setText(message);
    }

    public void dismissLoadingView() {
        state = STATE_HIDDEN;
        setVisibility(GONE);
    }

    /** 覆盖层是否显示中（任一状态） */
    public boolean isShowing() {
        // Both conditions are checked so a view hidden through setVisibility elsewhere does not
        // count as showing.
        return state != STATE_HIDDEN && getVisibility() == VISIBLE;
    }

    public boolean isFailed() {
        return state == STATE_FAILED && getVisibility() == VISIBLE;
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        this.onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    private void showState(int newState, int marginTop) {
        state = newState;
        // The offset applies only when the parent's layout params carry margins; otherwise the
        // overlay keeps its current position.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            // Layout is requested only when the margin really changes, so repeated show calls at
            // the same offset cost no relayout.
            if (params.topMargin != marginTop) {
                params.topMargin = marginTop;
                setLayoutParams(params);
            }
        }
        setVisibility(VISIBLE);
        // Raises the overlay above siblings added after it, so it covers them.
        bringToFront();
    }

    private int titleBarOffset() {
        return statusBarHeight + dp(50);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 36dp at density 1.5 is 54 + 0.5 = 54.5, truncated to 54.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
