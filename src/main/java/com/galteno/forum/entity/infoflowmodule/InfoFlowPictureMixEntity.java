package com.galteno.forum.entity.infoflowmodule;

/**
 * 图片混排模块（203）：三张图片
 */
public class InfoFlowPictureMixEntity extends InfoFlowTasksEntity {
}
