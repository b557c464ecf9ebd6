/*
 * Lets a user edit a group announcement and publish it. The text from the intent fills the editor;
 * a text watcher marks the content as changed and enables the commit button unless both the
 * current text and the original are empty. Commit asks for confirmation in a CustomDialog whose
 * wording depends on whether the text is empty, then calls updateGroupNotice. When ret is 0 it
 * posts a GroupAnnouncementEvent on the app bus, shows a toast and finishes. Back asks before
 * discarding, but only after an edit.
 */
package com.galteno.forum.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.event.chat.GroupAnnouncementEvent;
import com.galteno.forum.wedgit.CustomDialog;

public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener {

    private int groupId;
    /**
     * Set by the text watcher. Reset when the discard prompt is shown, so a second back press with
     * no new typing exits at once.
     */
    private boolean contentChanged;
    /**
     * Kept so that clearing an existing announcement can still be submitted as an empty, clearing
     * update.
     */
    private String originalAnnouncement;
    private Toolbar toolbar;
    private EditText contentEdit;
    private TextView commitButton;
    private ApiRequest<BaseResultEntity> announcementRequest;
    /**
     * One dialog serves both the commit confirmation and the back confirmation; each use sets its
     * own button listeners again.
     */
    private CustomDialog confirmDialog;
    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_group_announcement_edit);

        setSlidrCanBack();

        findViews();

        if(getIntent()!=null){
            groupId = getIntent().getIntExtra("groupId",0);
            originalAnnouncement = getIntent().getStringExtra("announcement");
            if(!TextUtils.isEmpty(originalAnnouncement)){
                contentEdit.setText(originalAnnouncement);

            }else{
                //初始化设灰
                setCommitEnabled(false);
            }
        }

        // The watcher is added after the prefill above, so filling in the original text does not
        // set contentChanged or change the button.
        initViews();

    }

    // 绑定控件
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        contentEdit = (EditText) findViewById(R.id.et_notice);
        commitButton = (TextView) findViewById(R.id.btn_commit);
    }

    /**
     * 设置标题栏和输入监听
     */
    private void initViews() {
        setupToolbar(toolbar,"群公告");
        commitButton.setOnClickListener(GroupAnnouncementEditActivity.this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                contentChanged = true;
                // Example: with original text "Hi", deleting everything leaves the button enabled,
                // so the commit tap asks whether to clear the announcement. With no original,
                // empty text disables the button.
                if(TextUtils.isEmpty(editable)&&TextUtils.isEmpty(originalAnnouncement)){
                    setCommitEnabled(false);
                }else {
                    setCommitEnabled(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                hideInputMethod();
                // The text is captured when commit is tapped; the confirm button submits this
                // snapshot.
                final String content = contentEdit.getText().toString();
                if(confirmDialog == null){
                    confirmDialog = new CustomDialog(context);
                }

                if(TextUtils.isEmpty(content)){
                    confirmDialog.showTwoButtons("确定要清空群公告？","确定","取消");
                }else{
                    confirmDialog.showTwoButtons("该公告会通知全部群成员，是否发布？","发布","取消");
                }
                // The listeners are replaced on every tap because the back-press prompt reuses
                // this dialog with different actions.
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commitAnnouncement(content);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;

        }
    }

    // 提交群公告
    private void commitAnnouncement(final String content) {
        if(announcementRequest == null){
            announcementRequest = new ApiRequest<>();
        }
        announcementRequest.updateGroupNotice(groupId, content, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                // With a non-zero ret nothing is shown and the screen stays open.
                if(response.getRet() == 0){
                    // This event is what closes GroupAnnouncementActivity, which listens for it on
                    // the same bus.
                    MyApplication.getBus().post(new GroupAnnouncementEvent(groupId,content));

                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(context,"清空群公告成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,"发布成功",Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Only the base callback's error handling runs; the editor stays open with its
                // text.
                super.onError(request, e, errorCode);
            }

        });

    }

    private void setCommitEnabled(boolean isEnable) {
        if (isEnable) {
            commitButton.setEnabled(true);
            commitButton.setAlpha(1.0f);
        } else {
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.6f);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

                //隐藏软键盘
                hideInputMethod();

                if (contentChanged) {
                    // Cleared before the prompt, so choosing "continue editing" and then pressing
                    // back again without typing exits with no prompt.
                    contentChanged = false;

                    if (confirmDialog == null) {
                        confirmDialog = new CustomDialog(context);
                    }
                    // The OK button, labelled "continue editing", only dismisses the dialog; the
                    // cancel button, labelled "exit", dismisses it and finishes.
                    confirmDialog.showTwoButtons("退出此次编辑？", "继续编辑", "退出");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            //这里页面可以销毁了
                            finish();
                        }
                    });
                } else {
                    finish();
                }

    }

    private void hideInputMethod() {


        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            // Uses the editor's window token so the keyboard opened for this field is the one
            // hidden.
            inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

}
