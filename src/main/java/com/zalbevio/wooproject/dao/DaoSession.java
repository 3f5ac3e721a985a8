/*
 * Holds one DAO for each of nine entity types, all working against one database for the lifetime
 * of the session. The constructor clones a DaoConfig per DAO from the supplied map and sets its
 * identity scope to the requested type. It then builds each DAO on its config with this session
 * and registers it under its entity class. The getters return those DAO instances, and clear()
 * empties every identity scope without touching the database.
 */
package com.zalbevio.wooproject.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration copies; each carries the identity scope that caches loaded
     * entities for its DAO.
     */
    private final DaoConfig notificationDBDaoConfig;
    private final DaoConfig userDBDaoConfig;
    private final DaoConfig sessionDBDaoConfig;
    private final DaoConfig followerDBDaoConfig;
    private final DaoConfig followingDBDaoConfig;
    private final DaoConfig pictureDBDaoConfig;
    private final DaoConfig airsDBDaoConfig;
    private final DaoConfig devicesDBDaoConfig;
    private final DaoConfig userAchievementsDBDaoConfig;

    /**
     * DAO instances created once in the constructor and returned unchanged by the getters below.
     */
    private final NotificationDBDao notificationDBDao;
    private final UserDBDao userDBDao;
    private final SessionDBDao sessionDBDao;
    private final FollowerDBDao followerDBDao;
    private final FollowingDBDao followingDBDao;
    private final PictureDBDao pictureDBDao;
    private final AirsDBDao airsDBDao;
    private final DevicesDBDao devicesDBDao;
    private final UserAchievementsDBDao userAchievementsDBDao;

    /**
     * The map must hold an entry for each of the nine DAO classes; a missing one yields null and
     * the clone call below throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here from being installed on the config stored
        // in the shared map, so sessions built from the same map do not share caches.
        notificationDBDaoConfig = daoConfigMap.get(NotificationDBDao.class).clone();
        notificationDBDaoConfig.initIdentityScope(type);

        userDBDaoConfig = daoConfigMap.get(UserDBDao.class).clone();
        userDBDaoConfig.initIdentityScope(type);

        sessionDBDaoConfig = daoConfigMap.get(SessionDBDao.class).clone();
        sessionDBDaoConfig.initIdentityScope(type);

        followerDBDaoConfig = daoConfigMap.get(FollowerDBDao.class).clone();
        followerDBDaoConfig.initIdentityScope(type);

        followingDBDaoConfig = daoConfigMap.get(FollowingDBDao.class).clone();
        followingDBDaoConfig.initIdentityScope(type);

        pictureDBDaoConfig = daoConfigMap.get(PictureDBDao.class).clone();
        pictureDBDaoConfig.initIdentityScope(type);

        airsDBDaoConfig = daoConfigMap.get(AirsDBDao.class).clone();
        airsDBDaoConfig.initIdentityScope(type);

        devicesDBDaoConfig = daoConfigMap.get(DevicesDBDao.class).clone();
        devicesDBDaoConfig.initIdentityScope(type);

        userAchievementsDBDaoConfig = daoConfigMap.get(UserAchievementsDBDao.class).clone();
        userAchievementsDBDaoConfig.initIdentityScope(type);

        // Each DAO receives its cloned config and this session, tying it to the session's database
        // and identity scope.
        notificationDBDao = new NotificationDBDao(notificationDBDaoConfig, this);
        userDBDao = new UserDBDao(userDBDaoConfig, this);
        sessionDBDao = new SessionDBDao(sessionDBDaoConfig, this);
        followerDBDao = new FollowerDBDao(followerDBDaoConfig, this);
        followingDBDao = new FollowingDBDao(followingDBDaoConfig, this);
        pictureDBDao = new PictureDBDao(pictureDBDaoConfig, this);
        airsDBDao = new AirsDBDao(airsDBDaoConfig, this);
        devicesDBDao = new DevicesDBDao(devicesDBDaoConfig, this);
        userAchievementsDBDao = new UserAchievementsDBDao(userAchievementsDBDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic entity-based
        // calls can find the right DAO.
        registerDao(NotificationDB.class, notificationDBDao);
        registerDao(UserDB.class, userDBDao);
        registerDao(SessionDB.class, sessionDBDao);
        registerDao(FollowerDB.class, followerDBDao);
        registerDao(FollowingDB.class, followingDBDao);
        registerDao(PictureDB.class, pictureDBDao);
        registerDao(AirsDB.class, airsDBDao);
        registerDao(DevicesDB.class, devicesDBDao);
        registerDao(UserAchievementsDB.class, userAchievementsDBDao);
    }
    
    /**
     * Empties every entity cache. Later loads read rows from the database again instead of
     * returning previously cached instances.
     */
    public void clear() {
        notificationDBDaoConfig.getIdentityScope().clear();
        userDBDaoConfig.getIdentityScope().clear();
        sessionDBDaoConfig.getIdentityScope().clear();
        followerDBDaoConfig.getIdentityScope().clear();
        followingDBDaoConfig.getIdentityScope().clear();
        pictureDBDaoConfig.getIdentityScope().clear();
        airsDBDaoConfig.getIdentityScope().clear();
        devicesDBDaoConfig.getIdentityScope().clear();
        userAchievementsDBDaoConfig.getIdentityScope().clear();
    }

    public NotificationDBDao getNotificationDBDao() {
        return notificationDBDao;
    }

    public UserDBDao getUserDBDao() {
        return userDBDao;
    }

    public SessionDBDao getSessionDBDao() {
        return sessionDBDao;
    }

    public FollowerDBDao getFollowerDBDao() {
        return followerDBDao;
    }

    public FollowingDBDao getFollowingDBDao() {
        return followingDBDao;
    }

    public PictureDBDao getPictureDBDao() {
        return pictureDBDao;
    }

    public AirsDBDao getAirsDBDao() {
        return airsDBDao;
    }

    public DevicesDBDao getDevicesDBDao() {
        return devicesDBDao;
    }

    public UserAchievementsDBDao getUserAchievementsDBDao() {
        return userAchievementsDBDao;
    }

}
