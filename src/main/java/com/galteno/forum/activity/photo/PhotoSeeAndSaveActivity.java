/*
 * Pages through a list of attachments from the intent, showing each one full screen and saving the
 * current one on request. position holds the last selected page and is updated by the page
 * listener, so the save button acts on the page being shown. Saving copies the file on a
 * background thread and posts the result back to the main looper for the toast and the media scan.
 * A tap on any image closes the screen.
 */
package com.galteno.forum.activity.photo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil;
import com.galteno.forum.util.StringUtils;
import com.wangjing.imageloader.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * 查看大图：左右滑动翻看，“保存”把当前图片存到本机相册目录
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {

    private List<AttachesEntity> photoList;
    private int position;
    private boolean viewAvatar;
    private TextView tvIndex;

    @Override
    protected void initPreOnCreate() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            photoList = (List<AttachesEntity>) getIntent().getSerializableExtra("photo_list");
            position = getIntent().getIntExtra("position", 0);
            viewAvatar = getIntent().getBooleanExtra("view_avator", false);
        }
        // With nothing to show, the activity closes before inflating any layout.
        if (photoList == null || photoList.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_see_and_save);
        tvIndex = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // showIndex is also called directly because selecting the page already shown, such as page
        // 0, does not notify the listener.
        viewPager.setCurrentItem(position);
        showIndex(position);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads position at tap time, not when the listener was set.
                save(urlOf(photoList.get(position)));
            }
        });
    }

    private void showIndex(int page) {
        position = page;
        // Shows a 1-based counter: page 0 of 5 photos reads 1/5.
        tvIndex.setText((page + 1) + "/" + photoList.size());
    }

    private static String urlOf(AttachesEntity photo) {
        // Prefers the big image URL and falls back to the plain URL when the big one is empty.
        return StringUtils.isEmpty(photo.getBig_url()) ? photo.getUrl() : photo.getBig_url();
    }

    private void save(final String url) {
        // Bound to the main looper so the posted result can show toasts and reach the activity.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String saved = saveCopy(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null covers every failure: an empty URL, a save folder that cannot be
                        // prepared, or an I/O error.
                        if (saved == null) {
                            Toast.makeText(PhotoSeeAndSaveActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        } else {
                            DensityUtil.notifyMediaScanner(PhotoSeeAndSaveActivity.this, saved);
                            Toast.makeText(PhotoSeeAndSaveActivity.this, "图片已保存到" + saved, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, "photo-save").start();
    }

    /** 网络图片下载、本地图片复制到保存目录，返回保存的路径，失败返回 null */
    private static String saveCopy(String url) {
        // An empty URL or a save folder that cannot be prepared fails before any file is created.
        if (StringUtils.isEmpty(url) || !DensityUtil.prepareDir(AppConstants.IMAGE_SAVE_PATH)) {
            return null;
        }
        // The name is the text after the last slash; a URL ending in /pic has no dot, so it
        // becomes pic.jpg.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        // The millisecond timestamp prefix keeps repeated saves of one image from overwriting each
        // other, unless two saves land in the same millisecond.
        File target = new File(AppConstants.IMAGE_SAVE_PATH, System.currentTimeMillis() + "_" + name);
        // URLs starting with http are downloaded; anything else is treated as a local path
        // resolved by FileUtil. try-with-resources closes both streams.
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(FileUtil.getFilePath(url));
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (IOException e) {
            // Removes any partly written file before reporting failure.
            target.delete();
            return null;
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            String url = urlOf(photoList.get(page));
            ImageLoader.loadImage(image, url.startsWith("http") || url.startsWith("file") ? url : "file://" + url,
                    AppConstants.screenWidth, AppConstants.screenHeight);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Each page's view is also its key object, matching the identity check in
            // isViewFromObject.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
