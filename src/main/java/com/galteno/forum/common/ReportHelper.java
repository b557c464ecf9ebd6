package com.galteno.forum.common;

import android.content.Context;

import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.util.AdRouter;

/**
 * 举报：打开站点的举报页（网页），带上被举报内容的类型、id 与作者。
 */
public class ReportHelper {

    /** 帖子里的一条回复（SystemPostActivity 的网页内举报） */
    public static void report(Context context, int tid, int targetId, int targetType) {
        open(context, ApiPaths.siteForumReportPath, "tid=" + tid + "&id=" + targetId + "&type=" + targetType);
    }

    public static void reportThread(Context context, int tid, int authorId) {
        open(context, ApiPaths.siteForumReportPath, "tid=" + tid + "&uid=" + authorId);
    }

    /** 本地圈动态 */
    public static void reportPai(Context context, int paiId, int authorId) {
        open(context, ApiPaths.siteSideReportPath, "id=" + paiId + "&uid=" + authorId);
    }

    /** 本地圈动态（分享面板） */
    public static void reportSide(Context context, int paiId, int authorId) {
        reportPai(context, paiId, authorId);
    }

    /** 本地圈动态的一条评论 */
    public static void reportPaiReply(Context context, int paiId, int authorId, int replyId) {
        open(context, ApiPaths.siteSideReportPath, "id=" + paiId + "&uid=" + authorId + "&reply_id=" + replyId);
    }

    /** 用户主页上的一条内容 */
    public static void reportBelongContent(Context context, int belongId) {
        open(context, ApiPaths.siteReportPath, "type=content&id=" + belongId);
    }

    public static void reportBelongUser(Context context, int belongId, int uid) {
        open(context, ApiPaths.siteReportPath, "type=user&id=" + belongId + "&uid=" + uid);
    }

    public static void reportClassifyInfo(Context context, int infoId, int uid) {
        open(context, ApiPaths.siteReportPath, "type=classify&id=" + infoId + "&uid=" + uid);
    }

    private static void open(Context context, String path, String query) {
        AdRouter.openDirect(context, ApiPaths.buildUrl(path) + "?" + query, null);
    }
}
