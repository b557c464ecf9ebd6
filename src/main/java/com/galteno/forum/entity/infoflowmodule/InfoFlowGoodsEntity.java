package com.galteno.forum.entity.infoflowmodule;

/**
 * 商品模块（215）：条目为商品，desc 为价格
 */
public class InfoFlowGoodsEntity extends InfoFlowTopicRecommendEntity {
}
