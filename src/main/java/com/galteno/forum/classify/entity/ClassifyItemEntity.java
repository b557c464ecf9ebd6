package com.galteno.forum.classify.entity;

import com.galteno.forum.entity.common.CommonUserEntity;

import java.util.List;

/**
 * One classified-info row: ids and flags, display strings, and nested beans for category, group,
 * red packet, publish order, share and mini program. It also holds varInList for the title and
 * images, and newestLogs. It has getters and setters only, with no validation. Object fields and
 * strings stay null unless set, ints stay 0 and booleans stay false. BaseClassifyViewHolder reads
 * done, views, operate_time, expire_at, clicked, varInList and newestLogs, and null-checks each
 * one.
 */
public class ClassifyItemEntity {
    private int info_id;
    private int status;
    /**
     * BaseClassifyViewHolder shows the deal mark only when this is exactly 1.
     */
    private int done;
    private String link;
    private String direct;
    /**
     * Kept as a String. A null or empty value is shown as "0" by BaseClassifyViewHolder.
     */
    private String views;
    /**
     * The time shown in every list except an expired list that has a non-empty expire_at.
     */
    private String operate_time;
    /**
     * Read only for mode 4 rows, and only when it is non-empty.
     */
    private String expire_at;
    private boolean top_effective;
    private boolean allow_share_reward;
    private boolean group_auth;
    /**
     * When true, BaseClassifyViewHolder greys the title even if it was not opened this session.
     */
    private boolean clicked;
    private CommonUserEntity user;
    private CategoryBean category;
    private GroupBean group;
    private RedpackageBean redpackage;
    private PublishOrderBean publish_order;
    private ShareBean share;
    private WxMiniProgramBean wxMiniProgram;
    /**
     * The title comes from getTitle().getVal(), and the first image from
     * getImages().getVal().get(0).getUrl(). Any level may be null.
     */
    private VarInListEntity varInList;
    /**
     * Only the first entry's pretty_content is displayed.
     */
    private List<NewestLogsBean> newestLogs;

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public boolean isTop_effective() {
        return top_effective;
    }

    public void setTop_effective(boolean top_effective) {
        this.top_effective = top_effective;
    }

    public boolean isAllow_share_reward() {
        return allow_share_reward;
    }

    public void setAllow_share_reward(boolean allow_share_reward) {
        this.allow_share_reward = allow_share_reward;
    }

    public boolean isGroup_auth() {
        return group_auth;
    }

    public void setGroup_auth(boolean group_auth) {
        this.group_auth = group_auth;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public RedpackageBean getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(RedpackageBean redpackage) {
        this.redpackage = redpackage;
    }

    public PublishOrderBean getPublish_order() {
        return publish_order;
    }

    public void setPublish_order(PublishOrderBean publish_order) {
        this.publish_order = publish_order;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public WxMiniProgramBean getWxMiniProgram() {
        return wxMiniProgram;
    }

    public void setWxMiniProgram(WxMiniProgramBean wxMiniProgram) {
        this.wxMiniProgram = wxMiniProgram;
    }

    public VarInListEntity getVarInList() {
        return varInList;
    }

    public void setVarInList(VarInListEntity varInList) {
        this.varInList = varInList;
    }

    public List<NewestLogsBean> getNewestLogs() {
        return newestLogs;
    }

    public void setNewestLogs(List<NewestLogsBean> newestLogs) {
        this.newestLogs = newestLogs;
    }

    /**
     * The category's int id, its name and an int allow_info_modify, with no logic attached.
     */
    public static class CategoryBean {
        private int id;
        private String name;
        private int allow_info_modify;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAllow_info_modify() {
            return allow_info_modify;
        }

        public void setAllow_info_modify(int allow_info_modify) {
            this.allow_info_modify = allow_info_modify;
        }
    }

    /**
     * The group's int id and name, with color kept as a String.
     */
    public static class GroupBean {
        private int id;
        private String name;
        private String color;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Int id, status and show_icon, stored as given and never checked.
     */
    public static class RedpackageBean {
        private int id;
        private int status;
        private int show_icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getShow_icon() {
            return show_icon;
        }

        public void setShow_icon(int show_icon) {
            this.show_icon = show_icon;
        }
    }

    /**
     * Only the related order's int id.
     */
    public static class PublishOrderBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Title, content, url, image and direct, all plain Strings that may be null.
     */
    public static class ShareBean {
        private String title;
        private String content;
        private String url;
        private String image;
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

    /**
     * Title, content and image, plus appid and page strings and an int mode, stored without
     * checks.
     */
    public static class WxMiniProgramBean {
        private String title;
        private String content;
        private String image;
        private String appid;
        private String page;
        private int mode;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * BaseClassifyViewHolder shows this text when it is non-empty.
     */
    public static class NewestLogsBean {
        private String pretty_content;

        public String getPretty_content() {
            return pretty_content;
        }

        public void setPretty_content(String pretty_content) {
            this.pretty_content = pretty_content;
        }
    }
}
