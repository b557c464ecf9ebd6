/*
 * Checks classified search from the classified tab, run without a login. A word typed into
 * ClassifySearchActivity lists matching titles, and tapping a title opens a page that counts the
 * matches per category. Tapping a category there opens SearchResultListActivity with the ad.
 * Reopening the search screen afterwards shows the title again, which is how the test sees that
 * the search was kept in history.
 */
package com.galteno.forum.classify;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.ClassifySearchActivity;
import com.galteno.forum.classify.activity.SearchResultListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassifySearchTest {

    @Test
    public void aWordOfATitleFindsTheAdThroughItsCategoryAndIsKeptInTheHistory() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            main.findViewById(R.id.ll_forum).performClick();
            // The 2000 ms settle lets the classified tab load before its search entry is looked
            // up.
            StartApp.settle(2000, main);
            Activity search = Screens.tapToNext(main, Screens.text(main.getWindow().getDecorView(), "搜索分类信息"));
            assertTrue(search instanceof ClassifySearchActivity);

            ((EditText) search.findViewById(R.id.et_search)).setText("电饭煲");
            // No search button is tapped; the matches appear after the text changes, so the settle
            // lets them arrive before the list is read.
            StartApp.settle(1000, search);
            Activity categories = Screens.tapToNext(search, Screens.text(search.findViewById(R.id.recyclerView_search), "全新电饭煲低价出"));
            // The count page must report exactly one match for the word.
            assertTrue(Screens.shows(categories, "共找到1条相关信息"));
            Activity results = Screens.tapToNext(categories, Screens.text(categories.getWindow().getDecorView(), "二手闲置"));
            assertTrue(results instanceof SearchResultListActivity);
            assertTrue(Screens.shows(results, "全新电饭煲低价出"));

            // A new search activity, opened directly rather than through the tab, must still list
            // the title from the earlier search.
            Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ClassifySearchActivity.class));
            assertTrue(Screens.shows(again, "全新电饭煲低价出"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }
}
