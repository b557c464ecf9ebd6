/*
 * Gives static access to each table's DAO from the greenDAO session held by DbManager, plus a
 * lazily created singleton whose instance methods save user data and page view state. Every getter
 * calls DbManager.getDaoSession() again on each call instead of caching the DAO. Each save method
 * uses insertOrReplace, so writing an entity whose key already exists replaces that row.
 */
package com.wangjing.dbhelper;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ClassifyHiddenDataEntityDao;
import com.greendao.ClassifyPhotoEntityDao;
import com.greendao.ClassifyPublishTableEntityDao;
import com.greendao.ClassifySearchHistoryEntityDao;
import com.greendao.ColumnEditEntityDao;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.DraftItemEntityDao;
import com.greendao.DraftTagEntityDao;
import com.greendao.DraftTextLinkEntityDao;
import com.greendao.DraftUserLinkEntityDao;
import com.greendao.FieldsInfoEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.TypesBeanDao;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;
import com.greendao.ViewHistoryItemEntityDao;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

/**
 * 各表 DAO 的入口，以及用户资料、浏览位置的写入
 */
public class DaoManager {

    /**
     * volatile so double-checked locking in getInstance publishes a complete instance. The
     * instance holds no state and is needed only for the non-static methods.
     */
    private static volatile DaoManager instance;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    // ---------------- 用户 ----------------

    public static UserDataEntityDao getUserDataDao() {
        // Looked up from the session on each call, so the DAO belongs to whichever session
        // DbManager returns at that moment.
        return DbManager.getDaoSession().getUserDataEntityDao();
    }

    public static DbHelper<UserDataEntity, Long> getUserDataHelper() {
        // Builds a new DbHelper around the user data DAO on every call.
        return new DbHelper<>(getUserDataDao());
    }

    public static UserLoginEntityDao getUserLoginDao() {
        return DbManager.getDaoSession().getUserLoginEntityDao();
    }

    public static DbHelper<UserLoginEntity, Long> getUserLoginHelper() {
        // Like getUserDataHelper, this builds a fresh DbHelper per call, here for the login table.
        return new DbHelper<>(getUserLoginDao());
    }

    /**
     * 保存当前用户资料（插入或替换）
     */
    public void saveUser(UserDataEntity user) {
        // insertOrReplace matches on primary key: a user whose id already exists overwrites that
        // row; otherwise, or with no id, a new row is added.
        getUserDataDao().insertOrReplace(user);
    }

    /**
     * 更新当前用户资料（UserSession.getUserDataEntity() 修改后调用）
     */
    public void updateUser(UserDataEntity user) {
        // Same operation as saveUser, with no separate update path, so a user not yet stored is
        // inserted.
        saveUser(user);
    }

    public void updateUserData(UserDataEntity user) {
        // Another name for saveUser, with the same insert-or-replace effect.
        saveUser(user);
    }

    /**
     * 已登录用户的资料（登出后为空）
     */
    public List<UserDataEntity> getUserLoginList() {
        // Reads every row of the UserDataEntity table, not the login table; an empty table gives
        // an empty list.
        return getUserDataDao().loadAll();
    }

    // ---------------- 发帖 / 本地圈 ----------------

    public static Forum_PublishEntityDao getForumPublishDao() {
        // This and each publish-related getter below only fetch their DAO from the current
        // session.
        return DbManager.getDaoSession().getForum_PublishEntityDao();
    }

    public static ForumImagePathEntityDao getForumImagePathDao() {
        return DbManager.getDaoSession().getForumImagePathEntityDao();
    }

    public static AddImgTextEntityDao getAddImgTextDao() {
        return DbManager.getDaoSession().getAddImgTextEntityDao();
    }

    public static ForumQiNiuKeyEntityDao getForumQiNiuKeyDao() {
        return DbManager.getDaoSession().getForumQiNiuKeyEntityDao();
    }

    public static TypesBeanDao getTypesBeanDao() {
        return DbManager.getDaoSession().getTypesBeanDao();
    }

    public static Pai_PublishEntityDao getPaiPublishDao() {
        return DbManager.getDaoSession().getPai_PublishEntityDao();
    }

    public static ImagePathEntityDao getImagePathDao() {
        return DbManager.getDaoSession().getImagePathEntityDao();
    }

    public static PublishVideoEntityDao getPublishVideoDao() {
        return DbManager.getDaoSession().getPublishVideoEntityDao();
    }

    // ---------------- 草稿 ----------------

    public static MyDraftEntityDao getMyDraftDao() {
        // The draft DAOs come from the same session as the others and so share its database.
        return DbManager.getDaoSession().getMyDraftEntityDao();
    }

    public static ImageEntityDao getImageDao() {
        return DbManager.getDaoSession().getImageEntityDao();
    }

    public static DraftItemEntityDao getDraftItemDao() {
        return DbManager.getDaoSession().getDraftItemEntityDao();
    }

    public static DraftTagEntityDao getDraftTagDao() {
        return DbManager.getDaoSession().getDraftTagEntityDao();
    }

    public static DraftUserLinkEntityDao getDraftUserLinkDao() {
        return DbManager.getDaoSession().getDraftUserLinkEntityDao();
    }

    public static DraftTextLinkEntityDao getDraftTextLinkDao() {
        return DbManager.getDaoSession().getDraftTextLinkEntityDao();
    }

    // ---------------- 栏目 / 分类信息 / 浏览位置 ----------------

    public static ColumnEditEntityDao getColumnEditDao() {
        return DbManager.getDaoSession().getColumnEditEntityDao();
    }

    public static ClassifyPublishTableEntityDao getClassifyPublishTableDao() {
        return DbManager.getDaoSession().getClassifyPublishTableEntityDao();
    }

    public static FieldsInfoEntityDao getFieldsInfoDao() {
        return DbManager.getDaoSession().getFieldsInfoEntityDao();
    }

    public static ClassifyHiddenDataEntityDao getClassifyHiddenDataDao() {
        return DbManager.getDaoSession().getClassifyHiddenDataEntityDao();
    }

    public static ClassifyPhotoEntityDao getClassifyPhotoDao() {
        return DbManager.getDaoSession().getClassifyPhotoEntityDao();
    }

    public static ClassifySearchHistoryEntityDao getClassifySearchHistoryDao() {
        return DbManager.getDaoSession().getClassifySearchHistoryEntityDao();
    }

    public static DiscoverViewStateEntityDao getDiscoverViewStateDao() {
        return DbManager.getDaoSession().getDiscoverViewStateEntityDao();
    }

    public static ForumViewStateEntityDao getForumViewStateDao() {
        return DbManager.getDaoSession().getForumViewStateEntityDao();
    }

    public static ViewHistoryItemEntityDao getViewHistoryDao() {
        // Returns the DAO for the table defined by ViewHistoryItemEntityDao.
        return DbManager.getDaoSession().getViewHistoryItemEntityDao();
    }

    /**
     * 保存网页浏览位置（插入或替换）
     */
    public void updateViewState(DiscoverViewStateEntity viewState) {
        // Replaces any saved state with the same key, so one row per key is kept rather than a new
        // row per save.
        getDiscoverViewStateDao().insertOrReplace(viewState);
    }
}
