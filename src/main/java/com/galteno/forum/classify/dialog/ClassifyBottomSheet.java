/*
 * Shows a bottom sheet with two pages in a CustomViewPager: page 0 holds a ClassifyManagerFragment
 * and page 1 a PaymentTimesFragment that is set up with a numeric show mode. Callers use
 * showAudit, showDisplay or showDisplayAt, which store the target page, the entity and an optional
 * selection and then add the sheet to a FragmentManager. onStart applies that stored state to the
 * pager and its pages. Both child fragments get the same Handler and report back through message
 * codes. The inner adapter builds each fragment once and holds mode and selection values until the
 * display fragment exists.
 */
package com.galteno.forum.classify.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.classify.entity.ClassifyBottomEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.classify.fragment.ClassifyManagerFragment;
import com.galteno.forum.classify.fragment.PaymentTimesFragment;
import com.galteno.forum.wedgit.vpbs.BaseBottomSheet;

public class ClassifyBottomSheet extends BaseBottomSheet {
    private Context context;
    /**
     * Swiping is off by default in CustomViewPager, so this sheet changes pages only through
     * setCurrentItem.
     */
    private CustomViewPager viewPager;
    private BottomSheetPagerAdapter pagerAdapter;

    /**
     * topLocation, topPosition and isSelected hold a selection recorded by showDisplayAt, and
     * hasPosition tells onStart whether to replay it.
     */
    private int topLocation;
    private int topPosition;
    private boolean isSelected;
    private boolean hasPosition;
    private ClassifyBottomEntity bottomEntity;
    /**
     * 0 opens the audit page and 1 opens the display page. Each show method sets it and onStart
     * applies it.
     */
    private int pageIndex =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_classify_bottom_sheet, container, false);

        this.viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        this.pagerAdapter = new BottomSheetPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages attached as children, so CustomViewPager.onMeasure sizes
        // the sheet to the taller page.
        this.viewPager.setOffscreenPageLimit(2);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears the default background of the design_bottom_sheet container. This runs every time
        // onStart runs.
        Window window = getDialog().getWindow();
        if (window != null) {
            View view = window.findViewById(R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundResource(android.R.color.transparent);
            }
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
            if (pagerAdapter != null) {
                // getItem passes bottomEntity only when it first builds a fragment, so any
                // fragment that already exists gets the current entity here.
                pagerAdapter.refreshEntity();
                // The mode is set only for the display page. For example, showDisplayAt leads to
                // mode 3 plus the stored selection, showDisplay leads to mode 1, and showAudit
                // leaves the mode unchanged.
                if (pageIndex == 1) {
                    if (hasPosition) {
                        pagerAdapter.setShowMode(3);
                        pagerAdapter.setPositionState(topLocation, topPosition, isSelected);
                    } else {
                        pagerAdapter.setShowMode(1);
                    }
                }
            }
        }
    }

    // 处理子页面发来的消息
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Code 0 dismisses the sheet. Codes 1 and 2 scroll with animation to the display page
            // in mode 1 or 2. Code 3 dismisses the sheet and posts a Bounds event built from the
            // entity's info id, position and index.
            switch (message.what) {
                case 0:
                    dismissAllowingStateLoss();
                    break;
                case 1:
                    pagerAdapter.setShowMode(1);
                    viewPager.setCurrentItem(1, true);
                    break;
                case 2:
                    pagerAdapter.setShowMode(2);
                    viewPager.setCurrentItem(1, true);
                    break;
                case 3:
                    // 关闭Sheet，并发送刷新事件
                    dismissAllowingStateLoss();
                    MyApplication.getBus().post(new Bounds(1, bottomEntity.getInfo_id(),
                            bottomEntity.getPosition(), bottomEntity.getIndex()));
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    class BottomSheetPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = new String[]{"审核中","显示中"};
        private PaymentTimesFragment displayFragment;
        private ClassifyManagerFragment auditFragment;
        /**
         * showMode and the selection fields below keep values passed in before displayFragment
         * exists; getItem puts them into its arguments. The selection defaults to topLocation 1,
         * topPosition 0.
         */
        private int showMode;

        private int topLocation = 1;
        private int topPosition = 0;
        private boolean isSelected;

        public BottomSheetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            // Position 1 returns the display fragment and any other position returns the audit
            // fragment. Each fragment is created once and its cached instance is returned on later
            // calls.
            if (i == 1) {
                if (displayFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("showMode", showMode);
                    bundle.putSerializable("bottomEntity", bottomEntity);
                    bundle.putSerializable("topLocation", topLocation);
                    bundle.putSerializable("topPosition", topPosition);
                    bundle.putBoolean("isSelected", isSelected);
                    displayFragment = PaymentTimesFragment.newInstance(bundle, handler);
                }
                fragment = displayFragment;
            } else {
                if (auditFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bottomEntity", bottomEntity);
                    auditFragment = ClassifyManagerFragment.newInstance(bundle, handler);
                }
                fragment = auditFragment;
            }
            return fragment;
        }

        /**
         * Left empty, so the adapter restores no saved page state.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

        }

        public void setShowMode(int mode) {
            if (displayFragment != null) {
                displayFragment.setMode(mode);
                // Mode 3 keeps the current selection so that setPositionState can restore it
                // afterwards; any other mode clears it.
                if (mode != 3) displayFragment.resetSelection();
            } else {
                this.showMode = mode;
            }
        }

        /**
         * Goes straight to the fragment if it exists; otherwise the values are kept for getItem's
         * arguments.
         */
        public void setPositionState(int topLocation, int topPosition, boolean isSelected) {
            if (displayFragment != null) {
                displayFragment.restoreSelection(topLocation, topPosition, isSelected);
            } else {
                this.topLocation = topLocation;
                this.topPosition = topPosition;
                this.isSelected = isSelected;
            }
        }

        public void refreshEntity() {
            if (auditFragment != null) auditFragment.updateEntity(bottomEntity);
            if (displayFragment != null) displayFragment.setBottomEntity(bottomEntity);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass handles the page, the fragment is also removed in a transaction
            // of its own. The cached field still points to it, so getItem hands back the same
            // instance.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Does nothing if manager or entity is null. The sheet is added under its simple class name
     * only when it is not already added. commitAllowingStateLoss lets this commit run even after
     * the host has saved its state.
     */
    public void showAudit(FragmentManager manager, ClassifyBottomEntity entity) {
        if (manager == null || entity == null) return;

        this.pageIndex = 0;
        this.hasPosition = false;
        this.bottomEntity = entity;
        FragmentTransaction ft = manager.beginTransaction();
        if (!this.isAdded()) ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        this.context = getContext();
    }

    public void showDisplay(FragmentManager manager, ClassifyBottomEntity entity) {
        if (manager == null || entity == null) return;

        this.pageIndex = 1;
        this.hasPosition = false;
        this.bottomEntity = entity;
        FragmentTransaction ft = manager.beginTransaction();
        if (!this.isAdded()) ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        this.context = getContext();
    }

    /**
     * Same as showDisplay, but also records a selection that onStart passes to the display page
     * with mode 3.
     */
    public void showDisplayAt(FragmentManager manager, ClassifyBottomEntity entity,
                               int topLocation, int topPosition, boolean isSelected) {
        if (manager == null || entity == null) return;

        this.pageIndex = 1;
        this.hasPosition = true;
        this.topLocation = topLocation;
        this.topPosition = topPosition;
        this.bottomEntity = entity;
        this.isSelected = isSelected;

        FragmentTransaction ft = manager.beginTransaction();
        if (!this.isAdded()) ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        this.context = getContext();
    }
}
