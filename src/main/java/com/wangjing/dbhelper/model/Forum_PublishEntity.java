/*
 * A greenDAO entity for one post that has not been sent, with a to-many link to its
 * ForumImagePathEntity rows. The two transient fields live only in memory. greenDAO hands the
 * entity its session through __setDaoSession, and getImagePathList uses that session to query the
 * child rows once and then cache them.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import com.greendao.ForumImagePathEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 待发布/发布失败的帖子
 */
public class Forum_PublishEntity {

    private Long id;
    private int uid;
    private int fid;
    private String cid;
    private int typeid;
    private int sortid;
    private String forumTitle;
    private String forumContent;

    /**
     * null means the list has not been loaded yet. Once filled it stays cached, so image rows
     * inserted later do not appear in this list.
     */
    private transient List<ForumImagePathEntity> imagePathList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Forum_PublishEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ForumImagePathEntity> getImagePathList() {
        if (imagePathList == null) {
            // Copying to a local means the null check and the later use see the same reference,
            // even if __setDaoSession runs in between.
            final DaoSession daoSession = this.daoSession;
            // An entity created with new that greenDAO has never inserted or loaded has no
            // session, so asking it for its images throws DaoException.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ForumImagePathEntityDao targetDao = daoSession.getForumImagePathEntityDao();
            List<ForumImagePathEntity> imagePathListNew = targetDao._queryForum_PublishEntity_ImagePathList(id);
            // The query runs outside the lock, so two racing threads may both query. Only the
            // first result is kept, so every caller then sees the same list.
            synchronized (this) {
                if (imagePathList == null) {
                    imagePathList = imagePathListNew;
                }
            }
        }
        return imagePathList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
