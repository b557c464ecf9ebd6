/*
 * Empty extension of BaseSettingListener, so implementers supply only onBaseSettingSucceed.
 */
package com.galteno.forum.listener;

import com.galteno.forum.basesetting.BaseSettingListener;

public interface SettingListener5 extends BaseSettingListener {}
