package com.galteno.forum.event.pai;

/**
 * 本地圈打赏成功。
 */
public class PaiRewardEvent {
}
