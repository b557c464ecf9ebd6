package com.galteno.forum.entity.infoflowmodule;

/**
 * 置顶帖模块（116）：条目为置顶帖，desc 为标签
 */
public class InfoFlowStickTopEntity extends InfoFlowTopicRecommendEntity {
}
