/*
 * Pays order 3001 as alice on PayActivity against the local BackendServer, and checks the server's
 * order status and wallet 1001 balance after each choice. Options and the confirm button are found
 * by their visible text among the touchable views under the screen's recyclerView. A missing label
 * fails with the full list of texts. close tears down activities, the user session, the EMClient
 * login and the server, and runs in finally even when an assertion fails.
 */
package com.galteno.forum.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: Alipay answers unpaid, the balance with the pay password pays it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayActivityTest {

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheBalancePaysIt() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity pay = openOrder(3001);
            click(pay, "确认支付"); // 支付宝是默认的支付方式
            StartApp.settle(3000, pay);
            // After 3000 ms of the default Alipay attempt the order is still status 0, and the
            // screen stays open for another method.
            assertEquals(0, order(backend, 3001).getIntValue("status"));
            assertFalse(pay.isFinishing());

            payWithBalance(pay, "123456");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, order(backend, 3001).getIntValue("status"));
            // The wrong-password test sees a 100.00 balance unchanged, so paying here takes 5.00
            // off and leaves 95.00; balances compare as two-decimal strings.
            assertEquals("95.00", backend.data().getJSONObject("wallets").getJSONObject("1001").getString("balance"));
            assertTrue(pay.isFinishing());
        } finally {
            close(backend);
        }
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            Activity pay = openOrder(3001);
            payWithBalance(pay, "000000");
            // A wrong password changes neither the order status nor the balance, and the screen
            // stays open.
            assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(0, order(backend, 3001).getIntValue("status"));
            assertEquals("100.00", backend.data().getJSONObject("wallets").getJSONObject("1001").getString("balance"));
            assertFalse(pay.isFinishing());
        } finally {
            close(backend);
        }
    }

    /** Alice's pay screen for an order, as the screens that make orders open it. */
    private static Activity openOrder(int orderId) throws Exception {
        StartApp.startHost();
        StartApp.login("alice", "alice123");
        // The order id travels as the int extra "pay_info"; settle then gives 1000 ms for the
        // order to load.
        Activity pay = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("pay_info", orderId));
        StartApp.settle(1000, pay);
        return pay;
    }

    /** Chooses the balance, confirms, and types the pay password into the dialog that asks for it. */
    static void payWithBalance(Activity pay, String password) throws Exception {
        // Each click is followed by a 100 ms settle, so the choice and the password dialog are in
        // place before the next step.
        click(pay, "余额支付");
        StartApp.settle(100, pay);
        click(pay, "确认支付");
        StartApp.settle(100, pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
        StartApp.settle(1000, pay);
    }

    static void click(Activity activity, String text) {
        // getTouchables lists the touchable views under the recyclerView; the first whose visible
        // texts contain text is clicked, so the order of that list decides which one wins when
        // several contain it.
        for (View view : activity.getWindow().getDecorView().findViewById(R.id.recyclerView).getTouchables()) {
            if (StartApp.visibleTexts(view).toString().contains(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StartApp.visibleTexts(activity.getWindow().getDecorView()));
    }

    private static JSONObject order(BackendServer backend, int orderId) {
        // Linear scan of the server's orders by order_id, giving null when none matches.
        for (Object o : backend.data().getJSONArray("orders")) {
            if (((JSONObject) o).getIntValue("order_id") == orderId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static void close(BackendServer backend) {
        StartApp.closeAll();
        UserSession.getInstance().clearUserData();
        EMClient.getInstance().logout(true, null);
        backend.stop();
    }
}
