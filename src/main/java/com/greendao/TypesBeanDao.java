/*
 * Persists TypesBean objects in an eight-column SQLite table for greenDAO's AbstractDao.
 * bindValues writes fields to parameters 1 to 8 for insert and update statements, and readEntity
 * restores them from cursor columns offset to offset+7. Nullable wrapper and String fields may be
 * stored as NULL, while primitive fields always are bound into NOT NULL columns. The Properties
 * ordinals, the createTable order, the bind indices and the read offsets all follow one sequence,
 * and the row id from an insert becomes the entity's id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.TypesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TYPES_BEAN".
 */
public class TypesBeanDao extends AbstractDao<TypesBean, Long> {

    /**
     * Repeated literally in createTable and dropTable; a rename must touch all three.
     */
    public static final String TABLENAME = "TYPES_BEAN";

    /**
     * Properties of entity TypesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position past offset and the bind index minus one; Id is
         * the only primary key, in column "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property Fid = new Property(2, int.class, "fid", false, "FID");
        /**
         * Long rather than int, so PID is the only nullable numeric column besides _id.
         */
        public static final Property Pid = new Property(3, Long.class, "pid", false, "PID");
        public static final Property Typeid = new Property(4, int.class, "typeid", false, "TYPEID");
        public static final Property Typename = new Property(5, String.class, "typename", false, "TYPENAME");
        public static final Property Required = new Property(6, int.class, "required", false, "REQUIRED");
        /**
         * A boolean stored as 1 or 0. createTable wraps every column name in double quotes, which
         * lets the SQL keyword SELECT be used as a column name.
         */
        public static final Property Select = new Property(7, boolean.class, "select", false, "SELECT");
    }

    public TypesBeanDao(DaoConfig config) {
        super(config);
    }

    public TypesBeanDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; nothing here keeps it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id aliases the rowid as an INTEGER PRIMARY KEY, and AUTOINCREMENT prevents the ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"FID\" INTEGER NOT NULL," + // 2: fid
                "\"PID\" INTEGER," + // 3: pid
                "\"TYPEID\" INTEGER NOT NULL," + // 4: typeid
                "\"TYPENAME\" TEXT," + // 5: typename
                "\"REQUIRED\" INTEGER NOT NULL," + // 6: required
                "\"SELECT\" INTEGER NOT NULL);"); // 7: select
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypesBean entity) {
        // The statement is reused, so clearing ensures that skipped nullable fields bind as NULL
        // rather than inheriting earlier values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        stmt.bindLong(3, entity.getFid());

        // A null pid is left unbound and stored as NULL; readEntity turns it back into null.
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }

        stmt.bindLong(5, entity.getTypeid());

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(6, typename);
        }

        stmt.bindLong(7, entity.getRequired());

        // For example, select true binds 1 and false binds 0.
        stmt.bindLong(8, entity.isSelect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypesBean entity) {
        // Mirrors the DatabaseStatement overload parameter by parameter for the plain Android
        // statement; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        stmt.bindLong(3, entity.getFid());

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }

        stmt.bindLong(5, entity.getTypeid());

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(6, typename);
        }

        stmt.bindLong(7, entity.getRequired());

        stmt.bindLong(8, entity.isSelect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TypesBean readEntity(Cursor cursor, int offset) {
        // Builds a new object and fills it through the overload below, so both read paths decode
        // the same way.
        TypesBean entity = new TypesBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypesBean entity, int offset) {
        // offset is where this entity's columns begin. With offset 8, id comes from column 8, pid
        // from 11 and select from 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setFid(cursor.getInt(offset + 2));
        // The isNull check keeps a NULL PID as null instead of 0.
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTypeid(cursor.getInt(offset + 4));
        entity.setTypename(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequired(cursor.getInt(offset + 6));
        // Any nonzero value reads as true, matching the 1 written for true.
        entity.setSelect(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TypesBean entity, long rowId) {
        // The inserted row's rowid is the new id, because _id aliases it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TypesBean entity) {
        // A null entity yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypesBean entity) {
        // True once an id has been set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write the insert-assigned id back into entities.
        return true;
    }

}
