/*
 * Holds only an icon string for the weather module, null until set.
 */
package com.galteno.forum.entity.infoflowmodule;

/**
 * 首页顶部的天气模块
 */
public class InfoFlowWeatherEntity {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
