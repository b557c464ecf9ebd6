/*
 * Search bar made of an input field, a clear icon and a cancel label, inflated from a layout in
 * the constructor. Text changes, the keyboard search action and the clear icon are all reported to
 * one optional OnSearchListener, while cancel finishes the Activity given through setActivity. The
 * listener and the activity may both be null, and each callback checks before using them.
 */
package com.galteno.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 搜索页顶部的搜索栏：输入框、清除按钮和“取消”（结束所在页面）。
 */
public class SearchForumBar extends LinearLayout {

    public interface OnSearchListener {
        /** 点了键盘上的搜索 */
        void onSearch(String search);

        /** 点了清除 */
        void onReset();

        /** 输入的文字变了 */
        void onSearchTextChanged(String word);
    }

    private EditText searchEditText;
    private ImageView clearView;
    private Activity activity;
    private OnSearchListener onSearchListener;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_forum_bar, this, true);
        searchEditText = findViewById(R.id.et_search);
        clearView = findViewById(R.id.imv_clear);
        TextView cancelView = findViewById(R.id.tv_cancel);
        // The clear icon starts hidden, and afterTextChanged shows it only while the field holds
        // text.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged first, so the listener gets
                // onSearchTextChanged("") before onReset.
                searchEditText.setText("");
                if (onSearchListener != null) {
                    onSearchListener.onReset();
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a prior setActivity call, cancel does nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the keyboard's search action or a hardware Enter press; only the
                // key-down half of Enter counts, so its key-up returns false instead of searching
                // a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(searchEditText.getText().toString());
                    }
                    // The action is consumed even when no listener is set.
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including the one made by the clear icon.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onSearchListener != null) {
                    onSearchListener.onSearchTextChanged(s.toString());
                }
            }
        });
    }

    /** “取消”结束的页面 */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }
}
