/*
 * Holds the relative endpoint paths of the forum API as public static strings, plus two helpers
 * that turn a path into a full URL by putting HostSwitcher.currentHost and HostSwitcher.apiVersion
 * in front of it. Callers pick a field and pass it to buildUrl, or append it to getBaseUrl. The
 * host is read on every call, so after HostSwitcher moves to another host only URLs built later
 * use it. Paths fall into groups by their first segment, and several fields hold the same string
 * under an Alias name. No field is final, so assigning one changes what every later caller reads.
 */
package com.galteno.forum.host;

/**
 * Only static members are declared and there is no explicit constructor, so callers use the class
 * name directly and no instance holds state.
 */
public class ApiPaths
{
    /**
     * Description 请求基路径
     */
    public static String getBaseUrl()
    {
        // Reads both HostSwitcher fields at call time instead of caching them, so a switch made by
        // switchToSpareHost shows up on the next call. With currentHost "H/" the result is
        // "H/v4_0/". Java string concatenation turns a null currentHost into the text "null",
        // giving "nullv4_0/".
        return HostSwitcher.currentHost+HostSwitcher.apiVersion;
    }

    public static String buildUrl(String path)
    {
        // Joins host, version and path with no separator, so the path must not start with a slash.
        // With currentHost "H/", buildUrl(userLoginPath) gives "H/v4_0/user/login", while
        // "/user/login" would give "H/v4_0//user/login". A null path is appended as the text
        // "null". The result matches getBaseUrl() + path, since both read the same two fields.
        return HostSwitcher.currentHost+HostSwitcher.apiVersion+path;
    }

    /**
     * Description 获取上传token
     */
    public static String toolGetUploadTokenPath="tool/get-upload-token";

    /**
     * Description 是否允许打开图片验证码
     */
    public static String userAllowOpenImageVerifycodePath="user/allow-open-image-verifycode";
    /**
     * Every value here is a relative fragment of the form group/action with no leading slash,
     * because apiVersion already ends in a slash when buildUrl joins them.
     */
    public static String userAuthcodePath="user/authcode";
    /**
     * Description 检查刚刚发送的验证码是否有误
     */
    public static String userCheckVerifyCodePath="user/check-verify-code";
    /**
     * Description 发送验证码
     */
    public static String userSendVerifyCodePath="user/send-verify-code";

    /**
     * Description 注册
     */
    public static String userRegisterPath="user/register";
    /**
     * Changing any of these strings changes the URL that is requested; the field name plays no
     * part in the request.
     */
    public static String userCheckUsernamePath="user/check-username";

    /**
     * Description -我的收藏
     */
    public static String userMyCollectionsPath = "user/my-collections";
    /**
     * Description -删除收藏
     */
    public static String userDeleteCollectionPath = "user/delete-collection";
    /**
     * Description -登录状态判断
     */
    public static String userIsLoginPath = "user/is-login";

    /**
     * Distinct from userBindThirdPlatformPath further down: the two strings differ, so each leads
     * to its own URL.
     */
    public static String userBindPlatformAccountPath = "user/bind-platform-account";
    /**
     * Fields are not sorted by group. Site, log and other segments recur further down, so search
     * by prefix for an existing path before adding a new one.
     */
    public static String siteStartAdPath = "site/start-ad";
    /**
     * Holds the same string as userListPath. Both fields give the same URL while neither is
     * reassigned, but assigning one does not update the other, since each is a separate static
     * field.
     */
    public static String userListAliasPath = "user/list";
    public static String userGalleryPath = "user/gallery";
    public static String userFollowPath = "user/follow";
    public static String userFriendsPath = "user/friends";
    public static String userMyThreadsPath = "user/my-threads";
    public static String userUserReplyThreadsPath = "user/user-reply-threads";

    /**
     * message-list exists both in the user group here and in the message group as
     * messageMessageListPath, which gives two different URLs.
     */
    public static String userMessageListPath = "user/message-list";
    public static String userDeleteMessagePath = "user/delete-message";
    /**
     * Separate from userVerifycodeLoginPath and userThirdLoginPath; the three login strings differ
     * and so reach three different URLs.
     */
    public static String userLoginPath="user/login";
    /**
     * Only two fields use the wap segment: this one and wapViewThreadTidPath, which ends in a
     * query prefix.
     */
    public static String wapViewThreadAdvancePath = "wap/view-thread-advance";
    /**
     * The admin group has four fields: these three and adminSidePath further down.
     */
    public static String adminThreadPath="admin/thread";

    public static String adminSideReplyPath="admin/side-reply";

    public static String adminThreadReplyPath="admin/thread-reply";
    /**
     * Description 我回复的侧栏
     */
    public static String userMySideRepliesPath="user/my-side-replies";
    /**
     * Description 我发布的侧栏
     */
    public static String userMySidesPath="user/my-sides";
    /**
     * Description 用户列表
     */
    public static String userListPath="user/list";
    /**
     * Description 编辑
     */
    public static String userEditPath="user/edit";
    /**
     * profile-judge and profile are separate actions; userProfilePath near the end holds
     * user/profile with no suffix.
     */
    public static String userProfileJudgePath="user/profile-judge";
    /**
     * Description 更换手机号
     */
    public static String userChangeMobilePath="user/change-mobile";
    /**
     * Description 上传背景图
     */
    public static String userSelectCoverPath="user/select-cover";
    /**
     * Description 修改昵称
     */
    public static String userChangeShowNamePath="user/change-show-name";
    /**
     * The user group is the largest and is spread over the whole class, down to its last two
     * fields.
     */
    public static String userThirdLoginPath="user/third-login";
    /**
     * Differs from userBadmanPath, which drops the -list suffix; each string builds its own URL.
     */
    public static String userBadmanListPath="user/badman-list";
    public static String userGoldLevelPath="user/gold-level";
    public static String userJudgeNewGiftPath="user/judge-new-gift";
    public static String userSetRewardTextPath="user/set-reward-text";
    public static String userRemoteAvatarPath="user/remote-avatar";
    /**
     * The jiaoyou part of the action name is kept exactly as written, since buildUrl appends the
     * string unchanged.
     */
    public static String userJiaoyouInfoPath="user/jiaoyou-info";

    /**
     * Description 提交数据
     */
    public static String meetEditPath="meet/edit";
    public static String messageCheckRelationPath="message/check-relation";
    /**
     * Description 获取交友标签
     */
    public static String userTagListPath="user/tag-list";
    /**
     * Description 设置交友标签
     */
    public static String userSetTagPath="user/set-tag";
    /**
     * Description 交友隐私设置
     */
    public static String meetPrivacyStatusPath="meet/privacy-status";
    /**
     * The -set suffix separates this from messageChatPermissionsPath further down; the two strings
     * lead to different URLs.
     */
    public static String messageChatPermissionsSetPath ="message/chat-permissions-set";
    /**
     * Paired with meetPrivacyStatusPath above; the two differ only in their action, privacy-get
     * versus privacy-status.
     */
    public static String meetPrivacyGetPath="meet/privacy-get";
    /**
     * Description 隐私政策
     */
    public static String homePrivacyPolicyPath="home/privacy-policy";
    public static String userPrivacyListPath="user/privacy-list";
    /**
     * Description 用户空间隐私设置
     */
    public static String userHomePagePrivacySetPath="user/home-page-privacy-set";
    /**
     * Description 用户是否已加入附近的人
     */
    public static String userIsJoinMeetPath="user/is-join-meet";


    /**
     * The only field in the tag group; userTagListPath holds user/tag-list in the user group
     * instead.
     */
    public static String tagHotListPath="tag/hot-list";
    /**
     * Description 查询搜索侧栏
     */
    public static String sideSearchTopicPath="side/search-topic";
    public static String sideNewTopicsPath="side/new-topics";
    public static String sideRecommendAdPath="side/recommend-ad";
    public static String sideFollowSideListPath="side/follow-side-list";
    public static String sideTopicsRankPath="side/topics-rank";
    public static String sideHotUserListPath="side/hot-user-list";
    public static String sideNewListPath="side/new-list";
    /**
     * get-sides-by-position is a single action name; the string itself carries no query part,
     * unlike wapViewThreadTidPath.
     */
    public static String sideGetSidesByPositionPath="side/get-sides-by-position";
    public static String sideHotListPath="side/hot-list";
    public static String sideTopicNewListPath="side/topic-new-list";
    public static String sideTopicHotListPath="side/topic-hot-list";
    public static String sideViewPath="side/view";
    /**
     * Description 侧栏话题
     */
    public static String sideMyTopicsPath="side/my-topics";
    /**
     * Description 提交回复
     */
    public static String sideReplyPath="side/reply";
    /**
     * Description 删除回复
     */
    public static String sideDeleteReplyPath="side/delete-reply";
    /**
     * Description 提交内容
     */
    public static String sideCreatePath="side/create";
    /**
     * Description 点赞
     */
    public static String sideLikePath="side/like";
    /**
     * Description 收藏
     */
    public static String sideCollectPath="side/collect";
    /**
     * Description 话题
     */
    public static String sideTopicUserListPath="side/topic-user-list";
    /**
     * Description 点赞用户
     */
    public static String sideLikeUserListPath="side/like-user-list";
    /**
     * Description 话题
     */
    public static String sidePostTopicListPath="side/post-topic-list";
    /**
     * Differs from sideSearchTopicPath by the post- prefix in the action, so the two reach
     * separate URLs.
     */
    public static String sidePostSearchTopicPath="side/post-search-topic";
    public static String sideDeletePath="side/delete";
    /**
     * Description 关注话题
     */
    public static String sideFollowTopicPath="side/follow-topic";
    /**
     * Same string as sideReplyPath; the alias pairs for meetEditPath and homeIndexPath follow just
     * below.
     */
    public static String sideReplyAliasPath = "side/reply";

    public static String meetEditAliasPath="meet/edit";
    /**
     * Description 活动列表
     */
    public static String homeActivitiesPath="home/activities";
    public static String homeGetRecommendPath="home/get-recommend";
    /**
     * Description 首页
     */
    public static String homeIndexPath="home/index";
    /**
     * Same value as homeIndexPath directly above; with currentHost "H/" either field builds
     * "H/v4_0/home/index".
     */
    public static String homeIndexAliasPath = "home/index";
    /**
     * Description 发现
     */
    public static String siteDiscoverPath="site/discover";
    /**
     * Shares the discover action with siteDiscoverPath but sits in the log group, so the two URLs
     * differ in their first segment.
     */
    public static String logDiscoverPath="log/discover";
    public static String meetStrangerLikerListPath = "meet/stranger-liker-list";
    public static String meetMyLikerListPath = "meet/my-liker-list";

    /**
     * Near lists exist under both side and user (userNearListPath below), as two separate URLs.
     */
    public static String sideNearUserListPath = "side/near-user-list";

    public static String userNearListPath = "user/near-list";
    public static String userGetUserInfoPath = "user/get-user-info";
    public static String messageChatPermissionsPath = "message/chat-permissions";
    public static String userFollowersPath = "user/followers";
    public static String userBadmanPath = "user/badman";
    /**
     * The action name is used as written; buildUrl adds no encoding, so the string must stay valid
     * inside a URL path.
     */
    public static String siteWelcomePath = "site/welcome-to-qianfan";
    /**
     * Description 消息列表
     */
    public static String messageMessageListPath="message/message-list";
    /**
     * Description 互发消息删除 清空
     */
    public static String messageMessageListDelPath="message/message-list-del";
    /**
     * Description 打赏、社交币等
     */
    public static String messageListGoldPath="message/list-gold";
    /**
     * Description 打赏、社交币删除 清空
     */
    public static String messageListGoldDelPath="message/list-gold-del";
    /**
     * Description 私聊消息
     */
    public static String messageJiaoyouMessageListPath="message/jiaoyou-message-list";
    /**
     * Description 私聊消息删除
     */
    public static String messageJiaoyouMessageListDelPath="message/jiaoyou-message-list-del";
    /**
     * Description 消息提醒列表
     */
    public static String messageAlertSetListPath="message/alert-set-list";
    /**
     * Description 消息提醒修改
     */
    public static String messageAlertSetChangePath="message/alert-set-change";
    public static String userDelLbsInfoPath="user/del-lbs-info";
    public static String sideTopicPath = "side/topic";
    public static String adminSidePath = "admin/side";
    /**
     * The reward group also has reward/reward, reward/reward-list and reward/my-list further down.
     */
    public static String rewardUserInfoPath="reward/user-info";
    public static String siteShareSumPath="site/share-sum";
    /**
     * Four report fields in the site group: three prefixed actions plus plain site/report, each a
     * separate URL.
     */
    public static String siteSideReportPath="site/side-report";
    public static String siteForumReportPath="site/forum-report";
    public static String siteMsgReportPath="site/msg-report";
    public static String siteReportPath="site/report";
    public static String siteDomainFilterPath="site/domain-filter";
    public static String siteIsNewInstallPath="site/is-new-install";
    public static String siteFillChannelPath="site/fill-channel";
    public static String siteUpdatePath="site/update";

    /**
     * update-remote is a different action from siteUpdatePath just above, not a suffix added at
     * run time.
     */
    public static String siteUpdateRemotePath = "site/update-remote";
    /**
     * The log group has five fields in total: these three plus logDiscoverPath and logCardItemPath
     * elsewhere.
     */
    public static String logAdvertPath="log/advert";
    public static String logBarPath="log/bar";
    public static String logEntrancePath="log/entrance";

    /**
     * The two unified-order paths differ only in their first segment, alipay versus wxpay, so
     * choosing the field chooses the group.
     */
    public static String alipayUnifiedOrderPath="alipay/unified-order";
    public static String wxpayUnifiedOrderPath = "wxpay/unified-order";

    public static String userSendForLoginPath="user/send-for-login";
    public static String userVerifycodeLoginPath = "user/verifycode-login";

    public static String userDefaultAvatarPath = "user/default-avatar";
    /**
     * Description 钱包首页
     */
    public static String walletAccountPath= "wallet/account";
    /**
     * Description 账户-交易流水
     */
    public static String walletBillListPath="wallet/bill-list";
    /**
     * Description 打赏
     */
    public static String rewardMyListPath="reward/my-list";
    /**
     * Description 账户-详情
     */
    public static String walletBillInfoPath = "wallet/bill-info";
    /**
     * The address group continues further down with modify, set-default and the three get-
     * actions.
     */
    public static String addressListPath = "address/list";
    public static String addressDeletePath = "address/delete";
    public static String addressAddPath = "address/add";
    /**
     * Description 删除
     */
    public static String sideDeleteReplyAliasPath = "side/delete-reply";
    public static String meetListPath = "meet/list";
    /**
     * Description 交友广告页
     */
    public static String meetRecommendAdPath = "meet/recommend-ad";
    /**
     * Description 打招呼列表
     */
    public static String messageHiListPath = "message/hi-list";
    /**
     * Description 提交打招呼
     */
    public static String messageSayHiPath = "message/say-hi";
    public static String meetNoticePath = "meet/notice";
    public static String meetViewPath = "meet/view";
    /**
     * view-again is its own action, not view with a flag, so it yields a different URL from
     * meetViewPath.
     */
    public static String meetViewAgainPath = "meet/view-again";
    /**
     * Description 喜欢或不喜欢
     */
    public static String meetChoicePath = "meet/choice";
    /**
     * The only path ending in a query prefix, so the caller appends a thread id. With currentHost
     * "H/", buildUrl(wapViewThreadTidPath + 42) gives "H/v4_0/wap/view-thread?tid=42". Without an
     * appended id the query carries an empty tid value.
     */
    public static String wapViewThreadTidPath = "wap/view-thread?tid=";

    /**
     * The forum group starts here; forumGetForumPath, forumGetForumIndexPath and others appear
     * further down.
     */
    public static String forumJuhePath="forum/juhe";
    public static String forumGetHotThreadsPath="forum/get-hot-threads";
    public static String forumGetThreadsPath="forum/get-threads";
    public static String forumGetRandomForumsPath="forum/get-random-forums";
    public static String forumCollectForumPath="forum/collect-forum";
    public static String forumForumsPath="forum/forums";
    /**
     * Same string as forumCollectForumPath declared just above; both build one URL.
     */
    public static String forumCollectForumAliasPath="forum/collect-forum";
    public static String forumGetSubforumsPath="forum/get-subforums";
    public static String forumSearchForumPath="forum/search-forum";
    public static String forumForumInfoPath="forum/forum-info";
    public static String forumPostNewThreadPath="forum/post-new-thread";
    /**
     * collect-thread and collect-forum are separate actions, so the thread and forum variants
     * build different URLs.
     */
    public static String forumCollectThreadPath="forum/collect-thread";
    public static String forumPingThreadPath="forum/ping-thread";
    /**
     * Description 进行回复
     */
    public static String forumReplyThreadPath="forum/reply-thread";
    public static String rewardRewardPath="reward/reward";
    public static String rewardRewardListPath="reward/reward-list";
    /**
     * The tool group also holds the weather, token and city-weather paths; city-more differs from
     * city-weather-more below.
     */
    public static String toolCityMorePath="tool/city-more";

    /**
     * Description 打赏记录
     */
    public static String rewardRewardListAliasPath = "reward/reward-list";

    /**
     * Description 查询天气
     */
    public static String toolWeatherPath="tool/weather";


    /**
     * Tab-related home actions: forumtab and hotthreadtab are single words while get-tabs and
     * tab-data are hyphenated, and each is used as written.
     */
    public static String homeForumtabPath="home/forumtab";
    public static String homeHotthreadtabPath="home/hotthreadtab";
    public static String homeGetTabsPath="home/get-tabs";
    public static String homeTabDataPath="home/tab-data";
    /**
     * Description 专题
     */
    public static String subjectIndexPath="subject/index";
    public static String forumRecommendResultPath = "forum/recommend-result";
    public static String forumDeleteMyThreadPath = "forum/delete-my-thread";
    /**
     * Description 国际电话区号
     */
    public static String userNationalMobilePath = "user/national-mobile";
    /**
     * find-pwd here and find-pwd-by-email further down are distinct strings, giving two separate
     * URLs.
     */
    public static String userFindPwdPath = "user/find-pwd";
    public static String userContactsPath = "user/contacts";
    public static String userMemoPath = "user/memo";
    /**
     * The group segment begins here; more group fields, such as close, quit and the apply actions,
     * appear further down.
     */
    public static String groupInfoPath = "group/info";
    public static String groupCreatePath = "group/create";
    public static String groupCanCreatePath = "group/can-create";
    public static String groupModifyPath = "group/modify";
    public static String groupModifyNoticePath = "group/modify-notice";
    public static String groupGroupUserListPath = "group/group-user-list";
    public static String groupSearchUserPath = "group/search-user";
    public static String groupFollowUserListPath = "group/follow-user-list";
    public static String groupMyGroupPath = "group/my-group";
    public static String groupMyAllGroupPath = "group/my-all-group";
    public static String groupListPath = "group/list";
    public static String groupCreateInfoPath = "group/create-info";
    /**
     * Continues the address group declared earlier; get-provinces, get-cities and get-areas are
     * three separate actions.
     */
    public static String addressModifyPath = "address/modify";
    public static String addressSetDefaultPath = "address/set-default";
    public static String addressGetProvincesPath = "address/get-provinces";
    public static String addressGetCitiesPath = "address/get-cities";
    public static String addressGetAreasPath = "address/get-areas";
    /**
     * Description 申请提现
     */
    public static String walletCashApplyPath = "wallet/cash-apply";
    /**
     * Description 获取礼物列表
     */
    public static String walletGiftListPath = "wallet/gift-list";
    /**
     * Description 提现
     */
    public static String walletCashIndexPath = "wallet/cash-index";
    /**
     * Order and wallet paths are interleaved here; order/ and wallet/ are separate groups even
     * though they sit together.
     */
    public static String forumGetForumPath = "forum/get-forum";
    public static String orderGetOrderForPayPath = "order/get-order-for-pay";
    public static String orderPayResultPath = "order/pay-result";
    public static String walletBuyGoldPath = "wallet/buy-gold";
    public static String walletRechargePath = "wallet/recharge";
    public static String orderPayOrderPath = "order/pay-order";
    public static String walletThirdPartyPath = "wallet/third-party";
    /**
     * The -my- variants of send and verify code are separate from userSendVerifyCodePath and
     * userCheckVerifyCodePath earlier.
     */
    public static String userSendMyVerifyCodePath = "user/send-my-verify-code";
    public static String userVerifyMyPhoneCodePath = "user/verify-my-phone-code";
    public static String userBindThirdPlatformPath = "user/bind-third-platform";
    public static String userChangePwdPath = "user/change-pwd";
    /**
     * Description 重设密码
     */
    public static String userResetPwdPath = "user/reset-pwd";
    /**
     * Description 找回支付密码(电话)
     */
    public static String walletFindPaymentKeyPath = "wallet/find-payment-key";
    public static String orderCloseOrderPath = "order/close-order";
    public static String orderCreateOrderPath = "order/create-order";
    public static String orderCreateForJsPath = "order/create-for-js";
    /**
     * The tool group's weather paths: city-weather-detail and city-weather-more add to
     * toolWeatherPath declared earlier.
     */
    public static String toolCityWeatherDetailPath = "tool/city-weather-detail";
    public static String toolCityWeatherMorePath = "tool/city-weather-more";

    /**
     * Description 礼品兑换界面
     */
    public static String giftConvertIndexPath = "gift/convert-index";
    /**
     * gift/convert sits between convert-index and convert-list; the three differ only in their
     * action suffix.
     */
    public static String giftConvertPath = "gift/convert";
    /**
     * Description 兑换记录
     */
    public static String giftConvertListPath = "gift/convert-list";
    public static String meetMyMeetPath = "meet/my-meet";
    public static String meetDropLikePath = "meet/drop-like";
    /**
     * gift/dialog and gift/send complete the gift group; wallet/gift-list and side/gift-list are
     * separate URLs in other groups.
     */
    public static String giftDialogPath = "gift/dialog";
    public static String giftSendPath = "gift/send";
    /**
     * The package group: detail, send, recv, open and record, each a separate action.
     */
    public static String packageDetailPath = "package/detail";
    public static String packageSendPath = "package/send";
    public static String packageRecvPath = "package/recv";
    public static String packageOpenPath = "package/open";
    public static String packageRecordPath = "package/record";
    /**
     * Description 环信注册
     */
    public static String userRegisterEasemobPath = "user/register-easemob";
    /**
     * Description 邮箱验证码
     */
    public static String userSendEmailCodePath = "user/send-email-code";
    /**
     * change-email has no send- or verify- prefix, unlike the email code paths around it.
     */
    public static String userChangeEmailPath = "user/change-email";
    /**
     * Description 验证邮箱
     */
    public static String userSendMyEmailCodePath = "user/send-my-email-code";
    /**
     * Description 验证邮箱
     */
    public static String userVerifyMyEmailCodePath = "user/verify-my-email-code";
    public static String forumGetForumIndexPath = "forum/get-forum-index";
    /**
     * Description 1v1 发消息前的验证
     */
    public static String messageChatPrivacyCheckPath = "message/chat-privacy-check";
    /**
     * Description 重设密码 通过邮箱
     */
    public static String userFindPwdByEmailPath = "user/find-pwd-by-email";
    /**
     * Description 找回支付密码(邮箱)
     */
    public static String walletFindPaymentKeyByEmailPath = "wallet/find-payment-key-by-email";
    public static String userCenterPath = "user/center";
    /**
     * The auth group has two fields: list here and tag-switch just below.
     */
    public static String authListPath = "auth/list";
    public static String userProfileChatgroupPath = "user/profile-chatgroup";
    public static String authTagSwitchPath = "auth/tag-switch";
    /**
     * Differs from toolGetUploadTokenPath at the top, which has a get- prefix; the two strings
     * build different URLs.
     */
    public static String toolUploadTokenPath = "tool/upload-token";
    public static String groupClosePath = "group/close";
    public static String groupQuitPath = "group/quit";
    public static String groupCreateAgainPath = "group/create-again";
    public static String groupInviteUserPath = "group/invite-user";
    public static String groupDelUserPath = "group/del-user";
    public static String groupChangeSearchPath = "group/change-search";
    /**
     * Description 获取可@好友列表
     */
    public static String groupAtUserListPath = "group/at-user-list";
    public static String groupIsForbidPath = "group/is-forbid";
    public static String groupSearchPath = "group/search";

    /**
     * Apply-related group actions; info-for-apply and apply-info are different strings even though
     * they share words.
     */
    public static String groupGroupNoticePath = "group/group-notice";
    public static String groupApplyInfoPath = "group/apply-info";
    public static String groupCanAddPath = "group/can-add";
    public static String groupApplyAddPath = "group/apply-add";
    public static String groupApplyVerifyPath = "group/apply-verify";
    public static String groupInfoForApplyPath = "group/info-for-apply";

    /**
     * The evnelope segment and its user-evnelope action are used exactly as spelled; buildUrl
     * copies the text unchanged, so respelling it changes the URL.
     */
    public static String evnelopeUserEvnelopePath = "evnelope/user-evnelope";
    public static String evnelopeConfirmReceivePath = "evnelope/confirm-receive";
    public static String evnelopeConsumePath = "evnelope/consume";

    public static String sideIndexPath="side/index";
    public static String homeBoxAdPath = "home/box-ad";
    public static String logCardItemPath = "log/card-item";
    public static String userProfilePath = "user/profile";
    public static String userMygiftReceivePath = "user/mygift-receive";
    public static String userMygiftSendPath = "user/mygift-send";
    public static String userHotListPath = "user/hot-list";
    public static String sideGiftListPath = "side/gift-list";

    /**
     * The fenlei group begins here; its fields run down to fenleiCheckInfoOrderPath near the end,
     * mixed with paths from other groups.
     */
    public static String fenleiCategoriesPath = "fenlei/categories";
    public static String fenleiFilterSettingPath = "fenlei/filter-setting";
    public static String siteCheckShareWordPath = "site/check-share-word";
    public static String fenleiSearchGroupPath = "fenlei/search-group";
    public static String fenleiSearchPath = "fenlei/search";
    public static String messageChatInitPath = "message/chat-init";
    public static String userChangeServiceNoticeStatusPath = "user/change-service-notice-status";
    /**
     * Description 关键字
     */
    public static String fenleiKeywordsPath = "fenlei/keywords";
    /**
     * Description 用户认证信息
     */
    public static String userAuthInfoPath = "user/auth-info";
    /**
     * Description 分类记录
     */
    public static String fenleiMyCostRecordPath = "fenlei/my-cost-record";
    public static String userInBlackPath = "user/in-black";
    public static String fenleiUserGroupInfoPath = "fenlei/user-group-info";
    /**
     * The digit 4 is part of the action name check-category-4-publish, not a value to be replaced.
     */
    public static String fenleiCheckCategory4PublishPath = "fenlei/check-category-4-publish";
    /**
     * Description 身份认证
     */
    public static String fenleiIdentityAuthPath = "fenlei/identity-auth";
    public static String userToggleAttachesPath = "user/toggle-attaches";
    public static String fenleiUserInfoesPath = "fenlei/user-infoes";
    /**
     * profile-chatgroup-switch is distinct from userProfileChatgroupPath above, which lacks the
     * -switch suffix.
     */
    public static String userProfileChatgroupSwitchPath = "user/profile-chatgroup-switch";
    public static String fenleiInfoStatusPath = "fenlei/info-status";
    public static String toolDownloadTokenPath = "tool/download-token";
    public static String sideVideoListPath = "side/video-list";
    /**
     * reply-list under side is a different string from side/reply, so it is not an alias of
     * sideReplyPath.
     */
    public static String sideReplyListPath = "side/reply-list";
    public static String fenleiIndexPath = "fenlei/index";
    /**
     * Description 分类信息列表
     */
    public static String fenleiInfoListPath = "fenlei/info-list";
    /**
     * Description 发帖信息
     */
    public static String fenleiPrePublishPath = "fenlei/pre-publish";
    public static String fenleiOperateSettingPath = "fenlei/operate-setting";
    /**
     * Description 我的发表
     */
    public static String fenleiMyInfoesPath = "fenlei/my-infoes";
    public static String fenleiRefreshPath = "fenlei/refresh";
    public static String fenleiDeleteInfoPath = "fenlei/delete-info";
    public static String fenleiUnsalePath = "fenlei/unsale";
    /**
     * Description 交易
     */
    public static String fenleiDealPath = "fenlei/deal";
    /**
     * collections and collect are two separate actions; the plural is part of the path.
     */
    public static String fenleiCollectionsPath = "fenlei/collections";
    /**
     * Description 收藏\取消收藏
     */
    public static String fenleiCollectPath = "fenlei/collect";
    /**
     * Description 我的浏览历史
     */
    public static String fenleiMyHistoryPath = "fenlei/my-history";
    /**
     * Description 清空我的浏览历史
     */
    public static String fenleiDelMyHistoryPath = "fenlei/del-my-history";
    /**
     * Description 购买置顶
     */
    public static String fenleiBuyTopPath = "fenlei/buy-top";
    /**
     * Description 购买刷新
     */
    public static String fenleiBuyRefreshPath = "fenlei/buy-refresh";
    /**
     * Description 发布
     */
    public static String fenleiPublishPath = "fenlei/publish";
    /**
     * fenlei has its own auth-code, send-verify-code and check-verify-code actions, separate from
     * the user group's authcode and verify-code paths.
     */
    public static String fenleiAuthCodePath = "fenlei/auth-code";
    /**
     * Description 手机验证码发送
     */
    public static String fenleiSendVerifyCodePath = "fenlei/send-verify-code";
    /**
     * Description 手机验证码是否类型正确
     */
    public static String fenleiCheckVerifyCodePath = "fenlei/check-verify-code";
    /**
     * check-publish, check-info-order and check-category-4-publish are three separate fenlei check
     * actions.
     */
    public static String fenleiCheckPublishPath = "fenlei/check-publish";
    /**
     * Description 在线支付订单检查
     */
    public static String fenleiCheckInfoOrderPath = "fenlei/check-info-order";
    /**
     * Description 客服账号信息
     */
    public static String userServiceAccountInfoPath = "user/service-account-info";
    /**
     * Description 客服列表
     */
    public static String userServiceAccountListPath = "user/service-account-list";

}
