/*
 * Maps AirsDB entities to and from rows of the SQLite table AIR for the greenDAO framework. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes in bindValues and
 * the cursor offsets in both readEntity methods all describe the same 28 columns in the same
 * order, so adding or moving a column means changing all four together. Writes go from the entity
 * through bindValues into a prepared statement, and reads go from a cursor through readEntity.
 * After an insert, updateKeyAfterInsert stores the new row id on the entity. A query that is built
 * once and then cached lists the rows whose SESSION_ID equals a given value.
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
 * DAO for table "AIR".
*/
public class AirsDBDao extends AbstractDao<AirsDB, Long> {

    /**
     * createTable and dropTable spell the table name out as a literal rather than using this
     * constant, so a rename must change them too.
     */
    public static final String TABLENAME = "AIR";

    /**
     * Properties of entity AirsDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the column index relative to the cursor offset, and it is
         * one less than the bind index in bindValues. Only Id is flagged as primary key, mapped to
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Created = new Property(1, Long.class, "created", false, "CREATED");
        public final static Property Height = new Property(2, Float.class, "height", false, "HEIGHT");
        public final static Property Airtime = new Property(3, Float.class, "airtime", false, "AIRTIME");
        public final static Property Gforce = new Property(4, Float.class, "gforce", false, "GFORCE");
        public final static Property H_power = new Property(5, Float.class, "h_power", false, "H_POWER");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
        public final static Property RotationsX = new Property(7, Integer.class, "rotationsX", false, "ROTATIONS_X");
        public final static Property RotationsY = new Property(8, Integer.class, "rotationsY", false, "ROTATIONS_Y");
        public final static Property RotationsZ = new Property(9, Integer.class, "rotationsZ", false, "ROTATIONS_Z");
        public final static Property Pop = new Property(10, Float.class, "pop", false, "POP");
        public final static Property Crash_velocity = new Property(11, Float.class, "crash_velocity", false, "CRASH_VELOCITY");
        public final static Property Crash_power = new Property(12, Float.class, "crash_power", false, "CRASH_POWER");
        public final static Property Qh_data = new Property(13, byte[].class, "qh_data", false, "QH_DATA");
        public final static Property Pl_noise = new Property(14, Integer.class, "pl_noise", false, "PL_NOISE");
        public final static Property Som_category = new Property(15, Integer.class, "som_category", false, "SOM_CATEGORY");
        public final static Property Trick_result = new Property(16, String.class, "trick_result", false, "TRICK_RESULT");
        public final static Property Landing = new Property(17, String.class, "landing", false, "LANDING");
        public final static Property Score = new Property(18, Float.class, "score", false, "SCORE");
        /**
         * SQLite has no boolean type, so this is kept in an INTEGER column as 1 or 0 and read back
         * as true for any nonzero value.
         */
        public final static Property Ask_feedback = new Property(19, Boolean.class, "ask_feedback", false, "ASK_FEEDBACK");
        /**
         * This is the only Double property. The other REAL columns are Float in Java and are
         * narrowed with getFloat on read.
         */
        public final static Property Rotation_score = new Property(20, Double.class, "rotation_score", false, "ROTATION_SCORE");
        public final static Property Airtime_score = new Property(21, Float.class, "airtime_score", false, "AIRTIME_SCORE");
        public final static Property Landing_score = new Property(22, Float.class, "landing_score", false, "LANDING_SCORE");
        public final static Property Stance_score = new Property(23, Float.class, "stance_score", false, "STANCE_SCORE");
        public final static Property Trick_feedback = new Property(24, byte[].class, "trick_feedback", false, "TRICK_FEEDBACK");
        public final static Property Run = new Property(25, Integer.class, "run", false, "RUN");
        public final static Property Stance = new Property(26, String.class, "stance", false, "STANCE");
        /**
         * _querySessionDB_SessionAirs filters on this column.
         */
        public final static Property SessionId = new Property(27, String.class, "sessionId", false, "SESSION_ID");
    };

    /**
     * Stays null until the first call to _querySessionDB_SessionAirs builds it under a lock on
     * this DAO; every later call then reuses it.
     */
    private Query<AirsDB> sessionDB_SessionAirsQuery;

    public AirsDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the constructor above, this one also passes the owning DaoSession to AbstractDao.
     */
    public AirsDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'AIR' and does
        // nothing when the table exists. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column declarations follow the Properties ordinals one for one. _id is INTEGER PRIMARY
        // KEY, so SQLite fills it with the row id when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'AIR' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CREATED' INTEGER," + // 1: created
                "'HEIGHT' REAL," + // 2: height
                "'AIRTIME' REAL," + // 3: airtime
                "'GFORCE' REAL," + // 4: gforce
                "'H_POWER' REAL," + // 5: h_power
                "'TAG' TEXT," + // 6: tag
                "'ROTATIONS_X' INTEGER," + // 7: rotationsX
                "'ROTATIONS_Y' INTEGER," + // 8: rotationsY
                "'ROTATIONS_Z' INTEGER," + // 9: rotationsZ
                "'POP' REAL," + // 10: pop
                "'CRASH_VELOCITY' REAL," + // 11: crash_velocity
                "'CRASH_POWER' REAL," + // 12: crash_power
                "'QH_DATA' BLOB," + // 13: qh_data
                "'PL_NOISE' INTEGER," + // 14: pl_noise
                "'SOM_CATEGORY' INTEGER," + // 15: som_category
                "'TRICK_RESULT' TEXT," + // 16: trick_result
                "'LANDING' TEXT," + // 17: landing
                "'SCORE' REAL," + // 18: score
                "'ASK_FEEDBACK' INTEGER," + // 19: ask_feedback
                "'ROTATION_SCORE' REAL," + // 20: rotation_score
                "'AIRTIME_SCORE' REAL," + // 21: airtime_score
                "'LANDING_SCORE' REAL," + // 22: landing_score
                "'STANCE_SCORE' REAL," + // 23: stance_score
                "'TRICK_FEEDBACK' BLOB," + // 24: trick_feedback
                "'RUN' INTEGER," + // 25: run
                "'STANCE' TEXT," + // 26: stance
                "'SESSION_ID' TEXT);"); // 27: sessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS 'AIR', which does nothing when the table is
        // absent; false makes a missing table an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AIR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AirsDB entity) {
        // The statement is reused across entities, so earlier bindings must be cleared first. Each
        // null field below is simply skipped and thereby stays NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new row id on insert and
        // updateKeyAfterInsert copies it back. A set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(2, created);
        }
 
        Float height = entity.getHeight();
        if (height != null) {
            // Float values are widened to double because SQLiteStatement binds REAL values only as
            // double; readEntity narrows them back with getFloat.
            stmt.bindDouble(3, height);
        }
 
        Float airtime = entity.getAirtime();
        if (airtime != null) {
            stmt.bindDouble(4, airtime);
        }
 
        Float gforce = entity.getGforce();
        if (gforce != null) {
            stmt.bindDouble(5, gforce);
        }
 
        Float h_power = entity.getH_power();
        if (h_power != null) {
            stmt.bindDouble(6, h_power);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
 
        Integer rotationsX = entity.getRotationsX();
        if (rotationsX != null) {
            // Integer counts bind through bindLong, matching the INTEGER column type declared in
            // createTable.
            stmt.bindLong(8, rotationsX);
        }
 
        Integer rotationsY = entity.getRotationsY();
        if (rotationsY != null) {
            stmt.bindLong(9, rotationsY);
        }
 
        Integer rotationsZ = entity.getRotationsZ();
        if (rotationsZ != null) {
            stmt.bindLong(10, rotationsZ);
        }
 
        Float pop = entity.getPop();
        if (pop != null) {
            stmt.bindDouble(11, pop);
        }
 
        Float crash_velocity = entity.getCrash_velocity();
        if (crash_velocity != null) {
            stmt.bindDouble(12, crash_velocity);
        }
 
        Float crash_power = entity.getCrash_power();
        if (crash_power != null) {
            stmt.bindDouble(13, crash_power);
        }
 
        byte[] qh_data = entity.getQh_data();
        if (qh_data != null) {
            // Byte arrays go into the BLOB column unchanged, and readEntity returns them with
            // getBlob.
            stmt.bindBlob(14, qh_data);
        }
 
        Integer pl_noise = entity.getPl_noise();
        if (pl_noise != null) {
            stmt.bindLong(15, pl_noise);
        }
 
        Integer som_category = entity.getSom_category();
        if (som_category != null) {
            stmt.bindLong(16, som_category);
        }
 
        String trick_result = entity.getTrick_result();
        if (trick_result != null) {
            stmt.bindString(17, trick_result);
        }
 
        String landing = entity.getLanding();
        if (landing != null) {
            stmt.bindString(18, landing);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(19, score);
        }
 
        Boolean ask_feedback = entity.getAsk_feedback();
        if (ask_feedback != null) {
            // Example: true binds 1 and false binds 0. A null value leaves ASK_FEEDBACK as NULL,
            // so it reads back as null, not false.
            stmt.bindLong(20, ask_feedback ? 1L: 0L);
        }
 
        Double rotation_score = entity.getRotation_score();
        if (rotation_score != null) {
            stmt.bindDouble(21, rotation_score);
        }
 
        Float airtime_score = entity.getAirtime_score();
        if (airtime_score != null) {
            stmt.bindDouble(22, airtime_score);
        }
 
        Float landing_score = entity.getLanding_score();
        if (landing_score != null) {
            stmt.bindDouble(23, landing_score);
        }
 
        Float stance_score = entity.getStance_score();
        if (stance_score != null) {
            stmt.bindDouble(24, stance_score);
        }
 
        byte[] trick_feedback = entity.getTrick_feedback();
        if (trick_feedback != null) {
            stmt.bindBlob(25, trick_feedback);
        }
 
        Integer run = entity.getRun();
        if (run != null) {
            stmt.bindLong(26, run);
        }
 
        String stance = entity.getStance();
        if (stance != null) {
            stmt.bindString(27, stance);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            // Bind index 28 is the last column, ordinal 27, which completes the rule that ordinal
            // n binds at index n + 1.
            stmt.bindString(28, sessionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset itself. isNull is checked
        // first, so a NULL _id yields null rather than a primitive read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AirsDB readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so column n of AIR is read at
        // offset + n. For example, with offset 5, HEIGHT (ordinal 2) comes from index 7. Each
        // value is null-checked so NULL columns become null fields. The arguments are positional
        // and must stay in the AirsDB constructor's order.
        AirsDB entity = new AirsDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // created
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // height
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // airtime
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // gforce
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // h_power
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rotationsX
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rotationsY
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // rotationsZ
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // pop
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // crash_velocity
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // crash_power
            cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // qh_data
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pl_noise
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // som_category
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // trick_result
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // landing
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // score
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // ask_feedback
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // rotation_score
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // airtime_score
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // landing_score
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // stance_score
            cursor.isNull(offset + 24) ? null : cursor.getBlob(offset + 24), // trick_feedback
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // run
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // stance
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // sessionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AirsDB entity, int offset) {
        // Refills an existing entity in place from the same column layout instead of building a
        // new one. Every field is overwritten, and a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreated(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHeight(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setAirtime(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setGforce(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setH_power(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRotationsX(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRotationsY(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRotationsZ(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPop(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setCrash_velocity(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setCrash_power(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setQh_data(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setPl_noise(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSom_category(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTrick_result(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLanding(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setScore(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // Same 0/1 decoding as above: any nonzero stored value sets true.
        entity.setAsk_feedback(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRotation_score(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setAirtime_score(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setLanding_score(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setStance_score(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setTrick_feedback(cursor.isNull(offset + 24) ? null : cursor.getBlob(offset + 24));
        entity.setRun(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setStance(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSessionId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AirsDB entity, long rowId) {
        // Receives the row id SQLite produced for the insert. Writing it onto the entity means
        // getKey returns that id from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AirsDB entity) {
        // A null entity yields a null key instead of throwing. An entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on this entity type.
        return true;
    }
    
    /** Internal query for the airs belonging to a session. */
    public List<AirsDB> _querySessionDB_SessionAirs(String sessionId) {
        // The lock makes sure only one thread builds and stores the shared query on the first
        // call; without it, two threads could each build one.
        synchronized (this) {
            if (sessionDB_SessionAirsQuery == null) {
                QueryBuilder<AirsDB> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder for parameter 0; each call supplies the
                // real session id through setParameter.
                queryBuilder.where(Properties.SessionId.eq(null));
                sessionDB_SessionAirsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the cached query, so setting the
        // parameter here does not disturb other threads running it.
        Query<AirsDB> query = sessionDB_SessionAirsQuery.forCurrentThread();
        query.setParameter(0, sessionId);
        // Example: sessionId "s1" lists every AIR row whose SESSION_ID is s1, or an empty list if
        // none match.
        return query.list();
    }

}
