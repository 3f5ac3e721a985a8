/*
 * Stores one achievements record per user and reads it back. Saving replaces a row with the same
 * key, and reading returns the achievements of the first matching row, or null when none is stored
 * for the user.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.UserAchievementsDB;
import com.zalbevio.wooproject.dao.UserAchievementsDBDao;
import com.zalbevio.wooproject.models.achievements.Achievements;

import java.util.List;

public class UserAchievementsRepository {
    public static void insertOrUpdate(Context context, String user_id, Achievements achievements) {
        UserAchievementsDB userData = new UserAchievementsDB();
        userData.setUser_id(user_id);
        userData.setUserAchievements(achievements);
        UserAchievementsRepository.getUserAchievementsDBDao(context).insertOrReplace(userData);
    }

    public static Achievements getUserAchievements(Context context, String user_id) {
        // Limited to one row, so if several rows share the user id only the first one returned
        // counts.
        List<UserAchievementsDB> list = UserAchievementsRepository.getUserAchievementsDBDao(context).
                queryBuilder().
                where(UserAchievementsDBDao.Properties.User_id.eq(user_id)).
                limit(1).list();

        if (list != null && list.size() > 0)
            return list.get(0).getUserAchievements();

        return null;
    }

    private static UserAchievementsDBDao getUserAchievementsDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getUserAchievementsDBDao();
    }
}
