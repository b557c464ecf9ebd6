/*
 * Fetches the service-account list as a raw fastjson JSONObject and shows it. The callback reads
 * ret and data by key. A non-zero ret or an HTTP error shows the failed view, and a missing or
 * empty data array shows the empty view. Otherwise showAccounts attaches an inline adapter that
 * reads straight from the JSONArray. Each row shows an avatar and username, and a tap opens
 * ServiceDetailActivity with the account's id.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.util.ImageUtils;
import com.squareup.okhttp.Request;

/**
 * 服务号列表（user/service-account-list）：点服务号打开其主页
 */
public class ServiceAccountListActivity extends BaseActivity {

    /**
     * Kept as a field because the adapter is attached later, in showAccounts, once the response
     * has arrived.
     */
    private RecyclerView recyclerView;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "服务号");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView.showLoading();
        new ApiRequest<JSONObject>().getServiceAccounts(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // getJSONArray gives null when data is absent, and the null check below handles
                // that case. The array is read before ret is checked but is used only when ret is
                // 0.
                JSONArray accounts = response.getJSONArray("data");
                // getIntValue yields 0 when ret is missing, so a response without ret is treated
                // as a success.
                if (response.getIntValue("ret") != 0) {
                    loadingView.showFailed(response.getIntValue("ret"));
                } else if (accounts == null || accounts.isEmpty()) {
                    loadingView.showEmpty("暂无服务号");
                } else {
                    loadingView.dismissLoadingView();
                    showAccounts(accounts);
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }

    private void showAccounts(final JSONArray accounts) {
        // The anonymous adapter holds this JSONArray directly, so its rows and count are fixed to
        // this one response. Showing new data means attaching a new adapter.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows reuse the chat_contacts_top layout, which provides sdv_avatar and tv_name.
                // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.chat_contacts_top, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final JSONObject account = accounts.getJSONObject(position);
                ImageUtils.loadImage(context, (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_avatar), account.getString("avatar"));
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(account.getString("username"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ServiceDetailActivity.class);
                        // getIntValue gives 0 for a missing id, so such a row opens the detail
                        // screen with service_id 0.
                        intent.putExtra("service_id", account.getIntValue("id"));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return accounts.size();
            }
        });
    }
}
