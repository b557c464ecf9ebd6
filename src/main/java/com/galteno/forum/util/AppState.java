/*
 * Holds two global flags and the code that shows ads, either self-hosted ones from module data or
 * Tencent ad SDK units. loadSplashAd checks the ids before creating a splash ad. loadAd resets a
 * container and fills it with the first usable self-hosted image ad or SDK banner from a list.
 * showGdtAd loads an interstitial that shows itself once received. Self-hosted ad clicks route
 * through AdRouter, and both self-hosted and interstitial clicks are reported through
 * AdStatistics.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.entity.QfAdEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.pay.JsonUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 应用运行状态与广告展示（自有广告、腾讯广点通）
 */
public class AppState {

    /**
     * 模块数据里的自有广告
     */
    public static final int MODULE_QF_AD = 500;
    /**
     * 模块数据里的广点通广告
     */
    public static final int MODULE_GDT_AD = 501;

    /**
     * 主页已经打开过
     */
    public static boolean isMainTabStarted = false;
    /**
     * 是否展示页面内的广告位（版块顶部等）
     */
    public static boolean adEnabled = true;

    /**
     * 加载广点通开屏广告到 container，skipView 为跳过按钮；结果通过 listener 回调
     *
     * @param fetchDelay 拉取广告的最长等待时间（毫秒）
     */
    public static void loadSplashAd(Activity activity, ViewGroup container, View skipView, String appId,
                                    String posId, SplashADListener listener, int fetchDelay) {
        // Missing ids are reported through the listener's onNoAD with code 0, so the caller's
        // no-ad handling runs at once. The listener must therefore be non-null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(0, "no gdt app id or position id"));
            return;
        }
        // The SplashAD instance is not stored; results reach the caller only through the listener.
        new SplashAD(activity, container, skipView, appId, posId, listener, fetchDelay);
    }

    /**
     * 在 container 里展示模块数据中的第一个有效广告：自有广告为图片，点击按 direct 跳转并上报；
     * 广点通广告为横幅。没有广告时隐藏 container
     *
     * @param position 广告位，用于点击上报
     */
    public static void loadAd(final Activity activity, List<ModuleItemEntity> items, FrameLayout container,
                              final String position) {
        if (container == null) {
            return;
        }
        // The old banners are destroyed before their views are removed, and the container is
        // hidden first. It therefore stays hidden when items is null, the activity is finishing,
        // or no item qualifies.
        destroyBanner(container);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        if (items == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Only the first qualifying item is shown, because each success returns. Items of other
        // types are skipped.
        for (ModuleItemEntity item : items) {
            if (item == null) {
                continue;
            }
            if (item.getType() == MODULE_QF_AD) {
                final QfAdEntity ad = JsonUtils.fromJson(item.getData(), QfAdEntity.class);
                // A self-hosted ad is skipped when parsing fails, when the current time is outside
                // start_at to expire_at as judged by DateUtils.isBetween, or when the first
                // attachment is missing or has an empty URL. Only the first attachment is ever
                // used.
                if (ad == null || !DateUtils.isBetween(ad.getStart_at(), ad.getExpire_at())
                        || ad.getAttach() == null || ad.getAttach().isEmpty() || ad.getAttach().get(0) == null
                        || StringUtils.isEmpty(ad.getAttach().get(0).getUrl())) {
                    continue;
                }
                CommonAttachEntity attach = ad.getAttach().get(0);
                SimpleDraweeView image = new SimpleDraweeView(activity);
                // The aspect ratio is set only when both sizes are positive, which avoids division
                // by zero. For example, 750x300 gives 2.5, so the full-width image gets a height
                // of width/2.5.
                if (attach.getWidth() > 0 && attach.getHeight() > 0) {
                    image.setAspectRatio((float) attach.getWidth() / attach.getHeight());
                }
                image.setImageURI(Uri.parse(attach.getUrl()));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isFastClick is true or there is no direct target, the tap does
                        // nothing and no report is sent. Otherwise the report goes out after
                        // routing.
                        if (DensityUtil.isFastClick() || StringUtils.isEmpty(ad.getDirect())) {
                            return;
                        }
                        AdRouter.openDirect(activity, ad.getDirect(), null);
                        AdStatistics.report(activity, ad.getAd_type(), position, String.valueOf(ad.getAd_id()));
                    }
                });
                container.addView(image, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                container.setVisibility(View.VISIBLE);
                return;
            }
            if (item.getType() == MODULE_GDT_AD) {
                GdtAdEntity gdt = JsonUtils.fromJson(item.getData(), GdtAdEntity.class);
                // A banner needs both the media id and the ad id; an item missing either is
                // skipped so a later item can be tried.
                if (gdt == null || TextUtils.isEmpty(gdt.getAndroid_media_id()) || TextUtils.isEmpty(gdt.getAndroid_ad_id())) {
                    continue;
                }
                BannerView banner = new BannerView(activity, ADSize.BANNER, gdt.getAndroid_media_id(), gdt.getAndroid_ad_id());
                container.addView(banner, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The container is made visible before loadAD, so the banner appears in place as
                // soon as it loads.
                container.setVisibility(View.VISIBLE);
                banner.loadAD();
                return;
            }
        }
    }

    /**
     * Destroys every BannerView child so SDK banners are released before removeAllViews detaches
     * them.
     */
    private static void destroyBanner(FrameLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof BannerView) {
                ((BannerView) container.getChildAt(i)).destroy();
            }
        }
    }

    /**
     * 全局广告为广点通时，以插屏广告展示
     */
    public static void showGdtAd(final Activity activity, final GdtAdEntity gdtAd) {
        // With a null activity or ad, or either id missing, no interstitial is created.
        if (activity == null || gdtAd == null || TextUtils.isEmpty(gdtAd.getAndroid_media_id())
                || TextUtils.isEmpty(gdtAd.getAndroid_ad_id())) {
            return;
        }
        final InterstitialAD interstitial = new InterstitialAD(activity, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id());
        interstitial.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown only if the activity is still running when it arrives.
                if (!activity.isFinishing()) {
                    interstitial.show();
                }
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADClicked() {
                // Clicks are reported with slot "2", the global popup position, and with the
                // Android ad id standing as the ad id.
                AdStatistics.report(activity, gdtAd.getAd_type(), "2", gdtAd.getAndroid_ad_id());
            }

            @Override
            public void onADClosed() {
                // The interstitial is released once the user closes it.
                interstitial.destroy();
            }
        });
        interstitial.loadAD();
    }
}
