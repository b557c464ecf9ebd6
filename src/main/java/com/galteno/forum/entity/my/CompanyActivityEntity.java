/*
 * Models a response as ret and text status plus a DataEntity that holds two ModuleItemEntity lists
 * (top and head) and an ExtItemEntity with a user, int flags, privacy settings, a share card and a
 * list of tabs. Reads go strictly downward: a tab or share field is reached through
 * getData().getExt(), and each step returns null until the matching setter has run. Getters return
 * the stored objects and lists themselves, so changes made through them alter this response.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.PrivacyEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class CompanyActivityEntity {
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
     * Items sit in two separate lists; each element carries its own type, line and untyped data,
     * so one list can mix item kinds.
     */
    public static class DataEntity {
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        /**
         * Holds everything outside the two item lists; it is null until setExt is called.
         */
        private ExtItemEntity ext;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public ExtItemEntity getExt() {
            return ext;
        }

        public void setExt(ExtItemEntity ext) {
            this.ext = ext;
        }
    }

    /**
     * Static nested, so it can be built without a CompanyActivityEntity. Its flags are ints, not
     * booleans, default to 0, and nothing in this class gives any of their values a meaning.
     */
    public static class ExtItemEntity {
        private CommonUserEntity user;
        private String remark_name;
        private int is_user;
        private int is_follow;
        private int is_be_followed;
        private int is_service_account;
        private int is_join_meet;
        /**
         * These two blacklist flags are independent fields, and setting one never changes the
         * other.
         */
        private int in_blacklist;
        private int in_her_blacklist;
        /**
         * Privacy settings reuse the PrivacyEntity type rather than a nested class.
         */
        private PrivacyEntity home_page_privacy;
        /**
         * A single share card rather than a list; null until setShare runs.
         */
        private ShareBean share;
        /**
         * Tab order is kept exactly as set, and nothing here checks a tab's int type against its
         * name or url.
         */
        private List<TabsBean> tabs;

        public CommonUserEntity getUser() {
            return user;
        }

        public void setUser(CommonUserEntity user) {
            this.user = user;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public int getIs_user() {
            return is_user;
        }

        public void setIs_user(int is_user) {
            this.is_user = is_user;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_be_followed() {
            return is_be_followed;
        }

        public void setIs_be_followed(int is_be_followed) {
            this.is_be_followed = is_be_followed;
        }

        public int getIs_service_account() {
            return is_service_account;
        }

        public void setIs_service_account(int is_service_account) {
            this.is_service_account = is_service_account;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public PrivacyEntity getHome_page_privacy() {
            return home_page_privacy;
        }

        public void setHome_page_privacy(PrivacyEntity home_page_privacy) {
            this.home_page_privacy = home_page_privacy;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing tabs through it edits
         * this object.
         */
        public List<TabsBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<TabsBean> tabs) {
            this.tabs = tabs;
        }

        /**
         * Five strings that describe one share card, each null until set; no link between url and
         * direct is enforced here.
         */
        public static class ShareBean {
            private String title;
            private String content;
            private String url;
            private String pic;
            private String direct;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }

        /**
         * One tab made of an int type plus name and url strings.
         */
        public static class TabsBean {
            private int type;
            private String name;
            private String url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
