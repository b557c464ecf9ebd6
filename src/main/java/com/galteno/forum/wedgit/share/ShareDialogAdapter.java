/*
 * Fills the grid of a share dialog with one action cell for each integer id in the list passed in,
 * and runs that cell's action when its icon is tapped. onBindViewHolder switches on the id to pick
 * the icon, title, colour and badge. It reads the LocalShareEntity set by setShareEntity, and that
 * entity's getFrom value chooses between the thread, classify and other request paths. An action
 * may send message codes to the Handler given to the constructor, open an activity or URL, or
 * start a network request. The request's callback updates the entity, shows a toast and sends a
 * further message. setShareEntity must be called before the list is bound, because binding reads
 * the entity for several ids without a null check.
 */
package com.galteno.forum.wedgit.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.SetBakNameActivity;
import com.galteno.forum.activity.redpacket.RedPacketDetailsActivity;
import com.galteno.forum.activity.redpacket.SendRedPacketActivity;
import com.galteno.forum.common.ReportHelper;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.classify.entity.ClassifyInfoStatus;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.ClipboardUtils;
import com.galteno.forum.wedgit.dialog.DownVideoDialog;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.DetailConfirmDialog;

import java.util.List;

/**
 * 类描述：分享窗体功能列表适配类
 */

public class ShareDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action ids in display order. Each value selects a case in onBindViewHolder; an id with no
     * matching case leaves the holder's views as they were.
     */
    private List<Integer> actionIds;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The owner's handler. Actions report through it by message code, and this adapter never reads
     * those messages itself.
     */
    private Handler handler;
    /**
     * Shared state for every action, replaced only through setShareEntity. The view-author, sort
     * and collect actions write back into it so that a rebind shows the new state.
     */
    private LocalShareEntity shareEntity;
    /**
     * Created on the first save-video tap and reused on later taps, so one dialog instance serves
     * this adapter.
     */
    private DownVideoDialog videoDialog;

    /**
     * Keeps the given list reference, so changes to it show only after the owner calls a notify
     * method. The inflater is built once from the given context.
     */
    public ShareDialogAdapter(Context context, Handler handler, List<Integer> actionIds) {
        this.context = context;
        this.handler = handler;
        this.actionIds = actionIds;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every id shares one item layout; the cells differ only in what onBindViewHolder sets.
        return new ShareItemHolder(inflater.inflate(R.layout.item_share_dialog_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ShareItemHolder.
        ShareItemHolder shareItem = (ShareItemHolder) holder;
        // Each case sets the icon, title, title colour and new badge, then attaches the click
        // listener to the icon only, so a tap on the title does nothing. Many actions also send
        // 999 to the handler when they hand off.
        switch (actionIds.get(position)) {
            case 1:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_refresh);
                shareItem.titleView.setText(context.getString(R.string.forum_refresh));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh is left to the owner: only message 1 is sent, and nothing else
                        // happens here.
                        handler.sendEmptyMessage(1);
                    }
                });
                break;
            case 3:
                // The icon depends on from at bind time; from 7 gets the classify manager icon.
                int resId = R.mipmap.icon_manager;
                if (shareEntity.getFrom() == 7) {
                    resId = R.mipmap.icon_classify_manager;
                }
                ImageLoader.loadResImage(context, shareItem.iconView, resId);
                shareItem.titleView.setText(context.getString(R.string.forum_manager));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From 7 hands management to the owner with message 16. Every other source
                        // opens an admin web page built from the entity and then sends 999.
                        if(shareEntity.getFrom() == 7){
                            handler.sendEmptyMessage(16);
                        }else {
                            String url = "";
                            if (shareEntity.getFrom() == 0) {
                                // From 0 builds the thread admin URL with both tid and the author
                                // uid. For example, tid 42 and author 7 give the adminThreadPath
                                // URL plus ?tid=42&uid=7. Every other source uses the side admin
                                // path with only id.
                                url = ApiPaths.buildUrl(ApiPaths.adminThreadPath) + "?tid=" + shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                            } else {
                                url = ApiPaths.buildUrl(ApiPaths.adminSidePath) + "?id=" + shareEntity.getTid();
                            }
                            DensityUtil.openUrl(context, url, true);
                            handler.sendEmptyMessage(999);
                        }
                    }
                });
                break;
            case 4:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_btn_delete_normal);
                shareItem.titleView.setText(context.getString(R.string.forum_delete));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.red_error));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 999 goes out before the confirm dialog appears, so it is sent whether or
                        // not the deletion is then confirmed.
                        handler.sendEmptyMessage(999);
                        if (shareEntity.getRedPacketStatus() == 1) {//说明此贴或者帖子包含红包，此时需要修改弹框提示文字
                            final DetailConfirmDialog mConfirmDialog = new DetailConfirmDialog(context);
                            mConfirmDialog.show("您在内容中设置了“分享红包”，确定要删除此内容吗？",
                                    "删除后，余额将在24小时内原路返回至您的账户中",
                                    "确定删除", "我再想想");
                            mConfirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only from 0 goes through deletePost. Every other source,
                                    // from 7 included, goes through deletePai.
                                    if (shareEntity.getFrom() == 0)
                                        deletePost();
                                    else
                                        deletePai();
                                    mConfirmDialog.dismiss();
                                }
                            });
                            mConfirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mConfirmDialog.dismiss();
                                }
                            });
                            mConfirmDialog.getConfirmButton().setTextColor(Color.parseColor("#0072FF"));
                            mConfirmDialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                        } else {
                            // Without a red packet, a plain two-button dialog asks once. Its
                            // confirm path is the same as the red-packet dialog's.
                            final CustomDialog mDialog = new CustomDialog(context);
                            mDialog.showTwoButtons("确定要删除此内容吗", "确定删除", "我再想想");
                            mDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same source split as the red-packet dialog: from 0 deletes a
                                    // thread, any other from deletes through deletePai.
                                    if (shareEntity.getFrom() == 0)
                                        deletePost();
                                    else
                                        deletePai();
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                break;
            case 5:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_add_red_packet);
                shareItem.titleView.setText(context.getResources().getString(R.string.add_share_red_packet));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays 0 when tid is not numeric, and that 0 is still passed on as the
                        // packet target id.
                        int objId = 0;
                        try {
                            objId = Integer.parseInt(shareEntity.getTid());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (shareEntity.getFrom() == 0) {
                            handler.sendEmptyMessage(999);
                            // Both the publish check for this source and the pay switch must pass.
                            // If either fails, the tap only sends 999 and nothing opens.
                            if (DensityUtil.canPublish(context, 1) && (AppSettingManager.getInstance().getOpenPay() == 1)) {
                                SendPacketEntity mSendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST, objId);
                                // The first use sets the stored flag and rebinds this cell, so the
                                // new badge below is hidden from then on. Later taps skip this
                                // step.
                                if (!SpUtils.getInstance().getBoolean("forum_add_share_red_packet", false)) {
                                    SpUtils.getInstance().putBoolean("forum_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", mSendPacketEntity);
                                context.startActivity(intent);
                            }
                        } else if (shareEntity.getFrom() == 7) {
                            handler.sendEmptyMessage(999);
                            // Classify posts are checked for expiry first. The red packet screen
                            // opens later, from checkClassifyStatus with opType 1.
                            checkClassifyStatus(objId, position, 1);
                        }else {
                            handler.sendEmptyMessage(999);
                            // Same gate as from 0 but with this source's publish argument, the pai
                            // flag and the pai target type.
                            if (DensityUtil.canPublish(context, 2) && (AppSettingManager.getInstance().getOpenPay() == 1)) {
                                SendPacketEntity mSendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI, objId);
                                if (!SpUtils.getInstance().getBoolean("pai_add_share_red_packet", false)) {
                                    SpUtils.getInstance().putBoolean("pai_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", mSendPacketEntity);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                // Badge visibility reads one stored flag per source: forum for from 0, classify
                // for from 7 and pai for all others. A flag stays unset until the first add-packet
                // tap for that source, so the badge shows until then.
                if (shareEntity.getFrom() == 0) {
                    if (SpUtils.getInstance().getBoolean("forum_add_share_red_packet", false)) {
                        shareItem.newBadge.setVisibility(View.GONE);
                    } else {
                        shareItem.newBadge.setVisibility(View.VISIBLE);
                    }
                } else if(shareEntity.getFrom() == 7){
                    if(SpUtils.getInstance().getBoolean("classify_add_share_red_packet", false)){
                        shareItem.newBadge.setVisibility(View.GONE);
                    }else {
                        shareItem.newBadge.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (SpUtils.getInstance().getBoolean("pai_add_share_red_packet", false)) {
                        shareItem.newBadge.setVisibility(View.GONE);
                    } else {
                        shareItem.newBadge.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_red_packet_record);
                shareItem.titleView.setText(context.getResources().getString(R.string.red_packet_record));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        // The record screen is keyed by pid, not tid.
                        intent.putExtra("pid", shareEntity.getPid());
                        context.startActivity(intent);
                        handler.sendEmptyMessage(999);
                    }
                });
                break;
            case 7:
                // Only 1 and 0 change the icon and title; any other value leaves them as they
                // were.
                int collectType = shareEntity.getIsCollect();
                if (collectType == 1) {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_collected);
                    shareItem.titleView.setText(context.getString(R.string.forum_uncollect));
                } else if (collectType == 0) {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_collect_normal);
                    shareItem.titleView.setText(context.getString(R.string.forum_collect));
                }
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.getInstance().isLogin()) {
                            // The target state is the flip of the stored one: 1 gives 0
                            // (uncollect), and any other value gives 1.
                            final int isCollect;
                            try {
                                if (shareEntity.getIsCollect() == 1)
                                    isCollect = 0;
                                else isCollect = 1;
                                // From 7 decides on collectType, the value read when the cell was
                                // bound. Collecting first checks the post's status, while
                                // uncollecting goes straight to the request with the current
                                // stored state.
                                if(shareEntity.getFrom() == 7){
                                    final int id = Integer.valueOf(shareEntity.getTid());
                                    handler.sendEmptyMessage(999);
                                    if(collectType != 1){//收藏分类信息前先检查其状态
                                        checkClassifyStatus(id, position, 2);
                                    }else {//取消收藏直接执行收藏接口
                                        updateClassifyCollect(id, shareEntity.getIsCollect());
                                    }
                                }else if (shareEntity.getFrom() == 0) {
                                    handler.sendEmptyMessage(999);
                                    int tid = Integer.valueOf(shareEntity.getTid());
                                    updateCollect(tid, isCollect, position);
                                } else {
                                    handler.sendEmptyMessage(999);
                                    updateCollectStatus(isCollect);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Signed-out users are sent to login, and nothing is sent to the
                            // handler.
                            launchLogin();
                        }
                    }
                });
                break;
            case 2:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_copy_url);
                shareItem.titleView.setText(context.getString(R.string.forum_copy_url));
                shareItem.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkUrl = "";

                        // 拼接链接
                        linkUrl = shareEntity.getLink();
                        // Only from 0 gets a fallback: an empty link becomes the wap thread path
                        // followed by tid.
                        if (shareEntity.getFrom() == 0 && StringUtils.isEmpty(linkUrl)) {
                            linkUrl = ApiPaths.buildUrl(ApiPaths.wapViewThreadTidPath) + shareEntity.getTid();
                        }

                        // A non-empty share word is copied in preference to the link; the label
                        // passed to the clipboard is fixed.
                        ClipboardUtils.setText("QFCommand", "" + (shareEntity.getShareWord() != null && !TextUtils.isEmpty(shareEntity.getShareWord()) ? shareEntity.getShareWord() : linkUrl));
                        handler.sendEmptyMessage(999);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 8:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_bakname);
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.titleView.setText(context.getResources().getString(R.string.set_bak_name));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.getInstance().isLogin()) {
                            String userName = "";
                            boolean isFirstEdit = true;
                            // With no remark yet, the other user's name is prefilled and
                            // first_enter is true. Otherwise the remark is prefilled and
                            // first_enter is false.
                            if (TextUtils.isEmpty(shareEntity.getRemarkName())) {
                                isFirstEdit = true;
                                userName = shareEntity.getOtherName();
                            } else {
                                userName = shareEntity.getRemarkName();
                                isFirstEdit = false;
                            }

                            Intent intent = new Intent(context, SetBakNameActivity.class);
                            intent.putExtra("user_name", userName);
                            // On this path tid carries the other user's id and is passed on as an
                            // int.
                            intent.putExtra("user_id", Integer.parseInt(shareEntity.getTid()));
                            intent.putExtra("first_enter", isFirstEdit);
                            context.startActivity(intent);
                            handler.sendEmptyMessage(999);

                        } else {
                            launchLogin();
                        }
                    }
                });
                break;
            case 9:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_report);
                shareItem.titleView.setText(context.getString(R.string.forum_report));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 999 goes out before the login check, so it is sent even when the login
                        // screen opens instead.
                        handler.sendEmptyMessage(999);
                        if (UserSession.getInstance().isLogin()) {
                            // Each from value picks its own report target. Any from value other
                            // than 0, 1, 2 or 7 does nothing.
                            switch (shareEntity.getFrom()) {
                                case 0:
                                    // A thread report needs both a non-zero author id and a
                                    // non-empty tid; otherwise a toast asks for a refresh.
                                    if (shareEntity.getAuthorId() != 0 && !TextUtils.isEmpty(shareEntity.getTid())) {
                                        ReportHelper.reportThread(context, Integer
                                                .valueOf(shareEntity.getTid())
                                                .intValue(), shareEntity.getAuthorId());
                                    } else
                                        Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    ReportHelper.reportSide(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                    break;
                                case 2:
                                    // Belong type 1 reports the content by belong id. Any other
                                    // type reports the user, with both the belong id and the
                                    // report uid.
                                    if(shareEntity.getReportBelongType() == 1){
                                        ReportHelper.reportBelongContent(context, shareEntity.getReportBelongId());
                                    }else {
                                        ReportHelper.reportBelongUser(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                    }
                                    break;
                                case 7:
                                    ReportHelper.reportClassifyInfo(context, shareEntity.getReportBelongId(), shareEntity.getReportUid());
                                    break;
                            }
                        } else {
                            launchLogin();
                        }

                    }
                });
                break;
            case 10:

                if (shareEntity.isIntoBlackList()) {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_pull_out_blacklist);
                    shareItem.titleView.setText(context.getResources().getString(R.string.person_pull_out_blacklist));
                } else {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_pull_into_blacklist);
                    shareItem.titleView.setText(context.getResources().getString(R.string.person_pull_into_blacklist));
                }
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the message differs: 11 when the entity is already in the
                        // blacklist, 10 when it is not. The entity's flag is not changed here, so
                        // the label stays until the owner updates and rebinds.
                        if (shareEntity.isIntoBlackList()) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                    }
                });
                break;
            case 12:
                if (shareEntity.isViewMaster()) {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_view_all);
                    shareItem.titleView.setText(context.getString(R.string.forum_view_all));
                } else {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_view_author);
                    shareItem.titleView.setText(context.getString(R.string.forum_view_author));
                }
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // arg1 carries the new state: turning author-only on sends 1, and turning
                        // it off sends 0. The entity is flipped before notifyItemChanged, so the
                        // rebind shows the other icon and title.
                        Message message = new Message();
                        if (shareEntity.isViewMaster()) {
                            message.arg1 = 0;
                            shareEntity.setViewMaster(false);
                        } else {
                            shareEntity.setViewMaster(true);
                            message.arg1 = 1;
                        }
                        notifyItemChanged(position);
                        message.what = 12;
                        handler.sendMessage(message);
                    }
                });
                break;
            case 13:
                if (shareEntity.isOrderDesc()) {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_sort_desc);
                    shareItem.titleView.setText(context.getString(R.string.forum_sort_desc));
                } else {
                    ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_sort_asc);
                    shareItem.titleView.setText(context.getString(R.string.forum_sort_asc));
                }
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike case 12, arg1 carries the old order. Descending before the tap
                        // sends 1 and switches to ascending; ascending sends 0 and switches to
                        // descending.
                        Message message = new Message();
                        message.what = 13;
                        if (shareEntity.isOrderDesc()) {
                            message.arg1 = 1;
                            shareEntity.setOrderDesc(false);
                        } else {
                            message.arg1 = 0;
                            shareEntity.setOrderDesc(true);
                        }
                        notifyItemChanged(position);
                        handler.sendMessage(message);
                    }
                });
                break;
            case 14:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_to_page);
                shareItem.titleView.setText(context.getString(R.string.forum_to_page));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page jumping is left to the owner through message 14.
                        handler.sendEmptyMessage(14);
                    }
                });
                break;
            case 15:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_share_edit);
                shareItem.titleView.setText(context.getResources().getString(R.string.edit));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From 7 hands editing to the owner with message 15. Other sources open
                        // the entity's edit URL and send 999.
                        if (shareEntity.getFrom() == 7) {
                            handler.sendEmptyMessage(15);
                        }else {
                            DensityUtil.openUrl(context, shareEntity.getAllowEditUrl(), true);
                            handler.sendEmptyMessage(999);
                        }
                    }
                });
                break;
            case 16:
                ImageLoader.loadResImage(context, shareItem.iconView, R.mipmap.icon_share_save);
                shareItem.titleView.setText(context.getResources().getString(R.string.save_to_photo));
                shareItem.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                shareItem.newBadge.setVisibility(View.GONE);
                shareItem.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(999);
                        // An empty video URL only shows a toast. Otherwise the dialog is shown on
                        // the current activity's fragment manager, which needs that activity to be
                        // a FragmentActivity.
                        if (!TextUtils.isEmpty(shareEntity.getVideoUrl())){
                            if (videoDialog == null){
                                videoDialog = new DownVideoDialog();
                            }
                            videoDialog.show(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(),shareEntity.getVideoUrl());
                        }else {
                            Toast.makeText(context, "视频地址获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Holder for the single item layout. Actions use iconView for clicks, titleView for the label
     * and newBadge for the new marker.
     */
    class ShareItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView titleView;
        LinearLayout itemLayout;
        ImageView newBadge;

        public ShareItemHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            newBadge = (ImageView) itemView.findViewById(R.id.imv_new);
        }
    }

    /**
     * Used by the collect, remark and report actions when no user is signed in.
     */
    private void launchLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One cell per id, duplicates included.
        return actionIds.size();
    }

    /**
     * Deletes a thread by tid and fid; the numeric fid is sent as a string.
     */
    private void deletePost() {
        DataLoader<SimpleReplyEntity> loader = new DataLoader<SimpleReplyEntity>();
        loader.deleteThread(shareEntity.getTid(), shareEntity.getFid() + "", new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity data) {
                // Routes to handleReply, which calls the base onSuccess before it acts.
                handleReply(data);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
            }

            public void handleReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                // A non-zero ret shows the server's text. A ret of 0 shows success and sends
                // message 4 to the owner.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText() + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * The delete path for every source other than 0, keyed by a numeric id.
     */
    private void deletePai() {
        NoticeRequest<SimpleReplyEntity> request = new NoticeRequest<SimpleReplyEntity>();
        // A non-numeric tid leaves 0 here, and that 0 is still sent in the request.
        int tid = 0;
        try {
            tid = Integer.parseInt(shareEntity.getTid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        request.deletePai(tid, new ResponseCallback<SimpleReplyEntity>() {
            public void handleReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText() + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Same outcome as deletePost: message 4 on ret 0, the server text otherwise.
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleReply(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * 收藏/取消普通帖子
     */
    private void updateCollect(final int id, final int isCollect, final int position) {
        // Used only for from 0 threads. isCollect is the target state, not the current one.
        DataLoader<SimpleReplyEntity> loader = new DataLoader<SimpleReplyEntity>();
        loader.collectThread(id, isCollect, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleReply(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // 999 is sent again when the request starts, in addition to the one sent on tap.
                handler.sendEmptyMessage(999);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only ret 0 changes anything; any other ret shows nothing. The entity takes the
                // target state and the cell is rebound, so the icon and title swap.
                if (response.getRet() == 0) {
                    shareEntity.setIsCollect(isCollect);
                    notifyItemChanged(position);
                    String tipMsg = "";
                    if (isCollect == 1) {
                        tipMsg = "收藏成功";
                    } else if (isCollect == 0) {
                        tipMsg = "取消收藏成功";
                    }
                    // Message 7 carries the new state in arg1; for example, collecting sends arg1
                    // 1.
                    Message message = new Message();
                    message.arg1 = isCollect;
                    message.what = 7;
                    handler.sendMessage(message);
                    Toast.makeText(context, tipMsg + "", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 收藏分类信息帖子
     * @param id 帖子id
     * @param isCollect 当前收藏状态  0 未收藏  1  收藏
     */
    private void updateClassifyCollect(final int id, final int isCollect){
        // The request sends only the id, and the new state is derived locally on success.
        ApiRequest2<MyClassifyResultEntity> request = new ApiRequest2<>();
        request.collectInfo(id, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity data) {
                handleReply(data);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // Errors also send 999 to the owner.
                handler.sendEmptyMessage(999);
            }

            public void handleReply(MyClassifyResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // Flips the passed state: 0 becomes 1 and any other value becomes 0. Unlike
                    // updateCollect, the cell is not rebound here.
                    shareEntity.setIsCollect(isCollect == 0 ? 1 : 0);
                    String tipMsg = shareEntity.getIsCollect() == 1 ? "收藏成功" :  "取消收藏成功";
                    Message message = new Message();
                    message.arg1 = shareEntity.getIsCollect();
                    message.what = 7;
                    handler.sendMessage(message);
                    Toast.makeText(context, tipMsg + "", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * The collect toggle for sources other than 0 and 7. isCollect is the target state, and the
     * entity is not updated here.
     */
    private void updateCollectStatus(final int isCollect) {
        new NoticeRequest<SimpleReplyEntity>().collectPai(shareEntity.getTid() + "", isCollect,
                new ResponseCallback<SimpleReplyEntity>() {
                    public void handleReply(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        try {
                            // On ret 0, shows a toast chosen by the target state and sends message
                            // 7 with arg1 set to isCollect. Exceptions inside are caught and
                            // printed.
                            if (response.getRet() == 0) {
                                if (isCollect == 0) {
                                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                } else if (isCollect == 1) {
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                }
                                Message message = new Message();
                                message.arg1 = isCollect;
                                message.what = 7;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity data) {
                handleReply(data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Must be called before binding. Setting a new entity does not rebind anything, so later
     * changes need a notify call from the owner.
     */
    public void setShareEntity(LocalShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * 检查分类信息贴是否过期
     * @param tid 贴子id
     * @param position 当前item下标
     * @param opType 当前操作类型：1  送红包 2  收藏
     */
    private void checkClassifyStatus(final int tid, final int position, final int opType){
        // Asks the server for the post's status. Only ret 0 with data continues; any other reply
        // shows nothing.
        ApiRequest2<ClassifyInfoStatus> request = new ApiRequest2<>();
        request.getRefreshCount(tid, new ResponseCallback<ClassifyInfoStatus>() {
            @Override
            public void onSuccess(ClassifyInfoStatus data) {
                handleStatus(data);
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
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
            }

            public void handleStatus(ClassifyInfoStatus response) {
                super.onSuccess(response);
                if (response.getRet() == 0  && response.getData() != null) {
                    int status = response.getData().getStatus();
                    // Status -1 and -2 stop the action. Any other status sends 999 and runs the
                    // requested operation.
                    if (status != -1 && status != -2) {//没过期也没下架
                        handler.sendEmptyMessage(999);
                        if(opType == 1){
                            // The same gate and first-use badge flag as case 5, but with the
                            // classify flag, the classify target type and this source's publish
                            // argument.
                            if (DensityUtil.canPublish(context, 6) && (AppSettingManager.getInstance().getOpenPay() == 1)) {
                                SendPacketEntity mSendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CLASSIFY, tid);
                                if (!SpUtils.getInstance().getBoolean("classify_add_share_red_packet", false)) {
                                    SpUtils.getInstance().putBoolean("classify_add_share_red_packet", true);
                                    notifyItemChanged(position);
                                }
                                Intent intent = new Intent(context, SendRedPacketActivity.class);
                                intent.putExtra("red_packet_entity", mSendPacketEntity);
                                context.startActivity(intent);
                            }
                        }else {//收藏贴子
                            // Collecting passes the current stored state, which
                            // updateClassifyCollect flips on success.
                            updateClassifyCollect(tid, shareEntity.getIsCollect());
                        }
                    } else {//帖子已过期或已下架
                        // -1 picks the first label and -2 the other, and the label is filled into
                        // the shared out-of-time message.
                        String stateOp = status == -1 ? "已过期" : "已下架";
                        Toast.makeText(context, context.getResources().getString(R.string.content_out_time_msg, stateOp), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
