/*
 * Shows the key/value settings of a push template in a RecyclerView, one row per setting. Each row
 * is inflated from a single layout and filled with the key, a colon and the value.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.chat.service.ServicePushTemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter  {
    private Context context;
    /**
     * Starts as an empty list so that getItemCount returns 0 and nothing binds before setSettings
     * is first called.
     */
    private List<ServicePushTemplateEntity.Setting> settings = new ArrayList<>();
    private LayoutInflater inflater;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createSettingHolder is the only source of holders and it returns
        // a BaseViewHolder.
        bindSettingHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public SettingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public BaseViewHolder createSettingHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_service_push_template_setting, parent,false));
    }

    public void bindSettingHolder(BaseViewHolder holder, final int position) {

        TextView tv_key = holder.getView(R.id.tv_key);
        TextView tv_value = holder.getView(R.id.tv_value);

        ServicePushTemplateEntity.Setting setting = settings.get(position);
        // The colon appended here is the full-width form, matching the Chinese text elsewhere in
        // the app.
        tv_key.setText(setting.getSetKey() + "：");
        tv_value.setText(setting.getSetValue());

    }

    public void setSettings(List<ServicePushTemplateEntity.Setting> settings) {
        // Stores the caller's list reference rather than a copy, then redraws every row.
        this.settings = settings;
        notifyDataSetChanged();
    }
}
