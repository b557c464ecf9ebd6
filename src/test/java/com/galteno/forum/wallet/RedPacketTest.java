/*
 * Drives the app's red-packet screens from end to end under Robolectric, against a BackendServer
 * started at the top of each test and shut down in its finally block. Each step clicks a view,
 * then takes the screen that the click asked for from the shadow's queue of started intents. It
 * launches that screen through StartApp and lets it settle for a set number of milliseconds before
 * reading it. Money is checked both as text on screen and as the balance string that the backend
 * holds for a uid, read through balance().
 */
package com.galteno.forum.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.RedPacketListActivity;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.activity.redpacket.RedPacketDetailsActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.wedgit.dialog.ChatRedPacketDialog;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** Red packets: one sent from a chat's more panel is paid from the sender's balance and opened by the user it was sent to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RedPacketTest {

    @Test
    public void aLuckyRedPacketSentInAChatWithBobIsOpenedFromHisRedPackets() throws Exception {
        // The server must be up before any login so that the app's calls reach it; the finally
        // hands it to PayActivityTest.close even when an assertion fails.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            startAs("alice", "alice123");
            // Alice opens a chat with uid 1002, the wallet that is checked as bob's at the end.
            Activity chat = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", ""));
            // The more panel must open before its red-packet entry can be clicked; that entry only
            // queues an intent, which the next line launches itself.
            chat.findViewById(R.id.tv_more).performClick();
            chat.findViewById(R.id.tv_red_packet).performClick();
            Activity send = StartApp.launch(Shadows.shadowOf(chat).getNextStartedActivity());
            StartApp.settle(500, send);
            ((EditText) send.findViewById(R.id.et_num)).setText("1"); // 拼手气红包是第一个 tab
            ((EditText) send.findViewById(R.id.et_money)).setText("3.00");
            send.findViewById(R.id.btn_send).performClick();
            // Sending waits on the backend, and the settle gives the reply time to arrive before
            // the queued intent is checked to be the pay screen.
            StartApp.settle(3000, send);
            Intent payIntent = Shadows.shadowOf(send).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
            Activity pay = StartApp.launch(payIntent);
            StartApp.settle(1000, pay);
            PayActivityTest.payWithBalance(pay, "123456");
            // Alice is uid 1001: 97.00 is her 100.00 at the start less the 3.00 entered above, and
            // the string comparison expects exactly two decimals.
            assertEquals("97.00", balance(backend, "1001"));
            // Paying closes the send screen, which puts the chat back in front before its list is
            // read.
            assertTrue(send.isFinishing());
            StartApp.settle(500, chat);
            assertTrue(StartApp.visibleTexts(chat.findViewById(R.id.recyclerView)).toString().contains("恭喜发财，大吉大利"));

            // Alice's session is cleared before bob logs in; the host is already started, so only
            // the login is redone.
            UserSession.getInstance().clearUserData();
            StartApp.login("bob", "bob123");
            FragmentActivity list = (FragmentActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), RedPacketListActivity.class));
            StartApp.settle(1000, list);
            list.findViewById(R.id.ll_receive).performClick(); // 最新的一个：alice 的红包
            // The short settle lets the dialog fragment commit before the code looks it up by its
            // tag, list, and clicks its open button.
            StartApp.settle(100, list);
            ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("list")).getDialog()
                    .findViewById(R.id.imv_open).performClick();
            StartApp.settle(1000, list);
            // Bob now holds 23.00, his 20.00 before plus the whole 3.00, because the packet was
            // for a single person (et_num 1).
            assertEquals("23.00", balance(backend, "1002"));
            assertTrue(StartApp.visibleTexts(list.findViewById(R.id.recyclerView)).toString().contains("¥3.00 已存入钱包"));
        } finally {
            PayActivityTest.close(backend);
        }
    }

    @Test
    public void openingARedPacketInAChatShowsWhoGotWhat() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            FragmentActivity main = startAs("bob", "bob123");
            // The packet is built in code and shown straight from the main screen, so no chat or
            // sending step is needed; carol is the sender name that the details page must show.
            ChatRedPacketEntity packet = new ChatRedPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,
                    1002, 2001, 0, "", "恭喜发财，大吉大利", "carol", "", 1003);
            ChatRedPacketDialog dialog = new ChatRedPacketDialog();
            dialog.show(main.getSupportFragmentManager(), packet);
            StartApp.settle(100, main);
            dialog.getDialog().findViewById(R.id.imv_open).performClick();
            StartApp.settle(1000, main);
            // Opening the packet credits bob and asks for the details screen, which the block
            // below launches itself.
            Intent details = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(RedPacketDetailsActivity.class.getName(), details.getComponent().getClassName());
            // 22.00 is bob's 20.00 plus the 2.00 that the details page shows as taken (已领取1/1个,
            // 共2.00/2.00元: one of one packet, 2.00 of 2.00 yuan).
            assertEquals("22.00", balance(backend, "1002"));

            Activity detail = StartApp.launch(details);
            StartApp.settle(1000, detail);
            String texts = StartApp.visibleTexts(detail.getWindow().getDecorView()).toString();
            // The collected texts serve as the failure message, so a failed check prints what the
            // screen held.
            assertTrue(texts, texts.contains("carol的红包") && texts.contains("已领取1/1个，共2.00/2.00元")
                    && texts.contains("bob") && texts.contains("2.00元"));
        } finally {
            PayActivityTest.close(backend);
        }
    }

    /** The app's main screen for a logged-in user (it loads the site's settings). */
    private FragmentActivity startAs(String user, String password) throws Exception {
        // startHost comes before the login, and the main screen gets two seconds so that its
        // loading finishes before the caller uses it.
        StartApp.startHost();
        StartApp.login(user, password);
        FragmentActivity main = (FragmentActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        StartApp.settle(2000, main);
        return main;
    }

    private static String balance(BackendServer backend, String uid) {
        // Reads the wallet from the backend's own data rather than from the app, so it shows what
        // the server recorded; because the balance is compared as a string, 97 and 97.00 would
        // differ.
        return backend.data().getJSONObject("wallets").getJSONObject(uid).getString("balance");
    }
}
