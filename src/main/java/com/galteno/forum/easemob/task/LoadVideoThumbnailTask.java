/*
 * Checks for the file and decodes it off the main thread in doInBackground, then applies the
 * result on the main thread in onPostExecute. The path, view and message are handed across through
 * fields. Only arguments 0, 2 and 4 are read.
 */
package com.galteno.forum.easemob.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galteno.forum.easemob.utils.ImageCache;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * 读取视频消息的封面：本地有封面文件时解码、缓存并显示，收到的消息没有封面时先下载附件。
 * 参数依次为本地封面路径、封面地址、ImageView、Activity、消息、列表的 adapter。
 */
public class LoadVideoThumbnailTask extends AsyncTask<Object, Void, Bitmap> {

    private ImageView imageView;
    private String thumbPath;
    private EMMessage message;

    @Override
    protected Bitmap doInBackground(Object... args) {
        // Assigned here so onPostExecute can reach them; an AsyncTask instance runs only once, so
        // one load never sees another load's fields.
        thumbPath = (String) args[0];
        imageView = (ImageView) args[2];
        message = (EMMessage) args[4];
        if (thumbPath != null && new File(thumbPath).exists()) {
            return BitmapFactory.decodeFile(thumbPath);
        }
        // Without a local file, a received message triggers an attachment download and the task
        // yields null, so nothing is shown this time; a sent message just yields null.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            EMClient.getInstance().chatManager().downloadAttachment(message);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap, from a missing file or a failed decode, leaves the view unchanged and
        // caches nothing.
        if (bitmap != null) {
            ImageCache.getInstance().put(thumbPath, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
