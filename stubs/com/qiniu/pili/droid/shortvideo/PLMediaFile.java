// Stand-in for Qiniu short video's PLMediaFile (SDK not served): reads a video's size, rotation and duration
// from its MP4 boxes (moov/mvhd, moov/trak/tkhd of the first track with a picture), and its bit rate from
// its length and duration; 0 for what cannot be read.
package com.qiniu.pili.droid.shortvideo;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PLMediaFile {

    private int videoWidth;
    private int videoHeight;
    private int videoBitrate;
    private int videoRotation;
    private long durationMs;

    public PLMediaFile(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            readBoxes(file, 0, file.length());
            if (durationMs > 0) {
                videoBitrate = (int) (file.length() * 8 * 1000 / durationMs);
            }
        } catch (IOException | RuntimeException e) {
            // not a readable video: what was not read stays 0
        }
    }

    private void readBoxes(RandomAccessFile file, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            file.seek(pos);
            long size = file.readInt() & 0xffffffffL;
            String type = readType(file);
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            if ("moov".equals(type) || "trak".equals(type)) {
                readBoxes(file, pos + header, pos + size);
            } else if ("mvhd".equals(type)) {
                int version = file.readInt() >>> 24;
                file.skipBytes(version == 1 ? 16 : 8);
                long timescale = file.readInt() & 0xffffffffL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xffffffffL;
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if ("tkhd".equals(type) && videoWidth == 0) {
                int version = file.readInt() >>> 24;
                file.skipBytes((version == 1 ? 32 : 20) + 16);
                int[] matrix = new int[9];
                for (int i = 0; i < matrix.length; i++) {
                    matrix[i] = file.readInt();
                }
                videoWidth = file.readInt() >>> 16;
                videoHeight = file.readInt() >>> 16;
                videoRotation = rotationOf(matrix[0], matrix[1]);
            }
            pos += size;
        }
    }

    private static String readType(RandomAccessFile file) throws IOException {
        byte[] type = new byte[4];
        file.readFully(type);
        return new String(type, "ISO-8859-1");
    }

    /** The rotation that the track matrix's first row (a, b in 16.16) describes. */
    private static int rotationOf(int a, int b) {
        if (a == 0 && b == 0x10000) {
            return 90;
        }
        if (a == -0x10000 && b == 0) {
            return 180;
        }
        if (a == 0 && b == -0x10000) {
            return 270;
        }
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
