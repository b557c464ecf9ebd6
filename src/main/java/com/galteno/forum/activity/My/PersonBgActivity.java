/*
 * Shows the twelve background images in a three-column grid and lets the user pick one. A tap
 * sends that image's 1-based number through selectCover; when the reply has ret 0, the number is
 * stored as the session user's cover, the user is saved through DaoManager, a RefreshHeaderEvent
 * is posted on the application bus and the screen closes. A nonzero ret shows the server text and
 * keeps the grid open.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.event.RefreshHeaderEvent;
import com.galteno.forum.util.DensityUtil;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 个人主页背景：从 12 张背景里选一张，选中后主页头部换成它
 */
public class PersonBgActivity extends BaseActivity {

    /**
     * Order matters: the image at index i is sent as cover number i + 1, so reordering changes
     * which number each image selects.
     */
    private static final int[] COVERS = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.person_bg_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        // Each cell is a third of the screen width and half that tall; for a width of 1080 the
        // cells are 360 by 180, four rows for twelve images.
        int size = DensityUtil.getScreenWidth(this) / 3;
        for (int i = 0; i < COVERS.length; i++) {
            // Final copy for the listener; the first image, i = 0, sends cover 1.
            final int cover = i + 1;
            ImageView coverView = new ImageView(this);
            coverView.setImageResource(COVERS[i]);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCover(cover);
                }
            });
            grid.addView(coverView, size, size / 2);
        }
        ((FrameLayout) findViewById(R.id.fl_content)).addView(grid);
    }

    private void selectCover(final int cover) {
        // No onError override, so a failed request gets only the callback's default handling and
        // the activity stays open.
        new ApiPresenter<SimpleReplyEntity>().selectCover(cover, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cover is stored as a string, e.g. "5" for the fifth image.
                UserSession.getInstance().getUserDataEntity().setCover(String.valueOf(cover));
                DaoManager.getInstance().updateUser(UserSession.getInstance().getUserDataEntity());
                // Posted after the session user and the database are both updated, so anything
                // reacting to the event already finds the new cover there.
                MyApplication.getBus().post(new RefreshHeaderEvent());
                finish();
            }
        });
    }
}
