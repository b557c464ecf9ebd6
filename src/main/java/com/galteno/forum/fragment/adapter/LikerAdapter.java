/*
 * Backs a list of users who liked a profile, with one row per user showing an avatar, a name and,
 * when present, a like count. getView inflates each row view only once. It caches the row's three
 * child views in a LikerHolder stored as the row's tag and rebinds that holder whenever the row is
 * recycled. The adapter keeps a reference to the list it was given rather than a copy of it.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.my.MakeFriendsData;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 交友资料页“喜欢 TA 的人”：头像、名字与喜欢次数
 */
public class LikerAdapter extends BaseAdapter {

    private Context context;
    private List<MakeFriendsData.Liker> likers;

    public LikerAdapter(Context context, List<MakeFriendsData.Liker> likers) {
        this.context = context;
        this.likers = likers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return likers == null ? 0 : likers.size();
    }

    @Override
    public Object getItem(int position) {
        return likers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay fixed when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikerHolder holder;
        // convertView is null only for a brand-new row. Recycled rows already carry their holder
        // as the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_liker, parent, false);
            holder = new LikerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LikerHolder) convertView.getTag();
        }
        MakeFriendsData.Liker liker = likers.get(position);
        ImageUtils.loadImage(context, holder.avatarView, liker.getAvatar());
        holder.nameView.setText(liker.getUser_name());
        // The count view is set both ways because a recycled row may still be hidden or shown from
        // the previous liker. For example, a liked_times of "3" shows "喜欢3次", while an empty value
        // hides the view.
        if (StringUtils.isEmpty(liker.getLiked_times())) {
            holder.timesView.setVisibility(View.GONE);
        } else {
            holder.timesView.setVisibility(View.VISIBLE);
            holder.timesView.setText("喜欢" + liker.getLiked_times() + "次");
        }
        return convertView;
    }

    /**
     * Caches the avatar, name and count views, each looked up once from the inflated item layout.
     */
    static class LikerHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        TextView timesView;

        LikerHolder(View view) {
            avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timesView = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
