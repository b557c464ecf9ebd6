/*
 * Builds the messages tab: a two-page ViewPager linked to a TabLayout, plus a popup menu toggled
 * by the more icon. initData wires up the pager and the toggle. showPopup builds the PopupWindow
 * on first use and reuses it afterwards. closePopup is shared by the toggle, each menu item and
 * onDestroy. isPopupShowing and closePopup are public, so code outside the fragment can query and
 * dismiss the menu.
 */
package com.galteno.forum.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.RadarActivity;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.fragment.chat.adapter.ChatPagerAdapter;
import com.galteno.forum.util.DensityUtil;

/**
 * 首页的“消息”tab：通讯录与会话列表两页（默认会话列表），标题栏右侧“+”弹出菜单（雷达加好友、扫一扫）。
 * 菜单展开时按返回键先收起菜单。
 */
public class ChatFragment extends BaseFragment {

    private View moreView;
    private PopupWindow menuPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initData() {
        View content = getContentView();
        ViewPager viewPager = (ViewPager) content.findViewById(R.id.viewpager);
        // Titles are in page order, so index 1 is the page titled 消息 that setCurrentItem(1)
        // selects below.
        viewPager.setAdapter(new ChatPagerAdapter(getChildFragmentManager(), new String[]{"通讯录", "消息"}));
        ((TabLayout) content.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // This runs after the adapter is set; before that the pager has no pages to select.
        viewPager.setCurrentItem(1);
        moreView = content.findViewById(R.id.icon_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One icon both opens and closes the menu, decided from the live PopupWindow state
                // rather than a separate flag.
                if (isPopupShowing()) {
                    closePopup();
                } else {
                    showPopup();
                }
            }
        });
    }

    private void showPopup() {
        // The popup is built once and cached in menuPopup, so later taps reuse the same menu
        // items.
        if (menuPopup == null) {
            LinearLayout menu = new LinearLayout(context);
            menu.setOrientation(LinearLayout.VERTICAL);
            menu.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            menu.addView(createMenuItem("雷达加好友", RadarActivity.class));
            menu.addView(createMenuItem("扫一扫", CaptureActivity.class));
            // Width is a fixed 140dp converted to pixels and height wraps the two items. Passing
            // false keeps the popup non-focusable, so key events such as back still reach the
            // fragment's window.
            menuPopup = new PopupWindow(menu, DensityUtil.dp2px(context, 140), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it; without a background drawable some platform versions ignore
            // outside touches.
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            menuPopup.setOutsideTouchable(true);
        }
        // Anchors the popup under the more icon, aligned to its end edge.
        menuPopup.showAsDropDown(moreView, 0, 0, Gravity.END);
    }

    private TextView createMenuItem(String text, final Class<?> target) {
        TextView item = new TextView(context);
        int padding = DensityUtil.dp2px(context, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setTextSize(15);
        item.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup before starting the target activity, so it is not still open
                // when the user comes back.
                closePopup();
                startActivity(new Intent(context, target));
            }
        });
        return item;
    }

    /** “+”菜单是否展开 */
    public boolean isPopupShowing() {
        return menuPopup != null && menuPopup.isShowing();
    }

    /** 收起“+”菜单 */
    public void closePopup() {
        // The null check covers calls made before the menu was ever built, such as onDestroy with
        // no tap on the icon.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the popup window from outliving the fragment.
        closePopup();
        super.onDestroy();
    }
}
