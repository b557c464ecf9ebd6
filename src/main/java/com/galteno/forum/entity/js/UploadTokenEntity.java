/*
 * Response shape with an int ret, a text message and a nested Data block that carries the upload
 * token, two int settings (rename and secret) and a host string. Callers reach the token through
 * getData().getUpload_token(), which throws NullPointerException when data was never set.
 */
package com.galteno.forum.entity.js;

public class UploadTokenEntity {
    private int ret;
    private String text;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built with new UploadTokenEntity.Data() without an outer
     * instance; its ints default to 0 and its strings to null.
     */
    public static class Data {
        private String upload_token;
        private int rename;
        private int secret;
        private String host;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }

        public int getSecret() {
            return secret;
        }

        public void setSecret(int secret) {
            this.secret = secret;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
