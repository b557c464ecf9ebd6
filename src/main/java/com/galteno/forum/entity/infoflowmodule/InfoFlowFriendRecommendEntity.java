package com.galteno.forum.entity.infoflowmodule;

/**
 * 交友推荐模块（122）：条目为用户，image 为头像
 */
public class InfoFlowFriendRecommendEntity extends InfoFlowTopicRecommendEntity {
}
