/*
 * Logs carol in against a BackendServer, opens the wallet from the main screen, and checks the
 * balance, the order of its entries and their amounts. It then follows the cash-detail link and
 * checks the same amounts there. Each screen is read as one string of visible texts, so the order
 * checks compare indexOf positions.
 */
package com.galteno.forum.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.wallet.CashDetailActivity;
import com.galteno.forum.activity.My.wallet.WalletDetailActivity;
import com.galteno.forum.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** The wallet, from the my-centre drawer: the balance with its details, and the cash details. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletDetailActivityTest {

    @Test
    public void theDrawersWalletShowsTheBalanceAndItsDetails() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            // startHost must run before the login; the main screen then has one second to load
            // before its wallet row is clicked.
            StartApp.startHost();
            StartApp.login("carol", "carol123");
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            main.findViewById(R.id.rl_wallet).performClick();
            Intent open = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(WalletDetailActivity.class.getName(), open.getComponent().getClassName());
            Activity wallet = StartApp.launch(open);
            StartApp.settle(1000, wallet);
            String texts = StartApp.visibleTexts(wallet.getWindow().getDecorView()).toString();
            // 48.00 is the +50.00 entry less the -2.00 entry; the 发红包 (send packet) entry must
            // appear before 充值 (top-up) on the screen.
            assertTrue(texts, texts.contains("余额 ¥48.00") && texts.indexOf("发红包") < texts.indexOf("充值")
                    && texts.contains("-2.00") && texts.contains("+50.00"));

            // The cash-detail link sits on the wallet screen, so its intent is taken from the
            // wallet activity's shadow, not from main's.
            wallet.findViewById(R.id.tv_cash_detail).performClick();
            open = Shadows.shadowOf(wallet).getNextStartedActivity();
            assertEquals(CashDetailActivity.class.getName(), open.getComponent().getClassName());
            Activity cash = StartApp.launch(open);
            StartApp.settle(1000, cash);
            texts = StartApp.visibleTexts(cash.getWindow().getDecorView()).toString();
            // On the cash-detail screen the -2.00 line must also come before +50.00, and a line
            // must show its time.
            assertTrue(texts, texts.indexOf("-2.00") < texts.indexOf("+50.00") && texts.contains("2026-05-02 09:30"));
        } finally {
            PayActivityTest.close(backend);
        }
    }
}
