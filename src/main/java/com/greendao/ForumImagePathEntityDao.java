/*
 * Maps ForumImagePathEntity rows, each with a local image path and an aid string, to a SQLite
 * table through the greenDAO AbstractDao base class. Each row is tied to a parent by PUBLISH_ID.
 * Apart from the usual schema, bind, read and key methods, the DAO serves the imagePathList
 * to-many relation of Forum_PublishEntity. It builds one query for that relation lazily, keeps it
 * in a field, and on each call runs a thread-local copy with the given publishId. Rows come back
 * in ascending _id order.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ForumImagePathEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "FORUM_IMAGE_PATH_ENTITY".
 */
public class ForumImagePathEntityDao extends AbstractDao<ForumImagePathEntity, Long> {

    public static final String TABLENAME = "FORUM_IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ForumImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions give the cursor column relative to offset and, plus one, the bind index;
         * PublishId (1) is parameter 2 and the column the relation query filters on.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PublishId = new Property(1, Long.class, "publishId", false, "PUBLISH_ID");
        public static final Property LocalImagePath = new Property(2, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public static final Property Aid = new Property(3, String.class, "aid", false, "AID");
    }

    /**
     * Built once on first use by _queryForum_PublishEntity_ImagePathList and reused afterwards. It
     * stays null until that method runs.
     */
    private Query<ForumImagePathEntity> forum_PublishEntity_ImagePathListQuery;

    public ForumImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false the statement is a plain CREATE TABLE, which fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUBLISH_ID\" INTEGER," + // 1: publishId
                "\"LOCAL_IMAGE_PATH\" TEXT," + // 2: localImagePath
                "\"AID\" TEXT);"); // 3: aid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumImagePathEntity entity) {
        // Clears old values so that a null publishId, localImagePath or aid is stored as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id inserts NULL into the AUTOINCREMENT key, so SQLite generates the next id.
            stmt.bindLong(1, id);
        }

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            // A row saved with a null publishId is stored as NULL in PUBLISH_ID and so belongs to
            // no publish entity in the relation query.
            stmt.bindLong(2, publishId);
        }

        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(3, localImagePath);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumImagePathEntity entity) {
        // Same four positions as the DatabaseStatement overload; a change to one must be repeated
        // in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(2, publishId);
        }

        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(3, localImagePath);
        }

        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumImagePathEntity readEntity(Cursor cursor, int offset) {
        ForumImagePathEntity entity = new ForumImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumImagePathEntity entity, int offset) {
        // With offset 4, id is read from column 4 and aid from column 7; all four columns are
        // nullable and checked with isNull.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPublishId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocalImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumImagePathEntity entity, long rowId) {
        // Stores the insert's row id as the entity id; for an INTEGER PRIMARY KEY column the two
        // are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumImagePathEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumImagePathEntity entity) {
        // True once an id has been assigned by an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "imagePathList" to-many relationship of Forum_PublishEntity. */
    public List<ForumImagePathEntity> _queryForum_PublishEntity_ImagePathList(Long publishId) {
        // The lock makes sure concurrent first calls build and store the shared query only once.
        synchronized (this) {
            if (forum_PublishEntity_ImagePathListQuery == null) {
                QueryBuilder<ForumImagePathEntity> queryBuilder = queryBuilder();
                // Index 0 is the PUBLISH_ID condition, which setParameter fills in on every call.
                queryBuilder.where(Properties.PublishId.eq(null));
                // T is the alias the query builder gives this table, so children are listed in
                // insertion order of their _id.
                queryBuilder.orderRaw("T.'_id' ASC");
                forum_PublishEntity_ImagePathListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the parameter
        // here does not disturb another thread using the same cached query.
        Query<ForumImagePathEntity> query = forum_PublishEntity_ImagePathListQuery.forCurrentThread();
        // Binds the parent's id to the PUBLISH_ID condition; list() then runs the query and
        // returns every matching row.
        query.setParameter(0, publishId);
        return query.list();
    }

}
