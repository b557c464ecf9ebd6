/*
 * Shows a vertical list of action rows for one entry, built from a ClassifyBottomEntity, and
 * reports each tap to a caller-supplied Handler as a numbered empty message. Two of the actions
 * also post a Bounds event on the application bus. The adapter is created in onCreateView. The
 * "bottomEntity" argument is then passed through updateEntity, which rebuilds the rows. The
 * fragment and its adapter share the same Handler, and message 0 is sent by the cancel label, the
 * outside area, and the two bus-posting actions.
 */
package com.galteno.forum.classify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.classify.entity.ClassifyBottomEntity;
import com.galteno.forum.classify.entity.ClassifyManagerEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyManagerFragment extends Fragment {

    private ClassifyManagerAdapter adapter;
    /**
     * Last non-null entity given to updateEntity; markSold and takeOff read its id, position and
     * index, so those taps rely on it being set.
     */
    private ClassifyBottomEntity bottomEntity;
    /**
     * Set only through newInstance; every tap handler in this fragment and its adapter sends to
     * it.
     */
    private Handler handler;

    public static ClassifyManagerFragment newInstance(Bundle args,Handler handler){
        ClassifyManagerFragment fragment=new ClassifyManagerFragment();
        fragment.setArguments(args);
        fragment.setHandler(handler);
        return fragment;
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Must run after onCreateView has assigned adapter; a null entity is ignored, keeping the
     * previous rows.
     */
    public void updateEntity(ClassifyBottomEntity entity){
        if(entity!=null){
            this.bottomEntity =entity;
            adapter.updateItems(entity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_fragment_classify_manager,container,false);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_cancel);
        RecyclerView recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        // Tapping the outside area sends the same message 0 as the cancel label.
        view.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapter=new ClassifyManagerAdapter(getContext(),handler);
        recyclerView.setAdapter(adapter);
        if(getArguments()!=null){
            // Runs after the adapter exists, so updateEntity can rebuild its rows at once.
            updateEntity((ClassifyBottomEntity) getArguments().get("bottomEntity"));
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
      return view;
    }

    /**
     * Rows are matched to actions by their label text, so the labels written in updateItems and
     * checked in onBindViewHolder must stay identical.
     */
    private class ClassifyManagerAdapter extends RecyclerView.Adapter{

        private Context context;
        private LayoutInflater inflater;
        private List<ClassifyManagerEntity> items;
        private Handler handler;
        /**
         * Stays 0 until updateItems runs, so a refresh tap on the default rows sends message 1.
         */
        private int refreshLeft;

        /**
         * Builds four default rows with no tips, shown until updateItems replaces them.
         */
        ClassifyManagerAdapter(Context context,Handler handler){
            this.context=context;
            this.handler=handler;
            inflater=LayoutInflater.from(this.context);
            items=new ArrayList<>();
            ClassifyManagerEntity refreshItem=new ClassifyManagerEntity();
            refreshItem.setContent("刷新");
            items.add(refreshItem);
            ClassifyManagerEntity topItem=new ClassifyManagerEntity();
            topItem.setContent("置顶");
            items.add(topItem);
            ClassifyManagerEntity soldItem=new ClassifyManagerEntity();
            soldItem.setContent("成交");
            items.add(soldItem);
            ClassifyManagerEntity takeDownItem=new ClassifyManagerEntity();
            takeDownItem.setContent("下架");
            items.add(takeDownItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.item_classify_botoom_sheet,parent,false);
            return new ClassifyManagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
             final ClassifyManagerEntity entity=items.get(position);
             ((ClassifyManagerViewHolder)holder).contentView.setText(entity.getContent());
             // Holders are recycled, so the divider is set on both branches; only the last row
             // hides it.
             if(position==items.size()-1){
                 ((ClassifyManagerViewHolder)holder).lineView.setVisibility(View.GONE);
             }else{
                 ((ClassifyManagerViewHolder)holder).lineView.setVisibility(View.VISIBLE);

             }
             // An empty or missing tip hides the tip view, which is how a zero refresh count shows
             // no tip.
             if(!StringUtils.isEmpty(entity.getTips())){
                 ((ClassifyManagerViewHolder)holder).tipsView.setText(entity.getTips());
                 ((ClassifyManagerViewHolder)holder).tipsView.setVisibility(View.VISIBLE);
             }else {
                 ((ClassifyManagerViewHolder)holder).tipsView.setVisibility(View.GONE);
             }
            // The two done-state labels are greyed and disabled; they also match no branch in the
            // click handler, so tapping them does nothing.
            if(entity.getContent().equals("已置顶")||entity.getContent().equals("已成交")){
                ((ClassifyManagerViewHolder)holder).contentView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                ((ClassifyManagerViewHolder)holder).itemView.setEnabled(false);
                ((ClassifyManagerViewHolder)holder).itemView.setClickable(false);
            }else{
                ((ClassifyManagerViewHolder)holder).contentView.setTextColor(context.getResources().getColor(R.color.color_222222));
                ((ClassifyManagerViewHolder)holder).itemView.setEnabled(true);
                ((ClassifyManagerViewHolder)holder).itemView.setClickable(true);
            }

            ((ClassifyManagerViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh row uses contains while the others need an exact match; the
                    // position passed in is not used by refresh.
                    if(entity.getContent().contains("刷新")){
                        refresh(holder.getAdapterPosition());
                    }else if(entity.getContent().equals("置顶")){
                        top();
                    }else if(entity.getContent().equals("成交")){
                        markSold();
                    }else if(entity.getContent().equals("下架")){
                        takeOff();
                    }
                }
            });
        }

        public void updateItems(ClassifyBottomEntity entity){
            items.clear();
            // For example, a count of 3 gives the tip "剩余3次可用", while 0 or a negative count gives
            // an empty tip.
            refreshLeft=entity.getRefresh_left();
            ClassifyManagerEntity refreshItem=new ClassifyManagerEntity();
            refreshItem.setContent("刷新");
            if(refreshLeft>0){
                refreshItem.setTips("剩余"+refreshLeft+"次可用");
            }else {
                refreshItem.setTips("");
            }
            items.add(refreshItem);

            // The top row appears only when allow_top is exactly 1, so the list has three or four
            // rows; getTop_payment is read unguarded and must not be null.
            if(entity.getTop_payment().getAllow_top()==1){
                ClassifyManagerEntity topItem=new ClassifyManagerEntity();
                // With no info, the row falls back to the active label "置顶".
                if(entity.getInfo()!=null&&entity.getInfo().isTop_effective()){
                    topItem.setContent("已置顶");
                    topItem.setTips(entity.getInfo().getTop_info());
                }else {
                    topItem.setContent("置顶");
                }
                items.add(topItem);
            }

            ClassifyManagerEntity soldItem=new ClassifyManagerEntity();
            // A done value of 1 swaps in the disabled label; with no info, the row stays "成交".
            if(entity.getInfo()!=null&&entity.getInfo().getDone()==1){
                soldItem.setContent("已成交");
            }else{
                soldItem.setContent("成交");
            }
            items.add(soldItem);
            ClassifyManagerEntity takeDownItem=new ClassifyManagerEntity();
            takeDownItem.setContent("下架");
            items.add(takeDownItem);
            // Rebuilds the whole list because the row count can change between three and four.
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public void refresh(int position){
            // Only an exact zero sends message 1; any other count, including a negative one, sends
            // 3.
            if(refreshLeft==0){
                handler.sendEmptyMessage(1);
            }else{
                handler.sendEmptyMessage(3);
            }
        }

        public void top(){
            handler.sendEmptyMessage(2);
        }

        public void markSold(){
            handler.sendEmptyMessage(0);
            // Sends message 0 first, then posts a Bounds with code 2 built from bottomEntity;
            // takeOff differs only in using code 3.
            MyApplication.getBus().post(new Bounds(2,bottomEntity.getInfo_id(),bottomEntity.getPosition(),bottomEntity.getIndex()));
        }

        public void takeOff(){
            handler.sendEmptyMessage(0);
            MyApplication.getBus().post(new Bounds(3,bottomEntity.getInfo_id(),bottomEntity.getPosition(),bottomEntity.getIndex()));
        }

        /**
         * Looks up the label, divider and tip views once per holder so that binding does no
         * further view lookups.
         */
        class ClassifyManagerViewHolder extends RecyclerView.ViewHolder{

            private TextView contentView;
            private View lineView;
            private TextView tipsView;

            public ClassifyManagerViewHolder(View itemView) {
                super(itemView);
                contentView=(TextView) itemView.findViewById(R.id.tv_content);
                lineView=itemView.findViewById(R.id.line);
                tipsView=(TextView) itemView.findViewById(R.id.tv_tips);
            }
        }
    }


}
