/*
 * Decodes the image at the "path" extra through ImageUtils.decodeSampledBitmap with bounds 1080 by
 * 1920 and shows it. On confirm it cuts out the centred square, shrinks it to at most AVATAR_SIZE
 * pixels a side, and writes it to AppConstants.LOCAL_AVATAR_PATH, returning RESULT_OK when the
 * write succeeds.
 */
package com.galteno.forum.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.ImageUtils;

import java.io.File;

/**
 * 裁剪头像：取图片中间的正方形，存为本地头像（上传服务上传的就是它），返回 RESULT_OK
 */
public class CropImageActivity extends BaseActivity {

    /** 头像边长上限 */
    private static final int AVATAR_SIZE = 640;

    private String path;
    private Bitmap bitmap;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
        }
        setContentView(R.layout.activity_crop_image);
        bitmap = path == null ? null : ImageUtils.decodeSampledBitmap(FileUtil.getFilePath(path), 1080, 1920);
        // A missing path or a failed decode closes the screen, so crop never runs with a null
        // bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 1080 by 1920 bitmap gives side 1080, x offset 0 and y
        // offset 420.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Squares at or below AVATAR_SIZE keep their size and are never scaled up.
        if (side > AVATAR_SIZE) {
            square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        }
        File avatar = new File(AppConstants.LOCAL_AVATAR_PATH);
        // If the save fails, the activity stays open and no result is set.
        if (FileUtil.saveBitmap(square, avatar.getParent(), avatar.getName())) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }
}
