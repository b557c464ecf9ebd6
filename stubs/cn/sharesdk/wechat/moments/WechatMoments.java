// Stand-in for ShareSDK's WechatMoments platform (WeChat moments; SDK not served): a Platform named NAME.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
