/*
 * Maps UserAchievementsDB entities to a two-column SQLite table, keyed by a text user id and
 * holding the achievements as a blob. greenDAO's AbstractDao calls bindValues to write an entity
 * into a prepared statement, and calls readKey and readEntity to rebuild one from a cursor row.
 * The column positions match the Property ordinals, 0 and 1. The key is the user id itself, so an
 * insert never replaces it with the SQLite row id.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_ACHIEVEMENTS_DB".
*/
public class UserAchievementsDBDao extends AbstractDao<UserAchievementsDB, String> {

    public static final String TABLENAME = "USER_ACHIEVEMENTS_DB";

    /**
     * Properties of entity UserAchievementsDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes this the column that readKey reads and
         * that getKey and updateKeyAfterInsert return.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Achievements = new Property(1, byte[].class, "achievements", false, "ACHIEVEMENTS");
    };


    public UserAchievementsDBDao(DaoConfig config) {
        super(config);
    }
    
    public UserAchievementsDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The quoted column order must match the Property ordinals and the bind indexes 1 and 2
        // used in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'USER_ACHIEVEMENTS_DB' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'ACHIEVEMENTS' BLOB);"); // 1: achievements
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ACHIEVEMENTS_DB'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserAchievementsDB entity) {
        // Clearing comes first because null fields are skipped rather than bound, so a cleared
        // parameter goes in as SQL NULL. Without the clear, a reused statement would keep the
        // previous entity's value for that parameter.
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        byte[] achievements = entity.getAchievements();
        if (achievements != null) {
            stmt.bindBlob(2, achievements);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor; with offset 3, the
        // key is read from column 3 and the achievements from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAchievementsDB readEntity(Cursor cursor, int offset) {
        UserAchievementsDB entity = new UserAchievementsDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // achievements
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAchievementsDB entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAchievements(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserAchievementsDB entity, long rowId) {
        // The key is the text user id, so the SQLite rowId is ignored and the key never changes on
        // insert.
        return entity.getUser_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserAchievementsDB entity) {
        if(entity != null) {
            return entity.getUser_id();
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
