package com.galteno.forum.callback;

/**
 * 列表适配器里使用的请求回调，与 {@link ResponseCallback} 相同。
 */
public abstract class BaseCallback<T> extends ResponseCallback<T> {
}
