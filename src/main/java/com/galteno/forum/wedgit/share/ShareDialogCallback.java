package com.galteno.forum.wedgit.share;

/**
 * 分享弹窗里交给所在页面处理的操作，按需覆盖。
 */
public abstract class ShareDialogCallback {

    /** 点了“刷新” */
    public void onRefresh() {
    }

    /** 点了“加入黑名单” */
    public void onAddBlacklist() {
    }

    /** 点了“移出黑名单” */
    public void onRemoveBlacklist() {
    }

    /** 点了“举报” */
    public void onReport() {
    }

    /** 收藏状态变了，collect 1 已收藏 */
    public void onCollect(int collect) {
    }

    /** 内容已删除 */
    public void onDelete() {
    }

    /** 收藏状态变了：1 已收藏，0 未收藏 */
    public void onCollectChange(int state) {
    }

    /** 帖子回复的排序变了 */
    public void onSortChange(int sort) {
    }

    /** 只看楼主（1）或查看全部（0） */
    public void onFilterChange(int filter) {
    }

    /** 点了“跳页” */
    public void onJumpPage() {
    }
}
