/*
 * Holds one local post that is waiting to be sent or has failed, with text, location, mentioned
 * users, a video link and a progress state. The two relation getters load linked rows through the
 * DaoSession, which the persistence layer hands in via __setDaoSession; either getter throws
 * DaoException if no session was set. The video is cached per key, so changing video causes a
 * reload on the next call. The image list is loaded once and kept.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import com.greendao.ImagePathEntityDao;
import com.greendao.PublishVideoEntityDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 待发布/发布失败的本地圈动态
 */
public class Pai_PublishEntity {

    private Long id;
    private int uid;
    private String content;
    private String longitude;
    private String latitude;
    private String address;
    /** @ 的用户 id，逗号分隔 */
    private String atUserIds;
    private boolean fromEdit;
    /** PublishVideoEntity 的 id */
    private Long video;
    /** 1 压缩中 2 上传中 3 发布中 4 失败 */
    private int state;

    /**
     * Holds the video key whose row is cached in publishVideoEntity; comparing it with video shows
     * whether the cache is stale. Transient fields are excluded from Java serialization and are
     * not columns.
     */
    private transient Long publishVideoEntity__resolvedKey;
    private transient PublishVideoEntity publishVideoEntity;
    private transient List<ImagePathEntity> imagePath;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Pai_PublishEntity() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * atUserIds 解析为 int 数组
     */
    public int[] getAtUserIdsArray() {
        // A null, empty or blank string gives an empty array, never null.
        if (atUserIds == null || atUserIds.trim().isEmpty()) {
            return new int[0];
        }
        // split drops trailing empty pieces, so "1,2," yields two parts, while "1,,2" keeps an
        // empty middle piece, which then fails to parse.
        String[] parts = atUserIds.split(",");
        int[] ids = new int[parts.length];
        int count = 0;
        // Pieces that are not whole numbers, or that overflow int, throw NumberFormatException and
        // are skipped, so valid ids are packed to the front. Example: "12, x,34" gives parts "12",
        // " x", "34", ids becomes [12, 34, 0] and count is 2.
        for (String part : parts) {
            try {
                ids[count] = Integer.parseInt(part.trim());
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        // Only when some piece was skipped is the array trimmed; the example above returns [12,
        // 34].
        if (count == ids.length) {
            return ids;
        }
        int[] result = new int[count];
        System.arraycopy(ids, 0, result, 0, count);
        return result;
    }

    /** To-one relationship, resolved on first access. */
    public PublishVideoEntity getPublishVideoEntity() {
        Long __key = this.video;
        // Reloads when nothing was resolved yet or video has changed since the last load. If video
        // is null, the resolved key stays null, so every call goes back to the DAO.
        if (publishVideoEntity__resolvedKey == null || !publishVideoEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublishVideoEntityDao targetDao = daoSession.getPublishVideoEntityDao();
            PublishVideoEntity publishVideoEntityNew = targetDao.load(__key);
            // The row is loaded outside the lock; the lock only makes the pair of cached value and
            // key change together.
            synchronized (this) {
                publishVideoEntity = publishVideoEntityNew;
                publishVideoEntity__resolvedKey = __key;
            }
        }
        return publishVideoEntity;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ImagePathEntity> getImagePath() {
        // Once set, the list is returned as is on every call; later inserts of image rows are not
        // seen through it.
        if (imagePath == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImagePathEntityDao targetDao = daoSession.getImagePathEntityDao();
            List<ImagePathEntity> imagePathNew = targetDao._queryPai_PublishEntity_ImagePath(id);
            // The second null check keeps the first list stored when two threads load at once; the
            // other thread's result is dropped and both return the same list.
            synchronized (this) {
                if (imagePath == null) {
                    imagePath = imagePathNew;
                }
            }
        }
        return imagePath;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must run before either relation getter is called, or they throw DaoException.
        this.daoSession = daoSession;
    }
}
