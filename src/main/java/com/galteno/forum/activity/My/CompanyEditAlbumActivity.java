/*
 * Shows the company album from the "COMPANY_ALBUM" extra as a four-column grid, where tapping a
 * picture toggles it between kept and marked for removal. Saving sends the aids of the unmarked
 * pictures to saveCompanyAlbum. On success it returns RESULT_OK so the caller can reload; a
 * refused save leaves the screen open with a toast.
 */
package com.galteno.forum.activity.My;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑企业相册：点图片标记删除（再点取消），保存后返回 RESULT_OK，主页重新加载
 */
public class CompanyEditAlbumActivity extends BaseActivity {

    /**
     * The received list in its given order; it is not changed here, so the kept ids follow that
     * order.
     */
    private ArrayList<CommonAttachEntity> album;
    private int maxNum;
    /**
     * Entries the user has marked; both the toggle and saveAlbum test membership with the
     * entities' equals.
     */
    private List<CommonAttachEntity> removed = new ArrayList<>();

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            album = (ArrayList<CommonAttachEntity>) getIntent().getSerializableExtra("COMPANY_ALBUM");
            maxNum = getIntent().getIntExtra("MAX_NUM", 0);
        }
        // A missing extra gives an empty grid, and saving then sends an empty id list.
        if (album == null) {
            album = new ArrayList<>();
        }
        // After the layout is set, the title is formatted with the album size and MAX_NUM, which
        // is 0 when that extra is absent.
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.company_album_title, album.size(), maxNum));
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        // Each cell is a square a quarter of the screen width; for example, a 1080 px wide screen
        // gives 270 px cells.
        int size = DensityUtil.getScreenWidth(this) / 4;
        for (final CommonAttachEntity attach : album) {
            final SimpleDraweeView imageView = new SimpleDraweeView(this);
            // A null url is replaced by an empty string so Uri.parse always gets a non-null
            // argument.
            ImageUtils.loadImage(imageView, Uri.parse(attach.getUrl() == null ? "" : attach.getUrl()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the entry was not marked, so one tap marks it and
                    // the next unmarks it; alpha then follows the result, 0.3 when marked and 1
                    // otherwise.
                    if (!removed.remove(attach)) {
                        removed.add(attach);
                    }
                    imageView.setAlpha(removed.contains(attach) ? 0.3f : 1f);
                }
            });
            grid.addView(imageView, size, size);
        }
        ((FrameLayout) findViewById(R.id.fl_content)).addView(grid);
        TextView saveView = (TextView) findViewById(R.id.tv_right);
        saveView.setText(R.string.profile_save);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlbum();
            }
        });
    }

    private void saveAlbum() {
        List<Integer> kept = new ArrayList<>();
        for (CommonAttachEntity attach : album) {
            if (!removed.contains(attach)) {
                kept.add(attach.getAid());
            }
        }
        new ApiRequest<SimpleReplyEntity>().saveCompanyAlbum(kept, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
