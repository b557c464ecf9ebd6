/*
 * Reads the signing signature of the running app's own package, logs it and returns it as
 * Signature.toCharsString text; any failure yields an empty string.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

public class SignatureUtil {
    public static String getSignature(Context context) {
        String key = "";
        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = null;
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
            // Only index 0 is read, so any further signers are ignored.
            Signature signature = packageInfo.signatures[0];
            key = signature.toCharsString();
            Log.i("get signature", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        key += "";
        return key;
    }

}
