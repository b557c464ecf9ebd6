/*
 * Maps a three-column entity (key, DRAFT_ID, PATH) to SQLite through greenDAO, and every column
 * may hold NULL. bindValues skips each null field after clearing the reused statement, so absent
 * values are stored as NULL. readEntity turns NULL back into null at cursor column offset plus
 * ordinal. After an insert, the generated row id is written back into the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ImageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMAGE_ENTITY".
 */
public class ImageEntityDao extends AbstractDao<ImageEntity, Long> {

    /**
     * Table name, quoted in the create and drop SQL below.
     */
    public static final String TABLENAME = "IMAGE_ENTITY";

    /**
     * Properties of entity ImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give bind indices 1 to 3 and cursor positions offset to offset + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DraftId = new Property(1, Long.class, "draftId", false, "DRAFT_ID");
        public static final Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    public ImageEntityDao(DaoConfig config) {
        super(config);
    }

    public ImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so any field may be stored empty.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DRAFT_ID\" INTEGER," + // 1: draftId
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageEntity entity) {
        // Needed because every bind below is conditional; without the clear, a null field would
        // keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        // draftId is a Long column at index 2, bound only when set.
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageEntity entity) {
        // Mirrors the DatabaseStatement variant for the platform statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column so the base DAO can look up a cached instance.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImageEntity readEntity(Cursor cursor, int offset) {
        ImageEntity entity = new ImageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageEntity entity, int offset) {
        // With offset 2 in a joined cursor, id, draftId and path come from columns 2, 3 and 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImageEntity entity, long rowId) {
        // Stores the generated row id so hasKey becomes true after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImageEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageEntity entity) {
        // Dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }

}
