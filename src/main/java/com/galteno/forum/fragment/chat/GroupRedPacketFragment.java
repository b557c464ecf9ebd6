/*
 * Hosts a two-tab red packet screen. The pager holds a lucky-draw page and an equal-amount page,
 * and both are built from the same SendPacketEntity read from the arguments under
 * "red_packet_entity". initData must look up the views before setupViewPager wires the pager,
 * because setupViewPager uses those view fields. Swiping is turned off, so pages change only
 * through the tabs. Once both pages exist, each tab switch copies the amount, count and message
 * from the page being left to the page being shown.
 */
package com.galteno.forum.fragment.chat;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.entity.packet.RedPacketMoneyNumEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.wedgit.NoScrollViewPager;

public class GroupRedPacketFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RedPacketPagerAdapter pagerAdapter;
    private SendPacketEntity packet;
    /**
     * Position of the last selected tab, starting at 0. refreshPacketData reads it as the page
     * being left, because the listener updates it only after the copy.
     */
    private int selectedTab;
    public static GroupRedPacketFragment newInstance(Bundle args) {
        GroupRedPacketFragment fragment = new GroupRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        initViews();
        setupViewPager();
    }

    private void setupViewPager() {
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        pagerAdapter = new RedPacketPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so both cached fragments still hold their views
        // when data is copied between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setNoScroll(true, true);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This runs before selectedTab changes, so refreshPacketData still sees the old
                // tab and copies from it into the newly shown page.
                pagerAdapter.refreshPacketData();
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews() {
        tabLayout = (TabLayout) getContentView().findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) getContentView().findViewById(R.id.vp_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_red_packet;
    }

    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = {"拼手气红包", "普通红包"};
        /**
         * Each page is built on first request and then reused, so getItem keeps returning the same
         * instance and refreshPacketData can reach both pages.
         */
        LuckRedPacketFragment luckFragment;
        AverageRedPacketFragment normalFragment;
        public RedPacketPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages get the same packet object, under the key that the child pages read back.
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity", packet);
            switch (position) {
                case 1:
                    if (normalFragment == null) {
                        normalFragment = AverageRedPacketFragment.newInstance(bundle);
                    }
                    return normalFragment;
                // Any position other than 1 falls through to the lucky page; getCount limits
                // positions to 0 and 1.
                case 0:
                default:
                    if (luckFragment == null) {
                        luckFragment = LuckRedPacketFragment.newInstance(bundle);
                    }
                    return luckFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the adapter's own handling, the fragment is also removed through its own
            // fragment manager in a separate transaction.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        /**
         * 刷新redpacket 金额和个数值
         */
        public void refreshPacketData() {
            // Nothing is copied until both pages have been created.
            if (luckFragment == null || normalFragment == null) return;
            // When tab 0 is being left, the lucky page's entity (per-packet amount, count,
            // message) is pushed into the equal page; otherwise the equal page's data is restored
            // into the lucky page.
            if (selectedTab == 0) {
                RedPacketMoneyNumEntity entity = luckFragment.buildEntity();
                normalFragment.setRedPacketData(entity);
            } else {
                RedPacketMoneyNumEntity entity = normalFragment.getRedPacketData();
                luckFragment.restoreEntity(entity);
            }
        }
    }
}
