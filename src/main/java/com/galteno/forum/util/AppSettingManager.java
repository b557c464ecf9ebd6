/*
 * Holds the app's server base settings in one shared object, fetches them over Retrofit when they
 * are missing, and exposes each setting through synchronized getters that return fixed fallbacks.
 * Registering a BaseSettingListener triggers loadSettings. The dispatcher is then told of success
 * or failure, either at once when the cached settings are complete or later from the network
 * callback. A successful fetch also decides whether the start-screen ad list is cached in SpUtils.
 * clearLoginState blanks the tokens that isSettingsIncomplete checks, so the next loadSettings
 * call fetches again.
 */
package com.galteno.forum.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.retrofitutils.RetrofitUtils;
import com.wangjing.utilslibrary.ActivityTracker;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.api.HomeSettingApi;
import com.galteno.forum.api.ParamsSigner;
import com.galteno.forum.entity.GdtAdEntity;
import com.galteno.forum.entity.PhoneLimitEntity;
import com.galteno.forum.entity.QfAdEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.basesetting.dispatch.BaseSettingDispatcher;
import com.galteno.forum.basesetting.BaseSettingListener;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.retrofit.BaseCallEntity;
import com.galteno.forum.retrofit.MyCallback;
import com.galteno.forum.util.pay.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AppSettingManager {

    /**
     * Receives every fetch outcome through setSucceed and passes it on to the registered
     * listeners.
     */
    private BaseSettingDispatcher listeners = new BaseSettingDispatcher();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AppSettingManager instance = null;

    /**
     * Null until setSettings runs or a fetch succeeds; every getter below falls back to a default
     * while it is null.
     */
    private static BaseSettingDataEntity settings;

    /**
     * Replaced each time loadSettings starts a request, so only the most recent call is
     * referenced.
     */
    private Call<BaseCallEntity<BaseSettingDataEntity>> settingsCall;


    private AppSettingManager() {

    }


    /**
     * Registering also starts a load, so the new listener gets a setSucceed notification for
     * either the cached settings or a fresh request.
     */
    public void addListener(BaseSettingListener l) {
        listeners.addListener(l);
        loadSettings();
    }

    /**
     * 注销配置监听
     */
    public void removeListener(BaseSettingListener l) {
        listeners.removeListener(l);
    }

    public static AppSettingManager getInstance() {

        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (null == instance) {
            synchronized (AppSettingManager.class) {
                if (null == instance) {
                    instance = new AppSettingManager();
                }
            }
        }

        return instance;
    }

    public synchronized void setSettings(BaseSettingDataEntity settings) {
        this.settings = settings;
    }

    /**
     * 获取设置
     */
    public BaseSettingDataEntity loadSettings() {
        // A request is made only when isSettingsIncomplete reports missing data; otherwise success
        // is reported at once and no request is made.
        if (isSettingsIncomplete()) {
            synchronized (AppSettingManager.class) {
                // Headers come from ParamsSigner with no extra parameters; enqueue runs the
                // request asynchronously, so this method returns before the callback fires.
                settingsCall = RetrofitUtils.create(HomeSettingApi.class)
                        .getBaseSetting(ParamsSigner.buildHeaders(null));
                settingsCall.enqueue(new MyCallback<BaseCallEntity<BaseSettingDataEntity>>() {
                    @Override
                    public void onSuc(Response<BaseCallEntity<BaseSettingDataEntity>> rsp) {
                        // Only a body with ret 0 and non-null data counts as success; a null body,
                        // a nonzero ret or null data all report failure and leave the old settings
                        // untouched.
                        if (rsp.body() != null && rsp.body().getRet() == 0) {
                            if (rsp.body().getData() != null) {
                                // The shared settings are replaced before setSucceed(true) is
                                // called, so the new values are already in place when listeners
                                // are told.
                                settings = rsp.body().getData();
                                listeners.setSucceed(true);
                                //开屏广告
                                saveStartAd(rsp.body().getData().getStart_ad());

                            } else {
                                listeners.setSucceed(false);
                            }
                        } else {
                            listeners.setSucceed(false);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                        // Transport or server errors take this path, and the existing settings are
                        // left as they were.
                        listeners.setSucceed(false);
                    }
                });
            }
        } else {
            listeners.setSucceed(true);
        }
        // Returns the settings as they stood before any request started here, which is null on a
        // first call with nothing cached.
        return settings;
    }


    /**
     * Caches the start ad list under "start_ad" only when at least one item is displayable;
     * otherwise it stores an empty string so no stale ad remains.
     */
    private void saveStartAd(List<ModuleItemEntity> startAdDatas) {
        if (startAdDatas != null && startAdDatas.size() > 0) {

            boolean isQfAdShow = false;
            boolean isGdtAdShow = false;
            // Each item is checked, and a flag only ever changes from false to true, so a single
            // valid item of either kind is enough.
            for (ModuleItemEntity entity : startAdDatas) {
                switch (entity.getType()) {
                    case AppState.MODULE_QF_AD:
                        //开屏广告
                        QfAdEntity qfAdEntity = JsonUtils.fromJson(entity.getData(), QfAdEntity.class);
                        // A first-party ad counts only if it parses, is inside its start/expire
                        // window, and its first attachment exists with a non-empty URL; later
                        // attachments are ignored.
                        if (qfAdEntity != null && TimeUtils.isInTimeRange(qfAdEntity.getStart_at(), qfAdEntity.getExpire_at()) && qfAdEntity.getAttach() != null && qfAdEntity.getAttach().size() > 0 && qfAdEntity.getAttach().get(0) != null && !TextUtils.isEmpty(qfAdEntity.getAttach().get(0).getUrl())) {

                            isQfAdShow = true;

                            //缓存图片
                            switch (qfAdEntity.getAttach().get(0).getType()) {
                                // Attachment types 0 and 1 are preloaded the same way; any other
                                // type skips preloading, but the ad still counts as displayable.
                                case 0:
                                    ImageLoader.preload(ActivityTracker.getContext(), qfAdEntity.getAttach().get(0).getUrl() + "");
                                    break;
                                case 1:
                                    ImageLoader.preload(ActivityTracker.getContext(), qfAdEntity.getAttach().get(0).getUrl() + "");
                                    break;
                            }
                        }

                        break;

                    case AppState.MODULE_GDT_AD:
                        //广点通广告
                        GdtAdEntity gdtAdEntity = JsonUtils.fromJson(entity.getData(), GdtAdEntity.class);

                        // A GDT ad counts when both its Android ad id and media id are non-empty;
                        // no time window is checked.
                        if (gdtAdEntity != null && !TextUtils.isEmpty(gdtAdEntity.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAdEntity.getAndroid_media_id())) {
                            isGdtAdShow = true;
                        }

                        break;


                }
            }


            // The whole list is saved, not only the valid items. For example, one expired
            // first-party ad plus one GDT ad with both ids sets isGdtAdShow, so both entries are
            // stored.
            if (isQfAdShow || isGdtAdShow) {
                String str = JSONArray.toJSONString(startAdDatas);
                SpUtils.getInstance().putString("start_ad", str);
            } else {
                SpUtils.getInstance().putString("start_ad", "");
            }

        } else {
            // A null or empty list also clears the cached ad.
            SpUtils.getInstance().putString("start_ad", "");
        }
    }

    public synchronized String getThirdAppToken() {
        // While settings is null, these getters return fixed defaults: an empty string, 0, "0.8"
        // for the compression rates, "0" for the default fid, or a new empty object.
        return settings == null ? "" : settings.getThird_app_token();
    }

    public synchronized String getWapToken() {
        return settings == null ? "" : settings.getWap_token();
    }

    public synchronized List<String> getAllowDomain() {
        return settings == null ? new ArrayList<String>() : settings.getAllowdomain();
    }

    public synchronized String getForumCompressRate() {
        return settings == null ? "0.8" : settings.getForum_compress_rate();
    }

    public synchronized String getSideCompressRate() {
        return settings == null ? "0.8" : settings.getSide_compress_rate();
    }

    public synchronized String getDefaultFid() {
        // Appending "" turns the value into text, so a null field on loaded settings gives the
        // string "null" rather than the empty default.
        return settings == null ? "0" : settings.getDefault_fid()+"";
    }

    public synchronized String getDefaultFname() {
        return settings == null ? "" : settings.getDefault_fname()+"";
    }

    public synchronized int getOpenPhoneReg() {
        return settings == null ? 0 : settings.getOpen_phone_reg();
    }

    public synchronized int getAdminUid() {
        return settings == null ? 0 : settings.getAdmin_uid();
    }

    public synchronized int getBbsUploadNum() {
        return settings == null ? 0 : settings.getBbs_upload_num();
    }

    public synchronized int getTitleMust() {
        return settings == null ? 0 : settings.getTitle_must();
    }

    public synchronized String getSearchUrl() {
        return settings == null ? "" : settings.getSearch_url()+"";
    }

    public synchronized int getDefaultFidIssort() {
        return settings == null ? 0 : settings.getDefault_fid_issort();
    }

    public synchronized String getDefaultFidType() {
        return settings == null ? "" : settings.getDefault_fid_type()+"";
    }

    public synchronized int getOpenNational() {
        return settings == null ? 0 : settings.getOpen_national();
    }

    public synchronized int getOpenCustomMeet() {
        return settings == null ? 0 : settings.getOpen_custom_meet();
    }

    public synchronized int getIsOpenRename() {
        return settings == null ? 0 : settings.getIs_open_rename();
    }

    public synchronized String getRenameCardUrl() {
        return settings == null ? "" : settings.getRename_card_url()+"";
    }

    public synchronized int getPayChargeMin() {
        return settings == null ? 0 : settings.getPay_charge_min();
    }

    public synchronized int getIsNeedHide(){
        return settings == null ? 0 : settings.getIs_need_hide();
    }

    public synchronized String getDefaultOrder(){
        return settings == null ? "" : settings.getDefault_order()+"";
    }

    public synchronized String getCustomMeetUrl() {
        return settings == null ? "" : settings.getCustom_meet_url()+"";
    }

    public synchronized int getOpenRadar(){
        return settings == null ? 0 : settings.getOpen_radar();
    }

    public synchronized String getWalletNoticeUrl() {
        return settings == null ? "" : settings.getWallet_notice_url()+"";
    }

    public synchronized int getTagLimit(){
        return settings == null ? 0 : settings.getTag_limit();
    }

    public synchronized int getOpenReward(){
        return settings == null ? 0 : settings.getOpen_reward();
    }

    public synchronized String getDefaultFeedbackFid(){
        return settings == null ? "" : settings.getDefault_feedback_fid()+"";
    }

    public synchronized String getDefaultFeedbackFname(){
        return settings == null ? "" : settings.getDefault_feedback_fname()+"";
    }

    public synchronized int getVideoTimeMax(){
        return settings == null ? 0 : settings.getVideo_time_max();
    }

    public synchronized int getHomePagePublish(){
        return settings == null ? 0 : settings.getHome_page_publish();
    }

    public synchronized PhoneLimitEntity getPhoneLimit(){
        // A new empty entity is returned only when no settings exist. After clearLoginState has
        // nulled phone_limit on loaded settings, this returns null.
        return settings == null ? new PhoneLimitEntity() : settings.getPhone_limit();
    }

    public synchronized String getGoldName(){
        return settings == null ? "" : (""+settings.getGold_name());
    }

    public synchronized int getStartAdShowAgain(){
        return settings == null ? 0 : settings.getStart_ad_show_again();
    }
    public synchronized int getStartAdShowAgainTime(){
        return settings == null ? 0 : settings.getStart_ad_show_again_time();
    }

    public synchronized int getIsForbid(){
        return settings == null ? 0 : settings.getIs_forbid();
    }

    /** 1：发布者可以删除自己的分类信息 */
    public synchronized int getAllowDeleteInfo(){
        return settings == null ? 0 : settings.getAllow_delete_info();
    }

    public synchronized String getForbidReason(){
        return settings == null ? "" : settings.getForbid_reason();
    }

    public synchronized List<String> getHijackHosts(){
        // Unlike getAllowDomain, this returns null rather than an empty list when no settings are
        // loaded.
        return settings == null ? null : settings.getHijack_hosts();
    }

    public synchronized int getChatGroupCreate(){
        return settings == null ? 0 : settings.getChat_group_create();
    }

    public synchronized int getOpenPay(){
        return settings == null ? 0 : settings.getOpen_pay();
    }

    /**
     * 分享红包开关，1 开启
     */
    public synchronized int getRedPacketSwitch(){
        return settings == null ? 0 : settings.getPackage_share_switch();
    }

    /**
     * 获取分享地址
     */
    public synchronized String getShareHost(){
        return settings == null ? "" : settings.getShare_host();
    }

    /**
     * 获取分享语
     */
    public synchronized String getShareWord(){
        return settings == null ? "" : settings.getShare_word();
    }

    /**
     * 获取发帖提示
     */
    public synchronized String getBbsPostTip(){
        return settings == null ? "" : settings.getBbs_post_tip();
    }

    public synchronized String getRetrievePasswordTip(){
        return settings == null ? "" : settings.getRetrieve_password_tip();
    }

    /**
     * 返回配置是否缺失，需要重新获取
     */
    public synchronized boolean isSettingsIncomplete() {
        // True when there are no settings, when either token is empty, or when the allowed-domain
        // list is null. For example, right after clearLoginState both tokens are "", so this
        // returns true.
        return settings == null || TextUtils.isEmpty(settings.getThird_app_token())
                || TextUtils.isEmpty(settings.getWap_token()) || settings.getAllowdomain() == null;
    }

    /**
     * 登录状态失效
     */
    public synchronized void clearLoginState() {
        // Only the login-bound fields are reset and the other settings stay. Because the tokens
        // are now empty, isSettingsIncomplete becomes true and the next loadSettings fetches
        // again.
        if (settings != null) {
            settings.setThird_app_token("");
            settings.setLogin_status(0);
            settings.setWap_token("");
            settings.setIs_admin("0");
            settings.setPhone_limit(null);
        }
        // Signing state and cookies are cleared even when no settings were ever loaded.
        ParamsSigner.clear();
        SystemCookieUtil.removeCookie();
    }

}
