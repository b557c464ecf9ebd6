/*
 * Shows the user's own classified posts in four tabs (pending, shown, unpaid, expired), each page
 * a list fragment inside a ViewPager. The launch intent or a new intent supplies the starting tab
 * and a refresh count, and c() then rebuilds the pager and the tab strip. While the activity is
 * alive it is registered on the app event bus, and each ClassifyCountExt event rewrites the four
 * tab titles with live counts. On resume, a nonzero refresh count fills in the first-publish
 * dialog's text and its button handler.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.classify.dialog.RewardRefreshDialog;
import com.galteno.forum.classify.entity.ClassifyCountExt;
import com.galteno.forum.classify.fragment.ClassifyListFragment;
import com.galteno.forum.wedgit.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分类页面
 */
public class MyClassifyActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    /**
     * Index of the page to open, 0 to 3 in adapter order, so the default 1 is the shown tab.
     */
    private int tabPosition = 1; //默认是显示中
    /**
     * Refresh count carried in by the intent; zero skips the first-publish dialog setup in
     * onResume.
     */
    private int newRefresh;
    /**
     * Created lazily on the first resume that needs it, then reused.
     */
    private RewardRefreshDialog firstPublishDialog;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_classify);
        setSlidrCanBack();
        // Checked first so the same instance is not registered twice; onNewIntent runs the same
        // check.
        if (!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        if (getIntent() != null){
            // A missing extra keeps the shown tab (1).
            tabPosition = getIntent().getIntExtra("TAB_POSITION",1);
            newRefresh = getIntent().getIntExtra("new_refresh",0);
        }
        c();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        if (intent != null){
            // Unlike first launch, a missing extra here selects tab 0, the pending tab.
            tabPosition = intent.getIntExtra("TAB_POSITION",0);
            newRefresh = intent.getIntExtra("new_refresh",0);
        }
        // Rebuilds the pager so the new tab index takes effect.
        c();
    }

    private void c(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupToolbar(toolbar,"我的分类");
        // A new adapter on each call means its four cached fragment fields start empty again.
        viewPager.setAdapter(new ClassifyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // The pager and the tab strip get the same index so the highlighted tab matches the
        // visible page.
        viewPager.setCurrentItem(tabPosition);
        tabLayout.setCurrentTab(tabPosition);
        tabLayout.setIsFirstDraw(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //更新tab上的数量
    public void onEvent(ClassifyCountExt classifyCountExt){
        // The titles must keep the adapter's page order; for example, a pending count of 2 makes
        // the first tab read 审核中(2).
        if (classifyCountExt != null){
            List<String> options = new ArrayList<>();
            options.add("审核中(" + classifyCountExt.getPending() + ")");
            options.add("显示中(" + classifyCountExt.getAlive() + ")");
            options.add("未支付(" + classifyCountExt.getWaitPay() + ")");
            options.add("已过期(" + classifyCountExt.getOutdate() + ")");
            tabLayout.setTabTitles(options);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initViewsAndData and onNewIntent.
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //有刷新次数时弹出首次发布的提示框
        if (newRefresh != 0){
            // The same dialog instance is reused, but its title, content and listener are set
            // again on every resume.
            if (firstPublishDialog == null){
                firstPublishDialog = new RewardRefreshDialog(this);
            }
            String title = getResources().getString(R.string.first_publish_title);
            // The count is passed as a string format argument, so 3 becomes "3".
            String content = getResources().getString(R.string.first_publish_content,""+newRefresh);
            firstPublishDialog.setTitles(title,content);
            firstPublishDialog.getButton().setOnClickListener(new View.OnClickListener() { //点击按钮后dismiss dialog
                @Override
                public void onClick(View v) {
                    firstPublishDialog.dismiss();
                }
            });
        }

    }

    class ClassifyPagerAdapter extends FragmentStatePagerAdapter{
        /**
         * Placeholder titles with zero counts until the first count event; the array length also
         * fixes the page count at four.
         */
        private String[] titles = {"审核中(0)","显示中(0)","未支付(0)","已过期(0)"};

        public ClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        /**
         * One cached fragment per page, built on the first request for that page.
         */
        ClassifyListFragment pendingFragment, aliveFragment, waitPayFragment, outdateFragment;
        @Override
        public Fragment getItem(int position) {
            // Page index 0..3 maps to the list argument 1..4; for example, page 2 (unpaid) creates
            // a fragment with position 3.
            switch (position){
                case 0:
                    if (pendingFragment == null){
                        Bundle args = new Bundle();
                        args.putInt("position", 1);
                        pendingFragment = ClassifyListFragment.newInstance(args);
                    }
                    return pendingFragment;
                case 1:
                    if (aliveFragment == null){
                        Bundle args = new Bundle();
                        args.putInt("position", 2);
                        aliveFragment = ClassifyListFragment.newInstance(args);
                    }
                    return aliveFragment;
                case 2:
                    if (waitPayFragment == null){
                        Bundle args = new Bundle();
                        args.putInt("position", 3);
                        waitPayFragment = ClassifyListFragment.newInstance(args);
                    }
                    return waitPayFragment;
                case 3:
                    if (outdateFragment == null){
                        Bundle args = new Bundle();
                        args.putInt("position", 4);
                        outdateFragment = ClassifyListFragment.newInstance(args);
                    }
                    return outdateFragment;
            }
            // Any index outside 0..3 falls back to the pending fragment.
            if (pendingFragment == null){
                Bundle args = new Bundle();
                args.putInt("position", 1);
                pendingFragment = ClassifyListFragment.newInstance(args);
            }
            return pendingFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class detaches the page, the fragment is also removed through its own
            // manager in a separate transaction.
            super.destroyItem(container, position, object);
            Fragment childFragment = (Fragment) object;
            FragmentManager manager = childFragment.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(childFragment);
            transaction.commit();
        }
    }

    @Override
    protected void initPreOnCreate() {

    }
}
