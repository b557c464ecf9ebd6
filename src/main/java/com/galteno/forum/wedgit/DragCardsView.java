/*
 * Stacks the first few adapter views as cards and drags the top card with the finger. It animates
 * the card off screen when the card is released far enough, or when swipeLeft or swipeRight is
 * called. Every adapter change rebuilds the whole stack through refreshCards, which also raises
 * the about-to-empty callback. The flying flag blocks touches and a second fling until the exit
 * animation ends. The listener is then told about the removal, and it should drop item 0 and
 * notify, which rebuilds the stack from the new data.
 */
package com.galteno.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 可左右滑走的卡片堆（遇见）：显示 Adapter 的前几项，第一项在最上面。
 * 右滑 = 喜欢，左滑 = 不喜欢；卡片滑走后回调 onTopCardRemoved() 和 onCardExit()，
 * 由调用方从数据里移除第一项并 notifyDataSetChanged()。
 */
public class DragCardsView extends FrameLayout {

    /**
     * onScroll and onScrollX both receive the same horizontal progress value.
     */
    public interface OnFlingListener {
        void onTopCardRemoved();

        /** @param isLike 右滑（喜欢）为 true */
        void onCardExit(boolean isLike);

        /** 横向拖动进度，-1（左）~ 1（右） */
        void onScroll(double scrollProgressPercent);

        void onScrollX(double scrollXProgressPercent);

        void onScrollY(double scrollYProgressPercent);

        /** 剩余卡片不多了，该加载更多 */
        void onAdapterAboutToEmpty(int itemsInAdapter);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * At most three cards are built, and each card further back shrinks by 0.05.
     * onAdapterAboutToEmpty fires at three items or fewer. The dragged card tilts by up to 15
     * degrees.
     */
    private static final int MAX_VISIBLE = 3;
    private static final int ABOUT_TO_EMPTY = 3;
    private static final float ROTATION_DEGREES = 15f;
    private static final float SCALE_STEP = 0.05f;

    private Adapter adapter;
    private OnFlingListener flingListener;
    private OnItemClickListener onItemClickListener;
    private View dislikeButton;
    private View likeButton;

    private View topCard;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean flying;
    /**
     * Holds the count last reported as about to empty, or -1 while the count is above the limit,
     * so each low count is reported only once.
     */
    private int lastNotifiedCount = -1;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshCards();
        }

        @Override
        public void onInvalidated() {
            refreshCards();
        }
    };

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The observer moves to the new adapter, so only the current adapter triggers rebuilds.
     * Passing null just clears the stack.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        refreshCards();
    }

    /** 拖动时按方向放大对应的按钮 */
    public void bindButtons(View dislikeButton, View likeButton) {
        this.dislikeButton = dislikeButton;
        this.likeButton = likeButton;
    }

    public void setFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void swipeLeft() {
        flyOut(false);
    }

    public void swipeRight() {
        flyOut(true);
    }

    private void refreshCards() {
        // Rebuilding clears flying and the top card, so an exit animation that ends later skips
        // its own refresh. Views are created with no convertView, so none are reused.
        removeAllViews();
        topCard = null;
        flying = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int visible = Math.min(count, MAX_VISIBLE);
        // 从下往上添加，第 0 项在最上面
        for (int i = visible - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Item 1 is drawn at 0.95 scale and 8 dp lower, and item 2 at 0.90 scale and 16 dp
            // lower.
            float scale = 1f - SCALE_STEP * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(i * dp(8));
            if (i == 0) {
                topCard = card;
            }
        }
        // With a count of 2 the listener hears 2 once. Another rebuild at 2 is skipped, a drop to
        // 1 reports again, and a rise above 3 resets the record.
        if (count <= ABOUT_TO_EMPTY && count != lastNotifiedCount && flingListener != null) {
            lastNotifiedCount = count;
            flingListener.onAdapterAboutToEmpty(count);
        } else if (count > ABOUT_TO_EMPTY) {
            lastNotifiedCount = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || flying) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is saved here as well, because onTouchEvent gets no down event
                // when a child took it. The gesture is taken over only past the touch slop, which
                // leaves taps to the children.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || flying) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement within the slop neither moves the card nor counts as a drag, so the
                // release is treated as a click on item 0.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTopCard(dx, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        onItemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                } else if (Math.abs(topCard.getTranslationX()) > getWidth() / 4f) {
                    flyOut(topCard.getTranslationX() > 0);
                } else {
                    resetTopCard();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetTopCard();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moveTopCard(float dx, float dy) {
        topCard.setTranslationX(dx);
        topCard.setTranslationY(dy);
        // Progress is the drag divided by half the view size, clamped to -1..1. For example, dx
        // 270 in a 1080 px view gives 0.5 and 7.5 degrees of tilt. A zero size gives 0.
        float progressX = getWidth() == 0 ? 0 : Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f)));
        float progressY = getHeight() == 0 ? 0 : Math.max(-1f, Math.min(1f, dy / (getHeight() / 2f)));
        topCard.setRotation(ROTATION_DEGREES * progressX);
        scaleButtons(progressX);
        if (flingListener != null) {
            flingListener.onScroll(progressX);
            flingListener.onScrollX(progressX);
            flingListener.onScrollY(progressY);
        }
    }

    private void scaleButtons(float progressX) {
        // Only the button on the drag side grows, by up to 20% at full progress.
        float likeScale = 1f + 0.2f * Math.max(0f, progressX);
        float dislikeScale = 1f + 0.2f * Math.max(0f, -progressX);
        if (likeButton != null) {
            likeButton.setScaleX(likeScale);
            likeButton.setScaleY(likeScale);
        }
        if (dislikeButton != null) {
            dislikeButton.setScaleX(dislikeScale);
            dislikeButton.setScaleY(dislikeScale);
        }
    }

    private void resetTopCard() {
        if (topCard == null) {
            return;
        }
        // Clearing the listener stops a stale exit listener from firing. The buttons and the
        // listeners return to 0 progress.
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
        scaleButtons(0);
        if (flingListener != null) {
            flingListener.onScroll(0);
            flingListener.onScrollX(0);
            flingListener.onScrollY(0);
        }
    }

    private void flyOut(final boolean toRight) {
        if (topCard == null || flying) {
            return;
        }
        flying = true;
        // Moving by the view width plus the card width takes the card fully off either side before
        // the callbacks run.
        float targetX = (toRight ? 1 : -1) * (getWidth() + topCard.getWidth());
        final View card = topCard;
        card.animate()
                .translationX(targetX)
                .rotation((toRight ? 1 : -1) * ROTATION_DEGREES * 2)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared first so that later animations on this card do
                        // not run this code again.
                        card.animate().setListener(null);
                        scaleButtons(0);
                        // If the listener notifies the adapter here, refreshCards has already
                        // cleared flying, so the rebuild below is skipped.
                        if (flingListener != null) {
                            flingListener.onTopCardRemoved();
                            flingListener.onCardExit(toRight);
                        }
                        // 按数据重新排列（调用方没有移除第一项时卡片回到原位）
                        if (flying) {
                            refreshCards();
                        }
                    }
                })
                .start();
    }

    private int dp(float value) {
        // Rounds dp to whole pixels, so 8 dp at density 2.625 gives 21 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
