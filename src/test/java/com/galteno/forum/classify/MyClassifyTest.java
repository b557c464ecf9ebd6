package com.galteno.forum.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.MyClassifyActivity;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyClassifyTest {

    /** alice's page of a classified link from the classified home's entries. */
    private static Activity openAsAlice(String link) throws Exception {
        // startHost runs before login, and login before the deep link, so the page opens for the
        // signed-in account.
        StartApp.startHost();
        StartApp.login("alice", "alice123");
        return Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Waits for the dialog shown last to hold the text, taps it and lets the app answer. */
    private static void inDialog(Activity activity, String text) throws Exception {
        // Polls the newest dialog up to 100 times at 100 ms, because a dialog may only appear or
        // change once the server has answered.
        for (int i = 0; i < 100 && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) == null; i++) {
            StartApp.settle(100, activity);
        }
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        StartApp.settle(1000, activity);
    }

    /**
     * Scans the server's fenlei ads for the given info_id and returns null when none matches,
     * which the delete check relies on.
     */
    private static JSONObject ad(BackendServer backend, int id) {
        for (Object ad : backend.data().getJSONObject("fenlei").getJSONArray("ads")) {
            if (((JSONObject) ad).getIntValue("info_id") == id) {
                return (JSONObject) ad;
            }
        }
        return null;
    }

    /**
     * The same kind of scan over the server's orders, by order_id.
     */
    private static JSONObject order(BackendServer backend, int id) {
        for (Object order : backend.data().getJSONArray("orders")) {
            if (((JSONObject) order).getIntValue("order_id") == id) {
                return (JSONObject) order;
            }
        }
        return null;
    }

    @Test
    public void myAdsAreRefreshedMarkedDealtTakenOffSaleAndDeleted() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity mine = openAsAlice("galteno://myclassify");
            assertTrue(mine instanceof MyClassifyActivity);
            assertTrue(Screens.shows(mine, "近地铁一室一厅出租"));

            // Each action reopens the ad's manage dialog with 管理, picks the action, then confirms
            // it with 确定.
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "刷新");
            inDialog(mine, "确定");
            // After this one refresh, the refresh count under key 1001 must read 1.
            assertEquals(1, backend.data().getJSONObject("fenlei").getJSONObject("refresh_left").getIntValue("1001"));

            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "成交");
            inDialog(mine, "确定");
            assertEquals(1, ad(backend, 103).getIntValue("done"));
            assertTrue(Screens.shows(mine, "已成交"));

            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "下架");
            inDialog(mine, "确定");
            // Taking the ad off sale sets its status to -2 and drops it from the list on screen.
            assertEquals(-2, ad(backend, 103).getIntValue("status"));
            assertFalse(Screens.shows(mine, "近地铁一室一厅出租"));

            // The expired tab's label carries its count; 已过期(1) holds the one expired ad, 104,
            // whose 删除 is tapped next.
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "已过期(1)"));
            StartApp.settle(1000, mine);
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "删除"));
            StartApp.settle(500, mine);
            inDialog(mine, "确定");
            assertEquals(null, ad(backend, 104));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void anExpiredAdRefreshedMovesToShowing() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity mine = openAsAlice("galteno://myclassify");
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "已过期(1)"));
            StartApp.settle(1000, mine);
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "刷新"));
            StartApp.settle(500, mine);
            inDialog(mine, "确定");
            // Refreshing an expired ad brings up a second dialog after the confirmation, which is
            // closed with 知道了.
            inDialog(mine, "知道了");
            assertEquals(2, ad(backend, 104).getIntValue("status"));
            assertEquals(1, backend.data().getJSONObject("fenlei").getJSONObject("refresh_left").getIntValue("1001"));
            // Waits up to 50 × 100 ms for the showing tab to count 2; the expired tab must then
            // read 0 and no longer list the refreshed title.
            for (int i = 0; i < 50 && !Screens.shows(mine, "显示中(2)"); i++) {
                StartApp.settle(100, mine);
            }
            assertTrue(Screens.shows(mine, "已过期(0)"));
            assertFalse(Screens.shows(mine, "旧书一批打包出"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void topPaidWithTheBalancePutsTheAdOnTopWhileAlipayLeavesItUnpaid() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity mine = openAsAlice("galteno://myclassify");
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "置顶");
            // Choosing 1天 sets the price that the pay button names, 2.00元.
            inDialog(mine, "1天");
            inDialog(mine, "去支付2.00元");
            Activity pay = Screens.open(Shadows.shadowOf(mine).getNextStartedActivity());
            assertTrue(pay instanceof PayActivity);
            assertTrue(Screens.shows(pay, "置顶「近地铁一室一厅出租」1天"));

            Screens.payOption(pay, "确认支付"); // 支付宝是默认的支付方式：不付款
            StartApp.settle(2000, pay);
            // The pay_info extra carries the order id used to find the server's order; status 0
            // means it is still unpaid, and the ad has no top_until yet.
            JSONObject order = order(backend, pay.getIntent().getIntExtra("pay_info", 0));
            assertEquals(0, order.getIntValue("status"));
            assertFalse(ad(backend, 103).containsKey("top_until"));

            // The order object found above is read again after paying, so its status is expected
            // to change in place.
            Screens.payWithBalance(pay, "123456");
            assertEquals(1, order.getIntValue("status"));
            // The 2.00 top fee comes off wallet 1001, which must then read 98.00.
            assertEquals("98.00", backend.data().getJSONObject("wallets").getJSONObject("1001").getString("balance"));
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            // Once the ad is topped, its manage dialog offers 已置顶 instead of 置顶, and tapping it
            // shows the 1天 that was bought.
            inDialog(mine, "已置顶");
            assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶1天") != null);
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void refreshTimesBoughtWithTheBalanceAreAddedAndListedInSpending() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("bob", "bob123"); // bob has no refresh left
            Activity mine = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://myclassify")));
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "刷新");
            // With no refresh left, 刷新 offers packs to buy; the 5次 pack costs 1.00元.
            inDialog(mine, "5次");
            inDialog(mine, "去支付1.00元");
            Activity pay = Screens.open(Shadows.shadowOf(mine).getNextStartedActivity());
            Screens.payWithBalance(pay, "654321");
            // No refreshes left plus the 5 bought gives 5 under key 1002.
            assertEquals(5, backend.data().getJSONObject("fenlei").getJSONObject("refresh_left").getIntValue("1002"));

            Activity spending = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifyconsume")));
            assertTrue(Screens.shows(spending, "购买5次刷新"));
            assertTrue(Screens.shows(spending, "1.00元"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void refreshingTheLastOfMyAdsMovesItToTheTop() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("bob", "bob123"); // bob shows 全新电饭煲低价出, then 九成新山地自行车转让, and has no refresh left
            Activity mine = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://myclassify")));
            Screens.tap(Screens.text(mine.getWindow().getDecorView(), "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "刷新");
            inDialog(mine, "5次");
            inDialog(mine, "去支付1.00元");
            Screens.payWithBalance(Screens.open(Shadows.shadowOf(mine).getNextStartedActivity()), "654321");

            View item = Screens.text(mine.getWindow().getDecorView(), "九成新山地自行车转让");
            // Walks up from the title text to the view whose parent is the RecyclerView, the ad's
            // row, so that 管理 is tapped in this row and not in the first one found.
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            RecyclerView list = (RecyclerView) item.getParent();
            Screens.tap(Screens.text(item, "管理"));
            StartApp.settle(1000, mine);
            inDialog(mine, "刷新");
            inDialog(mine, "确定");
            // 5 bought, minus the one used by this refresh, leaves 4.
            assertEquals(4, backend.data().getJSONObject("fenlei").getJSONObject("refresh_left").getIntValue("1002"));
            // Row 0 of the layout manager must now hold the refreshed ad, which was last in the
            // list before.
            assertTrue(Screens.find(list.getLayoutManager().findViewByPosition(0), "九成新山地自行车转让") != null);
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void aFavouriteIsListedAndRemoved() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity favourites = openAsAlice("galteno://classifycollection");
            // A long press on a favourite opens the dialog that offers 取消收藏.
            Screens.longPress(Screens.text(favourites.getWindow().getDecorView(), "九成新山地自行车转让"));
            inDialog(favourites, "取消收藏");
            assertFalse(Screens.shows(favourites, "九成新山地自行车转让"));
            // The favourites list under key 1001 must be empty afterwards, so the removed ad was
            // its only entry.
            assertTrue(backend.data().getJSONObject("fenlei").getJSONObject("favourites").getJSONArray("1001").isEmpty());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void theHistoryIsListedAndCleared() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity history = openAsAlice("galteno://classifyhistory");
            assertTrue(Screens.shows(history, "全新电饭煲低价出"));
            // iv_delete clears the whole history once the 确定 confirmation is tapped.
            Screens.tap(history.findViewById(R.id.iv_delete));
            inDialog(history, "确定");
            assertFalse(Screens.shows(history, "全新电饭煲低价出"));
            assertTrue(backend.data().getJSONObject("fenlei").getJSONObject("history").getJSONArray("1001").isEmpty());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void spendingAndNoticesListTheUsersRecords() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity spending = openAsAlice("galteno://classifyconsume");
            assertTrue(Screens.shows(spending, "发布「近地铁一室一厅出租」"));
            // Both pages list records stored on the server for this user: the fee for a published
            // ad, and a notice that an ad has expired.
            assertTrue(Screens.shows(spending, "5.00元"));
            Activity notices = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifynotice")));
            assertTrue(Screens.shows(notices, "您的信息「旧书一批打包出」已过期，刷新后可继续展示"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
