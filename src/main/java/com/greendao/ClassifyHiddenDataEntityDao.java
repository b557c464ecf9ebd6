/*
 * Stores ClassifyHiddenDataEntity objects for greenDAO in a four-column table. Besides the
 * autoincrement _id key, cid, field_id and value are all nullable. Both bindValues overloads write
 * the fields to statement parameters 1 to 4 and skip nulls. readEntity fills an entity from cursor
 * columns offset to offset+3, turning NULL back into null. An insert copies the new row id into
 * the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLASSIFY_HIDDEN_DATA_ENTITY".
 */
public class ClassifyHiddenDataEntityDao extends AbstractDao<ClassifyHiddenDataEntity, Long> {

    public static final String TABLENAME = "CLASSIFY_HIDDEN_DATA_ENTITY";

    /**
     * Properties of entity ClassifyHiddenDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public static final Property Field_id = new Property(2, String.class, "field_id", false, "FIELD_ID");
        public static final Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public ClassifyHiddenDataEntityDao(DaoConfig config) {
        super(config);
    }

    public ClassifyHiddenDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column here is NOT NULL, because the entity has only object-typed fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY_HIDDEN_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"FIELD_ID\" TEXT," + // 2: field_id
                "\"VALUE\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY_HIDDEN_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassifyHiddenDataEntity entity) {
        // Cleared first so that a null field is written as NULL rather than reusing a binding from
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null so that the database generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        String field_id = entity.getField_id();
        if (field_id != null) {
            // Example: field_id "a" with a null value binds parameter 3 to "a" and leaves 4 as
            // NULL.
            stmt.bindString(3, field_id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain SQLiteStatement; changes must go into
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassifyHiddenDataEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(3, field_id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the row's _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassifyHiddenDataEntity readEntity(Cursor cursor, int offset) {
        ClassifyHiddenDataEntity entity = new ClassifyHiddenDataEntity();
        // Delegates so that both readEntity forms share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassifyHiddenDataEntity entity, int offset) {
        // Every column goes through an isNull check because all four map to nullable Java types.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setField_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassifyHiddenDataEntity entity, long rowId) {
        // Writes the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassifyHiddenDataEntity entity) {
        // Tolerates a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassifyHiddenDataEntity entity) {
        // A null id means the entity has no key to update or delete by.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows of this table to be updated by key.
        return true;
    }

}
