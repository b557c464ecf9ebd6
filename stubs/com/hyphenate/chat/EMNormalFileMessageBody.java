// Stand-in for Easemob/Hyphenate's EMNormalFileMessageBody (in-memory chat stand-in): a file sent in a chat.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    private final long fileSize;

    public EMNormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }
}
