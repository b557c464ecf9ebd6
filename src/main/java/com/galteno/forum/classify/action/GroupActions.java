/*
 * Static helpers for classified-info actions, with no shared state between calls. requestGroupInfo
 * asks the server for a category's publish status, then hands the returned next value and group to
 * showPublishPrompt. showPublishPrompt either opens a screen or shows a verification dialog whose
 * confirm button opens the group's direct URL in a web view. startChat handles the login and self
 * checks locally, then asks the server for the blacklist state before opening a chat, offering the
 * blacklist screen, or showing a privacy toast.
 */
package com.galteno.forum.classify.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.BlackListActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.activity.ClassifyPublishActivity;
import com.galteno.forum.classify.activity.SelectUserStatusAtivity;
import com.galteno.forum.classify.entity.BlackNameEntity;
import com.galteno.forum.classify.entity.GroupInfoEntity;
import com.galteno.forum.classify.entity.GroupPublishedEntity;
import com.galteno.forum.classify.entity.RequestResultCallback;
import com.galteno.forum.entity.js.JsChatClassifyParams;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.ConfirmDialog2;

public class GroupActions {

    /**
     * 获取分类分组信息
     * @param context 上下文
     * @param CategoryId 分类ID
     * @param categoryName 分类名称
     * @param callback 结果回调
     */
    public static void requestGroupInfo(final Context context, final int CategoryId,
                                        final String categoryName, final RequestResultCallback callback) {
        // The caller's callback gets 0 once any response arrives and 1 on a network error, so it
        // can, for example, hide a loading indicator either way. The prompt itself is shown only
        // when ret is 0 and data is present.
        new ApiRequest2<GroupPublishedEntity>().getGroupPublished(CategoryId, new ResponseCallback<GroupPublishedEntity>() {
            @Override
            public void onSuccess(GroupPublishedEntity groupPublishedEntity) {
                // Success is routed through handleSuccess, which calls the base onSuccess through
                // super before doing this class's own handling.
                this.handleSuccess(groupPublishedEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errType) {
                super.onError(request, e, errType);
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                // Result 1 marks failure; no prompt is shown in this case.
                if (callback != null) callback.result(1);
            }

            public void handleSuccess(GroupPublishedEntity groupPublishedEntity) {
                super.onSuccess(groupPublishedEntity);
                // This is reported before ret is checked, so a response with a nonzero ret still
                // yields 0 here.
                if (callback != null) callback.result(0);

                // Any exception raised while reading the entity or opening a screen is caught and
                // printed, and the caller has already received 0.
                try {
                    if (groupPublishedEntity != null && groupPublishedEntity.getRet() == 0) {
                        if (groupPublishedEntity.getData() != null) {
                            int status = groupPublishedEntity.getData().getNext();
                            GroupInfoEntity infoEntity = groupPublishedEntity.getData().getGroup();
                            showPublishPrompt(context, status, infoEntity, CategoryId, categoryName);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showPublishPrompt(final Context context, int status,
                                         final GroupInfoEntity groupInfo,
                                         final int categoryId, String categoryName) {
        // These defaults are used when the server sends no group; groupId 0 is then what the
        // publish screen receives in case 1.
        int groupId = 0;
        String groupName = null;
        if (groupInfo != null) {
            groupName = groupInfo.getName_in_category();
            groupId = groupInfo.getId_in_category();
        }

        // Both dialogs are always built, and listeners are attached to both below, but at most one
        // is shown, chosen by status.
        final CustomDialog idDialog = new CustomDialog(context);
        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        // status 为服务端返回的 next 字段
        switch (status) {
            // With next 0 the user first picks a status, so only the category ID and name are
            // passed on.
            case 0:
                final Intent detailIntent = new Intent(context, SelectUserStatusAtivity.class);
                detailIntent.putExtra("CATEGORY_ID", categoryId);
                detailIntent.putExtra("CATEGORY_NAME", categoryName);
                context.startActivity(detailIntent);
                break;
            // With next 1 the user may publish straight away in group groupId.
            case 1:
                Intent intent = new Intent(context, ClassifyPublishActivity.class);
                intent.putExtra("CATEGORY_ID", categoryId);
                intent.putExtra("GROUP_ID", groupId);
                context.startActivity(intent);
                break;
            // Cases 2 and 3 use the confirm dialog, which has a detail line, and case 4 uses the
            // two-button dialog. Any other value shows nothing and starts nothing.
            case 2:
                confirmDialog.showInfo("您的"+groupName+"身份资料尚未完善，请前往认证",
                        "若您已完善过资料，请等待管理员审核通过后，再发布信息",
                        "去认证", "取消");
                break;
            case 3:
                confirmDialog.showInfo("您的"+groupName+"身份已过期，请重新认证",
                        "若您已提交过，请等待管理员审核通过后，再发布信息",
                        "去认证", "取消");
                break;
            case 4:
                idDialog.showTwoButtons("发布信息前，请先填写"+groupName+"认证资料", "去认证", "取消");
                break;
            default:
                break;
        }

        // 去认证，加载认证信息界面
        idDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If there is no group or its direct URL is empty, the dialog just closes.
                // Otherwise the web view gets first_renzheng true plus the category and group IDs,
                // which the confirm dialog's path does not send.
                if (groupInfo!=null && !StringUtils.isEmpty(groupInfo.getDirect())) {
                    Intent intent = new Intent(context, SystemWebviewActivity.class);
                    intent.putExtra("url", groupInfo.getDirect());
                    intent.putExtra("first_renzheng", true);
                    intent.putExtra("CATEGORY_ID", categoryId);
                    intent.putExtra("GROUP_ID", groupInfo.getId_in_category());
                    context.startActivity(intent);
                }
                // The dialog closes whether or not a URL was opened.
                idDialog.dismiss();
            }
        });
        idDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idDialog.dismiss();
            }
        });

        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path passes only the URL to the web view.
                if (groupInfo!=null && !StringUtils.isEmpty(groupInfo.getDirect())) {
                    Intent intent = new Intent(context, SystemWebviewActivity.class);
                    intent.putExtra("url", groupInfo.getDirect());
                    context.startActivity(intent);
                    idDialog.dismiss();
                }
                // The confirm dialog is dismissed whether or not a URL was available.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }


    /**
     * 发送私信，检查黑名单状态
     * @param context Context
     * @param uid 私信用户ID
     * @param nickname 昵称
     * @param headImageName 用户头像名称
     */
    public static void startChat(final Context context, final int uid, final String nickname,
                                 final String headImageName, final JsChatClassifyParams classifyParams) {
        // A user who is not logged in is sent to the login screen, and the method stops without
        // making any server request.
        if (!UserSession.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        int myUid = UserSession.getInstance().getUid();
        // This ID comparison stops a chat with oneself before any request is made.
        if (myUid == uid) {
            Toast.makeText(context, "不能给自己发消息", Toast.LENGTH_LONG).show();
            return;
        }

        // The server's data value picks the outcome: 0 opens the chat, 1 means the other user is
        // on my blacklist, and 2 means they enabled privacy protection. Any other value, or a
        // nonzero ret, does nothing.
        new ApiRequest2<BlackNameEntity>().checkBlackName(uid, new ResponseCallback<BlackNameEntity>() {
            @Override
            public void onSuccess(BlackNameEntity blackNameEntity) {
                this.handleSuccess(blackNameEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errType) {
                // Network errors get only the base handling; no message is shown from here.
                super.onError(request, e, errType);
            }

            public void handleSuccess(BlackNameEntity blackNameEntity) {
                super.onSuccess(blackNameEntity);
                // The catch also covers a null entity, so a missing response body ends quietly.
                try {
                    if (blackNameEntity.getRet() == 0) {
                        if (blackNameEntity.getData() == 0) {
                            Intent intent1 = new Intent(context, ChatActivity.class);
                            // All three extras are sent as strings, each built by appending an
                            // empty string to the value.
                            intent1.putExtra("uid", uid + "");
                            intent1.putExtra("nickname", nickname + "");
                            intent1.putExtra("headimagename", headImageName + "");
                            // classify_params is added only when given, so a plain chat carries no
                            // such extra.
                            if (classifyParams != null) {
                                intent1.putExtra("classify_params", classifyParams);
                            }
                            context.startActivity(intent1);
                        } else if (blackNameEntity.getData() == 1) {
                            // 对方在我的黑名单列表中，提示前往黑名单列表界面
                            final CustomDialog deleteDialog = new CustomDialog(context);
                            deleteDialog.showTwoButtons("对方在您的黑名单列表中，请先移出黑名单", "去设置", "取消");
                            deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is closed before the blacklist screen is opened.
                                    deleteDialog.dismiss();
                                    context.startActivity(new Intent(context, BlackListActivity.class));
                                }
                            });
                            deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteDialog.dismiss();
                                }
                            });
                        } else if (blackNameEntity.getData() == 2) {
                            // 对方设置了隐私保护
                            Toast.makeText(context, "对方设置了隐私保护，您无法进行此操作", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e) {e.printStackTrace();}
            }
        });
    }
}
