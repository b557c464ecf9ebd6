/*
 * Maps ViewHistoryItemEntity objects to the seven-column VIEW_HISTORY_ITEM_ENTITY table for
 * greenDAO, following the same pattern as UserLoginEntityDao. The Property ordinals, the column
 * order in createTable, the bind positions (ordinal plus one) and the offset+n reads in readEntity
 * must agree, so a column change touches all of them. Only CONTENT may be NULL. SQLite assigns _id
 * on insert, and updateKeyAfterInsert writes it back to the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_HISTORY_ITEM_ENTITY".
 */
public class ViewHistoryItemEntityDao extends AbstractDao<ViewHistoryItemEntity, Long> {

    public static final String TABLENAME = "VIEW_HISTORY_ITEM_ENTITY";

    /**
     * Column descriptors usable in query builders. The first argument is the column position; Id
     * is the only primary key and is stored as _id.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property Side_id = new Property(2, int.class, "side_id", false, "SIDE_ID");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public static final Property Num_replay = new Property(4, int.class, "num_replay", false, "NUM_REPLAY");
        public static final Property Type = new Property(5, int.class, "type", false, "TYPE");
        public static final Property Num_like = new Property(6, int.class, "num_like", false, "NUM_LIKE");
    }

    public ViewHistoryItemEntityDao(DaoConfig config) {
        super(config);
    }

    public ViewHistoryItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every int field gets a NOT NULL column since it is always bound; CONTENT alone is
        // nullable text. With ifNotExists true, an existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_HISTORY_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"SIDE_ID\" INTEGER NOT NULL," + // 2: side_id
                "\"CONTENT\" TEXT," + // 3: content
                "\"NUM_REPLAY\" INTEGER NOT NULL," + // 4: num_replay
                "\"TYPE\" INTEGER NOT NULL," + // 5: type
                "\"NUM_LIKE\" INTEGER NOT NULL);"); // 6: num_like
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise a missing table makes execSQL
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_HISTORY_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewHistoryItemEntity entity) {
        // Cleared first because the statement is reused: an unbound id or a null content must end
        // up NULL, not the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the next autoincrement key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSide_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getNum_replay());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getNum_like());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewHistoryItemEntity entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind
        // the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSide_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getNum_replay());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getNum_like());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the cursor offset and returns null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ViewHistoryItemEntity readEntity(Cursor cursor, int offset) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewHistoryItemEntity entity, int offset) {
        // Entity column n is cursor column offset + n; for example, with offset 7, NUM_LIKE
        // (ordinal 6) is cursor column 13. Only CONTENT is checked for NULL, because the other
        // columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setSide_id(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNum_replay(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setNum_like(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ViewHistoryItemEntity entity, long rowId) {
        // Stores the new row id on the entity so later hasKey and update calls see it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ViewHistoryItemEntity entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ViewHistoryItemEntity entity) {
        // Unlike getKey, this assumes a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true: readEntity and updateKeyAfterInsert fill and key entities here in place.
        return true;
    }
}
