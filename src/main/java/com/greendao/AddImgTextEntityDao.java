/*
 * Maps AddImgTextEntity objects to one SQLite table for greenDAO. createTable and dropTable manage
 * the table. The two bindValues overloads write the seven fields into statement parameters, and
 * readEntity reads them back from cursor columns starting at an offset. After an insert, the
 * generated row id is written back into the entity. Properties ordinals, CREATE column order, bind
 * indexes (1-based) and cursor offsets (0-based) all follow one order, so adding or moving a field
 * means changing all four.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.AddImgTextEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_IMG_TEXT_ENTITY".
 */
public class AddImgTextEntityDao extends AbstractDao<AddImgTextEntity, Long> {

    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    /**
     * Properties of entity AddImgTextEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; the column name _id matches the CREATE statement
         * and is the column readKey reads.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property PublishId = new Property(2, Long.class, "publishId", false, "PUBLISH_ID");
        public static final Property Cid = new Property(3, Long.class, "cid", false, "CID");
        public static final Property InputContent = new Property(4, String.class, "inputContent", false, "INPUT_CONTENT");
        public static final Property AtContent = new Property(5, String.class, "atContent", false, "AT_CONTENT");
        public static final Property Position = new Property(6, int.class, "position", false, "POSITION");
    }

    public AddImgTextEntityDao(DaoConfig config) {
        super(config);
    }

    public AddImgTextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable Long and String fields get plain columns, while int fields are NOT NULL,
        // matching bindValues, which skips nulls but always binds primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_IMG_TEXT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"PUBLISH_ID\" INTEGER," + // 2: publishId
                "\"CID\" INTEGER," + // 3: cid
                "\"INPUT_CONTENT\" TEXT," + // 4: inputContent
                "\"AT_CONTENT\" TEXT," + // 5: atContent
                "\"POSITION\" INTEGER NOT NULL);"); // 6: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_IMG_TEXT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddImgTextEntity entity) {
        // Clearing first stops a skipped null field from keeping a value bound for an earlier
        // entity on a reused statement; a parameter left unbound goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key unbound, so the AUTOINCREMENT column assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The statement index is the ordinal plus one: uid, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getUid());

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(3, publishId);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }

        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(5, inputContent);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(6, atContent);
        }

        stmt.bindLong(7, entity.getPosition());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain SQLiteStatement; any column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddImgTextEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(3, publishId);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }

        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(5, inputContent);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(6, atContent);
        }

        stmt.bindLong(7, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the row's _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddImgTextEntity readEntity(Cursor cursor, int offset) {
        AddImgTextEntity entity = new AddImgTextEntity();
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddImgTextEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive fields are read without an isNull check, since their columns are declared NOT
        // NULL.
        entity.setUid(cursor.getInt(offset + 1));
        entity.setPublishId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInputContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAtContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddImgTextEntity entity, long rowId) {
        // The SQLite row id from the insert becomes the entity's id, so the same object can then
        // be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddImgTextEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddImgTextEntity entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework update existing rows of this table by key.
        return true;
    }

}
