/*
 * Persists a twelve-column entity through greenDAO, and the Properties ordinals set the shared
 * column order. bindValues writes each field at statement index ordinal plus one, and readEntity
 * reads it back from cursor column offset plus ordinal. Of the twelve columns, only TYPE, STATE
 * and TIME are NOT NULL; they map to primitive fields and are always bound. The others are bound
 * only when non-null and come back as null when the column is NULL. After an insert, the SQLite
 * row id is written into the entity, which lets later updates and deletes find the row.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.MyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_DRAFT_ENTITY".
 */
public class MyDraftEntityDao extends AbstractDao<MyDraftEntity, Long> {

    /**
     * Table name, quoted in the create and drop SQL below.
     */
    public static final String TABLENAME = "MY_DRAFT_ENTITY";

    /**
     * Properties of entity MyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; every later ordinal must stay aligned with the bind
         * indices and cursor positions used below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * uid is a String stored as TEXT at ordinal 2, so it binds with bindString at index 3.
         */
        public static final Property Uid = new Property(2, String.class, "uid", false, "UID");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property TypeId = new Property(5, String.class, "typeId", false, "TYPE_ID");
        public static final Property TypeName = new Property(6, String.class, "typeName", false, "TYPE_NAME");
        public static final Property Cover = new Property(7, String.class, "cover", false, "COVER");
        public static final Property Pid = new Property(8, Long.class, "pid", false, "PID");
        public static final Property PublishId = new Property(9, Long.class, "publishId", false, "PUBLISH_ID");
        public static final Property State = new Property(10, int.class, "state", false, "STATE");
        /**
         * time is a long, stored in a 64-bit INTEGER column and bound at index 12.
         */
        public static final Property Time = new Property(11, long.class, "time", false, "TIME");
    }

    public MyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public MyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE, STATE and TIME are NOT NULL because their fields are primitives; all other columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAFT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL," + // 1: type
                "\"UID\" TEXT," + // 2: uid
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"TYPE_ID\" TEXT," + // 5: typeId
                "\"TYPE_NAME\" TEXT," + // 6: typeName
                "\"COVER\" TEXT," + // 7: cover
                "\"PID\" INTEGER," + // 8: pid
                "\"PUBLISH_ID\" INTEGER," + // 9: publishId
                "\"STATE\" INTEGER NOT NULL," + // 10: state
                "\"TIME\" INTEGER NOT NULL);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyDraftEntity entity) {
        // The statement is reused, so clearing is what makes every skipped bind below store NULL
        // instead of a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // type is a primitive int and is always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getType());

        // The string fields bind at indices 3 through 8, each only when non-null; for example, a
        // draft with no cover leaves index 8 NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(6, typeId);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(7, typeName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        // pid and publishId are Long fields at indices 9 and 10, left NULL when unset.
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(9, pid);
        }

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(10, publishId);
        }

        // state and time are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(11, entity.getState());

        stmt.bindLong(12, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDraftEntity entity) {
        // Same binding as the DatabaseStatement variant, for the platform statement type; both
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getType());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(6, typeId);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(7, typeName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(9, pid);
        }

        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(10, publishId);
        }

        stmt.bindLong(11, entity.getState());

        stmt.bindLong(12, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column so the base DAO can reuse an already loaded instance.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyDraftEntity readEntity(Cursor cursor, int offset) {
        MyDraftEntity entity = new MyDraftEntity();
        // Delegates to the filling overload so both read paths share one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDraftEntity entity, int offset) {
        // With offset 0, the id comes from column 0 and time from column 11; an entity placed at
        // offset 3 in a joined cursor shifts these to 3 and 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null.
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPublishId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
        // time is read with getLong, keeping all 64 bits, whereas the int fields use getInt.
        entity.setTime(cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDraftEntity entity, long rowId) {
        // Stores the generated row id so hasKey becomes true and later updates target the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDraftEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDraftEntity entity) {
        // Dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }

}
