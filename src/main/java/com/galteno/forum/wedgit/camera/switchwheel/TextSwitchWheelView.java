/*
 * A FrameLayout wrapping a ViewPager with one text page per enabled capture mode, photo before
 * video. Side padding of a third of the width, with clipping off, gives the current page the
 * middle third and lets neighbours show. modes feeds the adapter; modeViews holds the live
 * TextViews by position so updateColors can recolor them, with instantiateItem filling it and
 * destroyItem clearing it. A swipe or a tap on a label reaches the listener through the pager's
 * page change callback.
 */
package com.galteno.forum.wedgit.camera.switchwheel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galteno.forum.activity.publish.camera.CameraConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照 / 拍摄 的模式切换滚轮：当前模式居中，相邻模式露在两侧，左右滑动或点击切换
 */
public class TextSwitchWheelView extends FrameLayout {

    public interface ModeSelectedListener {
        void onCaptureModeSelected(CameraConfig.CAPTURE_MODE captureMode);
    }

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#99FFFFFF");

    private final ViewPager viewPager;
    private final List<CameraConfig.CAPTURE_MODE> modes = new ArrayList<>();
    private final List<TextView> modeViews = new ArrayList<>();
    private ModeSelectedListener listener;

    public TextSwitchWheelView(Context context) {
        this(context, null);
    }

    public TextSwitchWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Neither this layout nor the pager clips, so pages drawn in the padding stay visible.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateColors(position);
                // Positions past the end of modes are not reported.
                if (listener != null && position < modes.size()) {
                    listener.onCaptureModeSelected(modes.get(position));
                }
            }
        });
    }

    /**
     * 设置可选的模式（按 拍照、拍摄 的顺序），选中第一个
     */
    public void setModes(boolean showPhoto, boolean showVideo) {
        modes.clear();
        // Emptied before the new adapter recreates the pages, which refill it.
        modeViews.clear();
        if (showPhoto) {
            modes.add(CameraConfig.CAPTURE_MODE.PHOTO);
        }
        if (showVideo) {
            modes.add(CameraConfig.CAPTURE_MODE.VIDEO);
        }
        // With neither flag set, modes is empty and the pager has no pages.
        viewPager.setAdapter(new ModeAdapter());
        // Views already created are recolored now; pages created later pick their color in
        // instantiateItem.
        updateColors(viewPager.getCurrentItem());
    }

    public ViewPager getWheelViewPager() {
        return viewPager;
    }

    public void setModeSelectedListener(ModeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 每个模式占三分之一宽，左右留出相邻模式的位置
        int side = w / 3;
        // For w = 900, each side gets 300 px of padding, leaving 300 px in the middle for the
        // current mode.
        viewPager.setPadding(side, 0, side, 0);
    }

    private void updateColors(int selected) {
        for (int i = 0; i < modeViews.size(); i++) {
            TextView view = modeViews.get(i);
            // Entries are null for pages the pager has not created or has destroyed.
            if (view != null) {
                view.setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    private static String modeName(CameraConfig.CAPTURE_MODE mode) {
        // Any mode other than PHOTO is labelled as video shooting.
        return mode == CameraConfig.CAPTURE_MODE.PHOTO ? "拍照" : "拍摄";
    }

    private class ModeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            TextView textView = new TextView(container.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(modeName(modes.get(position)));
            textView.setTextColor(position == viewPager.getCurrentItem() ? COLOR_SELECTED : COLOR_NORMAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a side label makes it the current page, which fires onPageSelected
                    // just as a swipe does.
                    viewPager.setCurrentItem(position);
                }
            });
            container.addView(textView);
            // Pads with nulls so the slot exists even if pages are created out of order.
            while (modeViews.size() <= position) {
                modeViews.add(null);
            }
            modeViews.set(position, textView);
            return textView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The bound check covers modeViews having been cleared by setModes before this page is
            // destroyed.
            if (position < modeViews.size()) {
                modeViews.set(position, null);
            }
        }
    }
}
