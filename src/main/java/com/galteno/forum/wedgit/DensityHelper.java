/*
 * Converts dp values to pixels and reports the screen width through one shared instance, which is
 * created on the first getInstance call.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityHelper {
    private static DensityHelper instance ;
    private Context appContext ;

    private DensityHelper(Context mContext) {
        // Keeps the application context, so the shared instance holds no activity. Contexts passed
        // to later getInstance calls are ignored.
        this.appContext = mContext.getApplicationContext() ;
    }

    public static DensityHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new DensityHelper(mContext) ;
        }
        return instance ;
    }



    public int dpToPx(int dpVale) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpVale * getDensity(appContext) + 0.5);
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     * 获取屏幕宽度
     */

    public int getScreenWidth(){
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        return  dm.widthPixels;
    }
}
