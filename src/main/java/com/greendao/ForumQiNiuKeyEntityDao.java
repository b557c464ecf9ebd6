/*
 * Maps entity objects to rows of a nine-column SQLite table and back, with the greenDAO base DAO
 * calling every method here. The Properties ordinals fix a single column order. The table
 * definition, the statement binding and the cursor reading all follow it: each column binds at
 * index ordinal plus one and is read at cursor column offset plus ordinal. On insert a null id is
 * left unbound so SQLite assigns the row id, and that id is then written back into the entity. On
 * read, SQL NULL becomes null for the Long and String fields, and the int fields are read
 * directly.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_QI_NIU_KEY_ENTITY".
 */
public class ForumQiNiuKeyEntityDao extends AbstractDao<ForumQiNiuKeyEntity, Long> {

    /**
     * Table name; the create and drop statements below repeat it in double quotes.
     */
    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    /**
     * Properties of entity ForumQiNiuKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id"; the true flag marks it as the key that
         * readKey and getKey deal in.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property ContentId = new Property(2, Long.class, "contentId", false, "CONTENT_ID");
        /**
         * Ordinal 3 binds at statement index 4 and is read from cursor column offset + 3, so with
         * offset 0 the URL comes from column 3.
         */
        public static final Property Url = new Property(3, String.class, "url", false, "URL");
        public static final Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public static final Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public static final Property Type = new Property(6, int.class, "type", false, "TYPE");
        public static final Property Position = new Property(7, int.class, "position", false, "POSITION");
        public static final Property UrlIndex = new Property(8, int.class, "urlIndex", false, "URL_INDEX");
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS the statement fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns hold primitive int fields; only _id, CONTENT_ID and URL may be
        // NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_QI_NIU_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"CONTENT_ID\" INTEGER," + // 2: contentId
                "\"URL\" TEXT," + // 3: url
                "\"WIDTH\" INTEGER NOT NULL," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL," + // 5: height
                "\"TYPE\" INTEGER NOT NULL," + // 6: type
                "\"POSITION\" INTEGER NOT NULL," + // 7: position
                "\"URL_INDEX\" INTEGER NOT NULL);"); // 8: urlIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_QI_NIU_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumQiNiuKeyEntity entity) {
        // The statement is reused across entities, and a null field skips its bind; without this
        // clear, the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the _id slot NULL, so on insert SQLite picks the next row id; an id
        // that is set is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(2, entity.getUid());

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(3, contentId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        stmt.bindLong(5, entity.getWidth());

        stmt.bindLong(6, entity.getHeight());

        stmt.bindLong(7, entity.getType());

        stmt.bindLong(8, entity.getPosition());

        stmt.bindLong(9, entity.getUrlIndex());
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement type; the
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumQiNiuKeyEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(3, contentId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        stmt.bindLong(5, entity.getWidth());

        stmt.bindLong(6, entity.getHeight());

        stmt.bindLong(7, entity.getType());

        stmt.bindLong(8, entity.getPosition());

        stmt.bindLong(9, entity.getUrlIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base DAO can look up an entity it has already loaded
        // before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumQiNiuKeyEntity readEntity(Cursor cursor, int offset) {
        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
        // Delegates to the filling overload, so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumQiNiuKeyEntity entity, int offset) {
        // The offset lets this code read a row whose entity columns start later in a joined
        // cursor; with offset 5, the id comes from column 5 and urlIndex from column 13.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setUrlIndex(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumQiNiuKeyEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it makes hasKey true afterwards,
        // so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumQiNiuKeyEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumQiNiuKeyEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }

}
