package com.galteno.forum.base.mvp;

/**
 * MVP 中 presenter 的生命周期，由 view 所在页面的生命周期调用；presenter 只实现它用到的
 */
public interface BasePresenter {

    /** 页面创建完成后调用一次 */
    default void start() {
    }

    /** 页面 onResume */
    default void resume() {
    }

    /** 页面 onPause */
    default void pause() {
    }

    /** 页面销毁，释放资源 */
    default void release() {
    }

    /** 页面销毁 */
    default void onDestroy() {
    }
}
