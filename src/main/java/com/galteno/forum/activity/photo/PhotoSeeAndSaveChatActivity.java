/*
 * Shows one chat image at a time from the photo_list extra, starting at the position extra. Each
 * tap on the image moves to the next one and wraps after the last.
 */
package com.galteno.forum.activity.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

/**
 * 查看聊天里的图片：photo_list 中第 position 张，点图片翻到下一张，hide_num 为 true 时不显示张数
 */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    private List<String> photos;
    private int position;
    private SimpleDraweeView photoView;
    private TextView numText;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_see_and_save_chat);
        photos = (List<String>) getIntent().getSerializableExtra("photo_list");
        // A negative position is raised to 0.
        position = Math.max(getIntent().getIntExtra("position", 0), 0);
        photoView = (SimpleDraweeView) findViewById(R.id.sdv_photo);
        numText = (TextView) findViewById(R.id.tv_num);
        numText.setVisibility(getIntent().getBooleanExtra("hide_num", false) ? View.GONE : View.VISIBLE);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                // Wraps around, e.g. with 3 photos position 2 goes back to 0.
                position = (position + 1) % photos.size();
                show();
            }
        });
        show();
    }

    private void show() {
        // With no list or an empty one, nothing is loaded and the counter keeps its layout text.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        String url = photos.get(position);
        ImageUtils.loadImage(photoView, Uri.parse(url.startsWith("/") ? "file://" + url : url));
        // The counter is 1-based, e.g. position 0 of 3 shows 1/3.
        numText.setText((position + 1) + "/" + photos.size());
    }
}
