/*
 * Maps FollowerDB entities to the FOLLOWER table, keyed by the follower id text, with a required
 * user id column. Besides the DDL helpers and the cursor/statement mapping, the DAO holds one
 * lazily built query that lists followers by user id. That query is created once per DAO, and each
 * call reuses it through a thread-local copy with the user id bound as its only parameter.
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
 * DAO for table "FOLLOWER".
*/
public class FollowerDBDao extends AbstractDao<FollowerDB, String> {

    public static final String TABLENAME = "FOLLOWER";

    /**
     * Properties of entity FollowerDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * FollowerId, ordinal 0, is the primary key. UserId, ordinal 1, is the column that the
         * followers query filters on.
         */
        public final static Property FollowerId = new Property(0, String.class, "followerId", true, "FOLLOWER_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    }

    /**
     * Cached query built on first use by _queryUserDB_Followers and reused afterwards.
     */
    private Query<FollowerDB> userDB_FollowersQuery;

    public FollowerDBDao(DaoConfig config) {
        super(config);
    }
    
    public FollowerDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOWER' (" + //
                "'FOLLOWER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: followerId
                "'USER_ID' TEXT NOT NULL );"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOWER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowerDB entity) {
        stmt.clearBindings();
 
        String followerId = entity.getFollowerId();
        if (followerId != null) {
            stmt.bindString(1, followerId);
        }
        // userId is bound without a null check, matching the NOT NULL column, so callers must set
        // it before insert or update.
        stmt.bindString(2, entity.getUserId());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowerDB readEntity(Cursor cursor, int offset) {
        // userId is read directly because the NOT NULL column never holds NULL, while followerId
        // keeps a null check.
        FollowerDB entity = new FollowerDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // followerId
            cursor.getString(offset + 1) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowerDB entity, int offset) {
        entity.setFollowerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FollowerDB entity, long rowId) {
        // The follower id on the entity is the key, so the row id is ignored.
        return entity.getFollowerId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FollowerDB entity) {
        if(entity != null) {
            return entity.getFollowerId();
        } else {
            return null;
        }
    }

    /** Internal query for the followers of the given user. */
    public List<FollowerDB> _queryUserDB_Followers(String userId) {
        // The lock only guards building the shared query, so concurrent first calls build it
        // exactly once.
        synchronized (this) {
            if (userDB_FollowersQuery == null) {
                QueryBuilder<FollowerDB> queryBuilder = queryBuilder();
                // The null value is a placeholder parameter that setParameter replaces on each
                // call.
                queryBuilder.where(Properties.UserId.eq(null));
                userDB_FollowersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here does not
        // change the user id seen by another thread.
        Query<FollowerDB> query = userDB_FollowersQuery.forCurrentThread();
        query.setParameter(0, userId);
        // For example, calling with a user id of "u1" returns every FOLLOWER row whose USER_ID is
        // "u1", or an empty list if there are none.
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
