/*
 * Supplies a ViewPager with one EmojiGridFragment for each 20-emoji page of emoji type 0 and binds
 * every page to the same EditText. getItem creates new pages, but instantiateItem also runs for
 * fragments the FragmentManager restores. Calling setInputText there gives restored fragments the
 * input box they otherwise lack.
 */
package com.galteno.forum.wedgit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qianfan.DisplayRules;
import com.galteno.forum.emoji.entity.EmojiItem;

import java.util.List;

// 自定义 FragmentPagerAdapter
public class EmojiPagerAdapter extends FragmentPagerAdapter {
    EditText editText;
    @Override
    public Fragment getItem(int i) {
        return createPage(i);
    }

    private static final int EMOJIS_PER_PAGE = 20;

    public EmojiPagerAdapter(FragmentManager fm, EditText editText) {
        super(fm);
        this.editText = editText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiGridFragment fragment = (EmojiGridFragment) super.instantiateItem(container, position);
        fragment.setInputText(editText);
        return fragment;
    }

    // 定义方法创建每一页的 GridView 控件
    public EmojiGridFragment createPage(int pageIndex) {
        return new EmojiGridFragment(pageIndex,0,editText);
    }

    @Override
    public int getCount() {
        int totalCount = getTotalEmojiCount();
        int pageSize = EMOJIS_PER_PAGE;
        // Ceiling division: 41 emoji give (41 - 1 + 20) / 20 = 3 pages, and an empty list gives 0.
        return (totalCount - 1 + pageSize) / pageSize; // 向上取整获得总页数
    }

    // 获取表情总数
    private int getTotalEmojiCount() {
        List<EmojiItem> allItems = DisplayRules.getAllByType(0);
        return allItems.size();
    }
}
