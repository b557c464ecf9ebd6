package com.galteno.forum.entity.infoflowmodule;

/**
 * 达人推荐模块（211）：条目为用户，image 为头像
 */
public class InfoFlowMasterEntity extends InfoFlowTopicRecommendEntity {
}
