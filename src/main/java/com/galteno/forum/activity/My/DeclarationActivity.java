/*
 * Edits a free-text declaration seeded from the "DECLARATION" extra. When the done button is
 * tapped, it posts the trimmed text on the application bus as a RecordEvent of type 10, then
 * closes. It stores nothing itself, so the text is kept only by whatever receives that event.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.profile.RecordEvent;

/**
 * 交友宣言：确定后交给交友资料页（RecordEvent type 10），随资料一起保存
 */
public class DeclarationActivity extends BaseActivity {

    private String declaration;
    private EditText declarationText;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            declaration = getIntent().getStringExtra("DECLARATION");
        }
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.declaration_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        declarationText = new EditText(this);
        declarationText.setHint(R.string.declaration_hint);
        // A missing extra starts the editor empty instead of showing null.
        declarationText.setText(declaration == null ? "" : declaration);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(declarationText);
        TextView doneView = (TextView) findViewById(R.id.tv_right);
        doneView.setText(R.string.profile_done);
        doneView.setVisibility(View.VISIBLE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordEvent event = new RecordEvent();
                event.setType(10);
                // Surrounding whitespace is trimmed, so input of only spaces is posted as an empty
                // string.
                event.setContent(declarationText.getText().toString().trim());
                MyApplication.getBus().post(event);
                // Leaving through rl_finish closes without posting, so edits made there are
                // discarded.
                finish();
            }
        });
    }
}
