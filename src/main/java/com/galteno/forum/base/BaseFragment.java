/*
 * Gives fragments a root view that is built once and kept for the fragment's whole life.
 * onCreateView builds it on the first call; on later calls it detaches the same instance and
 * returns it again. onActivityCreated runs initData once, guarded by a flag, and onDestroy
 * releases the view binding. Subclasses supply the layout and the init step, and they can use
 * showLoading and the prepared flag.
 */
package com.galteno.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galteno.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * App 中 fragment 的基类：
 * 根布局 = getLayoutId() 的内容 + 盖在上面的 LoadingView；
 * 内容用 ButterKnife 绑定，视图第一次建好后调用 initData()。
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected LoadingView loadingView;

    /**
     * Kept across view recreation, which is why onCreateView only inflates when this is null.
     */
    private FrameLayout rootView;
    protected View contentView;
    private Unbinder unbinder;
    /**
     * Guards initData, because onActivityCreated runs again each time the view is recreated.
     */
    private boolean initialized = false;
    /** 主页 tab 中第一个 tab 的 fragment 为 true（标题显示 app 名称） */
    private boolean prepared = false;

    /** 内容布局 */
    public abstract int getLayoutId();

    /** 视图创建后的初始化，只调用一次 */
    protected abstract void initData();

    /** 当前 tab 再次被点击：回到顶部并刷新，由子类实现 */
    public void onLazyInit() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
            // attachToRoot is false, so the content gets FrameLayout params from rootView but is
            // added by the explicit addView below.
            contentView = inflater.inflate(getLayoutId(), rootView, false);
            rootView.addView(contentView);
            // Added after the content so it draws on top, since FrameLayout draws its children in
            // order.
            loadingView = new LoadingView(inflater.getContext());
            rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Bound once against the content view only. The binding lasts until onDestroy because
            // the views it points to are reused.
            unbinder = ButterKnife.bind(this, contentView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            // ViewPager 重新创建视图时复用已有的根布局
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The root view is returned whether it is new or reused. A reused one has just been
        // detached, because Android throws when a view that already has a parent is added to
        // another.
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initialized) {
            initialized = true;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // An IllegalStateException from unbind is printed and swallowed so onDestroy can
                // finish. unbinder is cleared either way, so a second call does nothing.
                e.printStackTrace();
            }
            unbinder = null;
        }
    }

    /** getLayoutId() 填充出来的内容视图 */
    public View getContentView() {
        return contentView;
    }

    /** 显示全屏的加载中 */
    protected void showLoading() {
        if (loadingView != null) {
            // loadingView is null until onCreateView has run, so a call before that does nothing.
            loadingView.showLoading(false);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }
}
