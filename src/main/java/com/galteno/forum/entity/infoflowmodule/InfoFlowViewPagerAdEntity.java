/*
 * Models a paged image module as a list of ItemsBean slides, each with just an image string and a
 * direct target. The list is null until set, and nothing here limits its length.
 */
package com.galteno.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowViewPagerAdEntity {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String image;
        private String direct;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
