/*
 * Shows, for the user whose id arrives in the uid extra, a ranked plain-text list of the people
 * who gave that user the most gifts. initViewsAndData builds the header and a ListView created in
 * code, shows the loading view, then requests the list. The callback either replaces the loading
 * view with an empty or failure state or fills the ListView through an ArrayAdapter of formatted
 * lines.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气榜：给这个用户送礼物最多的人
 */
public class PopularityListActivity extends BaseActivity {

    private int uid;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Without the extra, uid stays 0 and that value is still sent with the request.
            uid = getIntent().getIntExtra("uid", 0);
        }
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.person_popularity_list);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is created in code and added to the fl_content container of
        // activity_profile_list, the same layout SignatureActivity fills with its own view.
        final ListView listView = new ListView(this);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(listView);
        loadingView.showLoading(true);
        new ApiPresenter<JSONObject>().requestPopularityList(uid, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                loadingView.dismissLoadingView();
                JSONArray rows = response.getJSONArray("data");
                // A nonzero ret shows the server's text; ret 0 with a missing or empty data array
                // shows the local empty message instead.
                if (response.getIntValue("ret") != 0 || rows == null || rows.isEmpty()) {
                    loadingView.showEmpty(response.getIntValue("ret") != 0 ? response.getString("text")
                            : getString(R.string.popularity_empty), true);
                    return;
                }
                List<String> lines = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Each row is formatted with its 1-based rank, its username and its integer
                    // num, so the first element of data renders with rank 1.
                    lines.add(getString(R.string.popularity_row, i + 1, row.getString("username"), row.getIntValue("num")));
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                // Failures still go through the base callback's handling before the failure state
                // receives the HTTP code.
                loadingView.showFailed(true, httpCode);
            }
        });
    }
}
