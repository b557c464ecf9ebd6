/*
 * Holds a broad set of site-wide settings as independent fields: tokens, toggles, default ids and
 * names, tip texts, URLs, limits and ranges. Nothing is derived or validated here, and each getter
 * returns exactly what its setter stored. Int and float fields read 0 until set, while String,
 * List and object fields read null. Values of a similar kind are sometimes typed differently, so
 * each reader must use the type declared on that field.
 */
package com.galteno.forum.entity.home;

import com.galteno.forum.entity.PhoneLimitEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class BaseSettingDataEntity {
    /**
     * Both tokens are plain String fields. The class does no encoding, expiry or emptiness check,
     * so callers see exactly the value last set.
     */
    private String third_app_token;
    private String wap_token;
    /**
     * Held by reference: the setter keeps the passed list itself, so later edits to that list, or
     * edits made through the getter, change what this object reports.
     */
    private List<String> allowdomain;
    private int login_status;
    /**
     * A String, unlike the int is_enterprise below. It must be compared with equals against the
     * exact text expected, and null means it was never set.
     */
    private String is_admin;
    private int is_enterprise;
    private String search_url;
    /**
     * An int version number kept beside js_android_url. The class does not compare or validate
     * either, so any comparison is the caller's.
     */
    private int js_version;
    private String js_android_url;
    private int open_happy_dns;
    /**
     * open_site and close_site_tip are set separately, and the class keeps the tip String whatever
     * open_site holds.
     */
    private int open_site;
    private String close_site_tip;
    /**
     * Reuses ModuleItemEntity from the infoflowmodule package. It is null until set, which readers
     * should treat apart from an empty list.
     */
    private List<ModuleItemEntity> start_ad;
    /**
     * start_ad_show_again and start_ad_show_again_time are separate ints. No unit for the time
     * value is defined here, and both read 0 until set.
     */
    private int start_ad_show_again;
    private int start_ad_show_again_time;
    /**
     * Both compress rates are Strings, so a caller needing a number must parse them. A blank or
     * non-numeric value only fails at that parse.
     */
    private String forum_compress_rate;
    private String side_compress_rate;
    /**
     * default_fid is an int while default_feedback_fid further down is a String, so the two
     * default ids cannot be compared directly without converting one of them.
     */
    private int default_fid;
    private String default_fname;
    /**
     * An int that reads 0 until set. It sits beside default_fid_type and default_order, which are
     * Strings with no allowed values listed here.
     */
    private int default_fid_issort;
    private String default_fid_type;
    private String default_order;
    private String default_feedback_fid;
    private String default_feedback_fname;
    private int open_phone_reg;
    /**
     * admin_uid, admin_username and admin_icon are three unrelated fields, and setting one does
     * not update the others.
     */
    private int admin_uid;
    /** 聊天里是否显示已读/送达 */
    private int information_is_show_call;
    private String admin_username;
    private String admin_icon;
    /**
     * An int count with no bound enforced here. A 0 from an unset field reads the same as a real
     * 0.
     */
    private int bbs_upload_num;
    /**
     * title_must, open_national and the other open_ and is_ ints store whatever number is given;
     * nothing limits them to 0 or 1.
     */
    private int title_must;
    private int open_national;
    /**
     * The country and prefix Strings are set separately, and the class does not check that they
     * belong together.
     */
    private String default_national_country;
    private String default_national_prefix;
    /**
     * A toggle int and its URL are independent fields, as with the rename pair below, so the URL
     * may be null while the int is nonzero.
     */
    private int open_custom_meet;
    private String custom_meet_url;
    private int is_open_rename;
    private String rename_card_url;
    /**
     * An int, so a fractional minimum cannot be stored here, while the package_ max and min values
     * below are floats.
     */
    private int pay_charge_min;
    private int is_need_hide;
    private int open_radar;
    private String wallet_notice_url;
    /**
     * An int limit stored as given. A 0 from an unset field is not distinguished from a configured
     * 0.
     */
    private int tag_limit;
    private int open_reward;
    /**
     * An int with no unit stated in this class; it reads 0 until set.
     */
    private int video_time_max;
    private int home_page_publish;
    /**
     * PhoneLimitEntity is held by reference and not copied, so changes to that object after
     * setPhone_limit show up here.
     */
    private PhoneLimitEntity phone_limit;
    private String gold_name;
    /**
     * is_forbid and forbid_reason are independent: a reason can be present while is_forbid is 0,
     * and readers decide how to combine them.
     */
    private int is_forbid;
    private int allow_delete_info;
    private String forbid_reason;
    /**
     * A second List<String> like allowdomain. It is null until set and shared with whoever passed
     * it in.
     */
    private List<String> hijack_hosts;
    private int chat_group_create;
    private int open_pay;
    /**
     * share_host and share_word are Strings stored as given, with no URL or length check.
     */
    private String share_host;
    private String share_word;
    private String bbs_post_tip;
    private String retrieve_password_tip;
    /**
     * package_share_switch, package_share_expire and package_share_num are ints, and the expire
     * value has no unit defined in this class.
     */
    private int package_share_switch;
    private int package_share_expire;
    private int package_share_num;
    /**
     * Floats keep about seven significant digits and cannot hold most decimal fractions exactly;
     * for example, 0.1f is stored as 0.100000001490116. Compare with a tolerance, or convert,
     * before doing exact arithmetic.
     */
    private float package_share_max;
    /**
     * Set independently of package_share_max. No ordering between the two is kept here, so a range
     * check falls to the reader.
     */
    private float package_share_min;
    /**
     * The chat group mirrors the share group with num, max and min, but has no switch or expire
     * field of its own.
     */
    private int package_chat_num;
    /**
     * Also a float, with the same precision limits as the share pair; for example, 0.3f + 0.6f
     * evaluates to 0.90000004f rather than 0.9f.
     */
    private float package_chat_max;
    private float package_chat_min;

    /**
     * The accessor names keep the field underscores, as in getThird_app_token. Bean-style mappers
     * derive property names from them, so renaming a getter or setter changes that name.
     */
    public String getThird_app_token() {
        return third_app_token;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public String getWap_token() {
        return wap_token;
    }

    public void setWap_token(String wap_token) {
        this.wap_token = wap_token;
    }

    public List<String> getAllowdomain() {
        return allowdomain;
    }

    public void setAllowdomain(List<String> allowdomain) {
        this.allowdomain = allowdomain;
    }

    /**
     * Returns the raw int; no mapping from values to login states is done here.
     */
    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    /**
     * An int, so unlike getIs_admin it can be compared with ==, and an unset value reads 0.
     */
    public int getIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(int is_enterprise) {
        this.is_enterprise = is_enterprise;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public int getJs_version() {
        return js_version;
    }

    public void setJs_version(int js_version) {
        this.js_version = js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getOpen_site() {
        return open_site;
    }

    public void setOpen_site(int open_site) {
        this.open_site = open_site;
    }

    public String getClose_site_tip() {
        return close_site_tip;
    }

    public void setClose_site_tip(String close_site_tip) {
        this.close_site_tip = close_site_tip;
    }

    public List<ModuleItemEntity> getStart_ad() {
        return start_ad;
    }

    public void setStart_ad(List<ModuleItemEntity> start_ad) {
        this.start_ad = start_ad;
    }

    public int getStart_ad_show_again() {
        return start_ad_show_again;
    }

    public void setStart_ad_show_again(int start_ad_show_again) {
        this.start_ad_show_again = start_ad_show_again;
    }

    public int getStart_ad_show_again_time() {
        return start_ad_show_again_time;
    }

    public void setStart_ad_show_again_time(int start_ad_show_again_time) {
        this.start_ad_show_again_time = start_ad_show_again_time;
    }

    public String getForum_compress_rate() {
        return forum_compress_rate;
    }

    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }

    public String getSide_compress_rate() {
        return side_compress_rate;
    }

    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public int getDefault_fid_issort() {
        return default_fid_issort;
    }

    public void setDefault_fid_issort(int default_fid_issort) {
        this.default_fid_issort = default_fid_issort;
    }

    public String getDefault_fid_type() {
        return default_fid_type;
    }

    public void setDefault_fid_type(String default_fid_type) {
        this.default_fid_type = default_fid_type;
    }

    public String getDefault_order() {
        return default_order;
    }

    public void setDefault_order(String default_order) {
        this.default_order = default_order;
    }

    public String getDefault_feedback_fid() {
        return default_feedback_fid;
    }

    public void setDefault_feedback_fid(String default_feedback_fid) {
        this.default_feedback_fid = default_feedback_fid;
    }

    public String getDefault_feedback_fname() {
        return default_feedback_fname;
    }

    public void setDefault_feedback_fname(String default_feedback_fname) {
        this.default_feedback_fname = default_feedback_fname;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    public int getInformation_is_show_call() {
        return information_is_show_call;
    }

    public void setInformation_is_show_call(int information_is_show_call) {
        this.information_is_show_call = information_is_show_call;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getAdmin_icon() {
        return admin_icon;
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    public int getBbs_upload_num() {
        return bbs_upload_num;
    }

    public void setBbs_upload_num(int bbs_upload_num) {
        this.bbs_upload_num = bbs_upload_num;
    }

    public int getTitle_must() {
        return title_must;
    }

    public void setTitle_must(int title_must) {
        this.title_must = title_must;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public int getOpen_custom_meet() {
        return open_custom_meet;
    }

    public void setOpen_custom_meet(int open_custom_meet) {
        this.open_custom_meet = open_custom_meet;
    }

    public String getCustom_meet_url() {
        return custom_meet_url;
    }

    public void setCustom_meet_url(String custom_meet_url) {
        this.custom_meet_url = custom_meet_url;
    }

    public int getIs_open_rename() {
        return is_open_rename;
    }

    public void setIs_open_rename(int is_open_rename) {
        this.is_open_rename = is_open_rename;
    }

    public String getRename_card_url() {
        return rename_card_url;
    }

    public void setRename_card_url(String rename_card_url) {
        this.rename_card_url = rename_card_url;
    }

    public int getPay_charge_min() {
        return pay_charge_min;
    }

    public void setPay_charge_min(int pay_charge_min) {
        this.pay_charge_min = pay_charge_min;
    }

    public int getIs_need_hide() {
        return is_need_hide;
    }

    public void setIs_need_hide(int is_need_hide) {
        this.is_need_hide = is_need_hide;
    }

    public int getOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(int open_radar) {
        this.open_radar = open_radar;
    }

    public String getWallet_notice_url() {
        return wallet_notice_url;
    }

    public void setWallet_notice_url(String wallet_notice_url) {
        this.wallet_notice_url = wallet_notice_url;
    }

    public int getTag_limit() {
        return tag_limit;
    }

    public void setTag_limit(int tag_limit) {
        this.tag_limit = tag_limit;
    }

    public int getOpen_reward() {
        return open_reward;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    public int getHome_page_publish() {
        return home_page_publish;
    }

    public void setHome_page_publish(int home_page_publish) {
        this.home_page_publish = home_page_publish;
    }

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public int getAllow_delete_info() {
        return allow_delete_info;
    }

    public void setAllow_delete_info(int allow_delete_info) {
        this.allow_delete_info = allow_delete_info;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    public List<String> getHijack_hosts() {
        return hijack_hosts;
    }

    public void setHijack_hosts(List<String> hijack_hosts) {
        this.hijack_hosts = hijack_hosts;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public String getShare_host() {
        return share_host;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }

    public String getShare_word() {
        return share_word;
    }

    public void setShare_word(String share_word) {
        this.share_word = share_word;
    }

    public String getBbs_post_tip() {
        return bbs_post_tip;
    }

    public void setBbs_post_tip(String bbs_post_tip) {
        this.bbs_post_tip = bbs_post_tip;
    }

    public String getRetrieve_password_tip() {
        return retrieve_password_tip;
    }

    public void setRetrieve_password_tip(String retrieve_password_tip) {
        this.retrieve_password_tip = retrieve_password_tip;
    }

    public int getPackage_share_switch() {
        return package_share_switch;
    }

    public void setPackage_share_switch(int package_share_switch) {
        this.package_share_switch = package_share_switch;
    }

    public int getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    /**
     * Returns the float as stored. Widening it to double shows the stored error, for example
     * (double) 0.1f gives 0.10000000149011612 rather than 0.1.
     */
    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    /**
     * The class defines no equals, hashCode or toString. Two instances with the same values are
     * therefore not equal and print as the default object string.
     */
    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }
}
