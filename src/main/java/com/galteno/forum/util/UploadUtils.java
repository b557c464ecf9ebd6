/*
 * Uploads local images and videos to Qiniu storage and reports the result to a web page through
 * JsUploadEvent posts on the app bus and to an optional UploadCallback. An upload token is
 * requested first, then every path is uploaded in parallel on RxJava io threads: videos are
 * transcoded first and images are compressed first. When every path has produced a result, the
 * file URLs are either built from the token's host or fetched from a private-URL endpoint. The
 * token response's Data object supplies the token, the rename and secret flags and the host to
 * every later step. Intents can start this directly or be forwarded to UpLoadService.
 */
package com.galteno.forum.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest3;
import com.galteno.forum.api.PrivateUrlRequest;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.js.JsUploadEvent;
import com.galteno.forum.entity.js.JsUploadCallBack;
import com.galteno.forum.entity.js.JsUploadOptions;
import com.galteno.forum.entity.js.PrivateUrlsEntity;
import com.galteno.forum.entity.js.UploadTokenEntity;
import com.galteno.forum.service.UpLoadService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传Util 先请求Token再上传
 */
public class UploadUtils {

    /**
     * Callers get onSuccess once after the result event is posted. They get onFailure with a
     * message when the token request, the private URL request or any single upload fails.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(String tip);
    }

    /**
     * Built once in the static block below and shared by all uploads. uploadToQiniu is the only
     * method that uses it.
     */
    private static UploadManager uploadManager = null;

    /**
     * The values 0, 1 and 2 are sent as the uploadType of the token request. They are also
     * compared with JsUploadOptions.getUploadType() when deciding on thumbnails and private URLs.
     */
    public static int imageUploadType = 0;//上传类型

    //视频上传类型
    public static int videoUploadType = 1;

    //音频上传类型
    public static int audioUploadType = 2;

    public static int normalMode;

    public static int defaultMode = 1;

    static {
        // Runs at class load, so the upload host string is read from resources before any upload
        // method is called.
        uploadManager = new UploadManager(uploadConfig().build());
    }

    /**
     * 七牛上传的配置：上传到 R.string.qiniu_upload_host 所指的上传服务器
     */
    public static Configuration.Builder uploadConfig() {
        // A FixedZone with a single host sends every upload to that one server.
        return new Configuration.Builder().zone(new FixedZone(new String[]{DensityUtil.getString(R.string.qiniu_upload_host)}));
    }

    // 发送requestToken请求
    public static void requestTokenAndUpload(final Context context, final int apiType, final int uploadType,
                                             final JsUploadOptions options,
                                             final List<String> paths,
                                             final String jsCb,
                                             final String jsWebviewTag,
                                             final UploadCallback callback) {
        // Step one of two: the token's Data object is what uploadWithToken needs. Nothing is
        // uploaded until this request answers.
        ApiRequest3<UploadTokenEntity> apiRequest3 = new ApiRequest3<>();
        apiRequest3.requestUploadToken(apiType, uploadType, new ResponseCallback<UploadTokenEntity>() {
            @Override
            public void onSuccess(UploadTokenEntity response) {
                handleTokenEntity(response);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // A failed token request reaches only the callback. No JsUploadEvent is posted, so
                // the web page gets no failure event on this path.
                if (callback != null) callback.onFailure("\u8bf7\u6c42UploadToken\u63a5\u53e3\u5931\u8d25");
            }

            public void handleTokenEntity(UploadTokenEntity entity) {
                super.onSuccess(entity);
                // A null body, a nonzero ret or missing data counts as failure, and no upload
                // starts.
                if (entity == null || entity.getRet() != 0 || entity.getData() == null) {
                    if (callback != null) callback.onFailure("\u8bf7\u6c42UploadToken\u63a5\u53e3\u5931\u8d25\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                uploadWithToken(context, apiType, options, paths, jsCb, jsWebviewTag, entity.getData(), callback);
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void uploadWithToken(final Context context, final int apiType, final JsUploadOptions options,
                                       final List<String> paths,
                                       final String jsCb,
                                       final String jsWebviewTag,
                                       final UploadTokenEntity.Data data,
                                       final UploadCallback callback) {
        // Filled by the result consumer as each upload finishes. Its size, compared with
        // paths.size(), is the only signal that the batch is complete.
        final List<JsUploadCallBack> uploadedList = new ArrayList<>();
        // flatMap subscribes to all per-file sources at once and merges them. Results therefore
        // arrive in completion order, which need not match the order of paths.
        Observable.fromIterable(paths).
                flatMap(new Function<String, ObservableSource<JsUploadCallBack>>() {
                      @Override
                      public ObservableSource<JsUploadCallBack> apply(final String path) throws Exception {
                          return createUploadSource(path);
                      }

                      private ObservableSource<JsUploadCallBack> createUploadSource(final String path) throws Exception {
                          // Each source does its work on an io thread. It emits one
                          // JsUploadCallBack and completes, or it signals an error through
                          // uploadToQiniu.
                          return Observable.create(new ObservableOnSubscribe<JsUploadCallBack>() {
                              @Override
                              public void subscribe(final ObservableEmitter<JsUploadCallBack> emitter) throws Exception {
                                  // When rename is 1, the key is a random UUID plus the text after
                                  // the last dot. For "/sdcard/a/photo.jpg" that gives
                                  // "<uuid>.jpg". Otherwise the key stays null and is passed to
                                  // the upload as is.
                                  String key = null;
                                  if (data.getRename() == 1) {
                                      key = UUID.randomUUID().toString() + "." + path.substring(path.lastIndexOf(".") + 1);
                                  }

                                  // 七牛上传要保证路径没有可以过滤file://
                                  String localPath = path;
                                  if (path.startsWith("file://")) {
                                      localPath = path.replace("file://", "");
                                  }
                                  if (path.startsWith("file:/")) {
                                      localPath = path.replace("file:/", "");
                                  }
                                  // 视频转码成
                                  Logger.d("subscribe", "key==>" + key + "\nlocalPath==>" + localPath);
                                  // Videos are transcoded before upload. Any other file goes
                                  // through image compression in the else branch.
                                  if (BitmapUtil.isVideo(localPath)) {
                                      // The current time in the file name gives each transcode its
                                      // own output file in the temp directory.
                                      final String outputPath = AppConstants.VIDEO_TEMP_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4";
                                      PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(ActivityTracker.getContext(), localPath, outputPath);
                                      PLMediaFile mediaFile = new PLMediaFile(localPath);
                                      // The target width, height and bitrate are derived from the
                                      // source file by BitmapUtil, so the output size depends on
                                      // the input.
                                      final Pair<Integer, Integer> resolution = BitmapUtil.calcTargetSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight());
                                      int targetVideoBitrate = BitmapUtil.calcBitrate(mediaFile.getVideoBitrate());
                                      final String finalKey = key;
                                      final String finalLocalPath = localPath;
                                      mShortVideoTranscoder.transcode(resolution.first, resolution.second, targetVideoBitrate, new PLVideoSaveListener() {
                                          @Override
                                          public void onSaveVideoSuccess(String path) {
                                              // Even a reported success is checked against the
                                              // disk. If the output file is absent, the original
                                              // file is uploaded.
                                              if (FileUtil2.exists(outputPath)) {
                                                  DensityUtil.refreshDirectory(AppConstants.VIDEO_TEMP_DIR);
                                                  uploadToQiniu(outputPath, finalKey, "" + data.getUpload_token(), emitter);
                                              } else { // 压缩失败直接上传原来视频
                                                  uploadToQiniu(finalLocalPath, finalKey,
                                                          "" + data.getUpload_token(), emitter);
                                              }
                                          }

                                          @Override
                                          public void onSaveVideoFailed(int errorCode) {
                                              // A failed transcode falls back to the untranscoded
                                              // file, so the upload still happens.
                                              uploadToQiniu(finalLocalPath, finalKey,
                                                      "" + data.getUpload_token(), emitter);
                                          }

                                          @Override
                                          public void onSaveVideoCanceled() {
                                          }

                                          @Override
                                          public void onProgressUpdate(float v) {
                                          }
                                      });
                                  } else {
                                      // Without options, quality 80 and a maximum size of 0 are
                                      // passed. The path returned by compressTo is what gets
                                      // uploaded, not localPath.
                                      int quality = options == null ? 80 : options.getCompressOption();
                                      uploadToQiniu(
                                              ImageFileUtil.compressTo(localPath, AppConstants.IMAGE_TEMP_DIR, quality, options == null ? 0 : options.getPicMaxSize()),
                                              key, "" + data.getUpload_token(), emitter);
                                  }

                              }
                          }).subscribeOn(Schedulers.io());
                      }
                  }
                ).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Called once per finished upload. The cast is needed because this Consumer is
                // raw.
                handleUploadResult((JsUploadCallBack) o);
            }

            public void handleUploadResult(JsUploadCallBack uploadCallBack) throws Exception {
                if (uploadCallBack != null)
                    uploadedList.add(uploadCallBack);

                // Runs only when the last upload arrives. With an empty paths list no item ever
                // arrives, so neither an event nor a callback fires.
                if (uploadedList.size() == paths.size()) {
                    //判断公有和私有空间
                    if (data.getSecret() == 1) {
                        PrivateUrlRequest<PrivateUrlsEntity> privateUrlRequest = new PrivateUrlRequest<>();
                        // Without options, the type is guessed from the first path only: video if
                        // BitmapUtil sees a video there, otherwise image.
                        int privateUploadType = options == null ? (BitmapUtil.isVideo(paths.get(0)) ? videoUploadType : imageUploadType) : options.getUploadType();
                        privateUrlRequest.requestPrivateUrls(apiType, privateUploadType, uploadedList, new ResponseCallback<PrivateUrlsEntity>() {
                            @Override
                            public void onSuccess(PrivateUrlsEntity response) {
                                handlePrivateUrls(response);
                            }

                            @Override
                            public void onError(Request request, Exception e, int code) {
                                super.onError(request, e, code);
                                MyApplication.getBus().post(new JsUploadEvent(jsCb, jsWebviewTag, "\u79c1\u4eba\u7a7a\u95f4\u83b7\u53d6\u63a5\u53e3\u5730\u5740\u5931\u8d25", 0));
                                if (callback != null) callback.onFailure("\u79c1\u4eba\u7a7a\u95f4\u83b7\u53d6\u63a5\u53e3\u5730\u5740\u5931\u8d25");
                            }

                            public void handlePrivateUrls(PrivateUrlsEntity entity) {
                                super.onSuccess(entity);
                                // Any missing layer in the response, down to the URL list, is
                                // reported as a failure, with status 0 in the event.
                                if (entity == null || entity.getRet() != 0 || entity.getData() == null || entity.getData().getUrls() == null) {
                                    MyApplication.getBus().post(new JsUploadEvent(jsCb, jsWebviewTag, "\u8bf7\u6c42\u79c1\u4eba\u7a7a\u95f4\u83b7\u53d6Urls\u62a5\u9519", 0));
                                    if (callback != null) callback.onFailure("\u8bf7\u6c42\u79c1\u4eba\u7a7a\u95f4\u83b7\u53d6Urls\u62a5\u9519");
                                    return;
                                }
                                // On success the event carries the server's URL list as JSON with
                                // status 1, instead of the locally built list.
                                MyApplication.getBus().post(new JsUploadEvent(jsCb, jsWebviewTag, JSON.toJSONString(entity.getData().getUrls()), 1));
                                if (callback != null) callback.onSuccess();
                            }
                        });
                    } else {
                        if (uploadedList != null && !uploadedList.isEmpty()) {
                            for (int i = 0; i < uploadedList.size(); i++) {
                                uploadedList.get(i).setUrl((data.getHost() + "/" + uploadedList.get(i).getKey()));
                                // Thumbnails are added only when options exist and say video. A
                                // video upload with null options gets no thumbnail URL.
                                if (options != null && options.getUploadType() == videoUploadType) // 生成缩略图
                                    uploadedList.get(i).setThumbnailUrl(uploadedList.get(i).getUrl() + "?vframe/jpg/offset/0.1"); // 生成缩略图
                            }
                        }
                        Logger.d("JsonTOString", "" + JSON.toJSONString(uploadedList));
                        // The whole list, with url and optional thumbnailUrl filled in, is posted
                        // as JSON with status 1.
                        MyApplication.getBus().post(new JsUploadEvent(jsCb, jsWebviewTag, JSON.toJSONString(uploadedList), 1));
                        if (callback != null) callback.onSuccess();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The first error from any file ends the whole stream. Later results are then
                // dropped, and the event carries the error message with status 0.
                MyApplication.getBus().post(new JsUploadEvent(jsCb, jsWebviewTag, "" + throwable.getMessage(), 0));
                if (callback != null) callback.onFailure("" + throwable.getMessage());
            }
        });
    }

    // 上传七牛
    private synchronized static void uploadToQiniu(String filePath, String key, String token, final ObservableEmitter<JsUploadCallBack> emitter) {
        // The last argument to put is null, so the upload runs with no extra options, such as
        // progress or cancel handlers.
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.e("complete", "key==>" + key + "\ninfo==>" + info.toString() + "\nresponse==>" + response);
                // The upload response must contain "name". Without it the JSON error is turned
                // into an onError.
                if (info.isOK()) {
                    try {
                        String name = response.getString("name");
                        int width = 0;
                        // Width and height are optional in the response and stay 0 when absent,
                        // for example for non-image files.
                        try {
                            width = response.getInt("w");
                        } catch (JSONException e) {
                        }
                        int height = 0;
                        try {
                            height = response.getInt("h");
                        } catch (JSONException e) {
                        }
                        // Exactly one item, then completion, is what the flatMap in
                        // uploadWithToken counts toward paths.size().
                        emitter.onNext(new JsUploadCallBack(name, width, height, "", ""));
                        emitter.onComplete();
                    } catch (JSONException e) {
                        emitter.onError(new AndroidException("\u4e03\u725b\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u51fa\u95ee\u9898\u5566\uff01"));
                    }
                } else {
                    // A response that is not OK fails this file's source, and through flatMap it
                    // fails the whole batch.
                    emitter.onError(new Exception("\u4e0a\u4f20\u4e03\u725b\u5931\u8d25"));
                }
            }
        }, null);
    }

    /**
     * 处理传入的上传Intent
     */
    public static void dispatchUploadIntent(Context context, Intent intent, UploadCallback callback) {
        if (intent == null)
            return;
        List<String> selectedImg = null;
        int uploadType = 0;
        // These extra keys match the ones startUploadService copies, so the same launching intent
        // works with either method.
        int jsType = intent.getIntExtra("JSTYPE", 0);
        String jsCb = intent.getStringExtra("JSCALLBACKNAME");
        String jsWebviewTag = intent.getStringExtra("WEBVIEW_TAG");
        JsUploadOptions options = (JsUploadOptions) intent.getSerializableExtra("JsUploadOptions");
        String videoPath = intent.getStringExtra("VIDEOPATH");

        Logger.d("dealCallBackData", "videoPath==>" + videoPath);

        // With no VIDEOPATH extra, the images come from the app-wide selection. They are copied
        // before removemSeletedImg clears it, since clearing first would leave nothing to upload.
        if (TextUtils.isEmpty(videoPath)) {
            selectedImg = new ArrayList<>(MyApplication.getmSeletedImg());
            MyApplication.removemSeletedImg();
            // An empty selection returns without touching the callback.
            if (selectedImg.isEmpty()) return;
            uploadType = UploadUtils.imageUploadType;
        } else {
            selectedImg = new ArrayList<>();
            selectedImg.add(videoPath);
            // A video intent always uploads exactly one path, with the video upload type.
            uploadType = videoUploadType;
        }
        UploadUtils.requestTokenAndUpload(context, jsType, uploadType, options, selectedImg, jsCb, jsWebviewTag, callback);
    }


    /**
     * Instead of uploading here, this copies the same extras into an intent for UpLoadService and
     * starts it. The extras are JSTYPE, JSCALLBACKNAME, JsUploadOptions, WEBVIEW_TAG and
     * VIDEOPATH.
     */
    public static void startUploadService(Context context, Intent intent) {
        if (intent == null)
            return;

        String jsCb = intent.getStringExtra("JSCALLBACKNAME");
        String jsWebviewTag = intent.getStringExtra("WEBVIEW_TAG");

        Intent serviceIntent = new Intent(context, UpLoadService.class);
        int jsType = intent.getIntExtra("JSTYPE", 0);
        JsUploadOptions options = (JsUploadOptions) intent.getSerializableExtra("JsUploadOptions");
        String videoPath = intent.getStringExtra("VIDEOPATH");

        serviceIntent.putExtra("JSTYPE", jsType);
        // The empty-string concatenation turns a missing callback name into the text "null" rather
        // than a null extra.
        serviceIntent.putExtra("JSCALLBACKNAME", "" + jsCb);
        serviceIntent.putExtra("JsUploadOptions", options);
        serviceIntent.putExtra("WEBVIEW_TAG", jsWebviewTag);
        serviceIntent.putExtra("VIDEOPATH", videoPath);
        // These two extras are set only on the service intent and are not read from the incoming
        // intent.
        serviceIntent.putExtra("ISFROMJS", true);
        serviceIntent.putExtra("type", 17);
        context.startService(serviceIntent);
    }

}
