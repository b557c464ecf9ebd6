// Stand-in for Easemob/Hyphenate's EMImageMessageBody (in-memory chat stand-in): a picture sent in a chat;
// its size is read from the file, and the file itself is its thumbnail.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private final int width;
    private final int height;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The image's own URL, where the SDK gives a separate thumbnail URL.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
