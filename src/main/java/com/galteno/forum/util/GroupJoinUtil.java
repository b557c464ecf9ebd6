/*
 * Joins a chat group by posting its id to the apply-add endpoint and reacts to the reply: open the
 * group chat, report that approval is pending, or pass a full or failed result to an optional
 * callback. Logged-out users are sent to the login page instead. A static joining flag drops
 * further calls while a request is pending and is reset in onAfter. UI reactions are skipped when
 * the context is an Activity that is finishing.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.api.ApiCall;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 加入群聊（group/apply-add）：加入成功后打开群聊天页
 */
public class GroupJoinUtil {

    /**
     * 加群结果；按需要覆盖
     */
    public abstract static class GroupJoinCallback {
        /**
         * 群已满员，默认同 {@link #onJoinFailed()}
         */
        public void onGroupFull() {
            // Default full-group handling reuses the failure path, so subclasses that override
            // only onJoinFailed still hear about full groups.
            onJoinFailed();
        }

        /**
         * 无法加入
         */
        public void onJoinFailed() {
        }
    }

    /**
     * Static, so one pending join blocks joins started from any screen.
     */
    private static boolean joining;

    /**
     * @param groupId 群ID
     * @param eid     环信群ID
     * @param name    群名称
     * @param cover   群头像
     */
    public static void joinGroup(final Context context, int groupId, final String eid, final String name,
                                 final String cover, final GroupJoinCallback callback) {
        if (!UserSession.getInstance().isLogin()) {
            start(context, new Intent(context, LoginActivity.class));
            return;
        }
        // A call while a request is pending is dropped without any toast or callback.
        if (joining) {
            return;
        }
        joining = true;
        JSONObject params = new JSONObject();
        params.put("gid", groupId);
        ApiCall.post(ApiPaths.groupApplyAddPath, params, new ResponseCallback<JSONObject>() {
            @Override
            public void onAfter() {
                // Resets the flag so a later call can send a new request.
                joining = false;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // Toasts unless the context is a finishing Activity; non-Activity contexts always
                // show it.
                if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                    Toast.makeText(context, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONObject envelope) {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                JSONObject data = envelope.getJSONObject("data");
                String text = envelope.getString("text");
                // ret 0 means success; the data object then says whether the owner must approve
                // first.
                if (envelope.getIntValue("ret") == 0) {
                    if (data != null && data.getIntValue("need_verify") == 1) {
                        // 需要群主审核
                        Toast.makeText(context, StringUtils.isEmpty(text) ? "申请已发送，等待群主审核" : text,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    openGroupChat(context, eid, name, cover);
                    return;
                }
                // Non-zero ret with is_max 1 means the group is full; the server text is not shown
                // in this case.
                if (data != null && data.getIntValue("is_max") == 1) {
                    if (callback != null) {
                        callback.onGroupFull();
                    }
                    return;
                }
                // Other failures show the server's text, if any, before notifying the callback.
                if (!StringUtils.isEmpty(text)) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onJoinFailed();
                }
            }
        });
    }

    private static void openGroupChat(Context context, String eid, String name, String cover) {
        Intent intent = new Intent(context, ChatActivity.class);
        // chatType 2 is the group type, matching BlackListCache.getConversationType.
        intent.putExtra("chatType", 2);
        intent.putExtra("uid", eid);
        intent.putExtra("nickname", name == null ? "" : name);
        intent.putExtra("headimagename", cover == null ? "" : cover);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
