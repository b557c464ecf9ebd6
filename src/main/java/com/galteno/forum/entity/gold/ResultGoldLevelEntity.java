/*
 * The top level holds ret, text and a DataEntity with three level values: u_level and u_level_name
 * as Strings and u_level_num as an int.
 */
package com.galteno.forum.entity.gold;

public class ResultGoldLevelEntity {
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

    public static class DataEntity {
        /**
         * u_level is a String while u_level_num is an int. The class keeps no link between them,
         * so each is read and set on its own.
         */
        private String u_level;
        private String u_level_name;
        private int u_level_num;

        /**
         * The accessors keep the underscore, so bean-style mapping sees the property as u_level,
         * and renaming the accessor changes that name.
         */
        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public int getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(int u_level_num) {
            this.u_level_num = u_level_num;
        }
    }
}
