package com.galteno.forum.entity.infoflowmodule;

/**
 * 版块推荐模块（214）：条目为版块，image 为版块图标
 */
public class InfoFlowSectionRecommendEntity extends InfoFlowTopicRecommendEntity {
}
