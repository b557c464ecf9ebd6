/*
 * Covers the classified ad detail screen for a logged-in user. It opens a category list by deep
 * link and taps into one ad, then stands in for the browser behind the detail's WebView. The test
 * fetches the loaded page, calls the page's QFH5 bridge methods by hand, and feeds the ad's facts
 * back to the app. It then checks collecting, dialing the page's tel: link, and marking the ad
 * dealt through the share dialog, each against a toast and the BackendServer's stored data.
 */
package com.galteno.forum.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.ClassifyDetailActivity;
import com.galteno.forum.js.WebAppInterface;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassifyDetailTest {

    @Test
    public void detailCollectsCallsSharesAndItsOwnerMarksItDealt() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity list = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifylist?categoryid=2")));
            Activity detail = Screens.tapToNext(list, Screens.text(list.getWindow().getDecorView(), "近地铁一室一厅出租"));
            assertTrue(detail instanceof ClassifyDetailActivity);

            // the page the web view loads is the ad's; the test plays the browser that runs its script: the script asks
            // the app for the reader's view of the ad (getClassifyInfo), takes is_collect from it and reports the ad's facts
            WebView page = detail.findViewById(R.id.webview);
            ShadowWebView browser = Shadows.shadowOf(page);
            // Polls up to 50 times at 100 ms, about five seconds, for the WebView to be given a
            // URL.
            for (int i = 0; i < 50 && browser.getLastLoadedUrl() == null; i++) {
                StartApp.settle(100, detail);
            }
            // The shadow WebView only records the URL and renders nothing, so the test fetches the
            // page itself, sending no form fields.
            String html = Screens.page(browser.getLastLoadedUrl(), null);
            assertTrue(html.contains("<h1 id=\"title\">近地铁一室一厅出租</h1>"));
            assertTrue(html.contains("QFH5.getClassifyInfo('classifyInfo')"));
            WebAppInterface script = (WebAppInterface) browser.getJavascriptInterface("QFH5");
            script.getClassifyInfo("classifyInfo");
            // The bridge answers by evaluating JavaScript that names the callback, so the test
            // waits until the last evaluated script mentions classifyInfo.
            for (int i = 0; i < 50 && !String.valueOf(browser.getLastEvaluatedJavascript()).contains("classifyInfo"); i++) {
                StartApp.settle(100, detail);
            }
            String called = browser.getLastEvaluatedJavascript();
            // The evaluated script passes the answer as f(1,<answer>);}})(); the text between
            // "f(1," (4 characters, hence +4) and that tail is a JSON string literal, and parsing
            // it then calling toString gives the JSON object text it holds.
            String answer = JSON.parse(called.substring(called.indexOf("f(1,") + 4, called.lastIndexOf(");}})();"))).toString();
            // The page embeds the ad as var info={...};function classifyInfo, and the +9 skips the
            // 9 characters of "var info=" so that only the object is parsed.
            JSONObject info = JSON.parseObject(html.substring(html.indexOf("var info=") + 9, html.indexOf(";function classifyInfo")));
            // view_info is itself JSON text, hence the second parse; its data.is_collect is copied
            // into the facts sent back, as the page's script would do.
            info.put("is_collect", JSON.parseObject(JSON.parseObject(answer).getString("view_info")).getJSONObject("data").getIntValue("is_collect"));
            script.setClassifyInfo(info.toJSONString());
            StartApp.settle(1000, detail);

            Screens.tap(detail.findViewById(R.id.imv_collect));
            StartApp.settle(1000, detail);
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
            JSONObject fenlei = backend.data().getJSONObject("fenlei");
            // The favourites map on the server is keyed by an id string; ad 103 in the list under
            // key 1001 confirms that the collect reached the server.
            assertTrue(fenlei.getJSONObject("favourites").getJSONArray("1001").contains(103));

            // Cuts from "tel:" to the next double quote, so href="tel:13800000001" gives
            // tel:13800000001, and hands it to the WebViewClient as a link tap would.
            String tel = html.substring(html.indexOf("tel:"), html.indexOf('"', html.indexOf("tel:")));
            browser.getWebViewClient().shouldOverrideUrlLoading(page, tel);
            Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13800000001", dial.getDataString());

            Screens.tap(detail.findViewById(R.id.icon_share));
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(Screens.find(share.getWindow().getDecorView(), "微信") != null);
            // 管理 in the share dialog opens the owner's manage dialog, where 成交 and then its 确定
            // confirmation follow.
            Screens.tap(Screens.text(share.getWindow().getDecorView(), "管理"));
            StartApp.settle(1500, detail);
            Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "成交"));
            StartApp.settle(500, detail);
            Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            StartApp.settle(1000, detail);
            assertEquals("已成交", ShadowToast.getTextOfLatestToast());
            // Only the record whose info_id is 103 is checked for done set to 1.
            for (Object ad : fenlei.getJSONArray("ads")) {
                if (((JSONObject) ad).getIntValue("info_id") == 103) {
                    assertEquals(1, ((JSONObject) ad).getIntValue("done"));
                }
            }
        } finally {
            StartApp.closeAll();
            // Clears the session set by StartApp.login so the login does not carry over to another
            // test.
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
