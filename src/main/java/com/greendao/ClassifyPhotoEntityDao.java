/*
 * Persists ClassifyPhotoEntity objects for greenDAO in a nine-column table. It has an
 * autoincrement _id key, nullable cid, typeId, key and url columns, and four required ints for
 * width, height, sort and type. The two bindValues overloads write to statement parameters 1 to 9
 * in Properties order. readEntity reads columns offset to offset+8 in the same order. An insert
 * hands the generated row id back to the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ClassifyPhotoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLASSIFY_PHOTO_ENTITY".
 */
public class ClassifyPhotoEntityDao extends AbstractDao<ClassifyPhotoEntity, Long> {

    public static final String TABLENAME = "CLASSIFY_PHOTO_ENTITY";

    /**
     * Properties of entity ClassifyPhotoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a nullable Long, stored in a plain INTEGER column and read back as null when
         * missing.
         */
        public static final Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public static final Property TypeId = new Property(2, String.class, "typeId", false, "TYPE_ID");
        public static final Property Key = new Property(3, String.class, "key", false, "KEY");
        public static final Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * Primitive int properties like this one map to NOT NULL INTEGER columns in createTable.
         */
        public static final Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public static final Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public static final Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public static final Property Type = new Property(8, int.class, "type", false, "TYPE");
    }

    public ClassifyPhotoEntityDao(DaoConfig config) {
        super(config);
    }

    public ClassifyPhotoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Setting ifNotExists adds IF NOT EXISTS, so calling this on an existing table does
        // nothing instead of raising an SQL error.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY_PHOTO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"TYPE_ID\" TEXT," + // 2: typeId
                "\"KEY\" TEXT," + // 3: key
                "\"URL\" TEXT," + // 4: url
                "\"WIDTH\" INTEGER NOT NULL," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL," + // 6: height
                "\"SORT\" INTEGER NOT NULL," + // 7: sort
                "\"TYPE\" INTEGER NOT NULL);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY_PHOTO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassifyPhotoEntity entity) {
        // Clearing keeps a skipped null field from inheriting the last entity's value on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, which lets AUTOINCREMENT choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(3, typeId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        // The four int fields are bound every time, each at its ordinal plus one: width 6, height
        // 7, sort 8, type 9.
        stmt.bindLong(6, entity.getWidth());

        stmt.bindLong(7, entity.getHeight());

        stmt.bindLong(8, entity.getSort());

        stmt.bindLong(9, entity.getType());
    }

    /**
     * Same mapping as above for a plain SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassifyPhotoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(3, typeId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        stmt.bindLong(6, entity.getWidth());

        stmt.bindLong(7, entity.getHeight());

        stmt.bindLong(8, entity.getSort());

        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassifyPhotoEntity readEntity(Cursor cursor, int offset) {
        ClassifyPhotoEntity entity = new ClassifyPhotoEntity();
        // Fills a fresh entity through the in-place overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassifyPhotoEntity entity, int offset) {
        // Reads columns in ordinal order; with an offset of 2, width comes from cursor column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTypeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The int columns have no isNull check because they are declared NOT NULL.
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassifyPhotoEntity entity, long rowId) {
        // Copies the SQLite row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassifyPhotoEntity entity) {
        // Returns null rather than failing when given no entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassifyPhotoEntity entity) {
        // Requires a non-null entity; returns true only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this table as updatable by key.
        return true;
    }

}
