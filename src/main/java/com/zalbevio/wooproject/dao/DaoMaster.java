/*
 * Ties nine DAO classes to one SQLite database at schema version 39. createAllTables and
 * dropAllTables run each DAO's table statement in turn. OpenHelper creates every table when
 * Android first makes the database. DevOpenHelper answers a version upgrade by dropping every
 * table and recreating them, which discards all stored rows. The constructor registers each DAO
 * class so that newSession can pass their configurations to a DaoSession.
 */
package com.zalbevio.wooproject.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 39): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, and a lower
     * stored value triggers onUpgrade. It therefore has to rise whenever a table's columns change.
     */
    public static final int SCHEMA_VERSION = 39;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        NotificationDBDao.createTable(db, ifNotExists);
        UserDBDao.createTable(db, ifNotExists);
        SessionDBDao.createTable(db, ifNotExists);
        FollowerDBDao.createTable(db, ifNotExists);
        FollowingDBDao.createTable(db, ifNotExists);
        PictureDBDao.createTable(db, ifNotExists);
        AirsDBDao.createTable(db, ifNotExists);
        DevicesDBDao.createTable(db, ifNotExists);
        UserAchievementsDBDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NotificationDBDao.dropTable(db, ifExists);
        UserDBDao.dropTable(db, ifExists);
        SessionDBDao.dropTable(db, ifExists);
        FollowerDBDao.dropTable(db, ifExists);
        FollowingDBDao.dropTable(db, ifExists);
        PictureDBDao.dropTable(db, ifExists);
        AirsDBDao.dropTable(db, ifExists);
        DevicesDBDao.dropTable(db, ifExists);
        UserAchievementsDBDao.dropTable(db, ifExists);
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses ifExists true so that tables missing from the old schema do not make the drop
            // fail before onCreate rebuilds the full set.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    /**
     * Left abstract because it does not implement onUpgrade; subclasses such as DevOpenHelper
     * decide how an existing database migrates.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs for a database that has no schema version yet, so ifNotExists is
            // false; a leftover table would make this throw.
            createAllTables(db, false);
        }
    }
    
    /** Creates a new DAO master for a given SQLiteDatabase. */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NotificationDBDao.class);
        registerDaoClass(UserDBDao.class);
        registerDaoClass(SessionDBDao.class);
        registerDaoClass(FollowerDBDao.class);
        registerDaoClass(FollowingDBDao.class);
        registerDaoClass(PictureDBDao.class);
        registerDaoClass(AirsDBDao.class);
        registerDaoClass(DevicesDBDao.class);
        registerDaoClass(UserAchievementsDBDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default scope is Session, so entities loaded through one session are cached by key
        // within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
