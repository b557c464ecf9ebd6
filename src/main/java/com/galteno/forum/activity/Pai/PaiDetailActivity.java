/*
 * Shows one post's detail in either a video fragment or an image fragment. When SHOW_UPLOAD is
 * set, nothing is requested: the forwarded SERVICE_INTENT goes to the fragment chosen by is_video.
 * Otherwise the id is parsed and the detail requested, and the first feed item's data decides
 * which fragment is used. Back either goes to the main screen or simply finishes, depending on
 * isGoToMain.
 */
package com.galteno.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.fragment.pai.PaiDetailImageFragment;
import com.galteno.forum.fragment.pai.PaiDetailVideoFragment;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.pay.JsonUtils;
import com.squareup.okhttp.Request;

/**
 * 本地圈详情：按 id 取动态，图片动态用 PaiDetailImageFragment，视频动态用竖向视频流 PaiDetailVideoFragment。
 * 刚发布（SHOW_UPLOAD）时不取详情，由详情页启动上传服务（SERVICE_INTENT）并显示发布进度。
 */
public class PaiDetailActivity extends BaseActivity {

    private String id;
    private int replyId;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_container);
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            replyId = getIntent().getIntExtra("reply_id", 0);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        // This path returns before loadDetail, so id and reply_id are not used to fetch anything
        // while uploading.
        if (getIntent() != null && getIntent().getBooleanExtra("SHOW_UPLOAD", false)) {
            Intent serviceIntent = getIntent().getParcelableExtra("SERVICE_INTENT");
            if (getIntent().getBooleanExtra("is_video", false)) {
                loadRootFragment(R.id.fl_container, PaiDetailVideoFragment.newInstance(null, "video-publish", 0, false, true,
                        serviceIntent, 0, 0, 0, 0));
            } else {
                loadRootFragment(R.id.fl_container, PaiDetailImageFragment.newInstance(null, "0", 0, -1, false, true, serviceIntent));
            }
            return;
        }
        loadDetail();
    }

    private void loadDetail() {
        loadingView.showLoading(false);
        // A null or empty id becomes 0. A non-numeric id makes Integer.parseInt throw at this
        // point.
        int postId = StringUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        new NoticeRequest<ModuleDataEntity>().getPaiDetail(postId, replyId, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                // The response can arrive after the activity has started closing; in that case no
                // view or fragment work is done.
                if (isFinishing()) {
                    return;
                }
                // Any non-zero ret, missing data, or a missing or empty feed shows the empty view.
                // It uses the server text, or the fixed text when the server sends none.
                if (response.getRet() != 0 || response.getData() == null || response.getData().getFeed() == null
                        || response.getData().getFeed().isEmpty()) {
                    loadingView.showEmpty(StringUtils.isEmpty(response.getText()) ? "内容不存在" : response.getText());
                    return;
                }
                loadingView.dismissLoadingView();
                // Only the first feed item is examined. If parsing gives null, the image fragment
                // is used.
                PaiNewDetailEntity detail = JsonUtils.fromJson(response.getData().getFeed().get(0).getData(), PaiNewDetailEntity.class);
                if (detail != null && detail.isVideo()) {
                    loadRootFragment(R.id.fl_container, PaiDetailVideoFragment.newInstance(response.getData(), "", replyId, false,
                            false, null, 0, 0, 0, 0));
                } else {
                    // The image fragment receives the raw id string, while the video fragment
                    // above receives an empty string in that position.
                    loadRootFragment(R.id.fl_container, PaiDetailImageFragment.newInstance(response.getData(), id, replyId, -1,
                            false, false, null));
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // A network error shows the failure state for the HTTP code. Tapping it runs the
                // whole request again, and each new failure sets the listener again.
                loadingView.showFailed(httpCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Either branch calls its own finish method instead of super.onBackPressed.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
