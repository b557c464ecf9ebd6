/*
 * Carries a section's theme-type entity, written by its setter and null until then.
 */
package com.galteno.forum.event.forum;

import com.galteno.forum.entity.forum.ThemeTypeEntity;

/**
 * 版块的主题分类信息。
 */
public class FilterTypeEvent {
    private ThemeTypeEntity themeType;

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }
}
