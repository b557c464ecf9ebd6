/*
 * Lets the user tick any number of options from the SortTypeEntity.DataBean passed as MU_SELECT,
 * starting from the strings in the SELECTED extra. Pressing Done posts an UploadEvent named
 * mu_commite that carries the ticked options on the app bus, then closes. The selected list is
 * shared by the row click handler, which changes it in place, and by the Done handler, which reads
 * it. Closing through ll_finish posts nothing.
 */
package com.galteno.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.MultiLevelEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;
import com.galteno.forum.event.upload.UploadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息的多选页：勾选若干项后点“完成”，选中项以 mu_commite 事件交回发布页
 */
public class MultipleSelectActivity extends BaseActivity {

    /**
     * Source of the option texts; may stay null when the extra is absent.
     */
    private SortTypeEntity.DataBean selectData;
    /**
     * Texts of the currently ticked options, compared by string equality.
     */
    private ArrayList<String> selected;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        if (getIntent() != null) {
            selectData = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("MU_SELECT");
            selected = getIntent().getStringArrayListExtra("SELECTED");
        }
        // A missing SELECTED extra starts with nothing ticked, so contains and remove still work.
        if (selected == null) {
            selected = new ArrayList<>();
        }
        final List<String> options = new ArrayList<>();
        // With no data or no select list, options stays empty, the list shows no rows, and Done
        // posts an empty list.
        if (selectData != null && selectData.getSelect() != null) {
            for (MultiLevelEntity option : selectData.getSelect()) {
                options.add(option.getContent());
            }
        }
        ((TextView) findViewById(R.id.publish_forum_title)).setText(R.string.classify_multiple_select);
        TextView commit = findViewById(R.id.tv_forum_commit);
        commit.setText(R.string.classify_select_done);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is rebuilt from options, so it follows option order and drops
                // preselected texts that are not among the options. Example: options [a, b, c] and
                // selected [c, z, a] give chosen [a, c].
                ArrayList<String> chosen = new ArrayList<>();
                for (String option : options) {
                    if (selected.contains(option)) {
                        chosen.add(option);
                    }
                }
                UploadEvent event = new UploadEvent();
                event.setEventName("mu_commite");
                event.setData(chosen);
                // The event is posted before finish so the receiver gets the result as this screen
                // closes.
                MyApplication.getBus().post(event);
                finish();
            }
        });
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without posting, so the caller's earlier selection is not changed.
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.rv_select_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // Tick state is looked up by text, so two options with the same text share one
                // tick.
                final String option = options.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(option);
                ((ImageView) holder.itemView.findViewById(R.id.iv_select)).setImageResource(selected.contains(option)
                        ? R.mipmap.icon_selected_times : R.mipmap.icon_round_unchoose);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove returns true only when the option was ticked, which unticks it;
                        // otherwise it is added. Example: tapping b with selected [a] gives [a,
                        // b], and tapping b again gives [a].
                        if (!selected.remove(option)) {
                            selected.add(option);
                        }
                        // Only the tapped row is redrawn; the position is read at tap time rather
                        // than from the bound position.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return options.size();
            }
        });
    }
}
