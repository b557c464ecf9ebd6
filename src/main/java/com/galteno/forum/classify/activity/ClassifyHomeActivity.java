/*
 * Hosts a ClassifyHomeFragment, created with type 2, in its content frame, and on destroy writes 0
 * to three stored float preferences.
 */
package com.galteno.forum.classify.activity;

import android.os.Bundle;

import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.classify.fragment.ClassifyHomeFragment;

public class ClassifyHomeActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_classify_home);
        setSlidrCanBack();

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return;
        Bundle args = new Bundle();
        args.putInt("type", 2);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, ClassifyHomeFragment.newInstance(args))
                .commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each of these keys is overwritten with 0 whenever this activity is destroyed.
        SpUtils.getInstance().putFloat("classify_publish", 0f);
        SpUtils.getInstance().putFloat("classify_browse", 0f);
        SpUtils.getInstance().putFloat("classify_share", 0f);
    }
}
