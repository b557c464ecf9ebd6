/*
 * Collects what a publish form uses: a list of ClassifyHiddenDataEntity extras, a notice block, a
 * params block and a list of FieldsInfoEntity field definitions. PublishNoticeBean keeps notice,
 * cost, days and tips all as Strings, while ParamsBean keeps the payment settings as numbers
 * (publish_payment as int, publish_cost as float) beside the category name, mobile and a
 * TitleBean. TitleBean pairs a separator string with a list of field ids; this class only stores
 * them and builds no title from them. None of these classes is Serializable, and every field is
 * null or zero until set.
 */
package com.galteno.forum.classify.entity;

import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;

import java.util.List;

public class ClassifyPublishBean {


    /**
     * Element type comes from the dbhelper model package; the getter returns this same list, so
     * edits by a caller change this bean.
     */
    private List<ClassifyHiddenDataEntity> extra;

    private PublishNoticeBean publish_notice;
    private ParamsBean params;
    private List<FieldsInfoEntity> fields_info;


    public List<ClassifyHiddenDataEntity> getExtra() {
        return extra;
    }

    public void setExtra(List<ClassifyHiddenDataEntity> extra) {
        this.extra = extra;
    }

    public PublishNoticeBean getPublish_notice() {
        return publish_notice;
    }

    public void setPublish_notice(PublishNoticeBean publish_notice) {
        this.publish_notice = publish_notice;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public List<FieldsInfoEntity> getFields_info() {
        return fields_info;
    }

    public void setFields_info(List<FieldsInfoEntity> fields_info) {
        this.fields_info = fields_info;
    }

    public static class PublishNoticeBean {
        private String notice;
        private String cost;
        /**
         * days is a String here, unlike the int days in ClassifyBottomEntity.PaymentBean, so it
         * must be parsed before any arithmetic.
         */
        private String days;
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }

    public static class ParamsBean {

        private String category_name;
        private int allow_top;
        private int publish_payment;
        /**
         * Stored as a float, which cannot hold most decimal amounts exactly; 0.1, for example, is
         * kept as a nearby binary value, so round before display or comparison.
         */
        private float publish_cost;
        private String mobile;

        private TitleBean title;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getAllow_top() {
            return allow_top;
        }

        public void setAllow_top(int allow_top) {
            this.allow_top = allow_top;
        }

        public int getPublish_payment() {
            return publish_payment;
        }

        public void setPublish_payment(int publish_payment) {
            this.publish_payment = publish_payment;
        }

        public float getPublish_cost() {
            return publish_cost;
        }

        public void setPublish_cost(float publish_cost) {
            this.publish_cost = publish_cost;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public static class TitleBean {

            private String sep;
            /**
             * Ids are held as Strings rather than ints, so compare them with equals; the list is
             * null until setField_ids runs.
             */
            private List<String> field_ids;


            public List<String> getField_ids() {
                return field_ids;
            }

            public void setField_ids(List<String> field_ids) {
                this.field_ids = field_ids;
            }

            public String getSep() {
                return sep;
            }

            public void setSep(String sep) {
                this.sep = sep;
            }
        }
    }


}
