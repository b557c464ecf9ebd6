package com.galteno.forum.activity.My.wallet;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 收货地址
 */
public class MyShippingAddressActivity extends BaseActivity {

    /** 从支付页打开时为选择地址 */
    private boolean selectAddress;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            selectAddress = getIntent().getBooleanExtra("select_address", false);
        }
    }
}
