/*
 * Feeds a grid one page of emojis. Each cell is a square ImageView a seventh of the given screen
 * width wide, showing the emoji's drawable resource. Cells are recycled through convertView, so
 * size and padding are set only when a view is first created.
 */
package com.galteno.forum.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galteno.forum.emoji.entity.EmojiItem;

import java.util.List;

/**
 * 表情面板一页的表情格子，每行 7 个
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmojiItem> emojis;
    private final int itemSize;

    public EmojiGridAdapter(Context context, List<EmojiItem> emojis, int screenWidth) {
        this.context = context;
        this.emojis = emojis;
        // Integer division: a 1080 px width gives 154 px cells, and the leftover pixels are
        // dropped.
        this.itemSize = screenWidth / 7;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            // The padding is a fifth of the cell on each side. With 154 px cells that is 30 px,
            // which leaves a 94 px image area.
            int padding = itemSize / 5;
            imageView.setPadding(padding, padding, padding, padding);
        }
        // The image is set on every call, recycled views included, because a recycled view still
        // shows its previous emoji.
        imageView.setImageResource(emojis.get(position).getResId());
        return imageView;
    }
}
