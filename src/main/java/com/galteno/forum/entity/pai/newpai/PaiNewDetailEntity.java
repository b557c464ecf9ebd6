/*
 * Describes one post with its author, attachments, tags, address, time, like and reply counts,
 * liked users, collect flag, share data, red packet, and gift and reward data. The only logic is
 * isVideo, which decides from the first attachment; every other member is a plain getter or
 * setter. Because the class is Serializable, writing an instance succeeds only if every non-null
 * field value, such as author, each attachment, share.wxMiniProgram and redpackage, is itself
 * Serializable. Otherwise writing throws NotSerializableException.
 */
package com.galteno.forum.entity.pai.newpai;

import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.common.CommonUserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条本地圈动态（详情页、视频流）。attaches 为图片；视频动态的第一个附件 type 为 2，url 是封面，down_url 是视频地址。
 */
public class PaiNewDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String content;
    private CommonUserEntity author;
    private List<AttachesEntity> attaches;
    private List<Tag> tags;
    private String address;
    private String time;
    private int like_num;
    /**
     * is_liked and is_collected are ints, not booleans, and this class gives no meaning to their
     * values beyond storing them.
     */
    private int is_liked;
    /**
     * liked_users starts as an empty ArrayList, so getLiked_users() returns a non-null list unless
     * setLiked_users is passed null. attaches and tags have no such default and stay null until
     * set.
     */
    private List<CommonUserEntity> liked_users = new ArrayList<>();
    private int reply_num;
    private int is_collected;
    private Share share;
    private PaiRedPackageEntity redpackage;
    /**
     * gift_data and reward_data both use UsersData, so each instance carries both gift_num and
     * reward_num, whichever field holds it.
     */
    private UsersData gift_data;
    private UsersData reward_data;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public CommonUserEntity getAuthor() { return author; }
    public void setAuthor(CommonUserEntity author) { this.author = author; }
    public List<AttachesEntity> getAttaches() { return attaches; }
    public void setAttaches(List<AttachesEntity> attaches) { this.attaches = attaches; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getLike_num() { return like_num; }
    public void setLike_num(int like_num) { this.like_num = like_num; }
    public int getIs_liked() { return is_liked; }
    public void setIs_liked(int is_liked) { this.is_liked = is_liked; }
    public List<CommonUserEntity> getLiked_users() { return liked_users; }
    public void setLiked_users(List<CommonUserEntity> liked_users) { this.liked_users = liked_users; }
    public int getReply_num() { return reply_num; }
    public void setReply_num(int reply_num) { this.reply_num = reply_num; }
    public int getIs_collected() { return is_collected; }
    public void setIs_collected(int is_collected) { this.is_collected = is_collected; }
    public Share getShare() { return share; }
    public void setShare(Share share) { this.share = share; }
    public PaiRedPackageEntity getRedpackage() { return redpackage; }
    public void setRedpackage(PaiRedPackageEntity redpackage) { this.redpackage = redpackage; }
    public UsersData getGift_data() { return gift_data; }
    public void setGift_data(UsersData gift_data) { this.gift_data = gift_data; }
    public UsersData getReward_data() { return reward_data; }
    public void setReward_data(UsersData reward_data) { this.reward_data = reward_data; }

    /** 是视频动态 */
    public boolean isVideo() {
        // The order of checks matters: the null check guards size(), and the size check guards
        // get(0), so a null or empty list returns false instead of throwing. Only the first
        // attachment is examined, so types [1, 2] give false while [2, 1] give true.
        return attaches != null && attaches.size() > 0 && attaches.get(0).getType() == 2;
    }

    /**
     * Tag and Share are static nested and implement Serializable themselves, which lets them sit
     * inside a serialized PaiNewDetailEntity.
     */
    public static class Tag implements Serializable {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class Share implements Serializable {
        private String title;
        private String url;
        private String image;
        private String direct;
        private WxParams wxMiniProgram;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getDirect() { return direct; }
        public void setDirect(String direct) { this.direct = direct; }
        public WxParams getWxMiniProgram() { return wxMiniProgram; }
        public void setWxMiniProgram(WxParams wxMiniProgram) { this.wxMiniProgram = wxMiniProgram; }
    }

    /** 送礼物 / 打赏的人 */
    public static class UsersData implements Serializable {
        /**
         * users starts as an empty ArrayList, so it is non-null unless set to null. gift_num and
         * reward_num are separate stored counters and are not derived from users.size().
         */
        private List<CommonUserEntity> users = new ArrayList<>();
        private int gift_num;
        private int reward_num;

        public List<CommonUserEntity> getUsers() { return users; }
        public void setUsers(List<CommonUserEntity> users) { this.users = users; }
        public int getGift_num() { return gift_num; }
        public void setGift_num(int gift_num) { this.gift_num = gift_num; }
        public int getReward_num() { return reward_num; }
        public void setReward_num(int reward_num) { this.reward_num = reward_num; }
    }
}
