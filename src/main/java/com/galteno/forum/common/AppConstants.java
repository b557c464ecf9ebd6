/*
 * Computes every value once, when the class is first loaded, in declaration order. The context
 * comes first because the version, share title, app tag, app code and root directory all read from
 * it. rootDir picks the external files dir or falls back to internal storage. Each path below
 * appends a relative folder to that root or to a folder derived from it. Screen sizes come from
 * the system resources at load time and do not update afterwards.
 */
package com.galteno.forum.common;

import android.content.Context;
import android.content.res.Resources;

import com.galteno.forum.R;
import com.wangjing.utilslibrary.ActivityTracker;

import java.io.File;

/**
 * 应用常量：版本、屏幕尺寸与本地目录。目录都以 "/" 结尾。
 * 首次使用时 MyApplication 已经初始化了 ActivityTracker。
 */
public class AppConstants {

    /**
     * Must stay above every field that reads it: static initializers run top to bottom, so moving
     * it below versionName would make that line throw a NullPointerException.
     */
    private static final Context CONTEXT = ActivityTracker.getContext();

    public static final String versionName = CONTEXT.getString(R.string.versionName);

    /**
     * Read once from the system display metrics; a rotation after class loading does not change
     * these values.
     */
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * 全屏图片（开屏广告）解码时缩放到的尺寸
     */
    public static final int resizeWidth = screenWidth;
    public static final int resizeHeight = screenHeight;

    public static final String DEFAULT_SHARE_TITLE = CONTEXT.getString(R.string.app_name);

    /**
     * 加在网页 User-Agent 后的应用标识，请求帖子页时也带上
     */
    public static final String APP_TAG = CONTEXT.getString(R.string.app_name_pinyin);
    /**
     * 应用编号（帖子页请求带上）
     */
    public static final String APP_CODE = CONTEXT.getString(R.string.app_code);
    /**
     * 客户端 key 的字符串配置名（DensityUtil.getStringValue 读取）
     */
    public static final String CLIENT_KEY = "client_key";

    /**
     * Declared after CONTEXT and before every path that concatenates it; moved below them, those
     * paths would be built while it is still null and would start with the text "null".
     */
    private static final String ROOT_DIR = rootDir();

    public static final String APK_DOWNLOAD_PATH = ROOT_DIR + "apk/";
    public static final String JS_DOWNLOAD_PATH = ROOT_DIR + "js/";

    public static final String PHOTO_DIR = ROOT_DIR + "photo/";
    /**
     * Fixed file names, so each new crop or local avatar overwrites the previous file at the same
     * path.
     */
    public static final String CROP_OUTPUT_PATH = PHOTO_DIR + "avatar_crop.jpg";
    public static final String LOCAL_AVATAR_PATH = PHOTO_DIR + "avatar_local.jpg";
    public static final String DOWNLOAD_IMAGE_DIR = ROOT_DIR + "download/";
    public static final String IMAGE_SAVE_PATH = ROOT_DIR + "save/image/";
    public static final String SHARE_IMAGE_DIR = ROOT_DIR + "share/";

    public static final String COMPRESS_DIR = ROOT_DIR + "compress/";
    public static final String COMPRESS_IMAGE_DIR = COMPRESS_DIR + "image/";
    public static final String TEMP_IMAGE_DIR = ROOT_DIR + "temp/image/";
    /**
     * Sits beside TEMP_IMAGE_DIR under temp/ with a different subfolder; the two names differ only
     * in word order, so check which one the calling code uses.
     */
    public static final String IMAGE_TEMP_DIR = ROOT_DIR + "temp/js_image/";

    public static final String VIDEO_DIR = ROOT_DIR + "video/";
    public static final String TEMP_VIDEO_DIR = ROOT_DIR + "temp/video/";
    public static final String VIDEO_TEMP_DIR = ROOT_DIR + "temp/js_video/";
    public static final String VIDEO_SAVE_PATH = ROOT_DIR + "save/video/";
    public static final String VIDEO_FRAME_DIR = VIDEO_DIR + "frame/";
    public static final String VIDEO_CROP_DIR = VIDEO_DIR + "crop/";
    public static final String VIDEO_OUTPUT_DIR = VIDEO_DIR + "output/";
    public static final String EDIT_INFO_VIDEO_DIR = VIDEO_DIR + "edit_info/";

    public static final String DRAFT_CACHE_DIR = ROOT_DIR + "draft/cache/";
    public static final String DRAFT_TEMP_DIR = ROOT_DIR + "draft/temp/";

    /** 标题栏的主题样式：6 蓝色，6 以下为彩色底白字，6 以上为浅色底（color_top_title 字） */
    public static final String THEME_STYLE = "7";

    public static final String imageCachePath = ROOT_DIR + "cache/image/";
    public static final String videoCachePath = ROOT_DIR + "cache/video/";

    /**
     * 应用在外部存储上的目录；外部存储不可用时用内部存储
     */
    private static String rootDir() {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, which is why
        // the internal files dir is needed as a fallback.
        File dir = CONTEXT.getExternalFilesDir(null);
        if (dir == null) {
            dir = CONTEXT.getFilesDir();
        }
        // For example, a files dir of /data/app/files gives the root /data/app/files/, so
        // APK_DOWNLOAD_PATH becomes /data/app/files/apk/.
        return dir.getAbsolutePath() + "/";
    }
}
