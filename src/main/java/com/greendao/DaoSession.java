/*
 * Holds one DAO per entity type for a single unit of work over a shared database, each DAO with
 * its own copy of the master configuration. The constructor clones the config for every DAO class
 * from the map that DaoMaster fills, gives each clone an identity scope of the requested type,
 * builds the DAO on that clone, and registers it under its entity class. That registration lets
 * generic calls on the base session route an entity to its DAO. clear empties every scope, and the
 * getters return the DAOs built once in the constructor. Because the scopes live on the clones,
 * two sessions do not share cached entities.
 */
package com.greendao;

import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.ClassifyPublishTableEntity;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;
import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;
import com.wangjing.dbhelper.model.DraftItemEntity;
import com.wangjing.dbhelper.model.DraftTagEntity;
import com.wangjing.dbhelper.model.DraftTextLinkEntity;
import com.wangjing.dbhelper.model.DraftUserLinkEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImageEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.TypesBean;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configurations. Each carries this session's identity scope,
     * which clear() empties through these fields.
     */
    private final DaoConfig userDataEntityDaoConfig;
    private final DaoConfig userLoginEntityDaoConfig;
    private final DaoConfig pai_PublishEntityDaoConfig;
    private final DaoConfig imagePathEntityDaoConfig;
    private final DaoConfig publishVideoEntityDaoConfig;
    private final DaoConfig forum_PublishEntityDaoConfig;
    private final DaoConfig forumImagePathEntityDaoConfig;
    private final DaoConfig typesBeanDaoConfig;
    private final DaoConfig addImgTextEntityDaoConfig;
    private final DaoConfig forumQiNiuKeyEntityDaoConfig;
    private final DaoConfig myDraftEntityDaoConfig;
    private final DaoConfig imageEntityDaoConfig;
    private final DaoConfig draftItemEntityDaoConfig;
    private final DaoConfig draftTagEntityDaoConfig;
    private final DaoConfig draftUserLinkEntityDaoConfig;
    private final DaoConfig draftTextLinkEntityDaoConfig;
    private final DaoConfig discoverViewStateEntityDaoConfig;
    private final DaoConfig forumViewStateEntityDaoConfig;
    private final DaoConfig viewHistoryItemEntityDaoConfig;
    private final DaoConfig columnEditEntityDaoConfig;
    private final DaoConfig classifyHiddenDataEntityDaoConfig;
    private final DaoConfig classifyPhotoEntityDaoConfig;
    private final DaoConfig classifyPublishTableEntityDaoConfig;
    private final DaoConfig classifySearchHistoryEntityDaoConfig;
    private final DaoConfig fieldsInfoEntityDaoConfig;

    /**
     * Built once in the constructor on the configs above and returned as they are by the getters.
     * Every caller of one session works through the same DAO instance and its cache.
     */
    private final UserDataEntityDao userDataEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final Pai_PublishEntityDao pai_PublishEntityDao;
    private final ImagePathEntityDao imagePathEntityDao;
    private final PublishVideoEntityDao publishVideoEntityDao;
    private final Forum_PublishEntityDao forum_PublishEntityDao;
    private final ForumImagePathEntityDao forumImagePathEntityDao;
    private final TypesBeanDao typesBeanDao;
    private final AddImgTextEntityDao addImgTextEntityDao;
    private final ForumQiNiuKeyEntityDao forumQiNiuKeyEntityDao;
    private final MyDraftEntityDao myDraftEntityDao;
    private final ImageEntityDao imageEntityDao;
    private final DraftItemEntityDao draftItemEntityDao;
    private final DraftTagEntityDao draftTagEntityDao;
    private final DraftUserLinkEntityDao draftUserLinkEntityDao;
    private final DraftTextLinkEntityDao draftTextLinkEntityDao;
    private final DiscoverViewStateEntityDao discoverViewStateEntityDao;
    private final ForumViewStateEntityDao forumViewStateEntityDao;
    private final ViewHistoryItemEntityDao viewHistoryItemEntityDao;
    private final ColumnEditEntityDao columnEditEntityDao;
    private final ClassifyHiddenDataEntityDao classifyHiddenDataEntityDao;
    private final ClassifyPhotoEntityDao classifyPhotoEntityDao;
    private final ClassifyPublishTableEntityDao classifyPublishTableEntityDao;
    private final ClassifySearchHistoryEntityDao classifySearchHistoryEntityDao;
    private final FieldsInfoEntityDao fieldsInfoEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; DaoMaster's constructor
     * registers them. A missing entry makes get return null and the clone() call throw a
     * NullPointerException. The type argument is applied to every DAO alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which runs the generic entity operations and
        // transactions across all the DAOs here.
        super(db);

        // Cloning leaves the master's config untouched, so the identity scope set up next belongs
        // to this session alone. Without the clone, all sessions from one master would share one
        // cache per entity type.
        userDataEntityDaoConfig = daoConfigMap.get(UserDataEntityDao.class).clone();
        // This must run before the DAO is built below. greenDAO's AbstractDao reads the config's
        // identity scope when it is constructed, so a scope set up later would not reach the DAO.
        userDataEntityDaoConfig.initIdentityScope(type);

        userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);

        pai_PublishEntityDaoConfig = daoConfigMap.get(Pai_PublishEntityDao.class).clone();
        pai_PublishEntityDaoConfig.initIdentityScope(type);

        imagePathEntityDaoConfig = daoConfigMap.get(ImagePathEntityDao.class).clone();
        imagePathEntityDaoConfig.initIdentityScope(type);

        publishVideoEntityDaoConfig = daoConfigMap.get(PublishVideoEntityDao.class).clone();
        publishVideoEntityDaoConfig.initIdentityScope(type);

        forum_PublishEntityDaoConfig = daoConfigMap.get(Forum_PublishEntityDao.class).clone();
        forum_PublishEntityDaoConfig.initIdentityScope(type);

        forumImagePathEntityDaoConfig = daoConfigMap.get(ForumImagePathEntityDao.class).clone();
        forumImagePathEntityDaoConfig.initIdentityScope(type);

        typesBeanDaoConfig = daoConfigMap.get(TypesBeanDao.class).clone();
        typesBeanDaoConfig.initIdentityScope(type);

        addImgTextEntityDaoConfig = daoConfigMap.get(AddImgTextEntityDao.class).clone();
        addImgTextEntityDaoConfig.initIdentityScope(type);

        forumQiNiuKeyEntityDaoConfig = daoConfigMap.get(ForumQiNiuKeyEntityDao.class).clone();
        forumQiNiuKeyEntityDaoConfig.initIdentityScope(type);

        myDraftEntityDaoConfig = daoConfigMap.get(MyDraftEntityDao.class).clone();
        myDraftEntityDaoConfig.initIdentityScope(type);

        imageEntityDaoConfig = daoConfigMap.get(ImageEntityDao.class).clone();
        imageEntityDaoConfig.initIdentityScope(type);

        draftItemEntityDaoConfig = daoConfigMap.get(DraftItemEntityDao.class).clone();
        draftItemEntityDaoConfig.initIdentityScope(type);

        draftTagEntityDaoConfig = daoConfigMap.get(DraftTagEntityDao.class).clone();
        draftTagEntityDaoConfig.initIdentityScope(type);

        draftUserLinkEntityDaoConfig = daoConfigMap.get(DraftUserLinkEntityDao.class).clone();
        draftUserLinkEntityDaoConfig.initIdentityScope(type);

        draftTextLinkEntityDaoConfig = daoConfigMap.get(DraftTextLinkEntityDao.class).clone();
        draftTextLinkEntityDaoConfig.initIdentityScope(type);

        // Follows the same clone-then-scope pair as above for these three entity types. Each
        // config is independent of the others; what counts is that its scope exists before its DAO
        // is created.
        discoverViewStateEntityDaoConfig = daoConfigMap.get(DiscoverViewStateEntityDao.class).clone();
        discoverViewStateEntityDaoConfig.initIdentityScope(type);
        forumViewStateEntityDaoConfig = daoConfigMap.get(ForumViewStateEntityDao.class).clone();
        forumViewStateEntityDaoConfig.initIdentityScope(type);
        viewHistoryItemEntityDaoConfig = daoConfigMap.get(ViewHistoryItemEntityDao.class).clone();
        viewHistoryItemEntityDaoConfig.initIdentityScope(type);

        columnEditEntityDaoConfig = daoConfigMap.get(ColumnEditEntityDao.class).clone();
        columnEditEntityDaoConfig.initIdentityScope(type);

        classifyHiddenDataEntityDaoConfig = daoConfigMap.get(ClassifyHiddenDataEntityDao.class).clone();
        classifyHiddenDataEntityDaoConfig.initIdentityScope(type);

        classifyPhotoEntityDaoConfig = daoConfigMap.get(ClassifyPhotoEntityDao.class).clone();
        classifyPhotoEntityDaoConfig.initIdentityScope(type);

        classifyPublishTableEntityDaoConfig = daoConfigMap.get(ClassifyPublishTableEntityDao.class).clone();
        classifyPublishTableEntityDaoConfig.initIdentityScope(type);

        // The config cloned here feeds the ClassifySearchHistoryEntityDao built below. Its
        // identity scope is keyed by the Long id that updateKeyAfterInsert fills in.
        classifySearchHistoryEntityDaoConfig = daoConfigMap.get(ClassifySearchHistoryEntityDao.class).clone();
        classifySearchHistoryEntityDaoConfig.initIdentityScope(type);

        fieldsInfoEntityDaoConfig = daoConfigMap.get(FieldsInfoEntityDao.class).clone();
        fieldsInfoEntityDaoConfig.initIdentityScope(type);

        // Every config has its scope at this point, so each DAO starts with this session's cache.
        // Passing this gives each DAO a reference back to the session.
        userDataEntityDao = new UserDataEntityDao(userDataEntityDaoConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        pai_PublishEntityDao = new Pai_PublishEntityDao(pai_PublishEntityDaoConfig, this);
        imagePathEntityDao = new ImagePathEntityDao(imagePathEntityDaoConfig, this);
        publishVideoEntityDao = new PublishVideoEntityDao(publishVideoEntityDaoConfig, this);
        forum_PublishEntityDao = new Forum_PublishEntityDao(forum_PublishEntityDaoConfig, this);
        forumImagePathEntityDao = new ForumImagePathEntityDao(forumImagePathEntityDaoConfig, this);
        typesBeanDao = new TypesBeanDao(typesBeanDaoConfig, this);
        addImgTextEntityDao = new AddImgTextEntityDao(addImgTextEntityDaoConfig, this);
        forumQiNiuKeyEntityDao = new ForumQiNiuKeyEntityDao(forumQiNiuKeyEntityDaoConfig, this);
        myDraftEntityDao = new MyDraftEntityDao(myDraftEntityDaoConfig, this);
        imageEntityDao = new ImageEntityDao(imageEntityDaoConfig, this);
        draftItemEntityDao = new DraftItemEntityDao(draftItemEntityDaoConfig, this);
        draftTagEntityDao = new DraftTagEntityDao(draftTagEntityDaoConfig, this);
        draftUserLinkEntityDao = new DraftUserLinkEntityDao(draftUserLinkEntityDaoConfig, this);
        draftTextLinkEntityDao = new DraftTextLinkEntityDao(draftTextLinkEntityDaoConfig, this);
        discoverViewStateEntityDao = new DiscoverViewStateEntityDao(discoverViewStateEntityDaoConfig, this);
        forumViewStateEntityDao = new ForumViewStateEntityDao(forumViewStateEntityDaoConfig, this);
        viewHistoryItemEntityDao = new ViewHistoryItemEntityDao(viewHistoryItemEntityDaoConfig, this);
        columnEditEntityDao = new ColumnEditEntityDao(columnEditEntityDaoConfig, this);
        classifyHiddenDataEntityDao = new ClassifyHiddenDataEntityDao(classifyHiddenDataEntityDaoConfig, this);
        classifyPhotoEntityDao = new ClassifyPhotoEntityDao(classifyPhotoEntityDaoConfig, this);
        classifyPublishTableEntityDao = new ClassifyPublishTableEntityDao(classifyPublishTableEntityDaoConfig, this);
        classifySearchHistoryEntityDao = new ClassifySearchHistoryEntityDao(classifySearchHistoryEntityDaoConfig, this);
        fieldsInfoEntityDao = new FieldsInfoEntityDao(fieldsInfoEntityDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic methods, such as
        // insert(entity) or load(Class, key), can find the matching DAO. An entity class left out
        // here cannot be used through those methods.
        registerDao(UserDataEntity.class, userDataEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);
        registerDao(ImagePathEntity.class, imagePathEntityDao);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);
        registerDao(ForumImagePathEntity.class, forumImagePathEntityDao);
        registerDao(TypesBean.class, typesBeanDao);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyEntityDao);
        registerDao(MyDraftEntity.class, myDraftEntityDao);
        registerDao(ImageEntity.class, imageEntityDao);
        registerDao(DraftItemEntity.class, draftItemEntityDao);
        registerDao(DraftTagEntity.class, draftTagEntityDao);
        registerDao(DraftUserLinkEntity.class, draftUserLinkEntityDao);
        registerDao(DraftTextLinkEntity.class, draftTextLinkEntityDao);
        registerDao(DiscoverViewStateEntity.class, discoverViewStateEntityDao);
        registerDao(ForumViewStateEntity.class, forumViewStateEntityDao);
        registerDao(ViewHistoryItemEntity.class, viewHistoryItemEntityDao);
        registerDao(ColumnEditEntity.class, columnEditEntityDao);
        registerDao(ClassifyHiddenDataEntity.class, classifyHiddenDataEntityDao);
        registerDao(ClassifyPhotoEntity.class, classifyPhotoEntityDao);
        registerDao(ClassifyPublishTableEntity.class, classifyPublishTableEntityDao);
        registerDao(ClassifySearchHistoryEntity.class, classifySearchHistoryEntityDao);
        registerDao(FieldsInfoEntity.class, fieldsInfoEntityDao);
    }

    /**
     * Empties every identity scope of this session. Later loads read rows from the database again
     * and return new objects, while objects handed out earlier are no longer tracked.
     */
    public void clear() {
        userDataEntityDaoConfig.clearIdentityScope();
        userLoginEntityDaoConfig.clearIdentityScope();
        pai_PublishEntityDaoConfig.clearIdentityScope();
        imagePathEntityDaoConfig.clearIdentityScope();
        publishVideoEntityDaoConfig.clearIdentityScope();
        forum_PublishEntityDaoConfig.clearIdentityScope();
        forumImagePathEntityDaoConfig.clearIdentityScope();
        typesBeanDaoConfig.clearIdentityScope();
        addImgTextEntityDaoConfig.clearIdentityScope();
        forumQiNiuKeyEntityDaoConfig.clearIdentityScope();
        myDraftEntityDaoConfig.clearIdentityScope();
        imageEntityDaoConfig.clearIdentityScope();
        draftItemEntityDaoConfig.clearIdentityScope();
        draftTagEntityDaoConfig.clearIdentityScope();
        draftUserLinkEntityDaoConfig.clearIdentityScope();
        draftTextLinkEntityDaoConfig.clearIdentityScope();
        discoverViewStateEntityDaoConfig.clearIdentityScope();
        forumViewStateEntityDaoConfig.clearIdentityScope();
        viewHistoryItemEntityDaoConfig.clearIdentityScope();
        columnEditEntityDaoConfig.clearIdentityScope();
        classifyHiddenDataEntityDaoConfig.clearIdentityScope();
        classifyPhotoEntityDaoConfig.clearIdentityScope();
        classifyPublishTableEntityDaoConfig.clearIdentityScope();
        classifySearchHistoryEntityDaoConfig.clearIdentityScope();
        fieldsInfoEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so repeated calls give the same object for
     * the whole session.
     */
    public UserDataEntityDao getUserDataEntityDao() {
        return userDataEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public Pai_PublishEntityDao getPai_PublishEntityDao() {
        return pai_PublishEntityDao;
    }

    public ImagePathEntityDao getImagePathEntityDao() {
        return imagePathEntityDao;
    }

    public PublishVideoEntityDao getPublishVideoEntityDao() {
        return publishVideoEntityDao;
    }

    public Forum_PublishEntityDao getForum_PublishEntityDao() {
        return forum_PublishEntityDao;
    }

    public ForumImagePathEntityDao getForumImagePathEntityDao() {
        return forumImagePathEntityDao;
    }

    public TypesBeanDao getTypesBeanDao() {
        return typesBeanDao;
    }

    public AddImgTextEntityDao getAddImgTextEntityDao() {
        return addImgTextEntityDao;
    }

    public ForumQiNiuKeyEntityDao getForumQiNiuKeyEntityDao() {
        return forumQiNiuKeyEntityDao;
    }

    public MyDraftEntityDao getMyDraftEntityDao() {
        return myDraftEntityDao;
    }

    public ImageEntityDao getImageEntityDao() {
        return imageEntityDao;
    }

    public DraftItemEntityDao getDraftItemEntityDao() {
        return draftItemEntityDao;
    }

    public DraftTagEntityDao getDraftTagEntityDao() {
        return draftTagEntityDao;
    }

    public DraftUserLinkEntityDao getDraftUserLinkEntityDao() {
        return draftUserLinkEntityDao;
    }

    public DraftTextLinkEntityDao getDraftTextLinkEntityDao() {
        return draftTextLinkEntityDao;
    }

    public DiscoverViewStateEntityDao getDiscoverViewStateEntityDao() {
        return discoverViewStateEntityDao;
    }

    public ForumViewStateEntityDao getForumViewStateEntityDao() {
        return forumViewStateEntityDao;
    }

    public ViewHistoryItemEntityDao getViewHistoryItemEntityDao() {
        return viewHistoryItemEntityDao;
    }

    /**
     * This DAO shares the session cache: after an insert, updateKeyAfterInsert sets the id. A
     * later load with that id in this session can then return the same object.
     */
    public ColumnEditEntityDao getColumnEditEntityDao() {
        return columnEditEntityDao;
    }

    public ClassifyHiddenDataEntityDao getClassifyHiddenDataEntityDao() {
        return classifyHiddenDataEntityDao;
    }

    public ClassifyPhotoEntityDao getClassifyPhotoEntityDao() {
        return classifyPhotoEntityDao;
    }

    public ClassifyPublishTableEntityDao getClassifyPublishTableEntityDao() {
        return classifyPublishTableEntityDao;
    }

    /**
     * Writes through the config cloned in the constructor. Calling clear() on this session empties
     * this DAO's cache but leaves its table rows untouched.
     */
    public ClassifySearchHistoryEntityDao getClassifySearchHistoryEntityDao() {
        return classifySearchHistoryEntityDao;
    }

    /**
     * Adding a new DAO takes a config field, a DAO field, the clone-and-scope pair, its
     * construction, a registerDao call, a clearIdentityScope line and a getter like this one.
     */
    public FieldsInfoEntityDao getFieldsInfoEntityDao() {
        return fieldsInfoEntityDao;
    }
}
