/*
 * Opened when a push notification is tapped: the Umeng base class hands the message intent to
 * onMessage, which forwards its body string through a Handler. The handler parses the string,
 * routes the click and then closes this activity.
 */
package com.galteno.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.util.PushAliasManager;

import org.json.JSONException;
import org.json.JSONObject;

//点击推送通知后打开的Activity
public class MiPushActivity extends UmengNotifyClickActivity {
  private static String TAG = MiPushActivity.class.getName();

  private Handler messageHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      String message = (String) msg.obj;
      try {
        UMessage msg1 = new UMessage(new JSONObject(message));
        // When extra is present, PushAliasManager decides where the click goes; without extra, or
        // when the body is not valid JSON, the main tab screen opens.
        if (msg1.extra != null){
          PushAliasManager.handleNotificationClick(MiPushActivity.this,msg1,true);
        } else {
          startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
        }
      } catch (JSONException e) {
        e.printStackTrace();
        startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
      }finally {
        // Runs on every path, closing this activity after either routing or a parse failure.
        finish();
      }
      return false;
    }
  });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mipush);
  }

  @Override
  public void onMessage(Intent intent) {
    super.onMessage(intent);
    String message = intent.getStringExtra("body");
    Message msg = Message.obtain();
    msg.obj = message;
    messageHandler.sendMessage(msg);
  }
}
