/*
 * Response shape with an integer ret, a message text and a nested DataBean that carries a title,
 * an image, a sender username and a direct string. Every field is a plain property with only
 * Java's defaults, so data is null until it is set.
 */
package com.galteno.forum.entity;

public class CheckShareWordEntity {
    private int ret;
    private String text;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created on its own without an enclosing
     * CheckShareWordEntity.
     */
    public static class DataBean {
        private String title;
        private String image;
        private String from_username;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getFrom_username() {
            return from_username;
        }

        public void setFrom_username(String from_username) {
            this.from_username = from_username;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
