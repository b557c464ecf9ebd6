/*
 * Maps ColumnEditEntity objects to an eight-column SQLite table through greenDAO's AbstractDao.
 * The columns are an auto-increment id, five non-null int columns, a nullable name, and a boolean
 * flag stored as INTEGER. bindValues writes the fields into a prepared statement in column order,
 * and readEntity reads them back from a cursor starting at an offset. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so getKey and hasKey see it.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ColumnEditEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLUMN_EDIT_ENTITY".
 */
public class ColumnEditEntityDao extends AbstractDao<ColumnEditEntity, Long> {

    public static final String TABLENAME = "COLUMN_EDIT_ENTITY";

    /**
     * Properties of entity ColumnEditEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 7 in table column order. Bind indexes are one higher, so
         * Is_delete (ordinal 7) binds at 8. Cursor columns are the ordinal plus the read offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Col_id = new Property(1, int.class, "col_id", false, "COL_ID");
        public static final Property Col_name = new Property(2, String.class, "col_name", false, "COL_NAME");
        public static final Property Col_type = new Property(3, int.class, "col_type", false, "COL_TYPE");
        public static final Property Col_sort = new Property(4, int.class, "col_sort", false, "COL_SORT");
        public static final Property Is_top = new Property(5, int.class, "is_top", false, "IS_TOP");
        public static final Property Is_recommend = new Property(6, int.class, "is_recommend", false, "IS_RECOMMEND");
        /**
         * Declared as boolean, but the table column is INTEGER. bindValues and readEntity convert
         * between the two forms.
         */
        public static final Property Is_delete = new Property(7, boolean.class, "is_delete", false, "IS_DELETE");
    }

    public ColumnEditEntityDao(DaoConfig config) {
        super(config);
    }

    public ColumnEditEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added and an existing table is left alone. With
        // false, creation fails if the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLUMN_EDIT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COL_ID\" INTEGER NOT NULL," + // 1: col_id
                "\"COL_NAME\" TEXT," + // 2: col_name
                "\"COL_TYPE\" INTEGER NOT NULL," + // 3: col_type
                "\"COL_SORT\" INTEGER NOT NULL," + // 4: col_sort
                "\"IS_TOP\" INTEGER NOT NULL," + // 5: is_top
                "\"IS_RECOMMEND\" INTEGER NOT NULL," + // 6: is_recommend
                "\"IS_DELETE\" INTEGER NOT NULL);"); // 7: is_delete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is tolerated. With false, execSQL fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLUMN_EDIT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColumnEditEntity entity) {
        // Removes values bound for a previous entity on a reused statement. This way a null
        // col_name is written as NULL rather than as the earlier entity's name.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getCol_id());

        String col_name = entity.getCol_name();
        // Only id and col_name may be left unbound. Every other column is NOT NULL and is bound
        // from a primitive on each call.
        if (col_name != null) {
            stmt.bindString(3, col_name);
        }

        stmt.bindLong(4, entity.getCol_type());

        stmt.bindLong(5, entity.getCol_sort());

        stmt.bindLong(6, entity.getIs_top());

        stmt.bindLong(7, entity.getIs_recommend());

        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.is_delete() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColumnEditEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getCol_id());

        String col_name = entity.getCol_name();
        if (col_name != null) {
            stmt.bindString(3, col_name);
        }

        stmt.bindLong(4, entity.getCol_type());

        stmt.bindLong(5, entity.getCol_sort());

        stmt.bindLong(6, entity.getIs_top());

        stmt.bindLong(7, entity.getIs_recommend());

        // Uses the same conversion as the DatabaseStatement variant. Both bindValues methods must
        // keep the same indexes, or rows written through one would read back wrong.
        stmt.bindLong(8, entity.is_delete() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ColumnEditEntity readEntity(Cursor cursor, int offset) {
        ColumnEditEntity entity = new ColumnEditEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColumnEditEntity entity, int offset) {
        // Reads follow table column order from the offset. With offset 0, col_sort comes from
        // column 4; with offset 2, it comes from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCol_id(cursor.getInt(offset + 1));
        entity.setCol_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCol_type(cursor.getInt(offset + 3));
        entity.setCol_sort(cursor.getInt(offset + 4));
        entity.setIs_top(cursor.getInt(offset + 5));
        entity.setIs_recommend(cursor.getInt(offset + 6));
        // Any non-zero stored value reads as true. For example, 1 gives true and 0 gives false,
        // undoing the 1L/0L from bindValues.
        entity.setIs_delete(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ColumnEditEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY, SQLite's rowid equals _id, so the entity now holds its key
        // for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColumnEditEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColumnEditEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh rows that already exist.
        return true;
    }

}
