// Stand-in for Tencent GDT's ADSize (SDK not served): the size of a banner ad (-1 = full width).
package com.qq.e.ads.banner;

public class ADSize {

    public static final ADSize BANNER = new ADSize(-1, 50);

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
