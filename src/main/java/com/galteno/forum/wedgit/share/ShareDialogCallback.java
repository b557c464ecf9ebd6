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
}
