/*
 * Runs a QR scanner only while the activity is resumed and camera permission is held, and passes
 * the decoded text to the ad router before closing. Permission is requested at creation. onResume
 * starts the scan camera each time the screen returns and onPause closes it, so the camera is
 * released whenever the screen leaves the foreground.
 */
package com.galteno.forum.activity.photo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.scan.ScanCamera;
import com.galteno.forum.util.AdRouter;

/**
 * 扫一扫：对准二维码，扫到的内容按链接打开（网页、本应用的页面等）
 */
public class CaptureActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 125;

    private int type;
    private final ScanCamera camera = new ScanCamera();

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_capture);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is asynchronous, so the camera is not opened here; onResume opens it once
        // the permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera.open(new ScanCamera.OnCodeListener() {
                @Override
                public void onCode(String text) {
                    // The camera is closed before the link is opened and the screen finishes, so
                    // one scan leads to one routed link.
                    camera.close();
                    AdRouter.openDirect(CaptureActivity.this, text, null);
                    finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform returns when the request is interrupted, is
        // treated the same as a denial.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "没有相机权限无法扫一扫", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.close();
    }
}
