package com.galteno.forum.entity.infoflowmodule;

/**
 * 滚动公告模块（206）：条目为公告
 */
public class InfoFlowRollNoticeEntity extends InfoFlowTxtEntranceEntity {
}
