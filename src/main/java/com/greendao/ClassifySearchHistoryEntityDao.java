/*
 * Maps ClassifySearchHistoryEntity objects to rows of a three-column SQLite table through
 * greenDAO's AbstractDao: an auto-increment id, a non-null category id and a nullable keyword.
 * Writes go through bindValues, which fills a prepared statement in column order. Reads go through
 * readKey and readEntity, which take the same columns from a cursor, starting at a given offset.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity, so getKey and
 * hasKey then report it.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLASSIFY_SEARCH_HISTORY_ENTITY".
 */
public class ClassifySearchHistoryEntityDao extends AbstractDao<ClassifySearchHistoryEntity, Long> {

    public static final String TABLENAME = "CLASSIFY_SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity ClassifySearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is its column position. The bind index is the ordinal plus one, so
         * Keyword (ordinal 2) binds at 3. The cursor column is the ordinal plus the read offset.
         * The "_id" name and the true primary-key flag make Id the row key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property CategoryId = new Property(1, int.class, "categoryId", false, "CATEGORY_ID");
        public static final Property Keyword = new Property(2, String.class, "keyword", false, "KEYWORD");
    }

    public ClassifySearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public ClassifySearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. With false, execSQL fails if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY_SEARCH_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" INTEGER NOT NULL," + // 1: categoryId
                "\"KEYWORD\" TEXT);"); // 2: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY_SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassifySearchHistoryEntity entity) {
        // A statement may be reused for several entities. Without this, a null keyword would keep
        // the previous entity's text instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT primary key receives a fresh
        // row id. An id that is set is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // categoryId is a primitive int, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(2, entity.getCategoryId());

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassifySearchHistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getCategoryId());

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. With offset 3, for example, the id comes from cursor column
        // 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassifySearchHistoryEntity readEntity(Cursor cursor, int offset) {
        ClassifySearchHistoryEntity entity = new ClassifySearchHistoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassifySearchHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getInt(offset + 1));
        // The keyword stays null when the column holds NULL, mirroring the unbound parameter in
        // bindValues.
        entity.setKeyword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassifySearchHistoryEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the _id value, so the entity now
        // carries its key for later update or delete calls.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassifySearchHistoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassifySearchHistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing rows by their key.
        return true;
    }

}
