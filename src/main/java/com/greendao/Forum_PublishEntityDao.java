/*
 * Persists an eight-column entity through greenDAO and passes the DAO's session to each entity it
 * attaches. The Properties ordinals fix the column order, which createTable repeats, bindValues
 * uses at index ordinal plus one, and readEntity uses at cursor column offset plus ordinal. The
 * nullable String fields bind as NULL when absent, while the int fields are always bound. After an
 * insert, the generated row id goes back into the entity. When the base DAO attaches an entity,
 * the attachEntity override here also hands it the stored session.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.Forum_PublishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM__PUBLISH_ENTITY".
 */
public class Forum_PublishEntityDao extends AbstractDao<Forum_PublishEntity, Long> {

    /**
     * Table name; the create and drop statements use it in quotes.
     */
    public static final String TABLENAME = "FORUM__PUBLISH_ENTITY";

    /**
     * Properties of entity Forum_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; the other ordinals must stay aligned with the bind
         * indices and cursor positions below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property Fid = new Property(2, int.class, "fid", false, "FID");
        public static final Property Cid = new Property(3, String.class, "cid", false, "CID");
        public static final Property Typeid = new Property(4, int.class, "typeid", false, "TYPEID");
        public static final Property Sortid = new Property(5, int.class, "sortid", false, "SORTID");
        public static final Property ForumTitle = new Property(6, String.class, "forumTitle", false, "FORUM_TITLE");
        public static final Property ForumContent = new Property(7, String.class, "forumContent", false, "FORUM_CONTENT");
    }

    /**
     * Session handed to attached entities; only the two-argument constructor sets it, so a DAO
     * built with the one-argument constructor keeps it null.
     */
    private DaoSession daoSession;

    public Forum_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Forum_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept beyond the base class so attachEntity can pass it to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, CID, FORUM_TITLE and FORUM_CONTENT may be NULL; the four int columns are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM__PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"FID\" INTEGER NOT NULL," + // 2: fid
                "\"CID\" TEXT," + // 3: cid
                "\"TYPEID\" INTEGER NOT NULL," + // 4: typeid
                "\"SORTID\" INTEGER NOT NULL," + // 5: sortid
                "\"FORUM_TITLE\" TEXT," + // 6: forumTitle
                "\"FORUM_CONTENT\" TEXT);"); // 7: forumContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Forum_PublishEntity entity) {
        // The statement is reused, so clearing is what turns every skipped bind below into NULL
        // instead of a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, letting SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        stmt.bindLong(3, entity.getFid());

        // cid has ordinal 3, so it binds at index 4; a null cid leaves that slot NULL.
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(4, cid);
        }

        stmt.bindLong(5, entity.getTypeid());

        stmt.bindLong(6, entity.getSortid());

        // Title and content bind at 7 and 8 only when present, matching their nullable TEXT
        // columns.
        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(7, forumTitle);
        }

        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(8, forumContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Forum_PublishEntity entity) {
        // Same binding as the DatabaseStatement variant, for the platform statement type; both
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        stmt.bindLong(3, entity.getFid());

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(4, cid);
        }

        stmt.bindLong(5, entity.getTypeid());

        stmt.bindLong(6, entity.getSortid());

        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(7, forumTitle);
        }

        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(8, forumContent);
        }
    }

    @Override
    protected final void attachEntity(Forum_PublishEntity entity) {
        // The base attachment runs first, and then the entity receives the session; with a DAO
        // built from the one-argument constructor, the entity receives null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column so the base DAO can reuse an already loaded instance.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Forum_PublishEntity readEntity(Cursor cursor, int offset) {
        Forum_PublishEntity entity = new Forum_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Forum_PublishEntity entity, int offset) {
        // With offset 0, cid is read from column 3 and forumContent from column 7; a larger offset
        // shifts every read by the same amount.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setFid(cursor.getInt(offset + 2));
        entity.setCid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypeid(cursor.getInt(offset + 4));
        entity.setSortid(cursor.getInt(offset + 5));
        entity.setForumTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForumContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Forum_PublishEntity entity, long rowId) {
        // Writes the SQLite row id into the entity so hasKey becomes true and later updates find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Forum_PublishEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Forum_PublishEntity entity) {
        // Dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }

}
