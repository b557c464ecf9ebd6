/*
 * Holds a version-check reply: an integer ret, a message text and a nested DataEntity with a
 * version name, URL and content text. The properties are plain and unchecked, so data and each
 * string inside it stay null until set.
 */
package com.galteno.forum.entity;

public class CheckVersionEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing CheckVersionEntity and can be built on their
     * own.
     */
    public static class DataEntity {
        private String version_name;
        private String url;
        private String content;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
