/*
 * Walks the classified publish flow for a logged-in account against the BackendServer. The flow
 * runs from the classified tab's publish button to a category, through an identity page where the
 * category has one, and on to ClassifyPublishActivity's form. Tapping publish on a filled form
 * starts UpLoadService, which the test runs itself, and the app then moves on to
 * MyClassifyActivity or, for a paid category, to PayActivity. The helpers are used in order:
 * openCategory logs in and navigates, publish scrolls to the button, and runUpload follows a
 * publish that passed the form's checks. The four tests cover a free ad, an empty required title,
 * a paid ad settled from the balance, and an agent who fills in the identity web page.
 */
package com.galteno.forum.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.ClassifyPublishActivity;
import com.galteno.forum.classify.activity.MyClassifyActivity;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassifyPublishTest {

    /** From the classified tab's publish button to the category chosen; carol has published nothing yet. */
    private static Activity openCategory(String category) throws Exception {
        StartApp.startHost();
        StartApp.login("carol", "carol123");
        // The main screen is launched only after login, so everything it opens belongs to the
        // logged-in account.
        AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        StartApp.settle(1000, main);
        main.findViewById(R.id.ll_forum).performClick();
        StartApp.settle(1000, main);
        // tapToNext returns the activity the tap starts, here the category chooser opened by
        // imv_tab_2.
        Activity categories = Screens.tapToNext(main, main.findViewById(R.id.imv_tab_2));
        // The category tap leads either straight to the form or to an identity page, depending on
        // the category.
        return Screens.tapToNext(categories, Screens.text(categories.getWindow().getDecorView(), category));
    }

    /** The form of a category that asks no payment and has one identity. */
    private static Activity openForm() throws Exception {
        Activity form = openCategory("二手闲置");
        // Fails at once if 二手闲置 leads anywhere other than the form itself.
        assertTrue(form instanceof ClassifyPublishActivity);
        return form;
    }

    /** Lets the upload service (started by the form) do its work, as the system runs it. */
    private static void runUpload(Activity form) throws Exception {
        // The form hands the upload to a service instead of sending it itself, so the test takes
        // that service intent from the shadow activity; its type extra must be 18.
        Intent upload = Shadows.shadowOf(form).getNextStartedService();
        assertEquals(18, upload.getIntExtra("type", 0));
        // Builds the IntentService and calls handleIntent on the test thread, so the upload runs
        // before the 3000 ms settle lets the app handle the result.
        Robolectric.buildIntentService(UpLoadService.class, upload).create().handleIntent();
        StartApp.settle(3000, form);
    }

    /** Scrolls the form to its end, as a user does, and taps its publish button. */
    private static void publish(Activity form) throws Exception {
        RecyclerView fields = form.findViewById(R.id.rv_content);
        // A RecyclerView creates only the rows on screen, so the publish button may not exist
        // until the list is scrolled; each pass scrolls one view height, at most ten times.
        for (int i = 0; i < 10 && Screens.find(fields, "发布") == null; i++) {
            fields.scrollBy(0, fields.getHeight());
            StartApp.settle(100, form);
        }
        Screens.tap(Screens.text(fields, "发布"));
    }

    @Test
    public void anAdPublishedShowsInItsCategoryAndInMyAds() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity form = openForm();
            Screens.input(form.getWindow().getDecorView(), "请输入标题").setText("八成新吉他转让");
            Screens.input(form.getWindow().getDecorView(), "请输入价格").setText("450");
            publish(form);
            StartApp.settle(1500, form);

            runUpload(form);
            // After the upload, the next activity the form started is opened; for this free
            // category it is the user's own ads.
            Activity mine = Screens.open(Shadows.shadowOf(form).getNextStartedActivity());
            assertTrue(mine instanceof MyClassifyActivity);
            assertTrue(Screens.shows(mine, "八成新吉他转让"));
            // A first publish brings up a reward dialog, which appears here because the account
            // had published nothing before.
            Dialog reward = ShadowDialog.getLatestDialog();
            assertTrue(Screens.find(reward.getWindow().getDecorView(), "首次发布奖励") != null);

            // Opening category 1's list by deep link checks that the new ad reached the public
            // category list, not only the user's own ads.
            Activity list = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifylist?categoryid=1")));
            assertTrue(Screens.shows(list, "八成新吉他转让"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNamedAndNothingIsSent() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity form = openForm();
            Screens.input(form.getWindow().getDecorView(), "请输入价格").setText("450");
            publish(form);
            StartApp.settle(1500, form);
            assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
            // No upload service was started, so the empty title stopped the publish before
            // anything was sent.
            assertNull(Shadows.shadowOf(form).getNextStartedService());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void aCategoryWithIdentitiesAsksOneAndItsPublishingFeePaidWithTheBalancePublishesTheAd() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity identity = openCategory("房屋出租");
            // 房屋出租 has an identity page; picking 个人 leads straight to the form.
            Activity form = Screens.tapToNext(identity, Screens.text(identity.getWindow().getDecorView(), "个人"));
            Screens.input(form.getWindow().getDecorView(), "请输入标题").setText("南北通透两室出租");
            // 户型 opens a choice dialog, and 两室 is picked from the latest dialog after a short
            // settle.
            Screens.tap(Screens.text(form.getWindow().getDecorView(), "户型"));
            StartApp.settle(300, form);
            Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "两室"));
            Screens.input(form.getWindow().getDecorView(), "请输入租金").setText("3000");
            publish(form);
            StartApp.settle(1500, form);
            runUpload(form);
            // In a category with a fee, the activity started after the upload is PayActivity,
            // titled with the ad.
            Activity pay = Screens.open(Shadows.shadowOf(form).getNextStartedActivity());
            assertTrue(pay instanceof PayActivity);
            assertTrue(Screens.shows(pay, "发布「南北通透两室出租」"));
            Screens.payWithBalance(pay, "112233");
            // The 5.00 publishing fee, shown later under spending, comes off the balance of wallet
            // 1003, which must then read 43.00.
            assertEquals("43.00", backend.data().getJSONObject("wallets").getJSONObject("1003").getString("balance"));

            // the paid ad is published: the form goes on to my ads, where it shows, and 我的消费 lists the fee
            Activity mine = Screens.open(StartApp.nextScreen(form));
            assertTrue(mine instanceof MyClassifyActivity);
            assertTrue(Screens.shows(mine, "南北通透两室出租"));
            Activity spending = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galteno://classifyconsume")));
            assertTrue(Screens.shows(spending, "发布「南北通透两室出租」"));
            assertTrue(Screens.shows(spending, "5.00元"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void anAgentFillsInTheIdentityPageAndGoesOnToTheForm() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity identity = openCategory("房屋出租");
            // Picking 中介 does not open the form; a dialog asks for agent certification details
            // first.
            Screens.tap(Screens.text(identity.getWindow().getDecorView(), "中介"));
            StartApp.settle(1000, identity);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(Screens.find(ask.getWindow().getDecorView(), "发布信息前，请先填写中介认证资料") != null);
            Activity web = Screens.tapToNext(identity, Screens.text(ask.getWindow().getDecorView(), "去认证"));
            assertTrue(web instanceof SystemWebviewActivity);

            // the test plays the browser: it loads the page the web view was asked for, submits its form as the user
            // filled it in, and runs the script of the page that answers
            ShadowWebView browser = Shadows.shadowOf((WebView) web.findViewById(R.id.webview));
            // Polls up to 50 × 100 ms for the web view to be given the identity page's URL.
            for (int i = 0; i < 50 && browser.getLastLoadedUrl() == null; i++) {
                StartApp.settle(100, web);
            }
            String page = Screens.page(browser.getLastLoadedUrl(), null);
            assertTrue(page.contains("中介认证"));
            Map<String, String> fields = new LinkedHashMap<>();
            // Copies every hidden input of the page's form, kept in page order by the
            // LinkedHashMap, so that the post carries the values the page set.
            Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"/>").matcher(page);
            while (hidden.find()) {
                fields.put(hidden.group(1), hidden.group(2));
            }
            fields.put("real_name", "王五");
            // company is sent empty first to check that the server names the missing field and
            // that the answer page does not call QFH5.close().
            fields.put("company", "");
            // Posts the fields to the identity endpoint on the host from the app's resources, as
            // the page's form would.
            String answer = Screens.page(web.getString(R.string.host) + "wap/fenlei/identity", fields);
            assertTrue(answer.contains("请填写所属公司"));
            assertFalse(answer.contains("QFH5.close()"));
            fields.put("company", "安居房产");
            answer = Screens.page(web.getString(R.string.host) + "wap/fenlei/identity", fields);
            assertTrue(answer.contains("QFH5.close()"));
            // Once accepted, the identities list under key 1003 holds group 2, the same value the
            // form later receives as GROUP_ID.
            assertTrue(backend.data().getJSONObject("fenlei").getJSONObject("identities").getJSONArray("1003").contains(2));
            ((WebAppInterface) browser.getJavascriptInterface("QFH5")).close();

            Activity form = Screens.open(StartApp.nextScreen(web));
            assertTrue(form instanceof ClassifyPublishActivity);
            assertEquals(2, form.getIntent().getIntExtra("GROUP_ID", 0));
            // The rent field shows that the form that opened is the rental category's.
            assertTrue(Screens.input(form.getWindow().getDecorView(), "请输入租金") != null);
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
