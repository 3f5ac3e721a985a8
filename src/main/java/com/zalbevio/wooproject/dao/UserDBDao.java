/*
 * Maps UserDB objects to rows of the SQLite table USER through the greenDAO AbstractDao base
 * class, keyed by the text column ID_VALUE. createTable and dropTable manage the schema.
 * bindValues writes an entity's 34 fields into a prepared statement, and the two readEntity
 * methods build or refresh an entity from a cursor row. All of them share one column order:
 * Property ordinal N is cursor column offset+N and statement bind index N+1. Adding, removing or
 * reordering a field therefore means changing Properties, the CREATE TABLE text, bindValues and
 * both readEntity methods together.
 */
package com.zalbevio.wooproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDBDao extends AbstractDao<UserDB, String> {

    /**
     * The quoted table name in createTable and dropTable and the ON USER of the EMAIL index repeat
     * this value, so all of them must change together.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity UserDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name. Only IdValue sets the flag, and its ordinal 0 is why readKey reads column
         * offset+0.
         */
        public final static Property IdValue = new Property(0, String.class, "idValue", true, "ID_VALUE");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        /**
         * Integer counts live in INTEGER columns: bindValues writes them with bindLong, and
         * readEntity reads them with getInt.
         */
        public final static Property FollowingNum = new Property(4, Integer.class, "followingNum", false, "FOLLOWING_NUM");
        public final static Property FollowersNum = new Property(5, Integer.class, "followersNum", false, "FOLLOWERS_NUM");
        /**
         * SQLite has no boolean type, so this column is an INTEGER holding 1 or 0. bindValues
         * writes it and readEntity reads it back with getShort != 0.
         */
        public final static Property ImFollowingHim = new Property(6, Boolean.class, "imFollowingHim", false, "IM_FOLLOWING_HIM");
        public final static Property Birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(8, String.class, "country", false, "COUNTRY");
        public final static Property Gender = new Property(9, String.class, "gender", false, "GENDER");
        /**
         * Float fields are stored in REAL columns. bindValues widens them to double, and
         * readEntity narrows them back with getFloat.
         */
        public final static Property HighestAir = new Property(10, Float.class, "highestAir", false, "HIGHEST_AIR");
        public final static Property HomeSpot = new Property(11, String.class, "homeSpot", false, "HOME_SPOT");
        public final static Property Homespot_name = new Property(12, String.class, "homespot_name", false, "HOMESPOT_NAME");
        public final static Property Homespot_country = new Property(13, String.class, "homespot_country", false, "HOMESPOT_COUNTRY");
        public final static Property Lastname = new Property(14, String.class, "lastname", false, "LASTNAME");
        public final static Property LongestRotation = new Property(15, Float.class, "longestRotation", false, "LONGEST_ROTATION");
        public final static Property MaxAirTime = new Property(16, Float.class, "maxAirTime", false, "MAX_AIR_TIME");
        public final static Property MaxGforce = new Property(17, Float.class, "maxGforce", false, "MAX_GFORCE");
        public final static Property Modified = new Property(18, String.class, "modified", false, "MODIFIED");
        public final static Property Name = new Property(19, String.class, "name", false, "NAME");
        public final static Property NumberOfAirs = new Property(20, Integer.class, "numberOfAirs", false, "NUMBER_OF_AIRS");
        public final static Property NumberOfSessions = new Property(21, Integer.class, "numberOfSessions", false, "NUMBER_OF_SESSIONS");
        public final static Property Weight = new Property(22, Float.class, "weight", false, "WEIGHT");
        public final static Property Fullname = new Property(23, String.class, "fullname", false, "FULLNAME");
        public final static Property TotalHeight = new Property(24, Float.class, "totalHeight", false, "TOTAL_HEIGHT");
        public final static Property TotalAirTime = new Property(25, Float.class, "totalAirTime", false, "TOTAL_AIR_TIME");
        public final static Property TotalTimeInWater = new Property(26, Float.class, "totalTimeInWater", false, "TOTAL_TIME_IN_WATER");
        public final static Property EnableNotifications = new Property(27, Boolean.class, "enableNotifications", false, "ENABLE_NOTIFICATIONS");
        public final static Property Game_type = new Property(28, String.class, "game_type", false, "GAME_TYPE");
        public final static Property Maxsession_score = new Property(29, Float.class, "maxsession_score", false, "MAXSESSION_SCORE");
        public final static Property Totalsession_score = new Property(30, Float.class, "totalsession_score", false, "TOTALSESSION_SCORE");
        public final static Property Maxscore = new Property(31, Float.class, "maxscore", false, "MAXSCORE");
        public final static Property Max_pop = new Property(32, Float.class, "max_pop", false, "MAX_POP");
        /**
         * The only non-scalar field: a byte array stored whole in a BLOB column.
         */
        public final static Property Progression = new Property(33, byte[].class, "progression", false, "PROGRESSION");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;


    public UserDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session reference because attachEntity hands it to each entity the base class
     * attaches.
     */
    public UserDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One flag governs both statements. With ifNotExists true, calling createTable on an
        // existing schema leaves both the table and the index untouched. With false, a second call
        // throws from execSQL because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions every other method relies on, and the trailing
        // comments give each column's Property ordinal. ID_VALUE is TEXT PRIMARY KEY NOT NULL, so
        // entities are identified by this string rather than by the integer rowid.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'ID_VALUE' TEXT PRIMARY KEY NOT NULL ," + // 0: idValue
                "'EMAIL' TEXT," + // 1: email
                "'PASSWORD' TEXT," + // 2: password
                "'USERNAME' TEXT," + // 3: username
                "'FOLLOWING_NUM' INTEGER," + // 4: followingNum
                "'FOLLOWERS_NUM' INTEGER," + // 5: followersNum
                "'IM_FOLLOWING_HIM' INTEGER," + // 6: imFollowingHim
                "'BIRTHDAY' TEXT," + // 7: birthday
                "'COUNTRY' TEXT," + // 8: country
                "'GENDER' TEXT," + // 9: gender
                "'HIGHEST_AIR' REAL," + // 10: highestAir
                "'HOME_SPOT' TEXT," + // 11: homeSpot
                "'HOMESPOT_NAME' TEXT," + // 12: homespot_name
                "'HOMESPOT_COUNTRY' TEXT," + // 13: homespot_country
                "'LASTNAME' TEXT," + // 14: lastname
                "'LONGEST_ROTATION' REAL," + // 15: longestRotation
                "'MAX_AIR_TIME' REAL," + // 16: maxAirTime
                "'MAX_GFORCE' REAL," + // 17: maxGforce
                "'MODIFIED' TEXT," + // 18: modified
                "'NAME' TEXT," + // 19: name
                "'NUMBER_OF_AIRS' INTEGER," + // 20: numberOfAirs
                "'NUMBER_OF_SESSIONS' INTEGER," + // 21: numberOfSessions
                "'WEIGHT' REAL," + // 22: weight
                "'FULLNAME' TEXT," + // 23: fullname
                "'TOTAL_HEIGHT' REAL," + // 24: totalHeight
                "'TOTAL_AIR_TIME' REAL," + // 25: totalAirTime
                "'TOTAL_TIME_IN_WATER' REAL," + // 26: totalTimeInWater
                "'ENABLE_NOTIFICATIONS' INTEGER," + // 27: enableNotifications
                "'GAME_TYPE' TEXT," + // 28: game_type
                "'MAXSESSION_SCORE' REAL," + // 29: maxsession_score
                "'TOTALSESSION_SCORE' REAL," + // 30: totalsession_score
                "'MAXSCORE' REAL," + // 31: maxscore
                "'MAX_POP' REAL," + // 32: max_pop
                "'PROGRESSION' BLOB);"); // 33: progression
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_EMAIL ON USER"
                + " (EMAIL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named because SQLite drops the EMAIL index along with its table.
        // Without ifExists, dropping a table that does not exist throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserDB entity) {
        // A statement can be reused across entities, and a null field below is skipped rather than
        // bound. Clearing first makes each skipped field NULL instead of leaving the previous
        // entity's value in place.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so field N goes to index N+1. A null idValue leaves the key
        // unbound, i.e. NULL, which the NOT NULL constraint on ID_VALUE rejects when the statement
        // executes.
        String idValue = entity.getIdValue();
        if (idValue != null) {
            stmt.bindString(1, idValue);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
 
        Integer followingNum = entity.getFollowingNum();
        if (followingNum != null) {
            // The Integer is unboxed and widened to long, so 42 binds as 42L into the INTEGER
            // column.
            stmt.bindLong(5, followingNum);
        }
 
        Integer followersNum = entity.getFollowersNum();
        if (followersNum != null) {
            stmt.bindLong(6, followersNum);
        }
 
        Boolean imFollowingHim = entity.getImFollowingHim();
        if (imFollowingHim != null) {
            // true binds 1 and false binds 0, the encoding readEntity decodes with getShort != 0.
            // A null stays NULL, so all three states survive a round trip.
            stmt.bindLong(7, imFollowingHim ? 1l: 0l);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        Float highestAir = entity.getHighestAir();
        if (highestAir != null) {
            // Widening float to double is exact: 1.5f binds as 1.5, and 0.1f binds as the double
            // nearest that float rather than 0.1. Either way getFloat later returns the same
            // float.
            stmt.bindDouble(11, highestAir);
        }
 
        String homeSpot = entity.getHomeSpot();
        if (homeSpot != null) {
            stmt.bindString(12, homeSpot);
        }
 
        String homespot_name = entity.getHomespot_name();
        if (homespot_name != null) {
            stmt.bindString(13, homespot_name);
        }
 
        String homespot_country = entity.getHomespot_country();
        if (homespot_country != null) {
            stmt.bindString(14, homespot_country);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(15, lastname);
        }
 
        Float longestRotation = entity.getLongestRotation();
        if (longestRotation != null) {
            stmt.bindDouble(16, longestRotation);
        }
 
        Float maxAirTime = entity.getMaxAirTime();
        if (maxAirTime != null) {
            stmt.bindDouble(17, maxAirTime);
        }
 
        Float maxGforce = entity.getMaxGforce();
        if (maxGforce != null) {
            stmt.bindDouble(18, maxGforce);
        }
 
        String modified = entity.getModified();
        if (modified != null) {
            stmt.bindString(19, modified);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(20, name);
        }
 
        Integer numberOfAirs = entity.getNumberOfAirs();
        if (numberOfAirs != null) {
            stmt.bindLong(21, numberOfAirs);
        }
 
        Integer numberOfSessions = entity.getNumberOfSessions();
        if (numberOfSessions != null) {
            stmt.bindLong(22, numberOfSessions);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(23, weight);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(24, fullname);
        }
 
        Float totalHeight = entity.getTotalHeight();
        if (totalHeight != null) {
            stmt.bindDouble(25, totalHeight);
        }
 
        Float totalAirTime = entity.getTotalAirTime();
        if (totalAirTime != null) {
            stmt.bindDouble(26, totalAirTime);
        }
 
        Float totalTimeInWater = entity.getTotalTimeInWater();
        if (totalTimeInWater != null) {
            stmt.bindDouble(27, totalTimeInWater);
        }
 
        Boolean enableNotifications = entity.getEnableNotifications();
        if (enableNotifications != null) {
            // Encoded like imFollowingHim: 1 for true, 0 for false, and unbound (NULL) for null.
            stmt.bindLong(28, enableNotifications ? 1l: 0l);
        }
 
        String game_type = entity.getGame_type();
        if (game_type != null) {
            stmt.bindString(29, game_type);
        }
 
        Float maxsession_score = entity.getMaxsession_score();
        if (maxsession_score != null) {
            stmt.bindDouble(30, maxsession_score);
        }
 
        Float totalsession_score = entity.getTotalsession_score();
        if (totalsession_score != null) {
            stmt.bindDouble(31, totalsession_score);
        }
 
        Float maxscore = entity.getMaxscore();
        if (maxscore != null) {
            stmt.bindDouble(32, maxscore);
        }
 
        Float max_pop = entity.getMax_pop();
        if (max_pop != null) {
            stmt.bindDouble(33, max_pop);
        }
 
        byte[] progression = entity.getProgression();
        if (progression != null) {
            // A zero-length array is not null, so it binds an empty blob rather than NULL.
            stmt.bindBlob(34, progression);
        }
    }

    @Override
    protected void attachEntity(UserDB entity) {
        // Runs the base-class attachment first and then passes daoSession to the entity. That
        // value is null if the one-argument constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset alone locates it. A NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserDB readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of ID_VALUE, which lets the 34 columns sit anywhere in a
        // wider row: with offset 3, email comes from column 4 and progression from column 36. Each
        // column is null-checked first because getInt, getFloat or getShort on a NULL column would
        // not return null.
        UserDB entity = new UserDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // idValue
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // username
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // followingNum
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // followersNum
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // imFollowingHim
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // birthday
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // country
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // highestAir
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // homeSpot
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // homespot_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // homespot_country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastname
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // longestRotation
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // maxAirTime
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // maxGforce
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // modified
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // name
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // numberOfAirs
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // numberOfSessions
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // weight
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fullname
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // totalHeight
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // totalAirTime
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // totalTimeInWater
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // enableNotifications
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // game_type
            cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // maxsession_score
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // totalsession_score
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // maxscore
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // max_pop
            cursor.isNull(offset + 33) ? null : cursor.getBlob(offset + 33) // progression
        );
        // Boolean columns treat any non-zero value as true, so a stored 1 becomes true and 0
        // becomes false. Float columns return the same float value bindValues wrote.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserDB entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity. Every setter is called, so a NULL column overwrites a
        // previously set field with null rather than keeping it.
        entity.setIdValue(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFollowingNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFollowersNum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setImFollowingHim(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHighestAir(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setHomeSpot(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHomespot_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHomespot_country(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLongestRotation(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setMaxAirTime(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setMaxGforce(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setModified(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNumberOfAirs(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setNumberOfSessions(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setWeight(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setFullname(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTotalHeight(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setTotalAirTime(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setTotalTimeInWater(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setEnableNotifications(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setGame_type(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMaxsession_score(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setTotalsession_score(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setMaxscore(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setMax_pop(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setProgression(cursor.isNull(offset + 33) ? null : cursor.getBlob(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserDB entity, long rowId) {
        // The rowId SQLite reports is ignored because the key is the ID_VALUE string. The entity
        // already carried that string into the insert, so it is returned unchanged.
        return entity.getIdValue();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserDB entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity whose
        // idValue was never set also yields null.
        if(entity != null) {
            return entity.getIdValue();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that UserDB entities can be changed in place, which fits the
        // setter-based readEntity above.
        return true;
    }
    
}
