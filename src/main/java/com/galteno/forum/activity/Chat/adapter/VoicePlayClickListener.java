/*
 * Plays a voice chat message when its bubble is clicked, and downloads the audio first if a
 * received message's file is not on the device. onClick chooses between stopping, playing,
 * downloading again or showing a toast. playVoice sends the sound to the speaker or the earpiece,
 * starts the MediaPlayer and the bubble animation, and marks received messages as read and
 * listened. stopPlayVoice reverses all of this. Only one message plays at a time:
 * ChatAppState.isPlaying and currentPlayer, together with the activity's playMsgId, record which
 * listener is active so that a new click can stop it first.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.galteno.forum.ChatAppState;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    EMMessage message;
    EMVoiceMessageBody voiceBody;
    ImageView voiceIcon;
    private AnimationDrawable animationDrawable = null;

    ImageView unreadDot;
    private ChatMessageAdapter adapter;
    Activity activity;
    /**
     * A new player is created on each playVoice call. It is released either on completion or in
     * stopPlayVoice, and it is null after playback finishes on its own.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Captured once at construction; it decides whether playing a received message sends a read
     * receipt.
     */
    private EMMessage.ChatType chatType;

    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, ChatMessageAdapter adapter, Activity activity, String username) {
        this.message = message;
        voiceBody = (EMVoiceMessageBody) message.getBody();
        unreadDot = iv_read_status;
        this.adapter = adapter;
        voiceIcon = v;
        this.activity = activity;
        chatType = message.getChatType();

    }

    /**
     * Puts back the static icon frame for the bubble's direction and clears the shared playing
     * state. It then refreshes the adapter so every row redraws its voice icon.
     */
    public void stopPlayVoice() {
        animationDrawable.stop();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
        } else {
            voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
        }
        // The completion listener has already released and nulled the player before it calls this
        // method, so this check prevents a second release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        ChatAppState.getInstance().isPlaying = false;
        ((ChatActivity) activity).playMsgId = null;
        adapter.notifyDataSetChanged();
    }


    public void playVoice(String filePath) {
        // Returns without any change, leaving the playing flags untouched, when the file is
        // missing.
        if (!(new File(filePath).exists())) {
            return;
        }
        ((ChatActivity) activity).playMsgId = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        // With the speaker enabled, audio plays in normal mode on the music stream, through the
        // speakerphone unless a wired headset is plugged in. Otherwise it goes to the earpiece
        // through in-call mode and the voice-call stream.
        if (ChatAppState.getInstance().getAudioConfig().isSpeakerEnabled()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Nulling the player here makes stopPlayVoice skip its own stop and release.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice(); // stop animation
                }

            });
            // These shared fields let a click on any other bubble find this listener and stop it.
            ChatAppState.getInstance().isPlaying = true;
            ChatAppState.getInstance().currentPlayer = this;
            mediaPlayer.start();
            startVoiceAnimation();
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                try {
                    // The acked flag is set before the network call and reset in the catch if
                    // sending throws, so a later play tries again. Group and chat-room messages
                    // are only flagged locally, and only one-to-one chats send a read receipt to
                    // the sender.
                    if (!message.isAcked()) {
                        message.setAcked(true);
                        // group message
                        if (chatType == EMMessage.ChatType.GroupChat || chatType == EMMessage.ChatType.ChatRoom) {
                        } else {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                }
                // The message is marked listened only while its unread dot is still showing, so
                // replaying it does not repeat the call.
                if (!message.isListened() && unreadDot != null && unreadDot.getVisibility() == View.VISIBLE) {
                    // hide the unread notification
                    unreadDot.setVisibility(View.INVISIBLE);
                    EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                }
            }
        } catch (Exception e) {
        }
    }

    private void startVoiceAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
        // For example, while message A plays, clicking A again stops it and returns. Clicking B
        // instead stops A and goes on to play B.
        if (ChatAppState.getInstance().isPlaying) {
            // clicking the voice that is playing stops it
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId())) {
                ChatAppState.getInstance().currentPlayer.stopPlayVoice();
                return;
            }
            ChatAppState.getInstance().currentPlayer.stopPlayVoice();
        }

        // A sent message plays straight from the local file it was recorded to.
        if (message.direct() == EMMessage.Direct.SEND) {
            playVoice(voiceBody.getLocalUrl());
        } else {
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(body.getLocalUrl());
                } else {
                    com.hyphenate.util.EMLog.d("VoicePlayClickListener", "file not exist");
                    // PENDING or FAILED downloads start again with a toast, and DOWNLOADING only
                    // asks the user to wait. SUCCESSED with no file on disk means the file is
                    // gone, so it is downloaded again.
                    switch (body.downloadStatus()) {
                        case PENDING:
                        case FAILED:
                            Toast.makeText(activity, "语音下载失败，正在重新下载", Toast.LENGTH_SHORT).show();
                            downloadVoice();
                            break;
                        case DOWNLOADING:
                            Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                            break;
                        case SUCCESSED:
                            downloadVoice();
                            break;
                        default:
                            break;
                    }
                }
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                // This avoids starting a second download while one is already running.
                if (body.downloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
                    downloadVoice();
                }
            }
        }
    }

    /**
     * downloadAttachment blocks, so it runs in the background. onPostExecute runs on the UI
     * thread, refreshes the list and then tries to play the local file. If the file still does not
     * exist, playVoice returns without doing anything.
     */
    private synchronized void downloadVoice() {
        //下载语音文件
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                adapter.notifyDataSetChanged();
                playVoice(voiceBody.getLocalUrl());
            }
        }.execute();


    }
}
