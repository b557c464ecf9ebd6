/*
 * Shows a popup, anchored under a view, for editing the home column list. The top grid is a
 * draggable list of subscribed columns; the bottom grid holds the other columns. Callers must call
 * setData before show: setData stores the shared lists and snapshots their ids, and show registers
 * on the event bus, builds both adapters, slides the popup in and loads data. Each edit changes
 * both the local lists and the matching lists inside columnsData. A BackEvent or an item click
 * compares the result to the snapshot, saves through ColumnService if it changed, posts a
 * ColumnResultEvent and slides the popup out.
 */
package com.galteno.forum.wedgit.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.wangjing.recyclerview_drag.touch.OnItemMoveListener;
import com.wangjing.recyclerview_drag.touch.OnItemMovementListener;
import com.wangjing.recyclerview_drag.touch.OnItemStateChangedListener;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.event.BackEvent;
import com.galteno.forum.event.ButtonEvent;
import com.galteno.forum.event.ColumnResultEvent;
import com.galteno.forum.entity.column.HomeColumnsEntity;
import com.galteno.forum.fragment.adapter.ColumnPageAdapter;
import com.galteno.forum.fragment.adapter.EditColumnAdapter;
import com.galteno.forum.fragment.adapter.OtherColumnAdapter;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.MyGridLayoutManager;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnPopupWindow extends PopupWindow {

    private View rootView;
    private ColumnPageAdapter pageAdapter;
    private DragRecyclerView dragRecyclerView;

    /**
     * Always the negative of the popup height once shown; the show and hide animations slide
     * between this offset and zero.
     */
    private int animationOffset;
    /**
     * Index into columns of the highlighted column; it is reset to 0 when the highlighted item is
     * removed or falls out of range.
     */
    private int selectedPosition;
    /**
     * Column id of the highlighted item, kept so its index can be found again after drags reorder
     * columns.
     */
    private int selectedColumnId;

    /**
     * Holds the caller's list reference from setData, so reorders and removals here are seen by
     * the caller. Topped entries are assumed to come first, which is why positions are shifted by
     * toppedColumns.size() when mapped to the recommend list.
     */
    private List<ColumnEditEntity> columns = null;
    private List<ColumnEditEntity> otherColumns = null;
    private List<ColumnEditEntity> toppedColumns = null;
    /**
     * Snapshots of column ids in their order at setData time; isColumnsChanged compares against
     * these to decide whether to save.
     */
    private List<Integer> recommendIds = null;
    private List<Integer> otherIds = null;
    private List<Integer> toppedIds = null;

    /**
     * Keyed by column id; an entry is dropped when its column is dismissed, and the map is passed
     * along in the result event.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private Activity activity;

    private EditColumnAdapter columnAdapter;
    private OtherColumnAdapter otherAdapter;
    private RecyclerView allColumnsRecyclerView;

    private HomeColumnsEntity columnsData;

    /**
     * The context must be an Activity, since it is cast to one for resources and animations.
     */
    public ColumnPopupWindow(Context context) {
        super();
        initViews(context);
        setAnimationStyle(0);
        activity = (Activity) context;
        recommendIds = new ArrayList<>();
        otherIds = new ArrayList<>();
        toppedIds = new ArrayList<>();
        setWidth(DensityUtil.getScreenWidth(context));
        setBackgroundDrawable(new ColorDrawable());
        // The status bar height is looked up from the platform dimen resource and stays 0 if that
        // resource is not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a 1920px screen with a 72px status bar at density 3 gives 1920 - 72 - 246 =
        // 1602px.
        setHeight(DensityUtil.getScreenHeight(context) - statusBarHeight - DensityUtil.dp2px(context, 82));
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
    }

    /**
     * Keeps columns and the recommend list in columnsData in step while an item is dragged.
     */
    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            try {
                // Returns false when the target slot holds a topped column, so the drag cannot
                // move into it.
                if (columns.get(toPosition).getIs_top() == 1) {
                    return false;
                }
                // Moves the item one slot at a time with adjacent swaps so every item in between
                // shifts by one. Example: with 2 topped columns, a drag from 3 to 5 swaps columns
                // 3↔4 and 4↔5, and recommend 1↔2 and 2↔3.
                if (fromPosition < toPosition) {
                    for (int index = fromPosition; index < toPosition; index++) {
                        Collections.swap(columns, index, index + 1);
                        if (toppedColumns.size() > 0) {
                            Collections.swap(columnsData.getData().getRecommend(),
                                    index - toppedColumns.size(), (index + 1) - toppedColumns.size());
                        } else {
                            Collections.swap(columnsData.getData().getRecommend(), index, index + 1);
                        }
                    }
                } else {
                    for (int index = fromPosition; index > toPosition; index--) {
                        Collections.swap(columns, index, index - 1);
                        if (toppedColumns.size() > 0) {
                            Collections.swap(columnsData.getData().getRecommend(),
                                    index - toppedColumns.size(), (index - 1) - toppedColumns.size());
                        } else {
                            Collections.swap(columnsData.getData().getRecommend(), index, index - 1);
                        }
                    }
                }
                columnAdapter.notifyItemMoved(fromPosition, toPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            fragments.remove(columns.get(position).getCol_id());
            if (toppedColumns.size() > 0) {
                columnsData.getData().getRecommend().remove(position - toppedColumns.size());
            } else {
                columnsData.getData().getRecommend().remove(position);
            }
            columns.remove(position);
            columnAdapter.notifyItemRemoved(position);
        }
    };


    OnItemStateChangedListener stateListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                Log.e("StateChangedListener", "状态：拖拽");
                dragRecyclerView.setLongPressDragEnabled(true);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                Log.e("StateChangedListener", "状态：滑动删除");
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                Log.e("StateChangedListener", "状态：手指松开");
            }
        }
    };

    OnItemMovementListener movementListener = new OnItemMovementListener() {
        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                List<String> categoryItemPositions = new ArrayList<>();
                for (int i = 0; i < columns.size(); i++) {
                    if (columns.get(i).getIs_top() == 1) {
                        categoryItemPositions.add(i + "");
                    }
                }
                if (categoryItemPositions.contains(String.valueOf(viewHolder.getAdapterPosition()))) {
                    return 0;
                }
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return dragFlags;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return 0;
        }

        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }
    };

    /**
     * Does nothing while already showing. The bus registration is what lets onEvent receive
     * ButtonEvent and BackEvent; any exception, such as a bad selectPosition in loadData, is
     * caught and printed.
     */
    public void show(View view, int selectPosition, ColumnPageAdapter pageAdapter) {
        try {
            if (!isShowing()) {
                if (!MyApplication.getBus().isRegistered(this)) {
                    MyApplication.getBus().register(this);
                }
                this.pageAdapter = pageAdapter;
                setupContent(view, selectPosition);
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hide animation runs for 350ms and dismiss is delayed by the same 350ms, so the window
     * closes once the slide ends. Leaving edit mode and bus unregistration happen at once, even if
     * the window is not showing.
     */
    private void dismissWithAnimation() {
        if (isShowing()) {
            getContentView().startAnimation(createHideAnimation(activity, animationOffset));
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 350L);
        }
        columnAdapter.setEditMode(false);
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home, null, false);
        setContentView(rootView);

        dragRecyclerView = rootView.findViewById(R.id.rv_content);
        allColumnsRecyclerView = rootView.findViewById(R.id.rv_all_col);
    }

    /**
     * Builds fresh adapters each time the popup is shown. columns is replaced only when null or
     * empty, and toppedColumns and otherColumns start empty until loadData fills them.
     */
    private void setupContent(View view, int selectPosition) {
        if (columns == null || columns.isEmpty())
            columns = new ArrayList<>();
        toppedColumns = new ArrayList<>();

        columnAdapter = new EditColumnAdapter(activity, columns, dragRecyclerView);

        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        dragRecyclerView.setLayoutManager(manager);
        dragRecyclerView.setAdapter(columnAdapter);
        dragRecyclerView.setLongPressDragEnabled(true);
        dragRecyclerView.setNestedScrollingEnabled(false);
        dragRecyclerView.setOnItemMoveListener(itemMoveListener);
        dragRecyclerView.setOnItemStateChangedListener(stateListener);
        dragRecyclerView.setOnItemMovementListener(movementListener);

        ((SimpleItemAnimator) dragRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        otherColumns = new ArrayList<>();

        otherAdapter = new OtherColumnAdapter(activity, otherColumns);
        MyGridLayoutManager allManager = new MyGridLayoutManager(activity, 4);
        allColumnsRecyclerView.setLayoutManager(allManager);
        allColumnsRecyclerView.setHasFixedSize(true);
        allColumnsRecyclerView.setNestedScrollingEnabled(false);
        allColumnsRecyclerView.setAdapter(otherAdapter);

        selectedPosition = selectPosition;

        showAt(view);

        // Read after showAt because showAt may change the height on newer API levels; starting the
        // slide at minus the height makes the panel come down from above.
        animationOffset = -getHeight();
        getContentView().clearAnimation();
        getContentView().startAnimation(createShowAnimation(activity, animationOffset));

        // item选中的颜色
        columnAdapter.setSelectedPosition(selectedPosition);

        otherAdapter.setOnItemAddListener(new OtherColumnAdapter.OnItemAddListener() {
            @Override
            public void onItemAdd(int position) {
                try {
                    // 添加一个列表项
                    ColumnEditEntity entity = otherColumns.get(position);
                    entity.setIs_recommend(1);
                    columnAdapter.addItem(entity);
                    columnsData.getData().getRecommend().add(entity);
                    if (pageAdapter != null)
                        pageAdapter.notifyDataSetChanged();
                    otherColumns.remove(position);
                    columnsData.getData().getOthers().remove(position);
                    otherAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
        });

        columnAdapter.setOnItemRemoveListener(new EditColumnAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                try {
                    // Removing the highlighted column moves the highlight to position 0.
                    if (selectedPosition == position) {
                        selectedPosition = 0;     // 删除的是当前显示的栏目，将首页设置为选中
                        columnAdapter.setSelectedPosition(selectedPosition);
                    }
                    ColumnEditEntity entity = columns.get(position);
                    entity.setIs_recommend(0);
                    // The removed entity is flagged and placed first in both other lists, so it
                    // appears at the head of the bottom grid.
                    entity.setIs_delete(true);
                    otherColumns.add(0, entity);
                    columnsData.getData().getOthers().add(0, entity);
                    otherAdapter.notifyDataSetChanged();
                    columnAdapter.removeItem(position);
                    if (toppedColumns.size() > 0) {
                        // The recommend list holds no topped entries, so the grid position is
                        // shifted down by the topped count. Example: 2 topped columns and a
                        // removal at 4 removes recommend index 2.
                        columnsData.getData().getRecommend().remove(position - toppedColumns.size());
                    } else {
                        columnsData.getData().getRecommend().remove(position);
                    }
                    if (pageAdapter != null)
                        pageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        columnAdapter.setOnItemClickListener(new EditColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // 记录当前选中
                    selectedPosition = position;
                    selectedColumnId = columns.get(position).getCol_id();
                    columnAdapter.setEditMode(false);
                    // 刷新点击的页
                    onEvent(new BackEvent("click_item"));

                } catch (Exception e) {
                }
            }
        });
    }

    private void showAt(View view) {
        // Below API 24 it drops down from the anchor. From 24 up it positions at the anchor's
        // bottom edge on screen, and above 24 it also resizes to fill the rest of the screen below
        // that edge.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(view);
        } else {
            // 适配 android 7.0
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1] + view.getHeight();
            if (Build.VERSION.SDK_INT > 24) {
                setHeight(DensityUtil.getScreenHeight(activity) - y);
            }
            showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * Snapshots the ids of recommend, others and topped in order for isColumnsChanged. The
     * fragments argument is not stored here. With null data, all three snapshots are left empty.
     */
    public void setData(HomeColumnsEntity datas, List<ColumnEditEntity> columns, SparseArray<Fragment> fragments) {
        this.columnsData = datas;
        toppedIds.clear();
        otherIds.clear();
        recommendIds.clear();
        this.columns = columns;

        if (columnsData != null && columnsData.getData() != null) {
            // 暂存订阅id
            List<ColumnEditEntity> recommend = columnsData.getData().getRecommend();
            for (int i = 0; i < recommend.size(); i++) {
                recommendIds.add(recommend.get(i).getCol_id());
            }
            // 暂存其他id
            List<ColumnEditEntity> others = columnsData.getData().getOthers();
            for (int i = 0; i < others.size(); i++) {
                otherIds.add(others.get(i).getCol_id());
            }
            // 暂存置顶id
            List<ColumnEditEntity> topped = columnsData.getData().getTopped();
            for (int i = 0; i < topped.size(); i++) {
                toppedIds.add(topped.get(i).getCol_id());
            }
        }
    }

    /**
     * Depends on setData and setupContent having run. selectedPosition must index into columns, or
     * get throws, and show catches it.
     */
    private void loadData() {
        if (columnsData != null && columnsData.getData() != null) {
            otherColumns.addAll(columnsData.getData().getOthers());
            toppedColumns.addAll(columnsData.getData().getTopped());
            selectedColumnId = columns.get(selectedPosition).getCol_id();
        }
        columnAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * A "BUTTON" event whose status is anything other than "FINISH", including null, leaves edit
     * mode. The highlight is then placed again by searching columns for selectedColumnId, since
     * drags may have moved it. Example: the highlighted id dragged from index 3 to 5 makes
     * selectedPosition 5. A "FINISH" status turns edit mode on.
     */
    public void onEvent(ButtonEvent updateEvent) {
        try {
            // 是否是Button事件
            if ("BUTTON".equals(updateEvent.getType())) {
                // 栏目状态
                if (!"FINISH".equals(updateEvent.getStatus())) {
                    Logger.d("homePopupwindow", "非FINISH");
                    columnAdapter.setEditMode(false);
                    for (int index = 0; index < columns.size(); index++) {
                        if (columns.get(index).getCol_id() == selectedColumnId) {
                            columnAdapter.setSelectedPosition(index);
                            selectedPosition = index;
                            break;
                        }
                    }
                } else {
                    columnAdapter.setEditMode(true);
                    Logger.d("homePopupwindow", "FINISH");
                }
                columnAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends editing first, then builds the result: others from otherColumns, recommend from columns
     * without topped entries, and topped from toppedColumns.
     */
    public void onEvent(BackEvent backEvent) {
        try {
            onEvent(new ButtonEvent("BUTTON", null));
            HomeColumnsEntity sectionListBean = new HomeColumnsEntity();
            HomeColumnsEntity.DataEntity dataBean = new HomeColumnsEntity.DataEntity();

            dataBean.setOthers(otherColumns);
            List<ColumnEditEntity> resultRecommend = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                ColumnEditEntity channelItem = columns.get(i);
                if (channelItem.getIs_top() == 0) {
                    resultRecommend.add(channelItem);
                }
            }
            dataBean.setRecommend(resultRecommend);
            dataBean.setTopped(toppedColumns);
            sectionListBean.setData(dataBean);
            boolean isChanged = isColumnsChanged(resultRecommend);
            // When anything changed, col_sort is rewritten to each entry's index within its own
            // group before the stored columns are cleared and saved. The "is_column_edit" flag is
            // then set.
            if (isChanged) {
                // 更新recommend和toppedColumns的sort值
                for (int i = 0; i < toppedColumns.size(); i++) {
                    toppedColumns.get(i).setCol_sort(i);
                }
                for (int i = 0; i < resultRecommend.size(); i++) {
                    resultRecommend.get(i).setCol_sort(i);
                }
                for (int i = 0; i < otherColumns.size(); i++) {
                    otherColumns.get(i).setCol_sort(i);
                }
                // 发生改变时保存
                ColumnService.clearColumns();
                ColumnService.saveColumns(sectionListBean);
                SpUtils.getInstance().putBoolean("is_column_edit", true);
            }
            // Clamps the selection to 0 if removals left it past the end of columns.
            if (selectedPosition >= columns.size()) {
                selectedPosition = 0;
            }
            // 通知列表刷新
            MyApplication.getBus().post(new ColumnResultEvent(columnsData, fragments, columns, selectedPosition, backEvent.getType(), isChanged));
            dismissWithAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Topped, recommend and other ids are compared in that order, and the first difference in
     * count or order returns true. Example: a snapshot of [5, 7, 9] and a result of [5, 9, 7]
     * returns true at index 1. An exception returns false.
     */
    private boolean isColumnsChanged(List<ColumnEditEntity> results) {
        boolean isChange = true;
        try {
            int col_size = toppedIds.size();
            int localCol_size = toppedColumns.size();
            if (col_size == localCol_size) {
                isChange = false;
                for (int i = 0; i < toppedColumns.size(); i++) {
                    if (toppedIds.get(i) != toppedColumns.get(i).getCol_id()) {
                        isChange = true;
                        break;
                    }
                }
            }
            if (isChange) {
                return true;
            } else {
                if (recommendIds.size() == results.size()) {
                    for (int i = 0; i < results.size(); i++) {
                        if (recommendIds.get(i) != results.get(i).getCol_id()) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
                if (otherIds.size() == otherColumns.size()) {
                    for (int i = 0; i < otherColumns.size(); i++) {
                        if (otherIds.get(i) != otherColumns.get(i).getCol_id()) {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Slides the view from the given vertical offset to its resting place over 350ms; fill-after
     * holds the final position.
     */
    private Animation createShowAnimation(Context context, int offset) {
        try {
            AnimationSet set = new AnimationSet(context, null);
            set.setFillAfter(true);
            TranslateAnimation animation = new TranslateAnimation(0, 0, offset, 0);
            animation.setDuration(350L);
            set.addAnimation(animation);
            return set;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Slides from the resting place to the offset; fill-after keeps the view off-screen until the
     * delayed dismiss.
     */
    private Animation createHideAnimation(Context context, int offset) {
        try {
            AnimationSet set = new AnimationSet(context, null);
            set.setFillAfter(true);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
            animation.setDuration(350L);
            set.addAnimation(animation);
            return set;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
