/*
 * Maps a three-column entity (key, PAI_ID, PATH) to SQLite through greenDAO. It also serves
 * lookups of all rows that share one PAI_ID value. Binding and reading follow the Properties
 * ordinals, and null fields are stored as NULL. A single query for those lookups is built lazily
 * under a lock and cached in a field. Each call takes a per-thread copy of it, binds the requested
 * id and returns the matching rows ordered by _id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.ImagePathEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "IMAGE_PATH_ENTITY".
 */
public class ImagePathEntityDao extends AbstractDao<ImagePathEntity, Long> {

    /**
     * Table name, quoted in the create and drop SQL.
     */
    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give bind indices 1 to 3 and cursor positions offset to offset + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PaiId = new Property(1, Long.class, "paiId", false, "PAI_ID");
        public static final Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    /**
     * Built at most once, on the first lookup, and reused afterwards; the lock in
     * _queryPai_PublishEntity_ImagePath guards its creation.
     */
    private Query<ImagePathEntity> pai_PublishEntity_ImagePathQuery;

    public ImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creation fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAI_ID\" INTEGER," + // 1: paiId
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagePathEntity entity) {
        // Every bind below is conditional, so clearing keeps a skipped field NULL rather than the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long paiId = entity.getPaiId();
        // paiId is stored at index 2; rows whose paiId is null cannot be matched by the lookup
        // query.
        if (paiId != null) {
            stmt.bindLong(2, paiId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagePathEntity entity) {
        // Mirrors the DatabaseStatement variant for the platform statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long paiId = entity.getPaiId();
        if (paiId != null) {
            stmt.bindLong(2, paiId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column for the base DAO's cache lookup.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImagePathEntity readEntity(Cursor cursor, int offset) {
        ImagePathEntity entity = new ImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagePathEntity entity, int offset) {
        // With offset 0, the id, paiId and path come from columns 0, 1 and 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImagePathEntity entity, long rowId) {
        // Stores the generated row id so hasKey becomes true after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImagePathEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImagePathEntity entity) {
        // Dereferences the entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that these entities are mutable.
        return true;
    }

    /** Internal query to resolve the "imagePath" to-many relationship of Pai_PublishEntity. */
    public List<ImagePathEntity> _queryPai_PublishEntity_ImagePath(Long paiId) {
        // The lock keeps two threads from both building and assigning the cached query on first
        // use.
        synchronized (this) {
            if (pai_PublishEntity_ImagePathQuery == null) {
                QueryBuilder<ImagePathEntity> queryBuilder = queryBuilder();
                // The null here is only a placeholder; each call binds the real paiId to parameter
                // index 0.
                queryBuilder.where(Properties.PaiId.eq(null));
                // T is the alias greenDAO gives the main table; because ids increase on insert,
                // ascending _id returns rows in insertion order.
                queryBuilder.orderRaw("T.'_id' ASC");
                pai_PublishEntity_ImagePathQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so binding the parameter here does
        // not disturb other threads using the cached query.
        Query<ImagePathEntity> query = pai_PublishEntity_ImagePathQuery.forCurrentThread();
        query.setParameter(0, paiId);
        return query.list();
    }

}
