/*
 * Feeds user cards to a grid from a list held by reference, so changes the caller makes appear
 * after notifyDataSetChanged. getView inflates a card only when no recycled view is offered, and
 * caches its child views in a holder stored as the view's tag. It then fills the photo and name,
 * and shows age and distance only when they are non-empty.
 */
package com.galteno.forum.fragment.pai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiFriendMeetEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 交友“遇见”的卡片：照片、名字、年龄与距离
 */
public class CardAdapter extends BaseAdapter {

    private Context context;
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList;

    public CardAdapter(Context context, List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList) {
        this.context = context;
        this.meetList = meetList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cards instead of failing.
        return meetList == null ? 0 : meetList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        if (convertView == null) {
            // The parent is passed only for layout params; attachToRoot is false because the grid
            // adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pai_friend_card, parent, false);
            holder = new CardHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views carry the holder set in the branch above, so the cast matches.
            holder = (CardHolder) convertView.getTag();
        }
        PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList meet = meetList.get(position);
        ImageUtils.loadImage(context, holder.imageView, meet.getUser_icon());
        holder.nameView.setText(meet.getUser_name());
        setOptionalText(holder.ageView, meet.getAge());
        setOptionalText(holder.distanceView, meet.getDistance());
        return convertView;
    }

    private void setOptionalText(TextView view, String text) {
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled card may have been hidden for
            // an earlier item with no age or distance.
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Caches the four child views so findViewById runs once per inflated card, not on every bind.
     */
    static class CardHolder {

        SimpleDraweeView imageView;
        TextView nameView;
        TextView ageView;
        TextView distanceView;

        CardHolder(View view) {
            imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            ageView = (TextView) view.findViewById(R.id.tv_age);
            distanceView = (TextView) view.findViewById(R.id.tv_distance);
        }
    }
}
