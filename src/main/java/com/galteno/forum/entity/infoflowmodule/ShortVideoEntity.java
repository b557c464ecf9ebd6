/*
 * Describes one waterfall entry with cover and size, text, author avatar and name, like count and
 * state, and a direct target. Identity is the id alone: equals and hashCode both use only id.
 * Collections therefore treat two objects with the same id as one entry, whatever their other
 * fields hold.
 */
package com.galteno.forum.entity.infoflowmodule;

/**
 * 本地圈瀑布流里的一条短视频 / 图片动态；同一 id 即同一条
 */
public class ShortVideoEntity {
    private int id;
    private String cover;
    private int width;
    private int height;
    private String content;
    private String avatar;
    private String user_name;
    private int like_num;
    /**
     * An int flag, not a boolean; 0 until set, like like_num.
     */
    private int is_like;
    private String direct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also matches subclasses and rejects null. Two entries with id 42 but like_num
        // 3 and 4 compare equal. Two never-set entries both have id 0, so they compare equal as
        // well.
        return o instanceof ShortVideoEntity && ((ShortVideoEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps equal objects on equal hashes. Changing id after the entry is added
        // to a HashSet or used as a HashMap key leaves it in the wrong bucket.
        return id;
    }
}
