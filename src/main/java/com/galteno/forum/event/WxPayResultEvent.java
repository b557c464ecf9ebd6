/*
 * Forwards the WeChat SDK BaseResp from a payment callback, keeping the reference as given for
 * getResp() to return.
 */
package com.galteno.forum.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调结果。
 */
public class WxPayResultEvent {
    private BaseResp resp;

    public WxPayResultEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
