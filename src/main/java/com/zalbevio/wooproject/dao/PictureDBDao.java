/*
 * Maps PictureDB objects to the PICTURE table for greenDAO's AbstractDao. Unlike the string-keyed
 * tables, the key is a Long in column _id, and updateKeyAfterInsert writes the row id SQLite chose
 * back into the entity. Later updates and deletes by key then find the row. Two lazily built,
 * cached queries list the pictures of one user or of one session. Both build once under a lock and
 * hand each thread its own copy. Every column, the key included, is nullable on the Java side and
 * is left unbound when null.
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
 * DAO for table "PICTURE".
*/
public class PictureDBDao extends AbstractDao<PictureDB, Long> {

    public static final String TABLENAME = "PICTURE";

    /**
     * Properties of entity PictureDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id, the name Android's cursor-backed list widgets expect for a row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property SessionId = new Property(4, String.class, "sessionId", false, "SESSION_ID");
    };

    /**
     * Both queries start null and are built on first use by their query methods; synchronized
     * (this) guards them only while they are built.
     */
    private Query<PictureDB> userDB_ImagesQuery;
    private Query<PictureDB> sessionDB_SessionImagesQuery;

    public PictureDBDao(DaoConfig config) {
        super(config);
    }
    
    public PictureDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid, so a picture inserted without id gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "'PICTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'URL' TEXT," + // 2: url
                "'USER_ID' TEXT," + // 3: userId
                "'SESSION_ID' TEXT);"); // 4: sessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: with ifExists true this gives DROP TABLE IF EXISTS 'PICTURE', which does
        // nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PICTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PictureDB entity) {
        // The statement is reused, so it is cleared first; a null field then binds NULL instead of
        // the prior entity's value.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound when id is null is what lets SQLite choose the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(5, sessionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PictureDB readEntity(Cursor cursor, int offset) {
        PictureDB entity = new PictureDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sessionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PictureDB entity, int offset) {
        // Refills an existing entity in place; the column order must match Properties ordinals 0
        // to 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSessionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PictureDB entity, long rowId) {
        // Writes the SQLite row id back into the entity. For example, the first picture inserted
        // without an id into an empty table gets id 1, so a later update by key hits that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PictureDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the pictures of a user. */
    public List<PictureDB> _queryUserDB_Images(String userId) {
        // Locking only the lazy build stops two threads from creating the query twice; the
        // per-thread copy below runs outside the lock.
        synchronized (this) {
            if (userDB_ImagesQuery == null) {
                QueryBuilder<PictureDB> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter replaces with the caller's
                // userId on each call.
                queryBuilder.where(Properties.UserId.eq(null));
                userDB_ImagesQuery = queryBuilder.build();
            }
        }
        Query<PictureDB> query = userDB_ImagesQuery.forCurrentThread();
        query.setParameter(0, userId);
        // Lists every picture whose USER_ID equals userId, whatever its type, or an empty list
        // when none match.
        return query.list();
    }

    /** Internal query for the pictures of a session. */
    public List<PictureDB> _querySessionDB_SessionImages(String sessionId) {
        synchronized (this) {
            if (sessionDB_SessionImagesQuery == null) {
                QueryBuilder<PictureDB> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SessionId.eq(null));
                sessionDB_SessionImagesQuery = queryBuilder.build();
            }
        }
        // Same pattern as the user query, but filtered on SESSION_ID, so only rows that carry a
        // session id can match.
        Query<PictureDB> query = sessionDB_SessionImagesQuery.forCurrentThread();
        query.setParameter(0, sessionId);
        return query.list();
    }

}
