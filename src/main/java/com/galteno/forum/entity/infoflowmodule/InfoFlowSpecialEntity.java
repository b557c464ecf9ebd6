/*
 * Models a special module as a title, a direct link for its more entry, and a list of
 * ModuleItemEntity entries for the modules it contains. All three stay null until set.
 */
package com.galteno.forum.entity.infoflowmodule;

import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/**
 * 专题模块（115）：专题的标题栏、专题里的模块和“查看更多”
 */
public class InfoFlowSpecialEntity {
    private String title;
    private String direct;
    private List<ModuleItemEntity> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
