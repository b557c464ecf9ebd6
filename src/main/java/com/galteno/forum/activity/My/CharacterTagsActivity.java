package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 性格标签
 */
public class CharacterTagsActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
