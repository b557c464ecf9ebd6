/*
 * Drives the chat screen between alice (uid 1001) and bob (uid 1002) against the local backend and
 * the chat client under Robolectric. The tests cover sending an emoji, an album picture, a voice
 * note and a contact card, an emoji after the screen is recreated, and a place found by search.
 * Messages are checked in the chat client's conversation with "1002". Each finally block closes
 * screens, clears the session, logs the chat client out and stops the backend.
 */
package com.galteno.forum.chat;

import static com.galteno.forum.chat.ChatTest.clickText;
import static com.galteno.forum.chat.ChatTest.loginAs;
import static com.galteno.forum.chat.ChatTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.VoiceRecorder;
import com.hyphenate.chat.EMTextMessageBody;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatMessagesTest {

    /**
     * Logs alice in under uid 1001 and opens the chat with uid 1002, with nickname "bob" and an
     * empty head image name.
     */
    private static Activity openChatWithBob() throws Exception {
        loginAs("alice", "alice123", "1001");
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", ""));
    }

    /**
     * The conversation is keyed by the peer's uid, so this is the newest message in the chat with
     * bob.
     */
    private static EMMessage lastMessage() {
        return EMClient.getInstance().chatManager().getConversation("1002").getLastMessage();
    }

    @Test
    public void chatSendsEmojiPictureVoiceAndCard() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity chat = openChatWithBob();

            // an emoji from the emoji panel
            chat.findViewById(R.id.tv_emoji).performClick();
            StartApp.settle(300, chat);
            // Child 0 of the pager is the first emoji page. Tapping its first cell puts that
            // emoji's code, "[s:1]", into the message box.
            GridView emojis = (GridView) ((ViewPager) chat.findViewById(R.id.vp_emoji)).getChildAt(0);
            emojis.performItemClick(emojis.getChildAt(0), 0, 0);
            assertEquals("[s:1]", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
            chat.findViewById(R.id.btn_send).performClick();
            // The emoji is sent as a text message whose body is the code itself, not an image.
            assertEquals("[s:1]", ((EMTextMessageBody) lastMessage().getBody()).getMessage());

            // a picture picked from the album
            File picture = new File(chat.getCacheDir(), "lake.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A real 40×30 PNG is written so the image message has a decodable file to send.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            chat.findViewById(R.id.tv_picture).performClick();
            // The album intent is taken off the queue so the result below can be delivered against
            // it.
            Intent album = Shadows.shadowOf(chat).getNextStartedActivity();
            // The chosen path is put into the shared selection list before the result arrives,
            // because the result intent is empty and carries no path.
            MyApplication.getmSeletedImg().add(picture.getAbsolutePath());
            Shadows.shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent());
            assertEquals(EMMessage.Type.IMAGE, lastMessage().getType());

            // a voice note: hold, speak (the microphone hears a sound), release
            File sound = new File(chat.getCacheDir(), "hello.amr");
            try (FileOutputStream out = new FileOutputStream(sound)) {
                out.write(new byte[]{1, 2, 3});
            }
            // The recorder is given this file as what the microphone hears during the hold.
            VoiceRecorder.setMicrophoneSound(sound);
            chat.findViewById(R.id.tv_voice_mode).performClick();
            View speak = chat.findViewById(R.id.btn_press_to_speak);
            speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            // The finger stays down for 1100 ms before the release.
            Thread.sleep(1100);
            speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(EMMessage.Type.VOICE, lastMessage().getType());

            // carol's card, picked from the contacts
            chat.findViewById(R.id.tv_card).performClick();
            Intent pickIntent = Shadows.shadowOf(chat).getNextStartedActivity();
            Activity pick = StartApp.launch(pickIntent);
            StartApp.settle(1000, pick);
            clickText(pick, "carol");
            // The contact picker's own result intent is handed back to the chat, as the system
            // would do when the picker finishes.
            Shadows.shadowOf(chat).receiveResult(pickIntent, Activity.RESULT_OK, Shadows.shadowOf(pick).getResultIntent());
            StartApp.settle(500, chat);
            assertTrue(shows(chat, "个人名片"));
            assertTrue(shows(chat, "carol"));

            EMConversation conversation = EMClient.getInstance().chatManager().getConversation("1002");
            // Four messages are expected: the emoji, the picture, the voice note and the card.
            assertEquals(4, conversation.getAllMsgCount());
            for (EMMessage message : conversation.getAllMessages()) {
                assertEquals(EMMessage.Status.SUCCESS, message.status());
            }
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            // Logging the chat client out with the unbind flag keeps alice's chat session from
            // leaking into other tests.
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void anEmojiTappedAfterTheChatIsRecreatedLandsInTheMessageBox() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            loginAs("alice", "alice123", "1001");
            // The activity is built through a controller rather than StartApp.launch, so it can be
            // recreated below.
            ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                            .putExtra("uid", "1002").putExtra("nickname", "bob").putExtra("headimagename", "")).setup();
            controller.get().findViewById(R.id.tv_emoji).performClick();
            StartApp.settle(300, controller.get());

            // the device is rotated: the system recreates the chat
            Activity chat = controller.recreate().get();
            chat.findViewById(R.id.tv_emoji).performClick();
            StartApp.settle(300, chat);
            GridView emojis = (GridView) ((ViewPager) chat.findViewById(R.id.vp_emoji)).getChildAt(0);
            emojis.performItemClick(emojis.getChildAt(0), 0, 0);
            assertEquals("[s:1]", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
            // This controller's activity is torn down here, apart from the screens
            // StartApp.closeAll closes.
            controller.pause().stop().destroy();
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void aPlaceFoundBySearchIsSentAndOpensOnTheMap() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // Location permissions are granted up front so the map screen does not stop at a
            // permission prompt.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            BDLocation here = new BDLocation();
            here.setLocType(BDLocation.TypeNetWorkLocation);
            here.setLatitude(31.23);
            here.setLongitude(121.47);
            here.setCity("上海市");
            // The fake device location at 31.23, 121.47 in 上海市 is where the map starts.
            LocationClient.setDeviceLocation(here);
            Activity chat = openChatWithBob();

            chat.findViewById(R.id.tv_location).performClick();
            Activity map = StartApp.launch(Shadows.shadowOf(chat).getNextStartedActivity());
            StartApp.settle(500, map);
            // Tapping the map's root opens the place search screen.
            map.findViewById(R.id.fl_root).performClick();
            Activity search = StartApp.launch(Shadows.shadowOf(map).getNextStartedActivity());
            ((EditText) search.findViewById(R.id.et_search)).setText("博物馆");
            StartApp.settle(500, search);
            // Choosing a search result sends it back, and the chat then sends it as a location
            // message.
            clickText(search, "上海博物馆");
            StartApp.settle(300, chat);

            EMMessage sent = lastMessage();
            assertEquals(EMMessage.Type.LOCATION, sent.getType());
            assertTrue(shows(chat, "人民大道201号"));

            clickText(chat, "人民大道201号");
            Intent view = Shadows.shadowOf(chat).getNextStartedActivity();
            // The latitude is the searched place's (31.2284), not the device's (31.23). This shows
            // the message carries the chosen place.
            assertEquals(31.2284, view.getDoubleExtra("latitude", 0), 0.0001);
            assertTrue(view.getBooleanExtra("close_choose_address", false));
        } finally {
            // The fake device location is reset so later tests do not inherit it.
            LocationClient.setDeviceLocation(null);
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
