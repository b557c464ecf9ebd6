/*
 * Separate listener type inheriting the single boolean callback of BaseSettingListener unchanged.
 */
package com.galteno.forum.listener;

import com.galteno.forum.basesetting.BaseSettingListener;

public interface SettingListener9 extends BaseSettingListener{}
