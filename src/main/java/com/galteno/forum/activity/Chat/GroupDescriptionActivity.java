/*
 * Edits a group description with a live "n/300" character counter and hands the text back to the
 * caller as a result. The description from the intent fills the editor. The confirm button starts
 * disabled and becomes enabled once the text is edited to something non-empty. Confirming returns
 * the text through setResult under the "groupDescription" extra and finishes. Back asks before
 * discarding, but only after an edit.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.wedgit.CustomDialog;

public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read as a String extra, unlike the int groupId read by the announcement screens.
     */
    private String groupId;
    private Toolbar toolbar;
    private EditText contentEdit;
    private Button confirmButton;
    private TextView countText;
    private boolean contentChanged;

    private CustomDialog confirmDialog;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_group_description);

        setSlidrCanBack();


        findViews();

        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            String descriptionString = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(descriptionString)) {
                contentEdit.setText(descriptionString);
                // The counter shows the character count over 300; for example, a 12-character
                // description displays "12/300".
                countText.setText(descriptionString.length() + "/300");
            }
        }

        // The watcher is attached after the prefill, so prefilled text neither marks the content
        // changed nor enables confirm. initViews then disables the button until the user edits.
        initViews();

    }

    // 绑定控件
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        contentEdit = (EditText) findViewById(R.id.et_group_description);
        countText = (TextView) findViewById(R.id.tv_description_num);

    }

    /**
     * 设置标题栏和输入监听
     */
    private void initViews() {
        setupToolbar(toolbar, "群介绍");
        confirmButton.setOnClickListener(this);
        // Disabled even when a description was prefilled; the user must change the text before
        // confirming.
        setConfirmEnabled(false);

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
                // An empty editor disables confirm, so an empty description is normally blocked
                // before the click handler runs.
                if (editable.length() == 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
                // length counts UTF-16 chars, so a character outside the Basic Multilingual Plane
                // adds 2 to the counter.
                countText.setText(editable.toString().length() + "/300");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String currentDescription = contentEdit.getText().toString();
                if (!TextUtils.isEmpty(currentDescription)) {
                    // The text is added to this activity's own launching intent, which is returned
                    // as the result data with RESULT_OK.
                    setResult(RESULT_OK, getIntent().putExtra("groupDescription", currentDescription));

                    finish();
                } else {
                    // Covers an empty text reaching the click, even though the disabled button
                    // normally blocks that case.
                    Toast.makeText(context, "请输入群介绍", Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }


    private void setConfirmEnabled(boolean isEnable) {
        if (isEnable) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (contentChanged) {
            // Cleared before the prompt, so choosing "continue editing" and pressing back again
            // without typing exits at once.
            contentChanged = false;

            if (confirmDialog == null) {
                confirmDialog = new CustomDialog(context);
            }
            confirmDialog.showTwoButtons("退出此次编辑？", "继续编辑", "退出");
            // OK, labelled "continue editing", only closes the dialog; cancel, labelled "exit",
            // closes it and finishes with no result set.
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

}
