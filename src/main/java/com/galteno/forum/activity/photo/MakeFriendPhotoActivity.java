/*
 * Shows a photo list passed in the intent as a three-column grid and picks a single tip line from
 * the status extras. An absent or empty list leaves the grid empty and shows the loading view's
 * empty state instead.
 */
package com.galteno.forum.activity.photo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.fragment.adapter.PhotoAdapter;

import java.util.ArrayList;

/**
 * 交友照片：一个人的全部交友照片（对方隐藏的显示为占位），以及遮挡与审核的提示
 */
public class MakeFriendPhotoActivity extends BaseActivity {

    private ArrayList<PhotoInfoEntity> photos;
    private int maskStatus;
    private int tipsStatus;
    private int reviewStatusMe;

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_friend_photo);
        if (getIntent() != null) {
            photos = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
            // The defaults are mask 0, tips -1 and review -1, so with no extras at all the tip
            // line is hidden.
            maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
            tipsStatus = getIntent().getIntExtra("TIPS_STATUS", -1);
            reviewStatusMe = getIntent().getIntExtra("review_status_me", -1);
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.pai_friend_photo_title));
        TextView tips = (TextView) findViewById(R.id.tv_tips);
        // Review status 0 wins: review 0 with mask 1 still shows the reviewing text; otherwise a
        // mask or tips value of 1 shows the masked text.
        if (reviewStatusMe == 0) {
            tips.setText(R.string.pai_friend_photo_reviewing);
        } else if (maskStatus == 1 || tipsStatus == 1) {
            tips.setText(R.string.pai_friend_photo_masked);
        } else {
            tips.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // An empty list replaces null so the adapter never receives null.
        recyclerView.setAdapter(new PhotoAdapter(this, photos == null ? new ArrayList<PhotoInfoEntity>() : photos));
        if (photos == null || photos.isEmpty()) {
            loadingView.showEmpty(getString(R.string.pai_friend_photo_empty), true);
        }
    }
}
