/*
 * Adds any missing columns to an existing production database, then rebuilds every table except
 * USER while keeping drafted sessions and default devices. ProdOpenHelper.onUpgrade first builds a
 * DaoSession on the database being upgraded and stores it on the WooProject application object. It
 * then runs one ALTER TABLE per new column, reads the drafted sessions (with their airs and
 * images) and the default devices, and drops and recreates the tables. Finally it writes those
 * rows back through the new session. Before writing, it fills in a missing game type, a missing
 * score and an authenticity tag for each air.
 */
package com.zalbevio.wooproject.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;

import java.util.List;

/**
 * Master of DAO for the production schema: knows all DAOs.
 * */
public class DaoMasterProd extends DaoMaster {
    /**
     * Passes the open database to the parent; onUpgrade calls newSession() on such an instance to
     * get DAOs bound to the database being upgraded.
     */
    public DaoMasterProd(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Open helper for the production schema; onUpgrade migrates in place instead of only dropping
     * and recreating everything.
     */
    public static class ProdOpenHelper extends OpenHelper {
        /**
         * Application object taken from the constructor's context; onUpgrade replaces its
         * daoSession with one bound to the database being upgraded.
         */
        WooProject wooProject;
        public ProdOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            // The context must be a WooProject instance, otherwise this cast throws
            // ClassCastException when the helper is constructed.
            wooProject = (WooProject)context;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema PROD from version " + oldVersion + " to " + newVersion + " by no dropping all tables");
            // The session wraps the same db handle that onUpgrade received, so its inserts happen
            // inside the upgrade on that connection.
            DaoSession daoSession = new DaoMasterProd(db).newSession();
            // The session is stored on the application object before the repository calls further
            // down, which receive that same object.
            wooProject.daoSession = daoSession;



            // Each column gets its own try block. SQLite rejects ADD for a column that already
            // exists, so a database at any earlier version gets its missing columns, and the
            // already-present ones only print a stack trace.
            try {
                db.execSQL("ALTER TABLE USER ADD FOLLOWING_NUM INTEGER");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE USER ADD FOLLOWERS_NUM INTEGER");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE AIR ADD TAG TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE AIR ADD QH_DATA BLOB");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE AIR ADD PL_NOISE INTEGER");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE AIR ADD SOM_CATEGORY INTEGER");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE AIR ADD TRICK_RESULT TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }



            try {
                // Existing session rows get FW_MODE 2. The game-type fallback below maps any
                // FW_MODE other than 0 to "tricks", so such a row with an empty game type becomes
                // "tricks".
                db.execSQL("ALTER TABLE SESSION ADD FW_MODE INTEGER DEFAULT '2'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'IM_FOLLOWING_HIM' INTEGER DEFAULT '0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }



            try {
                db.execSQL("ALTER TABLE USER ADD 'HOMESPOT_NAME' TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'HOMESPOT_COUNTRY' TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'GAME_TYPE' TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'MAXSESSION_SCORE' REAL");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE USER ADD 'TOTALSESSION_SCORE' REAL");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'MAXSCORE' REAL");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'GAME_TYPE' TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'BEST_TRICK' TEXT");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'MAX_SCORE' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'SESSION_SCORE' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'DIFFERENT_TRICKS' INTEGER DEFAULT '0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // TRICK_RESULT is also added earlier. If that statement succeeded, this one fails
                // as a duplicate column and is caught.
                db.execSQL("ALTER TABLE AIR ADD TRICK_RESULT TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The -1 default matches the value the restore loop below assigns to airs whose
                // score is null.
                db.execSQL("ALTER TABLE AIR ADD SCORE REAL DEFAULT '-1'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD LANDING TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }



            try {
                db.execSQL("ALTER TABLE SESSION ADD 'SPOT_LAT' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE SESSION ADD 'SPOT_LNG' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE SESSION ADD 'SPOT_CONTINENT' TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE NOTIFICATION ADD 'CONTENT' TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }


            // Both columns share one try block, so if adding SPORT throws, the GAME_TYPE statement
            // is not run.
            try {
                db.execSQL("ALTER TABLE NOTIFICATION ADD 'SPORT' TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE NOTIFICATION ADD 'GAME_TYPE' TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }



            try {
                db.execSQL("ALTER TABLE SESSION ADD 'personal_record' INTEGER DEFAULT '0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE SESSION ADD 'max_pop' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE USER ADD 'max_pop' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE USER ADD 'progression' ByteArray");
            }
            catch (Exception e) {
                e.printStackTrace();
            }



            try {
                db.execSQL("ALTER TABLE SESSION ADD 'achievements' ByteArray");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'ask_feedback' INTEGER DEFAULT '0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'rotation_score' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'airtime_score' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'landing_score' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'stance_score' REAL DEFAULT '0.0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'trick_feedback' ByteArray");
            }
            catch (Exception e) {
                e.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE AIR ADD 'stance' TEXT DEFAULT ''");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE AIR ADD 'run' INTEGER DEFAULT '0'");
            }
            catch (Exception e) {
                e.printStackTrace();
            }




            // Keep drafted sessions (with their airs and images) and default devices across the table rebuild
            List<SessionDB> draftedSessions = SessionRepository.getAllDraftedSessions(wooProject);
            // Default devices are read now, before the drop, because DEVICES_DB is among the
            // tables rebuilt below.
            List<DevicesDB> defaultDevices = DevicesRepository.getDefaultDevices(wooProject);
            // Calling these getters loads each session's airs and images into the entity while
            // their tables still exist. The restore loop below iterates these lists after the
            // drop.
            for(SessionDB draftedSession : draftedSessions){
                draftedSession.getSessionAirs();
                draftedSession.getSessionImages();
            }
            // dropAllTables in this class leaves USER out, so user rows and the columns added to
            // USER above survive. The other tables come back empty from createAllTables.
            dropAllTables(db, true);
            createAllTables(db, true);
            for(SessionDB draftedSession : draftedSessions){
                // Null entries in the drafted list are skipped, not reinserted.
                if(draftedSession == null){
                    continue;
                }
                // A null game type is checked before the equals call below, which would otherwise
                // throw on null. FW_MODE 0 gives "big_air", and any other value gives "tricks".
                if(draftedSession.getGame_type() == null){
                    if(draftedSession.getFw_mode() == 0){
                        draftedSession.setGame_type("big_air");
                    }
                    else{
                        draftedSession.setGame_type("tricks");
                    }

                }
                // An empty game type gets the same FW_MODE-based fallback as a null one.
                if(draftedSession.getGame_type().equals("")){
                    if(draftedSession.getFw_mode() == 0){
                        draftedSession.setGame_type("big_air");
                    }
                    else{
                        draftedSession.setGame_type("tricks");
                    }
                }
                // insertOrReplace writes the entity with its existing key, so the session keeps
                // its key after the rebuild.
                daoSession.getSessionDBDao().insertOrReplace(draftedSession);

                // Reinserts the images cached on the session before the drop.
                for(PictureDB picture : draftedSession.getSessionImages()){
                    daoSession.getPictureDBDao().insertOrReplace(picture);
                }
                for(AirsDB air : draftedSession.getSessionAirs()){
                    // Airs that are low compared with their airtime are tagged "dev". Example:
                    // airtime 10 gives a limit of 10*1.1-3 = 8, so a height of 5 is tagged "dev".
                    if (air.getHeight() < air.getAirtime() * 1.1 - 3){
                        air.setTag("dev");
                    }
                    else if (air.getHeight() > 7 && air.getHeight() > air.getAirtime() * 1.22625 * air.getAirtime() - 1) {
                        air.setTag("fake");
                    }
                    else if (air.getRotationsX() > 1080 || air.getRotationsY() > 1080 || air.getRotationsX() + air.getRotationsY() > 1260){
                        air.setTag("fake");
                    }
                    else {
                        air.setTag("valid");
                    }
                    // A missing score becomes -1, the same value as the SCORE column default.
                    if (air.getScore() == null){
                        air.setScore(-1F);
                    }
                    daoSession.getAirsDBDao().insertOrReplace(air);

                }
            }
            // Default devices are written back last, into the recreated DEVICES_DB table.
            for(DevicesDB devicesDB : defaultDevices){
                daoSession.getDevicesDBDao().insertOrReplace(devicesDB);
            }
        }
    }

    /** Drops all tables in the database except the user table. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // The eight tables are dropped in this order. With ifExists true, each DROP carries IF
        // EXISTS, so a missing table is not an error; onUpgrade passes true.
        NotificationDBDao.dropTable(db, ifExists);
        SessionDBDao.dropTable(db, ifExists);
        FollowerDBDao.dropTable(db, ifExists);
        FollowingDBDao.dropTable(db, ifExists);
        PictureDBDao.dropTable(db, ifExists);
        AirsDBDao.dropTable(db, ifExists);
        DevicesDBDao.dropTable(db, ifExists);
        UserAchievementsDBDao.dropTable(db, ifExists);
    }

}
