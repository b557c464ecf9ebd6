/*
 * Lets the user choose character tags. On open it asks the server for the tag list and shows it as
 * selectable chips in a LabelLayout. Chips whose names are already in the static
 * MyApplication.mTags list start out selected. On save it sends the texts of the selected chips.
 * Only when the reply's ret is 0 does it rebuild mTags from those names and close the screen, so
 * mTags is read when the list arrives and rewritten only after a successful save.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.my.TagsData;
import com.galteno.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 性格标签：从可选标签里点选，保存后交友资料页显示选中的标签（MyApplication.mTags）
 */
public class CharacterTagsActivity extends BaseActivity {

    private LabelLayout labelLayout;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.character_tags_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        labelLayout = new LabelLayout(this);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(labelLayout);
        TextView saveView = (TextView) findViewById(R.id.tv_right);
        saveView.setText(R.string.profile_save);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        loadingView.showLoading(true);
        new ApiPresenter<JSONObject>().requestTagList(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                loadingView.dismissLoadingView();
                JSONArray data = response.getJSONArray("data");
                // A reply with no "data" array gives an empty list, so setLabels still runs and no
                // chip gets selected.
                List<TagsData> tags = data == null ? new ArrayList<TagsData>() : JSON.parseArray(data.toJSONString(), TagsData.class);
                labelLayout.setLabels(tags, true);
                // Child i is matched with tags.get(i), which assumes setLabels adds one child per
                // tag in list order. Matching is by name only, so each chip whose name appears
                // anywhere in mTags is selected.
                for (int i = 0; i < labelLayout.getChildCount(); i++) {
                    for (TagsData mine : MyApplication.mTags) {
                        if (tags.get(i).getName().equals(mine.getName())) {
                            labelLayout.getChildAt(i).setSelected(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                loadingView.showFailed(httpCode);
            }
        });
    }

    private void saveTags() {
        final List<String> names = new ArrayList<>();
        // The names come from each selected chip's text, not from the TagsData objects, so what is
        // saved is exactly what the chips show.
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            if (labelLayout.getChildAt(i).isSelected()) {
                names.add(((TextView) labelLayout.getChildAt(i)).getText().toString());
            }
        }
        new ApiPresenter<SimpleReplyEntity>().setTags(names, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // A non-zero ret shows the server's text and returns early. mTags keeps its old
                // contents and the screen stays open.
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The names were collected when save was tapped, so chips toggled while the
                // request runs do not change what is stored. Each stored TagsData carries only a
                // name.
                MyApplication.mTags.clear();
                for (String name : names) {
                    TagsData tag = new TagsData();
                    tag.setName(name);
                    MyApplication.mTags.add(tag);
                }
                finish();
            }
        });
    }
}
