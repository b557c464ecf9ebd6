/*
 * Persists DraftItemEntity objects in a two-column SQLite table through the greenDAO AbstractDao
 * base class: a generated _id and a nullable DRAFT_ID. createTable and dropTable are static schema
 * helpers. The bindValues overloads and the readEntity methods share one column order, id first
 * and draftId second. updateKeyAfterInsert writes the inserted row id back into the entity so
 * later updates and deletes can find the row.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.DraftItemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_ITEM_ENTITY".
 */
public class DraftItemEntityDao extends AbstractDao<DraftItemEntity, Long> {

    public static final String TABLENAME = "DRAFT_ITEM_ENTITY";

    /**
     * Properties of entity DraftItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The position argument gives the cursor column relative to offset, and, plus one, the
         * statement parameter index; draftId is therefore column offset+1 and parameter 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DraftId = new Property(1, Long.class, "draftId", false, "DRAFT_ID");
    }

    public DraftItemEntityDao(DaoConfig config) {
        super(config);
    }

    public DraftItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty string for false yields a plain CREATE TABLE, which fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DRAFT_ID\" INTEGER);"); // 1: draftId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftItemEntity entity) {
        // Clearing is required because null fields skip their bind; otherwise a reused statement
        // would keep the last entity's id or draftId.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT
            // value.
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            // DRAFT_ID has no NOT NULL constraint, so a null draftId is stored as NULL and read
            // back as null.
            stmt.bindLong(2, draftId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftItemEntity entity) {
        // Mirrors the DatabaseStatement overload position for position; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id rather than 0, so a missing key stays distinguishable from
        // the id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftItemEntity readEntity(Cursor cursor, int offset) {
        DraftItemEntity entity = new DraftItemEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraftItemEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Both columns are nullable Longs, so each is tested with isNull before getLong.
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraftItemEntity entity, long rowId) {
        // The row id from the insert equals _id because that column is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraftItemEntity entity) {
        // Accepts a null entity and returns null; hasKey below reads the id without that check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraftItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
