/*
 * Shows the child categories passed in the launching intent as a list, and on a tap shows a
 * spinner dialog while it requests group info for that category, closing the dialog when the
 * request reports back. The activity adds itself to ActivityObserver during setup and removes
 * itself in onDestroy. The finish layout and the back key both just close the screen, and the
 * fast-click guard is reset on each resume.
 */
package com.galteno.forum.classify.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.classify.adapter.SelectTypeAdapter;
import com.galteno.forum.classify.entity.CategoryDetailEntity;
import com.galteno.forum.classify.entity.RequestResultCallback;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;

public class ClassifyChildActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)Toolbar toolbar;
    @BindView(R.id.rv_select_content)RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)TextView tv_forum_commit;
    /**
     * Read from the "CHILD_DATA" extra; click positions from the adapter index straight into this
     * list, so it must be the same list the adapter shows.
     */
    private ArrayList<CategoryDetailEntity> categoryList;
    /**
     * Created on the first accepted click and reused for every later one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        ActivityObserver.getInstance().addActivity(this);
        tv_forum_commit.setVisibility(View.GONE);
        // Clears the toolbar's start and end insets so the custom title layout reaches both edges.
        toolbar.setContentInsetsAbsolute(0,0);
        if (getIntent()!=null){
            String title = getIntent().getStringExtra("TITLE");
            publish_forum_title.setText(title);
            categoryList = (ArrayList<CategoryDetailEntity>) getIntent()
                    .getSerializableExtra("CHILD_DATA");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        SelectTypeAdapter adapter = new SelectTypeAdapter(this, categoryList);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops taps that DensityUtil counts as too quick after the last one; onResume
                // resets that timer so the first tap after returning is accepted.
                if (DensityUtil.isFastClick())return;
                //显示提示框
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("加载中...");
                progressDialog.show();
                CategoryDetailEntity childBean = categoryList.get(position);
                // An empty id string leaves the id at 0, while "15" gives 15; a non-numeric string
                // makes Integer.valueOf throw NumberFormatException.
                int id = 0;
                if (!StringUtils.isEmpty(childBean.getId())){
                    id = Integer.valueOf(childBean.getId());
                }
                String childName = childBean.getName();
                GroupActions.requestGroupInfo(context, id, childName, new RequestResultCallback() {
                    @Override
                    public void result(int result) {
                        // Dismissed whatever result code comes back.
                        progressDialog.dismiss();
                    }
                });
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass handler.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DensityUtil.resetClickTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made during setup.
        ActivityObserver.getInstance().removeActivity(this);
    }
}
