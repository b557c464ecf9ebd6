/*
 * Shows the videos passed in the recommendList extra as a three-column grid of covers, and tapping
 * one opens PaiDetailActivity for that video's id. The grid is a RecyclerView built in code with
 * an inline adapter that reads the final videos list. It is added into the layout's fl_container.
 */
package com.galteno.forum.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频流看到底后的推荐视频：封面宫格，点开一条继续看
 */
public class VideoRecommendActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.video_recommend_title));
        List<PaiRecommendVideoEntity> list = (List<PaiRecommendVideoEntity>) getIntent().getSerializableExtra("recommendList");
        // A missing extra becomes an empty list, so the adapter shows nothing instead of failing
        // on size().
        final List<PaiRecommendVideoEntity> videos = list == null ? new ArrayList<PaiRecommendVideoEntity>() : list;
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Cell height is 4/3 of a third of the screen width, computed in integer steps: 1080 px
        // gives 1080 / 3 = 360, times 4 = 1440, divided by 3 = 480.
        final int height = DensityUtil.getScreenWidth(this) / 3 * 4 / 3;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleDraweeView cover = new SimpleDraweeView(parent.getContext());
                cover.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // ViewHolder is abstract, hence the empty anonymous subclass; the item view itself
                // is the cover.
                return new RecyclerView.ViewHolder(cover) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final PaiRecommendVideoEntity video = videos.get(position);
                // The click listener is replaced on every bind, so a recycled cell opens the video
                // now bound to it.
                ImageUtils.loadImage(VideoRecommendActivity.this, (SimpleDraweeView) holder.itemView, video.getImgUrl());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoRecommendActivity.this, PaiDetailActivity.class);
                        // The id is passed as a String.
                        intent.putExtra("id", String.valueOf(video.getId()));
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        ((ViewGroup) findViewById(R.id.fl_container)).addView(recyclerView);
    }
}
