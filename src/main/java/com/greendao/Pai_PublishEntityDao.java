/*
 * Maps Pai_PublishEntity objects to rows of one SQLite table for greenDAO's AbstractDao, which
 * runs the queries and calls back into this class. Writes go through bindValues, which fills
 * statement parameters 1 to 10 in column order. Reads go through readEntity, which copies cursor
 * columns offset to offset+9 into an entity. The Properties ordinals, the createTable column list,
 * the bind indices and the cursor offsets all share one order, so adding or moving a column means
 * changing all four together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.Pai_PublishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAI__PUBLISH_ENTITY".
 */
public class Pai_PublishEntityDao extends AbstractDao<Pai_PublishEntity, Long> {

    /**
     * Spelled with a double underscore; createTable and dropTable repeat this name in their own
     * string literals, so a rename must change all three.
     */
    public static final String TABLENAME = "PAI__PUBLISH_ENTITY";

    /**
     * Properties of entity Pai_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column. Each ordinal equals the step past offset in readEntity
         * and is one less than the bind index in bindValues. Only Id is flagged as the primary
         * key, and it maps to the "_id" column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, int.class, "uid", false, "UID");
        public static final Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property Longitude = new Property(3, String.class, "longitude", false, "LONGITUDE");
        public static final Property Latitude = new Property(4, String.class, "latitude", false, "LATITUDE");
        public static final Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public static final Property AtUserIds = new Property(6, String.class, "atUserIds", false, "AT_USER_IDS");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0.
         */
        public static final Property FromEdit = new Property(7, boolean.class, "fromEdit", false, "FROM_EDIT");
        /**
         * Long rather than long, so the VIDEO column may hold NULL and reads back as null.
         */
        public static final Property Video = new Property(8, Long.class, "video", false, "VIDEO");
        public static final Property State = new Property(9, int.class, "state", false, "STATE");
    }

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity; with the
     * one-argument constructor, entities receive null.
     */
    private DaoSession daoSession;

    public Pai_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Pai_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order defines positions 0 to 9 used by readEntity. _id is an INTEGER PRIMARY
        // KEY, so it aliases the SQLite rowid, and AUTOINCREMENT stops the ids of deleted rows
        // from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"PAI__PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL," + // 1: uid
                "\"CONTENT\" TEXT," + // 2: content
                "\"LONGITUDE\" TEXT," + // 3: longitude
                "\"LATITUDE\" TEXT," + // 4: latitude
                "\"ADDRESS\" TEXT," + // 5: address
                "\"AT_USER_IDS\" TEXT," + // 6: atUserIds
                "\"FROM_EDIT\" INTEGER NOT NULL," + // 7: fromEdit
                "\"VIDEO\" INTEGER," + // 8: video
                "\"STATE\" INTEGER NOT NULL);"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAI__PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pai_PublishEntity entity) {
        // The statement is reused across entities, so old bindings are cleared first. Any
        // parameter then skipped for a null field is bound as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(4, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String atUserIds = entity.getAtUserIds();
        if (atUserIds != null) {
            stmt.bindString(7, atUserIds);
        }

        // For example, fromEdit true binds 1 and false binds 0.
        stmt.bindLong(8, entity.isFromEdit() ? 1L : 0L);

        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(9, video);
        }

        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pai_PublishEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the plain Android statement
        // type. The two must stay identical, or stored rows would differ depending on which
        // statement type the base class uses.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(4, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }

        String atUserIds = entity.getAtUserIds();
        if (atUserIds != null) {
            stmt.bindString(7, atUserIds);
        }

        stmt.bindLong(8, entity.isFromEdit() ? 1L : 0L);

        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(9, video);
        }

        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void attachEntity(Pai_PublishEntity entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then passes in the stored session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Pai_PublishEntity readEntity(Cursor cursor, int offset) {
        Pai_PublishEntity entity = new Pai_PublishEntity();
        // Fills a new entity through the three-argument overload, so both read paths decode
        // columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pai_PublishEntity entity, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0, id comes from
        // column 0 and state from column 9; with offset 5, they come from columns 5 and 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAtUserIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true, so the 1 or 0 written by bindValues round-trips.
        entity.setFromEdit(cursor.getShort(offset + 7) != 0);
        entity.setVideo(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Pai_PublishEntity entity, long rowId) {
        // The rowid of the new row becomes the entity id, since _id is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pai_PublishEntity entity) {
        // A null entity gives null instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pai_PublishEntity entity) {
        // True once an id is set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class it may write back into entities of this type, for example the id
        // set by updateKeyAfterInsert after a batch insert.
        return true;
    }

}
