/*
 * Stores PublishVideoEntity objects in a six-column SQLite table on behalf of greenDAO's
 * AbstractDao. bindValues writes fields to statement parameters 1 to 6, and readEntity reads them
 * back from cursor columns offset to offset+5. The Properties ordinals, the createTable column
 * order, the bind indices and the cursor offsets must all stay aligned. The row id SQLite assigns
 * on insert is copied into the entity's id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLISH_VIDEO_ENTITY".
 */
public class PublishVideoEntityDao extends AbstractDao<PublishVideoEntity, Long> {

    /**
     * createTable and dropTable spell this name in their own literals, so the three must change
     * together.
     */
    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    /**
     * Properties of entity PublishVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's position past offset in readEntity and equal the bind
         * index minus one. Id alone is the primary key and maps to "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public static final Property QiNiukey = new Property(3, String.class, "qiNiukey", false, "QI_NIUKEY");
        /**
         * W and H are primitive ints, so their columns are NOT NULL and they are always bound.
         */
        public static final Property W = new Property(4, int.class, "w", false, "W");
        public static final Property H = new Property(5, int.class, "h", false, "H");
    }

    public PublishVideoEntityDao(DaoConfig config) {
        super(config);
    }

    public PublishVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO neither stores it nor passes it to
        // entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so it aliases the rowid, and AUTOINCREMENT keeps the ids
        // of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"COVER\" TEXT," + // 2: cover
                "\"QI_NIUKEY\" TEXT," + // 3: qiNiukey
                "\"W\" INTEGER NOT NULL," + // 4: w
                "\"H\" INTEGER NOT NULL);"); // 5: h
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishVideoEntity entity) {
        // Clearing first matters because the statement is reused: a null string field below is
        // skipped and must end up NULL, not hold the previous row's text.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(4, qiNiukey);
        }

        // W and H are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getW());

        stmt.bindLong(6, entity.getH());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishVideoEntity entity) {
        // Must bind exactly like the DatabaseStatement overload; the base class may use either
        // statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(4, qiNiukey);
        }

        stmt.bindLong(5, entity.getW());

        stmt.bindLong(6, entity.getH());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublishVideoEntity readEntity(Cursor cursor, int offset) {
        PublishVideoEntity entity = new PublishVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishVideoEntity entity, int offset) {
        // Columns are read relative to offset. For example, with offset 3, id comes from column 3
        // and H from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQiNiukey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check here; these columns are NOT NULL, so a value is always present.
        entity.setW(cursor.getInt(offset + 4));
        entity.setH(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishVideoEntity entity, long rowId) {
        // Copies the rowid of the inserted row into the entity, since _id is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishVideoEntity entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublishVideoEntity entity) {
        // True once the entity has an id, whether set by hand or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write the insert-assigned id back into entities.
        return true;
    }

}
