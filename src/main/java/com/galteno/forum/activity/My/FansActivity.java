/*
 * Lists the users returned by the fans request for one uid, read from the "uid" intent extra and
 * defaulting to the session user. initViewsAndData builds a RecyclerView inside fl_content, gives
 * the adapter this activity's handler and runs loadFans once. loadFans always asks for page 1; on
 * success it replaces the adapter contents and sets footer state 2, while a nonzero ret or an
 * error sets footer state 3. A message with what 1 on the handler sets footer state 1 and calls
 * loadFans again.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.activity.adapter.FansAdapter;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.ResultFriendsEntity;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 粉丝：关注了这个用户（extra uid，默认自己）的人，可以回关或聊天
 */
public class FansActivity extends BaseActivity {

    private FansAdapter adapter;
    private ApiPresenter<ResultFriendsEntity> fansRequest;
    /**
     * Whose fans are loaded; set once in initViewsAndData, so every reload through the handler
     * asks for the same user.
     */
    private int uid;

    /** 列表尾部“重试” */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; footer state 1 is set before the new request
            // starts.
            if (msg.what == 1) {
                adapter.setFooterState(1);
                loadFans();
            }
        }
    };

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        uid = getIntent().getIntExtra("uid", UserSession.getInstance().getUid());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fans_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(recyclerView);
        // Must exist before loadFans runs, because loadFans uses it with no null check.
        fansRequest = new ApiPresenter<>();
        loadFans();
    }

    private void loadFans() {
        fansRequest.requestFans(uid, 1, new ResponseCallback<ResultFriendsEntity>() {
            @Override
            public void onSuccess(ResultFriendsEntity entity) {
                // On a nonzero ret the current list is left as it was and the server text is
                // shown.
                if (entity.getRet() != 0) {
                    adapter.setFooterState(3);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing first keeps a reload of page 1 from adding the same users twice.
                adapter.clearFriends();
                // Null data leaves an empty list but still ends in footer state 2.
                if (entity.getData() != null) {
                    adapter.addFriends(entity.getData());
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
