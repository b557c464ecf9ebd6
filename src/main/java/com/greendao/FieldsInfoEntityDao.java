/*
 * Maps FieldsInfoEntity objects to a seventeen-column SQLite table through the greenDAO
 * AbstractDao base class. Most columns are nullable text; index and line_bottom are NOT NULL
 * integers, and cid links each row to a parent id. The choices list has no column type of its own,
 * so choicesConverter turns it into one TEXT value when binding and back into a List when reading.
 * Both bindValues overloads and readEntity rely on the column order declared in Properties, and
 * updateKeyAfterInsert stores the generated _id on the entity after an insert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.converter.StringListConverter;
import com.wangjing.dbhelper.model.FieldsInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "FIELDS_INFO_ENTITY".
 */
public class FieldsInfoEntityDao extends AbstractDao<FieldsInfoEntity, Long> {

    public static final String TABLENAME = "FIELDS_INFO_ENTITY";

    /**
     * Properties of entity FieldsInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property positions run from 0 to 16. readEntity reads each at offset plus its position,
         * and bindValues binds it at position plus one, so MaxValue (16) is parameter 17.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public static final Property Index = new Property(2, int.class, "index", false, "INDEX");
        public static final Property Field_id = new Property(3, String.class, "field_id", false, "FIELD_ID");
        public static final Property Name = new Property(4, String.class, "name", false, "NAME");
        public static final Property Type = new Property(5, String.class, "type", false, "TYPE");
        public static final Property Value = new Property(6, String.class, "value", false, "VALUE");
        public static final Property Require = new Property(7, String.class, "require", false, "REQUIRE");
        public static final Property Max_choice = new Property(8, String.class, "max_choice", false, "MAX_CHOICE");
        public static final Property Max_length = new Property(9, String.class, "max_length", false, "MAX_LENGTH");
        public static final Property Hint = new Property(10, String.class, "hint", false, "HINT");
        public static final Property Placeholder = new Property(11, String.class, "placeholder", false, "PLACEHOLDER");
        public static final Property Unit = new Property(12, String.class, "unit", false, "UNIT");
        public static final Property Line_bottom = new Property(13, int.class, "line_bottom", false, "LINE_BOTTOM");
        /**
         * Declared as a List even though the column is TEXT; the value crosses that gap only
         * through choicesConverter.
         */
        public static final Property Choices = new Property(14, List.class, "choices", false, "CHOICES");
        public static final Property MinValue = new Property(15, String.class, "minValue", false, "MIN_VALUE");
        public static final Property MaxValue = new Property(16, String.class, "maxValue", false, "MAX_VALUE");
    }

    /**
     * One converter per DAO instance, used both to serialize choices into CHOICES and to parse
     * them back. Reads and writes therefore use the same format.
     */
    private final StringListConverter choicesConverter = new StringListConverter();

    public FieldsInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public FieldsInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which errors if FIELDS_INFO_ENTITY
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted, which lets the SQL keyword INDEX serve as a column
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDS_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"INDEX\" INTEGER NOT NULL," + // 2: index
                "\"FIELD_ID\" TEXT," + // 3: field_id
                "\"NAME\" TEXT," + // 4: name
                "\"TYPE\" TEXT," + // 5: type
                "\"VALUE\" TEXT," + // 6: value
                "\"REQUIRE\" TEXT," + // 7: require
                "\"MAX_CHOICE\" TEXT," + // 8: max_choice
                "\"MAX_LENGTH\" TEXT," + // 9: max_length
                "\"HINT\" TEXT," + // 10: hint
                "\"PLACEHOLDER\" TEXT," + // 11: placeholder
                "\"UNIT\" TEXT," + // 12: unit
                "\"LINE_BOTTOM\" INTEGER NOT NULL," + // 13: line_bottom
                "\"CHOICES\" TEXT," + // 14: choices
                "\"MIN_VALUE\" TEXT," + // 15: minValue
                "\"MAX_VALUE\" TEXT);"); // 16: maxValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDS_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldsInfoEntity entity) {
        // Required because every nullable field skips its bind when null. Without clearing, a
        // reused statement would keep the previous entity's value, for example its hint, instead
        // of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new AUTOINCREMENT _id.
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        // index and line_bottom are primitive ints and always bound, matching their NOT NULL
        // columns; an unset int is stored as 0.
        stmt.bindLong(3, entity.getIndex());

        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(4, field_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }

        String require = entity.getRequire();
        if (require != null) {
            stmt.bindString(8, require);
        }

        String max_choice = entity.getMax_choice();
        if (max_choice != null) {
            stmt.bindString(9, max_choice);
        }

        String max_length = entity.getMax_length();
        if (max_length != null) {
            stmt.bindString(10, max_length);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(11, hint);
        }

        String placeholder = entity.getPlaceholder();
        if (placeholder != null) {
            stmt.bindString(12, placeholder);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(13, unit);
        }

        stmt.bindLong(14, entity.getLine_bottom());

        // The list is serialized to a single string before binding, and a null list leaves CHOICES
        // as NULL. An empty list is still passed to the converter, and what it stores for that
        // case depends on StringListConverter.
        List<String> choices = entity.getChoices();
        if (choices != null) {
            stmt.bindString(15, choicesConverter.convertToDatabaseValue(choices));
        }

        String minValue = entity.getMinValue();
        if (minValue != null) {
            stmt.bindString(16, minValue);
        }

        String maxValue = entity.getMaxValue();
        if (maxValue != null) {
            stmt.bindString(17, maxValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldsInfoEntity entity) {
        // Binds the same 17 parameters as the DatabaseStatement overload, so any column added or
        // reordered must change in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }

        stmt.bindLong(3, entity.getIndex());

        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(4, field_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }

        String require = entity.getRequire();
        if (require != null) {
            stmt.bindString(8, require);
        }

        String max_choice = entity.getMax_choice();
        if (max_choice != null) {
            stmt.bindString(9, max_choice);
        }

        String max_length = entity.getMax_length();
        if (max_length != null) {
            stmt.bindString(10, max_length);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(11, hint);
        }

        String placeholder = entity.getPlaceholder();
        if (placeholder != null) {
            stmt.bindString(12, placeholder);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(13, unit);
        }

        stmt.bindLong(14, entity.getLine_bottom());

        List<String> choices = entity.getChoices();
        if (choices != null) {
            // Uses the same converter instance as the other overload, so both statement types
            // write choices in the same text format.
            stmt.bindString(15, choicesConverter.convertToDatabaseValue(choices));
        }

        String minValue = entity.getMinValue();
        if (minValue != null) {
            stmt.bindString(16, minValue);
        }

        String maxValue = entity.getMaxValue();
        if (maxValue != null) {
            stmt.bindString(17, maxValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id, so an unsaved or missing key is not confused with id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FieldsInfoEntity readEntity(Cursor cursor, int offset) {
        FieldsInfoEntity entity = new FieldsInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FieldsInfoEntity entity, int offset) {
        // All columns are read relative to offset: with offset 3, id is column 3, index column 5
        // and maxValue column 19. Nullable columns go through isNull first, while index and
        // line_bottom are read directly with getInt.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setField_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRequire(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMax_choice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMax_length(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHint(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlaceholder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnit(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLine_bottom(cursor.getInt(offset + 13));
        // A NULL CHOICES column gives a null list, and the converter is only called on non-null
        // text.
        entity.setChoices(cursor.isNull(offset + 14) ? null : choicesConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setMinValue(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxValue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(FieldsInfoEntity entity, long rowId) {
        // The row id returned by the insert is the _id value, because _id is an INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FieldsInfoEntity entity) {
        // Tolerates a null entity by returning null, unlike hasKey.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FieldsInfoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity as updateable to the base class; the three-argument readEntity is
        // the path that refills an existing instance.
        return true;
    }

}
