/*
 * Carries the JS callback name and the list of red packets to return to it; the list reference is
 * stored as given, not copied.
 */
package com.galteno.forum.event.pay;

import com.galteno.forum.entity.RedPacketJsEntity;
import java.util.List;

/**
 * 发出的红包列表，回传给网页。
 */
public class RedPacketEvent {
    private String callbackName;
    private List<RedPacketJsEntity> redPackets;

    public RedPacketEvent(String callbackName, List<RedPacketJsEntity> redPackets) {
        this.callbackName = callbackName;
        this.redPackets = redPackets;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public List<RedPacketJsEntity> getRedPackets() {
        return redPackets;
    }
}
