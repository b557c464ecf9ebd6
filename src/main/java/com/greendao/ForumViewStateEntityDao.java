/*
 * Stores each entity as one row of four integer columns through greenDAO: a key assigned by SQLite
 * plus three int fields that never hold NULL. bindValues writes the fields at statement index
 * ordinal plus one, and readEntity reads them back from cursor column offset plus ordinal. After
 * an insert, the new row id is copied into the entity so later updates and deletes can target it.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ForumViewStateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_VIEW_STATE_ENTITY".
 */
public class ForumViewStateEntityDao extends AbstractDao<ForumViewStateEntity, Long> {

    /**
     * Table name, repeated in quotes in the create and drop SQL.
     */
    public static final String TABLENAME = "FORUM_VIEW_STATE_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 is the key; ordinals 1 to 3 map to TID, SCROLL_Y and TYPE in that order, and
         * bindValues and readEntity depend on that order.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Tid = new Property(1, int.class, "tid", false, "TID");
        public static final Property ScrollY = new Property(2, int.class, "scrollY", false, "SCROLL_Y");
        public static final Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public ForumViewStateEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumViewStateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails if the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id may be NULL; the other three columns are NOT NULL because their fields are
        // primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_VIEW_STATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TID\" INTEGER NOT NULL," + // 1: tid
                "\"SCROLL_Y\" INTEGER NOT NULL," + // 2: scrollY
                "\"TYPE\" INTEGER NOT NULL);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_VIEW_STATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumViewStateEntity entity) {
        // Clears values left from the previous use of the reused statement, so an unbound id slot
        // reads as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id keeps _id unbound on insert, which lets SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indices are ordinals plus one: tid (ordinal 1) goes to index 2, scrollY to 3, and type
        // to 4.
        stmt.bindLong(2, entity.getTid());
        stmt.bindLong(3, entity.getScrollY());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumViewStateEntity entity) {
        // Mirrors the DatabaseStatement variant for the platform statement type; keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTid());
        stmt.bindLong(3, entity.getScrollY());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key so the base DAO can check for an already loaded instance.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumViewStateEntity readEntity(Cursor cursor, int offset) {
        ForumViewStateEntity entity = new ForumViewStateEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumViewStateEntity entity, int offset) {
        // With offset 4 in a joined cursor, the id comes from column 4, tid from 5, scrollY from 6
        // and type from 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.getInt(offset + 1));
        entity.setScrollY(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumViewStateEntity entity, long rowId) {
        // Stores the generated row id so hasKey turns true and the entity can be updated later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumViewStateEntity entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ForumViewStateEntity entity) {
        // Dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }
}
