/*
 * Shows the single-choice options from the data bean passed in the launching Intent under
 * "SINGLE_SELECT". When one is tapped, it posts an UploadEvent named "single_select" on the
 * application bus with that option's content and id, the kind id and the bean itself, then closes.
 * If the extra is missing, the list stays empty and the kind id stays -1. Leaving through the
 * header button or back posts nothing.
 */
package com.galteno.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.adapter.SingleSelectAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.upload.UploadEvent;
import com.galteno.forum.entity.forum.MultiLevelEntity;
import com.galteno.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择界面
 */
public class SingleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;

    private SingleSelectAdapter adapter;
    private List<MultiLevelEntity> options;
    /**
     * Stays -1 when no bean was passed, and that value is then posted as the kind id.
     */
    private int selectedKindId = -1;
    /**
     * Sent back unchanged in the event so the receiver gets the same bean it passed in.
     */
    private SortTypeEntity.DataBean selected;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        // Must run before any bound view is touched, or the fields are still null.
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Hidden because tapping an option already confirms the choice.
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        // Built before the adapter so click positions index the same entries the adapter was
        // given.
        options = new ArrayList<>();
        selected = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        if (null != selected) {
            List<MultiLevelEntity> select = selected.getSelect();
            if (null != select && select.size() > 0) {
                options.addAll(select);
            }
            selectedKindId = selected.getKindid();
        }
        adapter = new SingleSelectAdapter(SingleSelectActivity.this, options);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SingleSelectActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(linearLayoutManager);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UploadEvent event = new UploadEvent();
                event.setEventName("single_select");
                // The position comes from the adapter, so it picks the matching entry in options.
                event.setContent(options.get(position).getContent());
                event.setOptionId(options.get(position).getOptionid());
                event.setKindId(selectedKindId);
                event.setSelectData(selected);
                // Posted before finish() so the result is out on the bus before this screen
                // closes.
                MyApplication.getBus().post(event);
                finish();
            }
        });
        //退出页面
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without posting, so the caller receives no selection.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
