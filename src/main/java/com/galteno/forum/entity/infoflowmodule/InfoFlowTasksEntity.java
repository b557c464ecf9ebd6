package com.galteno.forum.entity.infoflowmodule;

/**
 * 任务模块（216）：最多三个图片入口
 */
public class InfoFlowTasksEntity extends InfoFlowTopicRecommendEntity {
}
