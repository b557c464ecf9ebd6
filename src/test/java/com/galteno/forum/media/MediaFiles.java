/*
 * Writes minimal MP4 files for tests: an ftyp box followed by a moov box holding an mvhd and one
 * trak with a tkhd. Each box is built by box(), which writes the four-byte big-endian size (header
 * included) and the four-character type in front of its content. Integer words are written
 * big-endian through DataOutputStream.
 */
package com.galteno.forum.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Media files as a device keeps them, made for the tests. */
final class MediaFiles {

    private MediaFiles() {
    }

    /** An MP4 file with its header boxes: one picture track of width × height, lasting durationMs. */
    static File mp4(File file, int width, int height, int durationMs) throws IOException {
        // Words five and four hold durationMs and the timescale of 1000. For example, 4000 gives a
        // clip the tests treat as 4 s long.
        byte[] mvhd = box("mvhd", new int[]{0, 0, 0, 1000, durationMs});
        int[] tkhd = new int[21];
        tkhd[10] = 0x10000;
        tkhd[14] = 0x10000;
        tkhd[18] = 0x40000000;
        // Width and height are written shifted left 16 bits. For example, 640 becomes 640 × 65536
        // = 41943040, and 360 becomes 23592960.
        tkhd[19] = width << 16;
        tkhd[20] = height << 16;
        byte[] trak = box("trak", box("tkhd", tkhd));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", new int[]{0x69736f6d, 0x200}));
            out.write(box("moov", concat(mvhd, trak)));
        }
        return file;
    }

    /**
     * Each int becomes four big-endian bytes. For example, the two ftyp words give 8 content bytes
     * and a box of size 16.
     */
    private static byte[] box(String type, int[] words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (int word : words) {
            data.writeInt(word);
        }
        return box(type, bytes.toByteArray());
    }

    private static byte[] box(String type, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // The size counts the 8 header bytes plus the content.
        data.writeInt(8 + content.length);
        // writeBytes keeps only the low byte of each char, so type must be four ASCII characters
        // or the header length breaks.
        data.writeBytes(type);
        data.write(content);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
