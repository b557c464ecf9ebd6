/*
 * Callback that reports one int result through result(int).
 */
package com.galteno.forum.classify.entity;

public interface RequestResultCallback {
    void result(int result);
}
