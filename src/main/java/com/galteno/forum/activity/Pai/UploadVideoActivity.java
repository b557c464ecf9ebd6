/*
 * Lists every locally saved post that has a video as one text row, built in code into a vertical
 * layout placed in the list container. A post with state 4 is shown with the failed text and any
 * other state with the sending text, with the post content formatted into either string.
 */
package com.galteno.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.util.DensityUtil;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

/**
 * 正在上传的视频：本机还没有发完的视频动态及其状态（失败的在草稿箱里重发）
 */
public class UploadVideoActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_list);
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.upload_video_title));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(this, 12);
        // Reads all rows once at creation; the rows do not change while the screen stays open.
        for (Pai_PublishEntity pai : DaoManager.getPaiPublishDao().loadAll()) {
            if (pai.getVideo() == null) {
                continue;
            }
            TextView item = new TextView(this);
            item.setPadding(padding, padding, padding, padding);
            // The state check picks the string resource, and the content fills its placeholder.
            item.setText(getString(pai.getState() == 4 ? R.string.upload_video_failed : R.string.upload_video_sending, pai.getContent()));
            list.addView(item);
        }
        // With no video posts, the loading view shows the empty message.
        if (list.getChildCount() == 0) {
            loadingView.showEmpty(getString(R.string.upload_video_empty), true);
        }
        ((ViewGroup) findViewById(R.id.fl_container)).addView(list);
    }
}
