/*
 * Binds each GroupChatEntity to a list row, filling in its name, description and cover and
 * choosing the button's icon and tint from its membership flag. Tapping the button passes the
 * item's gid, eid, name and cover to GroupJoinUtil.joinGroup, and a short toast appears if that
 * reports failure.
 */
package com.galteno.forum.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.my.GroupChatEntity;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.GroupJoinUtil;

import java.util.List;

public class GroupChatAdapter extends BaseRecyclerAdapter<GroupChatEntity> {

    /**
     * Kept from the constructor because convert needs it for drawables, colors, the join call and
     * the toast.
     */
    private Context context;

    public GroupChatAdapter(Context context, int layoutResId, List<GroupChatEntity> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupChatEntity item) {

        helper.setText(R.id.tv_group_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
        helper.setImageUrl(R.id.sdv_cover, item.getCover());
        ImageView addButton = helper.getView(R.id.btn_add_group);
        // Only an is_in of 0 gets the join icon; every other value gets the chat icon.
        if (item.getIs_in() == 0) {
            addButton.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_join_group), ContextCompat.getColor(context, R.color.color_78a1ff)));
        } else {
            addButton.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_add_chat), ContextCompat.getColor(context, R.color.color_F2ac3c)));
        }
        // The listener is replaced on every bind, so a recycled row acts on the item now bound.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupJoinUtil.joinGroup(context, item.getGid(), item.getEid(), item.getName(), item.getCover(), new GroupJoinUtil.GroupJoinCallback() {
                    @Override
                    public void onJoinFailed() {
                        Toast.makeText(context, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
