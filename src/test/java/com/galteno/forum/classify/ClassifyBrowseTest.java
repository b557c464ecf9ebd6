/*
 * Drives the classified tab end to end against a local BackendServer: the main tab screen opens,
 * the forum tab is clicked, and the test checks that a seeded ad title appears. It then taps a
 * category to reach ClassifyListActivity, checks which seeded titles that category holds, and
 * narrows the list with the FilterTabView's condition popup. The server is started before the try
 * and stopped in the finally block after StartApp.closeAll, so a failed assertion still stops it.
 */
package com.galteno.forum.classify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.PopupWindow;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.ClassifyListActivity;
import com.samluys.filtertab.FilterTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassifyBrowseTest {

    @Test
    public void classifiedTabListsACategoryAndItsFilterNarrowsIt() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            main.findViewById(R.id.ll_forum).performClick();
            // The 2000 ms settle leaves time for the tab's list to arrive from the backend before
            // its text is checked.
            StartApp.settle(2000, main);
            assertTrue(Screens.shows(main, "全新电饭煲低价出"));

            Activity list = Screens.tapToNext(main, Screens.text(main.getWindow().getDecorView(), "二手闲置"));
            assertTrue(list instanceof ClassifyListActivity);
            assertTrue(Screens.shows(list, "九成新山地自行车转让"));
            assertTrue(Screens.shows(list, "全新电饭煲低价出"));
            // The rental ad is listed under category 2 elsewhere in these tests, so its absence
            // shows the list is limited to the tapped category.
            assertFalse(Screens.shows(list, "近地铁一室一厅出租"));

            FilterTabView filter = list.findViewById(R.id.ftv_filter);
            Screens.tap(Screens.text(filter, "成色"));
            // The filter's options are shown in a popup window, not in the activity's view tree,
            // so the option text is looked up in the popup's content view.
            PopupWindow popup = filter.getPopupWindow();
            Screens.tap(Screens.text(popup.getContentView(), "全新"));
            StartApp.settle(2000, list);
            // After choosing the condition, only the new item stays and the nine-tenths-new
            // bicycle drops out.
            assertTrue(Screens.shows(list, "全新电饭煲低价出"));
            assertFalse(Screens.shows(list, "九成新山地自行车转让"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }
}
