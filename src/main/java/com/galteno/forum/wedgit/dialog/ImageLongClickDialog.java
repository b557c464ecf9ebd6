/*
 * A bottom sheet that reuses the two-option action layout with the second row hidden. It offers to
 * save a long-pressed image. showForImage stores the url and shows the sheet; the save click
 * dismisses it and passes the url to saveImage. saveImage targets a folder named after the app
 * under the public Pictures directory. A data:image url is base64-decoded and written on the spot,
 * and any other url is downloaded through the shared ImageLoader. Both success paths end in
 * onSaved.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.entity.ResultCallback;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网页里长按图片弹出的菜单：保存图片到相册。
 */
public class ImageLongClickDialog extends Dialog {

    /**
     * Set by showForImage and read when save is tapped.
     */
    private String imageUrl;

    public ImageLongClickDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_action);
        TextView saveView = findViewById(R.id.tv_first_option);
        findViewById(R.id.tv_second_option).setVisibility(View.GONE);
        saveView.setText("保存图片");
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                saveImage(imageUrl);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 长按的图片地址（http 地址或 data:image 的 base64） */
    public void showForImage(String url) {
        // A null or empty url returns without showing the sheet and keeps the previous url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.imageUrl = url;
        show();
    }

    private void saveImage(String url) {
        final Context context = getContext();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // For a data URI only the part after the first comma is decoded, e.g.
        // "data:image/png;base64,AAAA" decodes "AAAA". Without a comma, indexOf gives -1 and the
        // whole string is decoded instead.
        if (url.startsWith("data:image")) {
            try {
                byte[] bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
                // mkdirs returns false when the folder already exists; if the folder cannot be
                // created, opening the stream throws and the catch shows the failure toast.
                dir.mkdirs();
                // The current time in milliseconds names the file, and the extension is always
                // .jpg whatever format the bytes are in.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
                onSaved(context, file.getAbsolutePath());
            } catch (Exception e) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The callback gets the saved path as an Object, which String.valueOf turns into the path
        // string.
        ImageLoader.getInstance().download(url, dir.getAbsolutePath(), new ResultCallback() {
            @Override
            public void onSuccess(Object path) {
                onSaved(context, String.valueOf(path));
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index the new file so
     * the gallery lists it.
     */
    private static void onSaved(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
