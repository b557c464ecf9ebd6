/*
 * Renders one classify entry as a single-row vlayout block, picking one of four row layouts from
 * mode and wiring that row's buttons. Taps open the entry's link, post a Position event on the app
 * bus and grey the text, and in modes 100 and 101 a long-press opens a one-entry picker.
 * Management actions either start activities (red packet, edit, payment) or post Bounds events
 * carrying info id, position and mode for a bus listener to act on. Refresh first asks the server
 * for the remaining refresh count, then either confirms a refresh or falls through to loading and
 * showing the bottom sheet. Dialogs and requests are built lazily on first use and reused by later
 * calls.
 */
package com.galteno.forum.classify.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wangjing.utilslibrary.ActivityTracker;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.activity.redpacket.SendRedPacketActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.activity.ClassifyPublishActivity;
import com.galteno.forum.classify.dialog.ClassifyBottomSheet;
import com.galteno.forum.classify.dialog.ListPickerDialog;
import com.galteno.forum.classify.entity.ClassifyBottomDataEntity;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.entity.BaseIntEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassifyItemAdapter extends BaseDelegateAdapter {

    /**
     * Built on the first successful bottom-data response and reused, shown in either its audit or
     * its display form.
     */
    private ClassifyBottomSheet bottomDialog;
    private ListPickerDialog operationDialog;
    /**
     * Reused confirm dialog. Its button listeners are set again on every confirmEdit call, so the
     * OK button always carries the latest id.
     */
    private ConfirmDialog2 messageDialog;
    private CustomDialog refreshDialog;

    private LayoutInflater inflater;
    private Context context;
    private ClassifyItemEntity item;
    /**
     * Picks the row layout: 2 builds ShowViewHolder, 3 PayViewHolder, 4 ExpireViewHolder, and any
     * other value HistoryItemViewHolder. Values 1, 100 and 101 also change how history rows
     * respond. It is forwarded in Bounds events and stored as the index in bottom-sheet data.
     */
    private int mode;
    /**
     * Sent with Bounds events, with bottom-sheet data and as the functionName extra of the pay
     * intent. It is -1 from the two-argument constructor and replaced by setPosition.
     */
    private int position;

    /**
     * Shared by loadBottomData and checkRefreshQuota. Whichever response arrives last is the one
     * that dismisses it.
     */
    private ProgressDialog loadingDialog;

    private ApiRequest2<ClassifyBottomDataEntity> bottomDataRequest;
    private ApiRequest2<MyClassifyResultEntity> myResultRequest;

    /**
     * Becomes true once the link has been opened from this block. Only the history holder receives
     * it in bind; the other holders are always bound with false.
     */
    private boolean hasViewed=false;

    public ClassifyItemAdapter(Context context, ClassifyItemEntity item,
                               int mode, int position) {
        this.context=context;
        this.item=item;
        this.mode=mode;
        this.position=position;
        inflater=LayoutInflater.from(this.context);
    }

    /**
     * With mode -1 the history layout is used and no long-press menu is attached; with position -1
     * events carry -1 unless setPosition is called.
     */
    public ClassifyItemAdapter(Context context, ClassifyItemEntity item) {
        this(context,item,-1,-1);
    }


    @Override
    public Object getData() {
        return getItem();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    /**
     * Every row reports the same fixed view type, so onCreateViewHolder chooses the layout from
     * mode and ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 316;
    }

    /**
     * Example: mode 3 inflates item_classify_pay into a PayViewHolder, and mode 101 falls through
     * to the history layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mode==2){
            return new ShowViewHolder(inflater.inflate(R.layout.item_classify_show,parent,false));
        }else if(mode==3){
            return new PayViewHolder(inflater.inflate(R.layout.item_classify_pay,parent,false));
        }else if(mode==4){
            return new ExpireViewHolder(inflater.inflate(R.layout.item_classify_expire,parent,false));
        }

        return new HistoryItemViewHolder(inflater.inflate(R.layout.item_classify_history,parent,false));
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int itemPosition, int offsetTotal) {
        if(holder instanceof HistoryItemViewHolder){
            final HistoryItemViewHolder vh=(HistoryItemViewHolder)holder;
            vh.bind(context,item,hasViewed,mode);

            // only modes 100 and 101 offer a long-press menu
            if(mode==100||mode==101){
                // The picker is created on the first long-press and reused. showItems receives the
                // one-entry list together with the info id, mode and position of this entry.
                vh.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mode==100){
                            if(operationDialog==null){
                                operationDialog=new ListPickerDialog(context);
                            }

                            List<String> list=new ArrayList<>();
                            list.add("\u53d6\u6d88\u6536\u85cf");

                            operationDialog.showItems(list,item.getInfo_id(),mode,position);

                        }else if(mode==101){
                            if(operationDialog==null){
                                operationDialog=new ListPickerDialog(context);
                            }
                            List<String> list=new ArrayList<>();
                            list.add("\u5220\u9664");

                            operationDialog.showItems(list,item.getInfo_id(),mode,position);
                        }
                        // Returning true consumes the long-press, so the container's click
                        // listener does not also fire for the same gesture.
                        return true;
                    }
                });
            }

            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 1 only shows a toast and never opens the link.
                    if(mode==1){
                        Toast.makeText(context, "\u5185\u5bb9\u6b63\u5728\u5ba1\u6838\u4e2d",Toast.LENGTH_LONG).show();
                    }else {
                        // Nothing happens when the link is empty. isFastClick drops repeated taps,
                        // and the URL actually opened is the direct value.
                        if(!StringUtils.isEmpty(item.getLink())){
                            if(DensityUtil.isFastClick())return;
                            DensityUtil.openUrl(context,item.getDirect(),false);

                            // Setting the flag before notifyItemChanged means the rebind passes
                            // true to bind. The Position event tells bus listeners which info id
                            // was opened, and the text is greyed at once rather than waiting for
                            // the rebind.
                            hasViewed =true;

                            MyApplication.getBus().post(new Position(item.getInfo_id()));

                            vh.content.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                            notifyItemChanged(itemPosition);
                        }
                    }
                }
            });

            // Keeps the container non-focusable, so in touch mode the first tap fires the click
            // instead of only taking focus.
            vh.container.setFocusable(false);
            vh.container.setFocusableInTouchMode(false);

        }else if(holder instanceof ShowViewHolder){
            final ShowViewHolder vh= (ShowViewHolder) holder;
            vh.bind(context,item,false,mode);

            // There are three button states. With no packet or a packet of status 0, it shows the
            // add label, and is disabled and grey when done is 1. Otherwise it shows the record
            // label and is enabled.
            if(item.isAllow_share_reward()){
                vh.addPacketView.setVisibility(View.VISIBLE);

                if(item.getRedpackage()==null||item.getRedpackage().getStatus()==0){
                    vh.addPacketView.setText("\u52a0\u5206\u4eab\u7ea2\u5305");

                    // addNewestLog sets done to 1, so after a new log this button turns grey and
                    // unclickable.
                    if(item.getDone()==1){
                        vh.addPacketView.setBackgroundResource(R.drawable.corner_ccc_14_unclick);
                        vh.addPacketView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                        vh.addPacketView.setClickable(false);
                        vh.addPacketView.setEnabled(false);
                    }else{
                        vh.addPacketView.setBackgroundResource(R.drawable.corner_ccc_14);
                        vh.addPacketView.setTextColor(context.getResources().getColor(R.color.color_333333));
                        vh.addPacketView.setClickable(true);
                        vh.addPacketView.setEnabled(true);
                    }
                }else{
                    vh.addPacketView.setText("\u7ea2\u5305\u8bb0\u5f55");
                    vh.addPacketView.setBackgroundResource(R.drawable.corner_ccc_14);
                    vh.addPacketView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    vh.addPacketView.setClickable(true);
                    vh.addPacketView.setEnabled(true);
                }

            }else{
                // Without share reward, the button appears only to view an existing packet
                // (non-zero id); otherwise it is hidden.
                if(item.getRedpackage()!=null&&item.getRedpackage().getId()!=0){
                    vh.addPacketView.setVisibility(View.VISIBLE);

                    vh.addPacketView.setText("\u7ea2\u5305\u8bb0\u5f55");
                    vh.addPacketView.setBackgroundResource(R.drawable.corner_ccc_14);
                    vh.addPacketView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    vh.addPacketView.setClickable(true);
                    vh.addPacketView.setEnabled(true);
                }else{
                    vh.addPacketView.setVisibility(View.GONE);
                }

            }

            // Editing is hidden when there is no category or when allow_info_modify is 2.
            if(item.getCategory()==null){
                vh.editView.setVisibility(View.GONE);
            }else{
                if(item.getCategory().getAllow_info_modify()==2){
                    vh.editView.setVisibility(View.GONE);
                }else{
                    vh.editView.setVisibility(View.VISIBLE);
                }
            }

            if(item.isTop_effective()){
                vh.setTopView.setVisibility(View.VISIBLE);
            }else{
                vh.setTopView.setVisibility(View.GONE);
            }

            vh.addPacketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by packet id, not by status. A null packet or id 0
                    // starts a new packet; any other id opens that packet's record.
                    if(item.getRedpackage()==null||item.getRedpackage().getId()==0){
                        sendRedPacket(item.getInfo_id());
                    }else{
                        AdRouter.openRedPacket(context,item.getRedpackage().getId());
                    }
                }
            });

            vh.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DensityUtil.isFastClick())return;
                    // The edit button is hidden whenever the category is null, so getCategory is
                    // non-null when this runs.
                    confirmEdit(item.getInfo_id(),item.getCategory().getName());
                }
            });

            vh.managerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This goes through loadBottomData(true), so a loading dialog shows until the
                    // response arrives.
                    showBottomDialog();
                }
            });

            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!StringUtils.isEmpty(item.getLink())){
                        if(DensityUtil.isFastClick())return;
                        DensityUtil.openUrl(context,item.getDirect(),false);

                        hasViewed =true;

                        MyApplication.getBus().post(new Position(item.getInfo_id()));

                        vh.content.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                        notifyItemChanged(itemPosition);
                    }
                }
            });

        }else if(holder instanceof PayViewHolder){
            final PayViewHolder vh=(PayViewHolder)holder;
            vh.bind(context,item,false,mode);

            // Deletion is not done here; the Bounds event with code 5 hands it to whichever bus
            // listener handles it.
            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postClassifyAction();
                }
            });

            vh.payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DensityUtil.isFastClick())return;
                    requestPayment();
                }
            });

            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pay row cannot be opened; tapping the body only shows a toast.
                    Toast.makeText(context, "\u8bf7\u5148\u652f\u4ed8",Toast.LENGTH_LONG).show();
                }
            });
        }else if(holder instanceof ExpireViewHolder){
            final ExpireViewHolder vh=(ExpireViewHolder)holder;
            vh.bind(context,item,false,mode);

            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postClassifyAction();
                }
            });

            vh.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the quota check in checkRefreshQuota rather than refreshing directly.
                    if(DensityUtil.isFastClick())return;

                    refreshMyResult(item.getInfo_id());
                }
            });

            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same open-and-grey sequence as the other rows, but this row has no
                    // fast-click guard.
                    if(!StringUtils.isEmpty(item.getLink())){
                        DensityUtil.openUrl(context,item.getDirect(),false);

                        hasViewed =true;

                        MyApplication.getBus().post(new Position(item.getInfo_id()));

                        vh.content.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                        notifyItemChanged(itemPosition);
                    }
                }
            });
        }
    }

    /**
     * Each adapter wraps exactly one entity and therefore exposes a single row.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    public void sendRedPacket(int id){
        // The entity carries the classify target type and the info id to SendRedPacketActivity
        // under the red_packet_entity key.
        SendPacketEntity entity=new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CLASSIFY,id);
        Intent mIntent = new Intent(context, SendRedPacketActivity.class);
        mIntent.putExtra("red_packet_entity",entity);
        context.startActivity(mIntent);
    }

    public void confirmEdit(final int id,String categoryName){
        // A forbid flag of 1 stops editing with a toast before any dialog is shown.
        if(AppSettingManager.getInstance().getIsForbid()==1){
            Toast.makeText(context, "\u60a8\u5df2\u88ab\u7981\u8a00\uff0c\u65e0\u6cd5\u7f16\u8f91",Toast.LENGTH_LONG).show();
            return;
        }

        if(messageDialog==null){
            messageDialog=new ConfirmDialog2(context);
        }

        messageDialog.showInfo("\u786e\u5b9a\u8981\u91cd\u65b0\u7f16\u8f91\uff1f",
                "\u7f16\u8f91\u540e\uff0c\u5185\u5bb9\u53ef\u80fd\u9700\u8981\u91cd\u65b0\u5ba1\u6838\uff0c\u5176\u4ed6\u7528\u6237\u6682\u65f6\u4e0d\u53ef\u89c1\uff0c\u8bf7\u614e\u91cd\u64cd\u4f5c",
                "\u786e\u5b9a",
                "\u53d6\u6d88");


        // The listener is replaced on each call. from_edit 2 and INFO_ID tell
        // ClassifyPublishActivity which entry to load.
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent(context, ClassifyPublishActivity.class);
                mIntent.putExtra("from_edit",2);
                mIntent.putExtra("INFO_ID",id);
                context.startActivity(mIntent);

                messageDialog.dismiss();
            }
        });
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

    }

    public void showBottomDialog(){
        loadBottomData(true);
    }

    /**
     * Code 5, together with the info id, position and mode, is what the delete and expire buttons
     * emit for a listener to act on.
     */
    public void postClassifyAction(){
        MyApplication.getBus().post(new Bounds(5,item.getInfo_id(),position,mode));
    }

    public void requestPayment(){
        // With no publish order the id sent is "0"; an order id of 37 is sent as "37".
        String id=item.getPublish_order()==null?"0":item.getPublish_order().getId()+"";

        new ApiRequest2<BaseIntEntity>().payPublishOrder(id, new ResponseCallback<BaseIntEntity>() {

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {  super.onBefore(request);  }

            @Override
            public void onSuccess(BaseIntEntity baseIntEntity) {  super.onSuccess(baseIntEntity);

                try{
                    // PayActivity starts only when ret is 0. The position is passed as a string
                    // and the item status is forwarded.
                    if(baseIntEntity!=null&&baseIntEntity.getRet()==0){
                        Intent intent=new Intent(context, PayActivity.class);
                        intent.putExtra("pay_info",baseIntEntity.getData());
                        intent.putExtra("tag","MyClassifyFragment3");
                        intent.putExtra("functionName",position+"");
                        intent.putExtra("status",item.getStatus());
                        context.startActivity(intent);
                    }
                }catch (Exception e){}

            }

            @Override
            public void onAfter() {  super.onAfter(); }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int status) {  super.onError(request, e,status);

            }
        });
    }

    public void refreshMyResult(int id){
        checkRefreshQuota(id);
    }

    /**
     * The audit flag chooses both whether this method shows the loading dialog and which sheet
     * form appears. The false path is entered from checkRefreshQuota, where the dialog is already
     * showing.
     */
    private void loadBottomData(final boolean audit){
        if(audit){
            if(loadingDialog==null){
                loadingDialog=new ProgressDialog(context);
            }

            loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u4e2d");
            loadingDialog.show();
        }

        if(bottomDataRequest==null){
            bottomDataRequest=new ApiRequest2<>();
        }

        // A missing category or group is sent as id 0.
        int categoryId=item.getCategory()==null?0:item.getCategory().getId();
        int groupId=item.getGroup()==null?0:item.getGroup().getId();

        bottomDataRequest.requestBottomData(categoryId, groupId, item.getInfo_id(), new ResponseCallback<ClassifyBottomDataEntity>() {

            @Override
            public void onSuccess(ClassifyBottomDataEntity classifyBottomDataEntity) {
                super.onSuccess(classifyBottomDataEntity);

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                // On a non-zero ret or null data, nothing is shown beyond dismissing the loading
                // dialog.
                if(classifyBottomDataEntity.getRet()==0&&classifyBottomDataEntity.getData()!=null){
                    if(bottomDialog==null){
                        bottomDialog=new ClassifyBottomSheet();
                    }

                    // If no current activity is tracked, the sheet is silently skipped. Otherwise
                    // it is shown with the current activity's support fragment manager, which
                    // assumes that activity is a FragmentActivity.
                    if(ActivityTracker.getCurrentActivity()!=null){
                        // The response data is stamped with position, mode, expiry and info id, so
                        // the sheet can report which block it belongs to.
                        classifyBottomDataEntity.getData().setPosition(position);
                        classifyBottomDataEntity.getData().setIndex(mode);
                        classifyBottomDataEntity.getData().setExpire_at(item.getExpire_at());
                        classifyBottomDataEntity.getData().setInfo_id(item.getInfo_id());
                        if(audit){
                            bottomDialog.showAudit(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(), classifyBottomDataEntity.getData());
                        }else{
                            bottomDialog.showDisplay(((FragmentActivity) ActivityTracker.getCurrentActivity()).getSupportFragmentManager(), classifyBottomDataEntity.getData());
                        }

                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int status) {  super.onError(request, e,status);

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The loading dialog shows before the request, and every response path either dismisses it or
     * hands it to loadBottomData.
     */
    private void checkRefreshQuota(final int infoId){
        if(loadingDialog==null){
            loadingDialog=new ProgressDialog(context);
        }

        loadingDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u4e2d");

        loadingDialog.show();

        if(myResultRequest==null){
            myResultRequest=new ApiRequest2<>();
        }

        myResultRequest.getRefreshCount(infoId, new ResponseCallback<MyClassifyResultEntity>() {

            @Override
            public void onSuccess(MyClassifyResultEntity myClassifyResultEntity) {
                super.onSuccess(myClassifyResultEntity);

                if(myClassifyResultEntity.getRet()==0){
                    if(!myClassifyResultEntity.getData().isNoMore()){ //剩余的次数大于0
                        if(loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                        if(refreshDialog==null){
                            refreshDialog=new CustomDialog(context);
                        }

                        // The dialog is reused across calls, so its buttons are rebound on every
                        // successful check.
                        refreshDialog.showTwoButtons("\u786e\u5b9a\u8981\u4f7f\u75281\u6b21\u5237\u65b0\uff1f",
                                "\u786e\u5b9a",
                                "\u53d6\u6d88");

                        refreshDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();

                                // Confirming does not refresh here; a Bounds event with code 4
                                // carries the request to a bus listener.
                                MyApplication.getBus().post(new Bounds(4,item.getInfo_id(),position,mode));
                            }
                        });

                        refreshDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();
                            }
                        });
                    }else{
                        // With no refreshes left, the loading dialog stays up and
                        // loadBottomData(false) dismisses it when its own response arrives, then
                        // shows the display form of the sheet.
                        loadBottomData(false);
                    }
                }else{
                    // A non-zero ret only dismisses the loading dialog, with no message.
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int status) {  super.onError(request, e,status);

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public ClassifyItemEntity getItem() {
        return item;
    }

    /**
     * Setting done to 1 also greys out the add-packet button on the next bind. The log goes to the
     * front of the list, then the whole adapter is rebound.
     */
    public void addNewestLog(String log){
        item.setDone(1);

        ClassifyItemEntity.NewestLogsBean logs=new ClassifyItemEntity.NewestLogsBean();
        logs.setPretty_content(log);
        this.item.getNewestLogs().add(0,logs);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and leaves only the new log, then rebinds row 0, the adapter's only row.
     */
    public void replaceNewestLog(String log){
        ClassifyItemEntity.NewestLogsBean logs=new ClassifyItemEntity.NewestLogsBean();
        logs.setPretty_content(log);
        this.item.getNewestLogs().clear();
        this.item.getNewestLogs().add(logs);
        notifyItemChanged(0);
    }

    /**
     * Adds nothing to BaseClassifyViewHolder; used for modes 1, 100, 101 and any mode without its
     * own layout.
     */
    class HistoryItemViewHolder extends BaseClassifyViewHolder {

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the four action views of a displayed entry: set-top badge, red packet, manage and
     * edit.
     */
    class ShowViewHolder extends BaseClassifyViewHolder {

        TextView setTopView;
        TextView addPacketView;
        TextView managerView;
        TextView editView;

        public ShowViewHolder(View view) {
            super(view);

            addPacketView=view.findViewById(R.id.tv_add_packet);
            editView = view.findViewById(R.id.tv_edit);
            managerView=view.findViewById(R.id.tv_manager);
            setTopView = view.findViewById(R.id.tv_my_set_top);
        }
    }

    /**
     * Holds the delete and pay buttons of an unpaid entry.
     */
    class PayViewHolder extends BaseClassifyViewHolder {

        TextView deleteView;
        TextView payView;

        public PayViewHolder(View view) {
            super(view);

            deleteView=view.findViewById(R.id.tv_delete);
            payView=view.findViewById(R.id.tv_pay);
        }
    }


    /**
     * Holds the refresh and delete buttons of an expired entry.
     */
    class ExpireViewHolder extends BaseClassifyViewHolder {

        TextView refreshView;
        TextView deleteView;

        public ExpireViewHolder(View view) {
            super(view);

            refreshView=view.findViewById(R.id.tv_refresh);
            deleteView=view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Replaces the constructor position, so events and intents created afterwards carry the new
     * value.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
