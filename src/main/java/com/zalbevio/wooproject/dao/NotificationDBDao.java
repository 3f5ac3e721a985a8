/*
 * Maps NotificationDB objects to the NOTIFICATION table for greenDAO's AbstractDao. Each property
 * in Properties has a column ordinal, and the table DDL, bindValues and readEntity all follow it.
 * bindValues uses the ordinal plus one, because SQLite parameters start at 1. These four must
 * therefore change together. The key is the idValue string rather than an SQLite row id, and every
 * other column is nullable: null fields are skipped when binding and come back as null when read.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NOTIFICATION".
*/
public class NotificationDBDao extends AbstractDao<NotificationDB, String> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity NotificationDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only key column; every other property passes false for the primary-key flag.
         */
        public final static Property IdValue = new Property(0, String.class, "idValue", true, "ID_VALUE");
        public final static Property IdSender = new Property(1, String.class, "idSender", false, "ID_SENDER");
        public final static Property SenderName = new Property(2, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderLastname = new Property(3, String.class, "senderLastname", false, "SENDER_LASTNAME");
        public final static Property SessionName = new Property(4, String.class, "sessionName", false, "SESSION_NAME");
        public final static Property SenderImageUrl = new Property(5, String.class, "senderImageUrl", false, "SENDER_IMAGE_URL");
        public final static Property IdReceiver = new Property(6, String.class, "idReceiver", false, "ID_RECEIVER");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        /**
         * A Long maps to SQLite INTEGER and is read back with getLong, so the full 64-bit range
         * survives a round trip.
         */
        public final static Property Created = new Property(8, Long.class, "created", false, "CREATED");
        public final static Property Read = new Property(9, Integer.class, "read", false, "READ");
        /**
         * SQLite has no boolean type, so this column is stored as INTEGER 1 or 0 and decoded when
         * read.
         */
        public final static Property Shown = new Property(10, Boolean.class, "shown", false, "SHOWN");
        public final static Property IdItem = new Property(11, String.class, "idItem", false, "ID_ITEM");
        public final static Property Content = new Property(12, String.class, "content", false, "CONTENT");
        /**
         * Ordinal 13 is the last column. A new property would take ordinal 14 and bind at
         * parameter index 15.
         */
        public final static Property Sport = new Property(13, String.class, "sport", false, "SPORT");
    };

    public NotificationDBDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: with ifNotExists false this gives CREATE TABLE 'NOTIFICATION' (...), which
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATION' (" + //
                "'ID_VALUE' TEXT PRIMARY KEY NOT NULL ," + // 0: idValue
                "'ID_SENDER' TEXT," + // 1: idSender
                "'SENDER_NAME' TEXT," + // 2: senderName
                "'SENDER_LASTNAME' TEXT," + // 3: senderLastname
                "'SESSION_NAME' TEXT," + // 4: sessionName
                "'SENDER_IMAGE_URL' TEXT," + // 5: senderImageUrl
                "'ID_RECEIVER' TEXT," + // 6: idReceiver
                "'TYPE' TEXT," + // 7: type
                "'CREATED' INTEGER," + // 8: created
                "'READ' INTEGER," + // 9: read
                "'SHOWN' INTEGER," + // 10: shown
                "'ID_ITEM' TEXT," + // 11: idItem
                "'CONTENT' TEXT," + // 12: content
                "'SPORT' TEXT);"); // 13: sport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotificationDB entity) {
        // The compiled statement is reused across entities, so it is cleared first. Without that,
        // a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // Binding indexes are the ordinal plus one, so idValue, at ordinal 0, binds at 1. A null
        // idValue leaves the key unbound, and the NOT NULL key column then rejects the insert.
        String idValue = entity.getIdValue();
        if (idValue != null) {
            stmt.bindString(1, idValue);
        }
 
        String idSender = entity.getIdSender();
        if (idSender != null) {
            stmt.bindString(2, idSender);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(3, senderName);
        }
 
        String senderLastname = entity.getSenderLastname();
        if (senderLastname != null) {
            stmt.bindString(4, senderLastname);
        }
 
        String sessionName = entity.getSessionName();
        if (sessionName != null) {
            stmt.bindString(5, sessionName);
        }
 
        String senderImageUrl = entity.getSenderImageUrl();
        if (senderImageUrl != null) {
            stmt.bindString(6, senderImageUrl);
        }
 
        String idReceiver = entity.getIdReceiver();
        if (idReceiver != null) {
            stmt.bindString(7, idReceiver);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(9, created);
        }
 
        Integer read = entity.getRead();
        if (read != null) {
            // The Integer widens to a long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(10, read);
        }
 
        Boolean shown = entity.getShown();
        if (shown != null) {
            // Example: true binds 1 and false binds 0, and a null shown leaves the column NULL.
            stmt.bindLong(11, shown ? 1L: 0L);
        }
 
        String idItem = entity.getIdItem();
        if (idItem != null) {
            stmt.bindString(12, idItem);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        String sport = entity.getSport();
        if (sport != null) {
            stmt.bindString(14, sport);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is always
        // read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotificationDB readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the primitive getters never return null.
        // Without the test, an absent created, read or shown would come back as a number.
        NotificationDB entity = new NotificationDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idValue
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idSender
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // senderLastname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sessionName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // senderImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idReceiver
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // created
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // read
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // shown
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idItem
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // sport
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotificationDB entity, int offset) {
        // Refills an existing entity in place instead of creating a new one, reading the same
        // ordinals as the constructor call above.
        entity.setIdValue(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdSender(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSenderLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSessionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdReceiver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreated(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // getShort(...) != 0 decodes what bindValues wrote, so a stored 1 sets shown to true.
        entity.setShown(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIdItem(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSport(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NotificationDB entity, long rowId) {
        // The key comes from the entity itself, so the rowId SQLite assigns on insert is ignored
        // and the entity is not modified.
        return entity.getIdValue();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NotificationDB entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getIdValue();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored rows by key.
        return true;
    }
    
}
