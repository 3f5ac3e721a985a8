/*
 * Saves user profiles and clears the rows tied to a user: followers, following, and profile or
 * cover pictures. A save first deletes those related rows, then replaces the user row and inserts
 * the profile's pictures, so the stored pictures follow the last saved profile.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.FollowerDBDao;
import com.zalbevio.wooproject.dao.FollowingDBDao;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.PictureDBDao;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.UserDBDao;
import com.zalbevio.wooproject.dao.builders.UserBuilder;
import com.zalbevio.wooproject.models.Picture;
import com.zalbevio.wooproject.models.User;

import java.util.List;

public class UserRepository {

    public static void insertOrUpdate(Context context, User user) {

        // A null user, or one without an id, is ignored without any error.
        if (user != null && user.getId() != null) {
            //insert profile data
            UserDB db = UserBuilder.getUserDBFromUser(user);

            //delete old followers related to user if exist
            UserRepository.deleteFollowersFromUser(context, user.getId().getIdValue());
            UserRepository.deleteFollowingFromUser(context, user.getId().getIdValue());

            //deleting old pictures with current user id
            UserRepository.deletePicturesFromUser(context, user.getId().getIdValue());

            // user.getDetails() must not be null, since it is dereferenced right after this write.
            UserRepository.getUserDBDao(context).insertOrReplace(db);
            //insert picture
            if (user.getDetails().getPictures() != null) {
                for (Picture k : user.getDetails().getPictures()) {
                    PictureDB pictureDB = new PictureDB();
                    // The picture's user id comes from the built row, tying it to the key just
                    // written.
                    pictureDB.setUserId(db.getIdValue());
                    pictureDB.setType(k.getType());
                    pictureDB.setUrl(k.getUrl());
                    UserRepository.getPictureDBDao(context).insertOrReplace(pictureDB);
                }
            }
        }
    }

    public static void clearUser(Context context) {
        // Deletes every user row only; follower, following and picture tables are untouched.
        UserRepository.getUserDBDao(context).deleteAll();
    }

    public static void deleteUserWithId(Context context, String userId) {
        // Loads first so that a missing id is a no-op; related followers and pictures are not
        // removed.
        UserDB db = UserRepository.getUserForId(context, userId);
        if (db != null) {
            UserRepository.getUserDBDao(context).delete(db);
        }
    }

    public static List<UserDB> getAllUsers(Context context) {
        return UserRepository.getUserDBDao(context).loadAll();
    }

    public static UserDB getUserForId(Context context, String userId) {
        return UserRepository.getUserDBDao(context).load(userId);
    }

    private static UserDBDao getUserDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getUserDBDao();
    }

    private static PictureDBDao getPictureDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getPictureDBDao();
    }

    private static FollowerDBDao getFollowerDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getFollowerDBDao();
    }

    private static FollowingDBDao getFollowingDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getFollowingDBDao();
    }

    public static void deleteFollowersFromUser(Context ctx, String userId) {
        // Runs a bulk SQL delete, and follower entities already loaded remain in the session's
        // identity scope.
        UserRepository.getFollowerDBDao(ctx).queryBuilder()
                .where(FollowerDBDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteFollowingFromUser(Context ctx, String userId) {
        UserRepository.getFollowingDBDao(ctx).queryBuilder()
                .where(FollowingDBDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deletePicturesFromUser(Context ctx, String userId) {
        // Two separate delete statements, one per type; pictures of other types for the user, such
        // as session pictures, are kept.
        UserRepository.getPictureDBDao(ctx).queryBuilder()
                .where(PictureDBDao.Properties.UserId.eq(userId),
                        PictureDBDao.Properties.Type.eq("user"))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        UserRepository.getPictureDBDao(ctx).queryBuilder()
                .where(PictureDBDao.Properties.UserId.eq(userId),
                        PictureDBDao.Properties.Type.eq("cover"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
