/*
 * Hosts PaiFriendFragment as a full screen with a back key. The isGoToMain extra is passed to the
 * fragment as isFromAppContext. The same flag makes back return to the main screen instead of only
 * finishing.
 */
package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.pai.PaiFriendFragment;

/**
 * 交友推荐：放 PaiFriendFragment（带返回键的页面形式）
 */
public class PaiFriendActivity extends BaseActivity {

    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_container);
        if (getIntent() != null) {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        Bundle args = new Bundle();
        // Always true here, telling the fragment it is hosted by this activity.
        args.putBoolean("isFromActivity", true);
        args.putBoolean("isFromAppContext", goToMain);
        loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(args));
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
