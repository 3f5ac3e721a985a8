/*
 * Maps FollowingDB objects to the FOLLOWING table for greenDAO's AbstractDao. createTable and
 * dropTable issue the DDL, and bindValues and the readEntity pair move fields to and from fixed
 * column positions. The key is the followingId string, not an SQLite row id. Because FOLLOWING_ID
 * alone is the primary key, each followed id can appear in at most one row. One lazily built,
 * cached query lists the rows of a given user.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "FOLLOWING".
*/
public class FollowingDBDao extends AbstractDao<FollowingDB, String> {

    public static final String TABLENAME = "FOLLOWING";

    /**
     * Properties of entity FollowingDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * FOLLOWING_ID alone is the key, as FOLLOWER_ID is in FollowerDBDao.
         */
        public final static Property FollowingId = new Property(0, String.class, "followingId", true, "FOLLOWING_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    }

    /**
     * Stays null until _queryUserDB_Followings first builds it, and is then shared by all later
     * calls.
     */
    private Query<FollowingDB> userDB_FollowingsQuery;

    public FollowingDBDao(DaoConfig config) {
        super(config);
    }
    
    public FollowingDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOWING' (" + //
                "'FOLLOWING_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: followingId
                "'USER_ID' TEXT NOT NULL );"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOWING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowingDB entity) {
        // The statement is reused, so clearing it first makes a skipped null field bind SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        String followingId = entity.getFollowingId();
        if (followingId != null) {
            stmt.bindString(1, followingId);
        }
        // Unlike the key, userId has no null guard, so a null userId makes bindString throw
        // instead of storing NULL.
        stmt.bindString(2, entity.getUserId());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowingDB readEntity(Cursor cursor, int offset) {
        FollowingDB entity = new FollowingDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // followingId
            cursor.getString(offset + 1) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowingDB entity, int offset) {
        entity.setFollowingId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FollowingDB entity, long rowId) {
        // The key comes from the entity, so the rowId SQLite returns on insert is ignored and the
        // entity is left unchanged.
        return entity.getFollowingId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FollowingDB entity) {
        if(entity != null) {
            return entity.getFollowingId();
        } else {
            return null;
        }
    }

    /** Internal query for the users the given user follows. */
    public List<FollowingDB> _queryUserDB_Followings(String userId) {
        // Locking only the lazy build stops two threads from building the query twice; the
        // per-thread copy below runs outside the lock.
        synchronized (this) {
            if (userDB_FollowingsQuery == null) {
                QueryBuilder<FollowingDB> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter below replaces with the
                // caller's userId on each call.
                queryBuilder.where(Properties.UserId.eq(null));
                userDB_FollowingsQuery = queryBuilder.build();
            }
        }
        Query<FollowingDB> query = userDB_FollowingsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
