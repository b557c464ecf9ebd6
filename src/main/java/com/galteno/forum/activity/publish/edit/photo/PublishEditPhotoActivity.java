/*
 * Shows a single photo for editing and hands every user decision to a presenter built from the
 * "edit_photo_path" intent extra. The back button, the back arch and the system back key all
 * discard the photo through the presenter and close the screen. The next-step icon asks the
 * presenter to confirm instead. showPhoto is the view callback that draws a given path into the
 * Fresco view through ImageLoader.
 */
package com.galteno.forum.activity.publish.edit.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.activity.publish.edit.photo.contract.PhotoEditContract;
import com.galteno.forum.activity.publish.edit.photo.presenter.PhotoEditPresenterImpl;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.UiUtils;

public class PublishEditPhotoActivity extends BaseActivity implements PhotoEditContract.PhotoEditView, View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.imv_back)
    ImageView imvBack;

    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;

    private PhotoEditContract.PhotoEditPresenter presenter;

    @Override
    protected void initViewsAndData(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_photo);
        ButterKnife.bind(this);
        String photoPath = getIntent().getStringExtra("edit_photo_path");
        // Built after ButterKnife.bind, so any view callback the presenter makes already finds
        // bound views; photoPath is null if the extra is absent.
        presenter = new PhotoEditPresenterImpl(this, this, photoPath);
        setListeners();
    }

    private void setListeners() {
        rlBack.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        imvNextStep.setOnClickListener(this);
    }

    public void setPresenter(PhotoEditContract.PhotoEditPresenter presenter) {

    }

    @Override
    protected void initPreOnCreate() {
        setBarStatus(false);
    }

    @Override
    public void onBackPressed() {
        // The presenter discards before the activity finishes, which matches the on-screen back
        // controls.
        presenter.discardPhoto();
        finish();
    }

    @Override
    protected void onResume() {
        UiUtils.setFullScreen(this);
        super.onResume();
    }

    public void onDestroyView() {

    }

    @Override
    public void showPhoto(String photoPath) {
        // The prefix turns the local path into a file URI for the loader, which is asked for an
        // image sized to the screen width and height held in AppConstants.
        ImageLoader.loadImage(simpleDraweeView, "file:///" + photoPath, AppConstants.screenWidth, AppConstants.screenHeight);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Both back ids fall through to the same discard-and-finish path as onBackPressed.
            case R.id.imv_back:
            case R.id.rl_back:
                presenter.discardPhoto();
                finish();
                break;
            case R.id.imv_next_step:
                // Only asks the presenter to confirm; this handler does not finish the activity.
                presenter.confirmPhoto(this);
                break;
        }
    }

}
