package com.galteno.forum.entity.infoflowmodule;

/**
 * 图片横滑模块（202）
 */
public class InfoFlowPictureSlipEntity extends InfoFlowTopicRecommendEntity {
}
