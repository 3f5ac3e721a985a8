/*
 * Maps SessionDB objects to rows of the SESSION SQLite table and back, building on greenDAO's
 * AbstractDao with a String primary key. Four places describe the same 36 columns: the Properties
 * ordinals, the column order in createTable, the 1-based bind positions in bindValues and the
 * 0-based cursor offsets in both readEntity methods. A column that is added or moved must change
 * in all four at once. Writes pass through bindValues and reads through readKey and readEntity.
 * The key is the entity's own idValue, not a generated row id, and attachEntity gives attached
 * entities this DAO's session.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SESSION".
*/
public class SessionDBDao extends AbstractDao<SessionDB, String> {

    /**
     * Table name for the schema; createTable and dropTable write the same name into their SQL text
     * instead of reading this constant.
     */
    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity SessionDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Only IdValue has the flag set. The ordinal must equal the column's position
         * in createTable and the cursor offset that readEntity uses for that field.
         */
        public final static Property IdValue = new Property(0, String.class, "idValue", true, "ID_VALUE");
        public final static Property Created = new Property(1, Long.class, "created", false, "CREATED");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property NumberOfAirs = new Property(4, Integer.class, "numberOfAirs", false, "NUMBER_OF_AIRS");
        public final static Property MaxAirTime = new Property(5, Float.class, "maxAirTime", false, "MAX_AIR_TIME");
        public final static Property MaxGforce = new Property(6, Float.class, "maxGforce", false, "MAX_GFORCE");
        public final static Property HighestAir = new Property(7, Float.class, "highestAir", false, "HIGHEST_AIR");
        public final static Property TotalComments = new Property(8, Integer.class, "totalComments", false, "TOTAL_COMMENTS");
        public final static Property TotalLikes = new Property(9, Integer.class, "totalLikes", false, "TOTAL_LIKES");
        public final static Property WooFirmVersion = new Property(10, String.class, "wooFirmVersion", false, "WOO_FIRM_VERSION");
        public final static Property WooId = new Property(11, String.class, "wooId", false, "WOO_ID");
        public final static Property SpotId = new Property(12, String.class, "spotId", false, "SPOT_ID");
        public final static Property SpotName = new Property(13, String.class, "spotName", false, "SPOT_NAME");
        public final static Property SpotCountry = new Property(14, String.class, "spotCountry", false, "SPOT_COUNTRY");
        public final static Property ContinentName = new Property(15, String.class, "continentName", false, "CONTINENT_NAME");
        /**
         * Boolean properties such as Liked, IsDrafted and Personal_record sit in INTEGER columns
         * as 1 or 0, or as NULL when the field is unset.
         */
        public final static Property Liked = new Property(16, Boolean.class, "liked", false, "LIKED");
        public final static Property UserName = new Property(17, String.class, "userName", false, "USER_NAME");
        public final static Property UserLastname = new Property(18, String.class, "userLastname", false, "USER_LASTNAME");
        public final static Property UserId = new Property(19, String.class, "userId", false, "USER_ID");
        public final static Property Duration = new Property(20, Long.class, "duration", false, "DURATION");
        public final static Property TotalAirTime = new Property(21, Float.class, "totalAirTime", false, "TOTAL_AIR_TIME");
        public final static Property TotalHeight = new Property(22, Float.class, "totalHeight", false, "TOTAL_HEIGHT");
        public final static Property IsDrafted = new Property(23, Boolean.class, "isDrafted", false, "IS_DRAFTED");
        public final static Property Fw_mode = new Property(24, Integer.class, "fw_mode", false, "FW_MODE");
        public final static Property Game_type = new Property(25, String.class, "game_type", false, "GAME_TYPE");
        public final static Property Best_trick = new Property(26, String.class, "best_trick", false, "BEST_TRICK");
        public final static Property MaxScore = new Property(27, Float.class, "maxScore", false, "MAX_SCORE");
        public final static Property Session_score = new Property(28, Float.class, "session_score", false, "SESSION_SCORE");
        public final static Property Different_tricks = new Property(29, Integer.class, "different_tricks", false, "DIFFERENT_TRICKS");
        public final static Property Spot_lat = new Property(30, Float.class, "spot_lat", false, "SPOT_LAT");
        public final static Property Spot_lng = new Property(31, Float.class, "spot_lng", false, "SPOT_LNG");
        public final static Property Spot_continent = new Property(32, String.class, "spot_continent", false, "SPOT_CONTINENT");
        public final static Property Personal_record = new Property(33, Boolean.class, "personal_record", false, "PERSONAL_RECORD");
        public final static Property Max_pop = new Property(34, Float.class, "max_pop", false, "MAX_POP");
        /**
         * Achievements is kept as raw bytes in a BLOB column; this DAO stores and returns them
         * without parsing or checking them.
         */
        public final static Property Achievements = new Property(35, byte[].class, "achievements", false, "ACHIEVEMENTS");
    }

    /**
     * Stays null when the one-argument constructor was used; attachEntity hands this value to each
     * entity it attaches, whether or not it is null.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so entities attached through it receive a null session.
     */
    public SessionDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity needs it after the base class
     * has done its part.
     */
    public SessionDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, this one prefix turns both the table and the index statements
        // into no-ops when they already exist. With false, a second call fails inside execSQL
        // because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Property ordinals because readEntity reads by position from
        // offset. ID_VALUE is TEXT PRIMARY KEY NOT NULL, so SQLite rejects any insert whose
        // idValue is null. Float fields map to REAL, and Integer, Long and Boolean fields map to
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'SESSION' (" + //
                "'ID_VALUE' TEXT PRIMARY KEY NOT NULL ," + // 0: idValue
                "'CREATED' INTEGER," + // 1: created
                "'TIME' INTEGER," + // 2: time
                "'NAME' TEXT," + // 3: name
                "'NUMBER_OF_AIRS' INTEGER," + // 4: numberOfAirs
                "'MAX_AIR_TIME' REAL," + // 5: maxAirTime
                "'MAX_GFORCE' REAL," + // 6: maxGforce
                "'HIGHEST_AIR' REAL," + // 7: highestAir
                "'TOTAL_COMMENTS' INTEGER," + // 8: totalComments
                "'TOTAL_LIKES' INTEGER," + // 9: totalLikes
                "'WOO_FIRM_VERSION' TEXT," + // 10: wooFirmVersion
                "'WOO_ID' TEXT," + // 11: wooId
                "'SPOT_ID' TEXT," + // 12: spotId
                "'SPOT_NAME' TEXT," + // 13: spotName
                "'SPOT_COUNTRY' TEXT," + // 14: spotCountry
                "'CONTINENT_NAME' TEXT," + // 15: continentName
                "'LIKED' INTEGER," + // 16: liked
                "'USER_NAME' TEXT," + // 17: userName
                "'USER_LASTNAME' TEXT," + // 18: userLastname
                "'USER_ID' TEXT," + // 19: userId
                "'DURATION' INTEGER," + // 20: duration
                "'TOTAL_AIR_TIME' REAL," + // 21: totalAirTime
                "'TOTAL_HEIGHT' REAL," + // 22: totalHeight
                "'IS_DRAFTED' INTEGER," + // 23: isDrafted
                "'FW_MODE' INTEGER," + // 24: fw_mode
                "'GAME_TYPE' TEXT," + // 25: game_type
                "'BEST_TRICK' TEXT," + // 26: best_trick
                "'MAX_SCORE' REAL," + // 27: maxScore
                "'SESSION_SCORE' REAL," + // 28: session_score
                "'DIFFERENT_TRICKS' INTEGER," + // 29: different_tricks
                "'SPOT_LAT' REAL," + // 30: spot_lat
                "'SPOT_LNG' REAL," + // 31: spot_lng
                "'SPOT_CONTINENT' TEXT," + // 32: spot_continent
                "'PERSONAL_RECORD' INTEGER," + // 33: personal_record
                "'MAX_POP' REAL," + // 34: max_pop
                "'ACHIEVEMENTS' BLOB);"); // 35: achievements
        // The index on CREATED lets SQLite filter or order rows by that column without scanning
        // the whole table. It uses the same IF NOT EXISTS prefix as the table statement.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SESSION_CREATED ON SESSION" +
                " (CREATED);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails inside execSQL. SQLite
        // removes the CREATED index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SESSION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SessionDB entity) {
        // The compiled statement can be reused from one entity to the next, and a null field is
        // skipped below instead of being bound. Without this reset, that position would keep the
        // previous entity's value instead of going in as NULL.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one more than the Property ordinal: idValue at ordinal 0
        // binds to position 1, and achievements at ordinal 35 binds to position 36. A null field
        // is left unbound and is written as NULL, even for the key, where the NOT NULL constraint
        // then rejects the row.
        String idValue = entity.getIdValue();
        if (idValue != null) {
            stmt.bindString(1, idValue);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(2, created);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer numberOfAirs = entity.getNumberOfAirs();
        if (numberOfAirs != null) {
            // Integer values widen to long for bindLong; every int fits, so no range check is
            // needed here.
            stmt.bindLong(5, numberOfAirs);
        }
 
        Float maxAirTime = entity.getMaxAirTime();
        if (maxAirTime != null) {
            // Float values widen to double for bindDouble. readEntity narrows them back with
            // getFloat, so a value written from a float reads back as the same float.
            stmt.bindDouble(6, maxAirTime);
        }
 
        Float maxGforce = entity.getMaxGforce();
        if (maxGforce != null) {
            stmt.bindDouble(7, maxGforce);
        }
 
        Float highestAir = entity.getHighestAir();
        if (highestAir != null) {
            stmt.bindDouble(8, highestAir);
        }
 
        Integer totalComments = entity.getTotalComments();
        if (totalComments != null) {
            stmt.bindLong(9, totalComments);
        }
 
        Integer totalLikes = entity.getTotalLikes();
        if (totalLikes != null) {
            stmt.bindLong(10, totalLikes);
        }
 
        String wooFirmVersion = entity.getWooFirmVersion();
        if (wooFirmVersion != null) {
            stmt.bindString(11, wooFirmVersion);
        }
 
        String wooId = entity.getWooId();
        if (wooId != null) {
            stmt.bindString(12, wooId);
        }
 
        String spotId = entity.getSpotId();
        if (spotId != null) {
            stmt.bindString(13, spotId);
        }
 
        String spotName = entity.getSpotName();
        if (spotName != null) {
            stmt.bindString(14, spotName);
        }
 
        String spotCountry = entity.getSpotCountry();
        if (spotCountry != null) {
            stmt.bindString(15, spotCountry);
        }
 
        String continentName = entity.getContinentName();
        if (continentName != null) {
            stmt.bindString(16, continentName);
        }
 
        Boolean liked = entity.getLiked();
        if (liked != null) {
            // Booleans are written as 1L for true and 0L for false. readEntity treats any non-zero
            // stored value as true.
            stmt.bindLong(17, liked ? 1L: 0L);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(18, userName);
        }
 
        String userLastname = entity.getUserLastname();
        if (userLastname != null) {
            stmt.bindString(19, userLastname);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(21, duration);
        }
 
        Float totalAirTime = entity.getTotalAirTime();
        if (totalAirTime != null) {
            stmt.bindDouble(22, totalAirTime);
        }
 
        Float totalHeight = entity.getTotalHeight();
        if (totalHeight != null) {
            stmt.bindDouble(23, totalHeight);
        }
 
        Boolean isDrafted = entity.getIsDrafted();
        if (isDrafted != null) {
            stmt.bindLong(24, isDrafted ? 1L: 0L);
        }
 
        Integer fw_mode = entity.getFw_mode();
        if (fw_mode != null) {
            stmt.bindLong(25, fw_mode);
        }
 
        String game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindString(26, game_type);
        }
 
        String best_trick = entity.getBest_trick();
        if (best_trick != null) {
            stmt.bindString(27, best_trick);
        }
 
        Float maxScore = entity.getMaxScore();
        if (maxScore != null) {
            stmt.bindDouble(28, maxScore);
        }
 
        Float session_score = entity.getSession_score();
        if (session_score != null) {
            stmt.bindDouble(29, session_score);
        }
 
        Integer different_tricks = entity.getDifferent_tricks();
        if (different_tricks != null) {
            stmt.bindLong(30, different_tricks);
        }
 
        Float spot_lat = entity.getSpot_lat();
        if (spot_lat != null) {
            stmt.bindDouble(31, spot_lat);
        }
 
        Float spot_lng = entity.getSpot_lng();
        if (spot_lng != null) {
            stmt.bindDouble(32, spot_lng);
        }
 
        String spot_continent = entity.getSpot_continent();
        if (spot_continent != null) {
            stmt.bindString(33, spot_continent);
        }
 
        Boolean personal_record = entity.getPersonal_record();
        if (personal_record != null) {
            stmt.bindLong(34, personal_record ? 1L: 0L);
        }
 
        Float max_pop = entity.getMax_pop();
        if (max_pop != null) {
            stmt.bindDouble(35, max_pop);
        }
 
        byte[] achievements = entity.getAchievements();
        if (achievements != null) {
            // An empty array is bound as a zero-length BLOB, not as NULL.
            stmt.bindBlob(36, achievements);
        }
    }

    @Override
    protected void attachEntity(SessionDB entity) {
        // Runs the base hook first, then gives the entity this DAO's session, which is null when
        // the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. offset is where that block starts in
        // the cursor row, and it can be non-zero when this table's columns follow other columns in
        // the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SessionDB readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before the typed getter runs, because getString,
        // getLong, getInt and getFloat cannot hand back a Java null. Without the test, an unset
        // field would not come back as null. Booleans are read with getShort and compared to 0, so
        // a stored 1 gives true, a stored 0 gives false, and NULL gives null.
        SessionDB entity = new SessionDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idValue
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // created
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // numberOfAirs
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // maxAirTime
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // maxGforce
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // highestAir
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // totalComments
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // totalLikes
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wooFirmVersion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // wooId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // spotId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // spotName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // spotCountry
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // continentName
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // liked
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userLastname
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // duration
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // totalAirTime
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // totalHeight
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isDrafted
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // fw_mode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // game_type
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // best_trick
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // maxScore
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // session_score
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // different_tricks
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // spot_lat
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // spot_lng
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // spot_continent
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // personal_record
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // max_pop
            cursor.isNull(offset + 35) ? null : cursor.getBlob(offset + 35) // achievements
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, using the same offsets and null handling as the
     * constructing readEntity above. Every field is overwritten, so values the caller set earlier
     * are replaced, including by null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, SessionDB entity, int offset) {
        entity.setIdValue(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreated(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumberOfAirs(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMaxAirTime(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMaxGforce(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setHighestAir(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setTotalComments(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTotalLikes(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWooFirmVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWooId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpotId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpotName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSpotCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContinentName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLiked(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setUserName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserLastname(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDuration(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setTotalAirTime(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setTotalHeight(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setIsDrafted(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setFw_mode(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setGame_type(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBest_trick(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMaxScore(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setSession_score(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setDifferent_tricks(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setSpot_lat(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setSpot_lng(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setSpot_continent(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPersonal_record(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setMax_pop(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setAchievements(cursor.isNull(offset + 35) ? null : cursor.getBlob(offset + 35));
     }
    
    /**
     * Returns the idValue already in the entity and ignores rowId, because the key is a TEXT value
     * set by the application, not SQLite's generated row id. The entity must therefore carry its
     * key before it is inserted.
     */
    @Override
    protected String updateKeyAfterInsert(SessionDB entity, long rowId) {
        return entity.getIdValue();
    }
    
    @Override
    public String getKey(SessionDB entity) {
        // A null entity yields a null key instead of an exception; a non-null entity whose idValue
        // is unset also yields null.
        if(entity != null) {
            return entity.getIdValue();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells the base class that SessionDB instances can be changed after they are
     * created, which the setter-based readEntity above relies on.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
