package com.galteno.forum.entity.infoflowmodule;

/**
 * 搜索框模块（131）：title 为搜索框的提示文字
 */
public class InfoFlowSearchEntity extends InfoFlowTopicRecommendEntity {
}
