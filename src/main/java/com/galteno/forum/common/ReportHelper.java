/*
 * Each public entry point builds a fastjson parameter object and hands it, with an endpoint path,
 * to chooseReason, which shows a list dialog. Nothing is sent until the user taps a reason. The
 * tap adds that reason to the same object and calls submit, which posts it and shows a toast built
 * from the reply. Dismissing the dialog without a choice sends nothing.
 */
package com.galteno.forum.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.host.ApiPaths;

/**
 * 举报：选一个理由后提交到举报接口，提示接口返回的结果。
 * 帖子与回帖提交到 site/forum-report，本地圈内容与回复到 site/side-report，用户、群内容与分类信息到 site/report。
 */
public class ReportHelper {

    /**
     * The dialog lists these strings in this order and sends the tapped one as the reason, so
     * reordering changes only the display order, while renaming changes what the server receives.
     */
    private static final String[] REASONS = {"广告", "色情", "人身攻击", "违法信息", "其他"};

    /** 帖子页里举报帖子或某层回复 */
    public static void report(Context context, int tid, int targetId, int targetType) {
        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("target_id", targetId);
        params.put("target_type", targetType);
        chooseReason(context, ApiPaths.siteForumReportPath, params);
    }

    public static void reportThread(Context context, int tid, int authorId) {
        // Sends target type 1 with the author id as target_id; for example, tid 42 by author 7
        // posts tid 42, target_id 7 and target_type 1.
        report(context, tid, authorId, 1);
    }

    /**
     * Same request as reportSide with the same id and uid.
     */
    public static void reportPai(Context context, int id, int uid) {
        reportSide(context, id, uid);
    }

    public static void reportSide(Context context, int id, int uid) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("uid", uid);
        chooseReason(context, ApiPaths.siteSideReportPath, params);
    }

    public static void reportPaiReply(Context context, int id, int uid, int replyId) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("uid", uid);
        params.put("reply_id", replyId);
        chooseReason(context, ApiPaths.siteSideReportPath, params);
    }

    public static void reportBelongContent(Context context, int id) {
        // Passes uid 0, so the request still carries a uid key, with the value 0.
        reportOther(context, "content", id, 0);
    }

    public static void reportBelongUser(Context context, int id, int uid) {
        reportOther(context, "user", id, uid);
    }

    public static void reportClassifyInfo(Context context, int id, int uid) {
        reportOther(context, "classify", id, uid);
    }

    /**
     * type names the kind of target; the callers shown pass content, user or classify.
     */
    private static void reportOther(Context context, String type, int id, int uid) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("id", id);
        params.put("uid", uid);
        chooseReason(context, ApiPaths.siteReportPath, params);
    }

    /**
     * The listener captures params and mutates it on tap, so a caller should not reuse the object
     * for another report.
     */
    private static void chooseReason(final Context context, final String path, final JSONObject params) {
        new AlertDialog.Builder(context)
                .setTitle("举报理由")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row in REASONS; for example, index 2
                        // sends 人身攻击 as the reason.
                        params.put("reason", REASONS[which]);
                        submit(context, path, params);
                    }
                })
                .show();
    }

    private static void submit(final Context context, String path, JSONObject params) {
        ApiCall.post(path, params, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // ret 0 shows a fixed success text; any other ret shows the server's text, and if
                // that text is null or empty no toast appears.
                String text = response.getRet() == 0 ? "举报成功" : response.getText();
                if (!TextUtils.isEmpty(text)) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int httpCode) {
                // Runs the base callback's error handling first, then adds a fixed failure toast.
                super.onError(request, e, httpCode);
                Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
