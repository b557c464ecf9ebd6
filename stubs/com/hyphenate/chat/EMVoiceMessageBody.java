// Stand-in for Easemob/Hyphenate's EMVoiceMessageBody (in-memory chat stand-in): a recorded voice clip.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int timeLength) {
        super(voiceFile);
        length = timeLength;
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + length + "s";
    }
}
