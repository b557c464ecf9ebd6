/*
 * Declares no members beyond the inherited onBaseSettingSucceed boolean callback.
 */
package com.galteno.forum.listener;

import com.galteno.forum.basesetting.BaseSettingListener;

public interface SettingListener8 extends BaseSettingListener {}
