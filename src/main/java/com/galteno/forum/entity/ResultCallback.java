package com.galteno.forum.entity;

import com.galteno.forum.callback.ResponseCallback;

/**
 * 文件下载/上传与部分接口使用的回调，与 {@link ResponseCallback} 相同：
 * onBefore，然后 onSuccess 或 onError，最后 onAfter，全部在主线程调用。
 */
public abstract class ResultCallback<T> extends ResponseCallback<T> {
}
