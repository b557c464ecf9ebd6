/*
 * Shows one page of emoji from one type as a 7-column grid and edits an EditText when a cell is
 * tapped. The list is built when the fragment is constructed, or rebuilt in onCreateView from the
 * saved page and tab arguments after the system recreates the fragment. The pager adapter sets the
 * input box through setInputText before the view is created. Clicks go to EmojiInputHelper. A tap
 * on the last cell deletes, and a tap on any other cell inserts that emoji.
 */
package com.galteno.forum.wedgit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.qianfan.DisplayRules;
import com.wangjing.utilslibrary.ActivityTracker;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.emoji.adapter.EmojiGridAdapter;
import com.galteno.forum.emoji.util.EmojiInputHelper;
import com.galteno.forum.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment extends Fragment {
    private NoScrollGridView gridView;
    private EmojiGridAdapter adapter;
    /**
     * Stays null until loadEmojis runs, so onCreateView uses null to spot a fragment built through
     * the no-argument constructor.
     */
    private List<EmojiItem> emojiList;
    private EditText inputText;

    /**
     * The system uses this when it recreates the fragment; nothing is loaded, so the page and tab
     * are read later from the arguments bundle.
     */
    public EmojiGridFragment() {
    }

    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int page,int emoji_tab,EditText editText) {
        super();
        // The page and tab are saved as arguments so a recreated instance can rebuild the same
        // list in onCreateView.
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("emoji_tab", emoji_tab);
        setArguments(args);
        loadEmojis(page,emoji_tab,editText);
    }

    //系统重建时由 EmojiPagerAdapter 重新设置输入框
    public void setInputText(EditText editText) {
        inputText = editText;
    }


    private void loadEmojis(int page,int emoji_tab,EditText editText) {
        emojiList = new ArrayList<>();
        // With more than one emoji tab, the whole type list is shown without paging and without an
        // appended delete item.
        if (MainTabActivity.EMOJI_TAB_CONTENT>1){
            emojiList = DisplayRules.getAllByType(emoji_tab);
        }else {
            List<EmojiItem> list = DisplayRules.getAllByType(emoji_tab);
            // Pages hold 20 emoji: for page 2 of a 45-item list, indices 40 to 44 are copied, and
            // the delete item then makes 6 cells.
            int startIndex = page * 20;
            int endIndex = Math.min(startIndex + 20, list.size());

            for (int i = startIndex; i < endIndex; i++) {
                emojiList.add(list.get(i));
            }
            emojiList.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
        //设置当前编辑框
        inputText = editText;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojiList == null) {
            loadEmojis(getArguments().getInt("page"), getArguments().getInt("emoji_tab"), inputText);
        }
        gridView = new NoScrollGridView(getActivity());
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setNumColumns(7);

        // The screen width passed here comes from getScreenWidth, which needs the fragment
        // attached to an activity.
        adapter = new EmojiGridAdapter(getActivity(), emojiList,getScreenWidth());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the last position always deletes, whatever that cell holds; any other
                // position inserts the adapter's item at that position into inputText.
                if (position + 1 != emojiList.size()) {
                    //插入表情到当前输入框
                    EmojiInputHelper.insertEmoji(inputText, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    //删除表情
                    EmojiInputHelper.deleteEmoji(inputText);
                }
            }
        });
        gridView.setGravity(Gravity.CENTER);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(getActivity(),R.color.transparent));
        return gridView;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Returns the full display width in pixels, not the grid's own width; getActivity must be
        // non-null here.
        Activity activity = getActivity();
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
