// Stand-in for Qiniu short video's PLBuiltinFilter (SDK not served): a filter found in the app's assets
// under filters/<name>/, with its thumbnail at filters/<name>/thumb.png.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.IOException;
import java.util.TreeSet;

public class PLBuiltinFilter {

    private static final String FILTER_DIR = "filters";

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

    /** The filters in the app's assets, by name. */
    static PLBuiltinFilter[] listAssets(Context context) {
        String[] names;
        try {
            names = context.getAssets().list(FILTER_DIR);
        } catch (IOException e) {
            names = null;
        }
        if (names == null) {
            return new PLBuiltinFilter[0];
        }
        // a filter is a folder of filters/: the host lists the files under it ("1_fresh/thumb.png"), a device the folder
        TreeSet<String> folders = new TreeSet<>();
        for (String name : names) {
            folders.add(name.split("/")[0]);
        }
        names = folders.toArray(new String[0]);
        PLBuiltinFilter[] filters = new PLBuiltinFilter[names.length];
        for (int i = 0; i < names.length; i++) {
            filters[i] = new PLBuiltinFilter(names[i], FILTER_DIR + "/" + names[i] + "/thumb.png");
        }
        return filters;
    }
}
