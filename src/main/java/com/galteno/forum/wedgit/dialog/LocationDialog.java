/*
 * A bottom sheet listing three map apps for driving directions from the user's position to a
 * destination. Each tap dismisses the sheet, then opens a route through that app's URI scheme if
 * its package is installed, or the same web route page otherwise. Input coordinates are bd09ll.
 * The PKG_BAIDU link and the web page pass them unchanged, while the PKG_GAODE and PKG_TENCENT
 * links first convert both points with bd09ToGcj02. Addresses are URI-encoded as the point names.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galteno.forum.R;

import java.util.Locale;

/**
 * 查看位置时的“导航到这里”：用百度 / 高德 / 腾讯地图规划从当前位置到目标位置的路线，
 * 没装对应地图时打开百度地图网页版。坐标为百度坐标（bd09ll）。
 */
public class LocationDialog extends Dialog implements View.OnClickListener {

    /**
     * Package names looked up with PackageManager to decide between the app link and the web page.
     */
    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_GAODE = "com.autonavi.minimap";
    private static final String PKG_TENCENT = "com.tencent.map";

    private final Activity activity;
    private final double myLatitude;
    private final double myLongitude;
    private final String myAddress;
    private final double destLatitude;
    private final double destLongitude;
    private final String destAddress;

    public LocationDialog(Activity activity, double myLatitude, double myLongitude, String myAddress,
                          double destLatitude, double destLongitude, String destAddress) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.myLatitude = myLatitude;
        this.myLongitude = myLongitude;
        // A null address becomes an empty string, so Uri.encode always gets a string and the link
        // never carries a null name.
        this.myAddress = myAddress == null ? "" : myAddress;
        this.destLatitude = destLatitude;
        this.destLongitude = destLongitude;
        this.destAddress = destAddress == null ? "" : destAddress;
        setContentView(R.layout.dialog_location);
        findViewById(R.id.tv_baidu_map).setOnClickListener(this);
        findViewById(R.id.tv_gaode_map).setOnClickListener(this);
        findViewById(R.id.tv_tencent_map).setOnClickListener(this);
        // All four rows share this dialog's onClick. Cancel matches no branch there, so it only
        // dismisses.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before choosing a branch, so every tap closes the sheet whatever happens next.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_baidu_map) {
            if (isInstalled(PKG_BAIDU)) {
                // Points are written as latitude,longitude; coord_type=bd09ll marks them as
                // unconverted, and src carries this app's package name.
                open("baidumap://map/direction?origin=latlng:" + myLatitude + "," + myLongitude + "|name:" + Uri.encode(myAddress)
                        + "&destination=latlng:" + destLatitude + "," + destLongitude + "|name:" + Uri.encode(destAddress)
                        + "&coord_type=bd09ll&mode=driving&src=" + activity.getPackageName());
            } else {
                openWeb();
            }
        } else if (id == R.id.tv_gaode_map) {
            if (isInstalled(PKG_GAODE)) {
                // Both points are converted to {latitude, longitude} before going into the
                // slat/slon and dlat/dlon parameters.
                double[] from = bd09ToGcj02(myLatitude, myLongitude);
                double[] to = bd09ToGcj02(destLatitude, destLongitude);
                open("amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                        + "&slat=" + from[0] + "&slon=" + from[1] + "&sname=" + Uri.encode(myAddress)
                        + "&dlat=" + to[0] + "&dlon=" + to[1] + "&dname=" + Uri.encode(destAddress) + "&dev=0&t=0");
            } else {
                openWeb();
            }
        } else if (id == R.id.tv_tencent_map) {
            if (isInstalled(PKG_TENCENT)) {
                double[] from = bd09ToGcj02(myLatitude, myLongitude);
                double[] to = bd09ToGcj02(destLatitude, destLongitude);
                // fromcoord and tocoord take the converted pair as "latitude,longitude".
                open("qqmap://map/routeplan?type=drive&from=" + Uri.encode(myAddress) + "&fromcoord=" + from[0] + "," + from[1]
                        + "&to=" + Uri.encode(destAddress) + "&tocoord=" + to[0] + "," + to[1] + "&referer=" + activity.getPackageName());
            } else {
                openWeb();
            }
        }
    }

    private void openWeb() {
        // The web page gets the original bd09ll coordinates with no conversion.
        open("http://api.map.baidu.com/direction?origin=latlng:" + myLatitude + "," + myLongitude + "|name:" + Uri.encode(myAddress)
                + "&destination=latlng:" + destLatitude + "," + destLongitude + "|name:" + Uri.encode(destAddress)
                + "&mode=driving&region=" + "&output=html&src=" + activity.getPackageName());
    }

    /**
     * Any launch failure, such as no app handling the scheme, is only logged, and the user sees
     * nothing.
     */
    private void open(String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; flag 0 requests no
     * extra details.
     */
    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 百度坐标转火星坐标（高德、腾讯使用），返回 {纬度, 经度} */
    private static double[] bd09ToGcj02(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Each value is formatted to six decimals with Locale.US, so the decimal separator is
        // always the dot that parseDouble accepts; e.g. 39.9150123 becomes "39.915012". A locale
        // that uses a comma would make parseDouble throw.
        return new double[]{
                Double.parseDouble(String.format(Locale.US, "%.6f", z * Math.sin(theta))),
                Double.parseDouble(String.format(Locale.US, "%.6f", z * Math.cos(theta)))};
    }
}
