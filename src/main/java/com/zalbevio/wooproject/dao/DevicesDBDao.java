/*
 * Maps DevicesDB entities to the DEVICES_DB table, whose NAME text column is the primary key and
 * IS_DEFAULT an integer flag. The static createTable and dropTable methods issue the DDL.
 * bindValues writes an entity into an insert or update statement, and the readKey and readEntity
 * methods rebuild keys and entities from cursor columns at a given offset. Because the key is the
 * name, the SQLite row id is never used as the entity key.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEVICES_DB".
*/
public class DevicesDBDao extends AbstractDao<DevicesDB, String> {

    public static final String TABLENAME = "DEVICES_DB";

    /**
     * Properties of entity DevicesDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match column order: IS_DEFAULT is column 0 and the key NAME is column 1, which
         * is why readKey reads offset+1.
         */
        public final static Property IsDefault = new Property(0, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Name = new Property(1, String.class, "name", true, "NAME");
    }


    public DevicesDBDao(DaoConfig config) {
        super(config);
    }
    
    public DevicesDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEVICES_DB' (" + //
                "'IS_DEFAULT' INTEGER," + // 0: isDefault
                "'NAME' TEXT PRIMARY KEY NOT NULL );"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEVICES_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DevicesDB entity) {
        // Clearing first makes a null field stay NULL in the row instead of reusing a value bound
        // for a previous entity.
        stmt.clearBindings();
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // Booleans are stored as integers: true binds 1 and false binds 0.
            stmt.bindLong(1, isDefault ? 1l: 0l);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key lives in the second column, so a row read at offset 3 takes its name from cursor
        // column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public DevicesDB readEntity(Cursor cursor, int offset) {
        // A non-null IS_DEFAULT value is true for any nonzero number, so a stored 1 reads back as
        // true and 0 as false.
        DevicesDB entity = new DevicesDB( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // isDefault
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DevicesDB entity, int offset) {
        entity.setIsDefault(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DevicesDB entity, long rowId) {
        // The row id is ignored because the name already set on the entity is the key.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DevicesDB entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
