/*
 * Defines a version-1 database schema as a fixed list of greenDAO DAO classes and opens sessions
 * over it. The static createAllTables and dropAllTables run each DAO's table statement. The
 * constructor registers the same DAO classes so their configurations land in daoConfigMap, which
 * every DaoSession from newSession copies. OpenHelper creates all tables when Android first
 * creates the database file. DevOpenHelper handles a version change by dropping and recreating
 * every table, discarding stored rows. A DAO added to the schema must be listed in both static
 * methods, in the constructor and in DaoSession.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed both to the base class and to the open helpers. Android's open helper
     * calls onUpgrade when the stored database version is lower than this value, for example a
     * file at 1 opened after this is raised to 2.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every call receives the same flag. With true, the whole method can run on a database
        // that already has some of these tables.
        UserDataEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        Pai_PublishEntityDao.createTable(db, ifNotExists);
        ImagePathEntityDao.createTable(db, ifNotExists);
        PublishVideoEntityDao.createTable(db, ifNotExists);
        Forum_PublishEntityDao.createTable(db, ifNotExists);
        ForumImagePathEntityDao.createTable(db, ifNotExists);
        TypesBeanDao.createTable(db, ifNotExists);
        AddImgTextEntityDao.createTable(db, ifNotExists);
        ForumQiNiuKeyEntityDao.createTable(db, ifNotExists);
        MyDraftEntityDao.createTable(db, ifNotExists);
        ImageEntityDao.createTable(db, ifNotExists);
        DraftItemEntityDao.createTable(db, ifNotExists);
        DraftTagEntityDao.createTable(db, ifNotExists);
        DraftUserLinkEntityDao.createTable(db, ifNotExists);
        DraftTextLinkEntityDao.createTable(db, ifNotExists);
        DiscoverViewStateEntityDao.createTable(db, ifNotExists);
        ForumViewStateEntityDao.createTable(db, ifNotExists);
        ViewHistoryItemEntityDao.createTable(db, ifNotExists);
        ColumnEditEntityDao.createTable(db, ifNotExists);
        ClassifyHiddenDataEntityDao.createTable(db, ifNotExists);
        ClassifyPhotoEntityDao.createTable(db, ifNotExists);
        ClassifyPublishTableEntityDao.createTable(db, ifNotExists);
        ClassifySearchHistoryEntityDao.createTable(db, ifNotExists);
        FieldsInfoEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, this runs even when some tables were never created. With false, it
        // stops at the first missing table, and tables dropped before that stay dropped.
        UserDataEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        Pai_PublishEntityDao.dropTable(db, ifExists);
        ImagePathEntityDao.dropTable(db, ifExists);
        PublishVideoEntityDao.dropTable(db, ifExists);
        Forum_PublishEntityDao.dropTable(db, ifExists);
        ForumImagePathEntityDao.dropTable(db, ifExists);
        TypesBeanDao.dropTable(db, ifExists);
        AddImgTextEntityDao.dropTable(db, ifExists);
        ForumQiNiuKeyEntityDao.dropTable(db, ifExists);
        MyDraftEntityDao.dropTable(db, ifExists);
        ImageEntityDao.dropTable(db, ifExists);
        DraftItemEntityDao.dropTable(db, ifExists);
        DraftTagEntityDao.dropTable(db, ifExists);
        DraftUserLinkEntityDao.dropTable(db, ifExists);
        DraftTextLinkEntityDao.dropTable(db, ifExists);
        DiscoverViewStateEntityDao.dropTable(db, ifExists);
        ForumViewStateEntityDao.dropTable(db, ifExists);
        ViewHistoryItemEntityDao.dropTable(db, ifExists);
        ColumnEditEntityDao.dropTable(db, ifExists);
        ClassifyHiddenDataEntityDao.dropTable(db, ifExists);
        ClassifyPhotoEntityDao.dropTable(db, ifExists);
        ClassifyPublishTableEntityDao.dropTable(db, ifExists);
        ClassifySearchHistoryEntityDao.dropTable(db, ifExists);
        FieldsInfoEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase so that both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds each DAO's DaoConfig into daoConfigMap. DaoSession looks configs up
        // there by DAO class, so a class missing here makes that lookup return null and the
        // session constructor fail on clone().
        registerDaoClass(UserDataEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(Pai_PublishEntityDao.class);
        registerDaoClass(ImagePathEntityDao.class);
        registerDaoClass(PublishVideoEntityDao.class);
        registerDaoClass(Forum_PublishEntityDao.class);
        registerDaoClass(ForumImagePathEntityDao.class);
        registerDaoClass(TypesBeanDao.class);
        registerDaoClass(AddImgTextEntityDao.class);
        registerDaoClass(ForumQiNiuKeyEntityDao.class);
        registerDaoClass(MyDraftEntityDao.class);
        registerDaoClass(ImageEntityDao.class);
        registerDaoClass(DraftItemEntityDao.class);
        registerDaoClass(DraftTagEntityDao.class);
        registerDaoClass(DraftUserLinkEntityDao.class);
        registerDaoClass(DraftTextLinkEntityDao.class);
        registerDaoClass(DiscoverViewStateEntityDao.class);
        registerDaoClass(ForumViewStateEntityDao.class);
        registerDaoClass(ViewHistoryItemEntityDao.class);
        registerDaoClass(ColumnEditEntityDao.class);
        registerDaoClass(ClassifyHiddenDataEntityDao.class);
        registerDaoClass(ClassifyPhotoEntityDao.class);
        registerDaoClass(ClassifyPublishTableEntityDao.class);
        registerDaoClass(ClassifySearchHistoryEntityDao.class);
        registerDaoClass(FieldsInfoEntityDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading the same row twice within
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to skip caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a newly created database file. No table
            // should exist yet, and a clash surfaces as an error.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops and then recreates every table, so after any version change the database is
            // empty. ifExists true keeps the drop from failing on tables the older schema did not
            // have.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
