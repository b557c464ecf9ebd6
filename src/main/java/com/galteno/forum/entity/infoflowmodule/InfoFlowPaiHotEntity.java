package com.galteno.forum.entity.infoflowmodule;

/**
 * 本地圈热门模块（213）：条目为动态
 */
public class InfoFlowPaiHotEntity extends InfoFlowTopicRecommendEntity {
}
