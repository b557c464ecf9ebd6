/*
 * Adds nothing to BaseSettingListener; it only gives that callback a separate type.
 */
package com.galteno.forum.listener;

import com.galteno.forum.basesetting.BaseSettingListener;

public interface SettingListener4 extends BaseSettingListener{}
