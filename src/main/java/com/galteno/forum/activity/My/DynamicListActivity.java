/*
 * Lists a user's dynamics in a ListView, using the "uid" extra or, when it is absent, the
 * logged-in user's id from UserSession. Page 1 is requested at start and again whenever the
 * adapter's retry listener fires. Each successful reply replaces the adapter's list, and every
 * reply sets its footer state.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.my.ResultUserDynamicEntity;
import com.galteno.forum.fragment.adapter.DynamicListAdapter;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 动态：这个用户（extra uid，默认自己）发的帖子与拍拍
 */
public class DynamicListActivity extends BaseActivity {

    private DynamicListAdapter adapter;
    private ApiPresenter<ResultUserDynamicEntity> dynamicRequest;
    private int uid;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        // The default is read once at launch, so without the extra the list belongs to whoever is
        // logged in when the screen opens.
        uid = getIntent().getIntExtra("uid", UserSession.getInstance().getUid());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dynamic_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = new ListView(this);
        adapter = new DynamicListAdapter(this);
        adapter.setOnRetryListener(new DynamicListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Footer state 1 is set before the request, so the footer changes while the retry
                // is in flight.
                adapter.setFooterState(1);
                loadDynamics();
            }
        });
        listView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(listView);
        dynamicRequest = new ApiPresenter<>();
        loadDynamics();
    }

    private void loadDynamics() {
        dynamicRequest.requestUserDynamics(uid, 1, new ResponseCallback<ResultUserDynamicEntity>() {
            @Override
            public void onSuccess(ResultUserDynamicEntity entity) {
                // A nonzero ret keeps the previous list and sets footer state 3, the same state
                // onError uses.
                if (entity.getRet() != 0) {
                    adapter.setFooterState(3);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is cleared before the refill so a retry does not show page 1 twice; a
                // null data field leaves it empty.
                adapter.getDynamics().clear();
                if (entity.getData() != null) {
                    adapter.getDynamics().addAll(entity.getData());
                }
                adapter.setFooterState(2);
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                adapter.setFooterState(3);
            }
        });
    }
}
