/*
 * Marker subtype of BaseSettingListener that adds no methods of its own.
 */
package com.galteno.forum.listener;

import com.galteno.forum.basesetting.BaseSettingListener;

public interface SettingListener1 extends BaseSettingListener {}
