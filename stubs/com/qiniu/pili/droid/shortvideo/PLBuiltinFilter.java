// Stand-in for Qiniu short video's PLBuiltinFilter (SDK not served): a filter found in the app's assets
// under filters/<name>/, with its thumbnail at filters/<name>/thumb.png.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {

    private final String name;
    private final String assetFilePath;

    PLBuiltinFilter(String name, String assetFilePath) {
        this.name = name;
        this.assetFilePath = assetFilePath;
    }

    public String getName() {
        return name;
    }

    /** Asset path of the filter's thumbnail. */
    public String getAssetFilePath() {
        return assetFilePath;
    }
}
