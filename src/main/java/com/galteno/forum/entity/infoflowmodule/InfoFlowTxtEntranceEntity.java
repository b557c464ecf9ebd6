package com.galteno.forum.entity.infoflowmodule;

/**
 * 文字入口模块（205）：一行至少三个文字入口
 */
public class InfoFlowTxtEntranceEntity extends InfoFlowTopicRecommendEntity {
}
