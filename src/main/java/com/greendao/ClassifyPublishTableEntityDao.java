/*
 * Persists ClassifyPublishTableEntity objects for greenDAO in a fifteen-column table. Most fields
 * map directly to a column. publish_cost is a float stored in a REAL column. field_ids is a
 * List<String> that passes through a single StringListConverter: it becomes one TEXT value when
 * bound and is converted back when read. Both bindValues overloads fill parameters 1 to 15 in
 * Properties order, and readEntity reads columns offset to offset+14 the same way. The generated
 * row id is copied into the entity after an insert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.converter.StringListConverter;
import com.wangjing.dbhelper.model.ClassifyPublishTableEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CLASSIFY_PUBLISH_TABLE_ENTITY".
 */
public class ClassifyPublishTableEntityDao extends AbstractDao<ClassifyPublishTableEntity, Long> {

    public static final String TABLENAME = "CLASSIFY_PUBLISH_TABLE_ENTITY";

    /**
     * Properties of entity ClassifyPublishTableEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a nullable Long, unlike the int categoryId and groupId that follow, whose columns
         * are NOT NULL.
         */
        public static final Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public static final Property CategoryId = new Property(2, int.class, "categoryId", false, "CATEGORY_ID");
        public static final Property GroupId = new Property(3, int.class, "groupId", false, "GROUP_ID");
        public static final Property Title = new Property(4, String.class, "title", false, "TITLE");
        /**
         * Cost is a String kept in a TEXT column, separate from the numeric publish_cost.
         */
        public static final Property Cost = new Property(5, String.class, "cost", false, "COST");
        public static final Property Days = new Property(6, String.class, "days", false, "DAYS");
        public static final Property Notice = new Property(7, String.class, "notice", false, "NOTICE");
        public static final Property Tips = new Property(8, String.class, "tips", false, "TIPS");
        public static final Property Allow_top = new Property(9, int.class, "allow_top", false, "ALLOW_TOP");
        public static final Property Publish_payment = new Property(10, int.class, "publish_payment", false, "PUBLISH_PAYMENT");
        /**
         * A float property; the table declares it REAL, and bindValues widens it to double.
         */
        public static final Property Publish_cost = new Property(11, float.class, "publish_cost", false, "PUBLISH_COST");
        public static final Property Mobile = new Property(12, String.class, "mobile", false, "MOBILE");
        public static final Property Sep = new Property(13, String.class, "sep", false, "SEP");
        /**
         * Typed as raw List because the column holds the converter's string form rather than the
         * list itself.
         */
        public static final Property Field_ids = new Property(14, List.class, "field_ids", false, "FIELD_IDS");
    }

    /**
     * One converter instance serves both directions, so its output format and its parsing must
     * agree for field_ids to survive a save and reload.
     */
    private final StringListConverter field_idsConverter = new StringListConverter();

    public ClassifyPublishTableEntityDao(DaoConfig config) {
        super(config);
    }

    public ClassifyPublishTableEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column types follow field types: Long and String give nullable INTEGER or TEXT, int
        // gives INTEGER NOT NULL, float gives REAL NOT NULL, and the list is stored as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY_PUBLISH_TABLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"CATEGORY_ID\" INTEGER NOT NULL," + // 2: categoryId
                "\"GROUP_ID\" INTEGER NOT NULL," + // 3: groupId
                "\"TITLE\" TEXT," + // 4: title
                "\"COST\" TEXT," + // 5: cost
                "\"DAYS\" TEXT," + // 6: days
                "\"NOTICE\" TEXT," + // 7: notice
                "\"TIPS\" TEXT," + // 8: tips
                "\"ALLOW_TOP\" INTEGER NOT NULL," + // 9: allow_top
                "\"PUBLISH_PAYMENT\" INTEGER NOT NULL," + // 10: publish_payment
                "\"PUBLISH_COST\" REAL NOT NULL," + // 11: publish_cost
                "\"MOBILE\" TEXT," + // 12: mobile
                "\"SEP\" TEXT," + // 13: sep
                "\"FIELD_IDS\" TEXT);"); // 14: field_ids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY_PUBLISH_TABLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassifyPublishTableEntity entity) {
        // Clearing first keeps skipped null fields from carrying over values bound for an earlier
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound so that SQLite assigns one.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        // Required ints are bound unconditionally: categoryId at 3, groupId at 4.
        stmt.bindLong(3, entity.getCategoryId());

        stmt.bindLong(4, entity.getGroupId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(6, cost);
        }

        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(7, days);
        }

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(8, notice);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(9, tips);
        }

        // allow_top and publish_payment are ints bound every time, at 10 and 11.
        stmt.bindLong(10, entity.getAllow_top());

        stmt.bindLong(11, entity.getPublish_payment());

        // The float is widened to double for binding; reading uses getFloat, so the value comes
        // back at float precision.
        stmt.bindDouble(12, entity.getPublish_cost());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(13, mobile);
        }

        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(14, sep);
        }

        List<String> field_ids = entity.getField_ids();
        if (field_ids != null) {
            // A null list leaves column 15 NULL; any non-null list, even an empty one, goes
            // through the converter and is stored as text.
            stmt.bindString(15, field_idsConverter.convertToDatabaseValue(field_ids));
        }
    }

    /**
     * Identical mapping for the SQLiteStatement form; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassifyPublishTableEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        stmt.bindLong(3, entity.getCategoryId());

        stmt.bindLong(4, entity.getGroupId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(6, cost);
        }

        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(7, days);
        }

        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(8, notice);
        }

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(9, tips);
        }

        stmt.bindLong(10, entity.getAllow_top());

        stmt.bindLong(11, entity.getPublish_payment());

        stmt.bindDouble(12, entity.getPublish_cost());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(13, mobile);
        }

        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(14, sep);
        }

        List<String> field_ids = entity.getField_ids();
        if (field_ids != null) {
            // Uses the same converter as the other overload, so both write lists in one format.
            stmt.bindString(15, field_idsConverter.convertToDatabaseValue(field_ids));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassifyPublishTableEntity readEntity(Cursor cursor, int offset) {
        ClassifyPublishTableEntity entity = new ClassifyPublishTableEntity();
        // Delegates to the in-place readEntity so that the fifteen-column mapping exists only
        // once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassifyPublishTableEntity entity, int offset) {
        // Offsets follow Properties ordinals; with an offset of 0, mobile is column 12 and
        // field_ids is column 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // categoryId and groupId are read without a null check, since their columns are NOT NULL.
        entity.setCategoryId(cursor.getInt(offset + 2));
        entity.setGroupId(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCost(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDays(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTips(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAllow_top(cursor.getInt(offset + 9));
        entity.setPublish_payment(cursor.getInt(offset + 10));
        entity.setPublish_cost(cursor.getFloat(offset + 11));
        entity.setMobile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSep(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A NULL column gives a null list without calling the converter; otherwise the stored text
        // is turned back into a list.
        entity.setField_ids(cursor.isNull(offset + 14) ? null : field_idsConverter.convertToEntityProperty(cursor.getString(offset + 14)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassifyPublishTableEntity entity, long rowId) {
        // The inserted row id becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassifyPublishTableEntity entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassifyPublishTableEntity entity) {
        // Dereferences the entity, so unlike getKey it fails on null; returns true only when an id
        // is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows of this table to be updated by key.
        return true;
    }

}
