/*
 * The top level holds ret, text and data, and data holds a list of CashDetailData entries, each
 * with num and time strings.
 */
package com.galteno.forum.entity.gift;

import java.util.List;

/**
 * 现金明细（wallet/cash-index）：每笔余额变动的金额与时间
 */
public class GiftCashDetailEntity {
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
         * Null until set, and an empty list and a missing one are different states for readers.
         */
        private List<CashDetailData> list;

        public List<CashDetailData> getList() {
            return list;
        }

        public void setList(List<CashDetailData> list) {
            this.list = list;
        }

        public static class CashDetailData {
            /**
             * Both num and time are Strings, so any arithmetic, or sorting by time, needs the
             * caller to parse them first. A non-numeric num only fails at that parse.
             */
            private String num;
            private String time;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
