/*
 * Queries and deletes picture rows, which carry a user id, an optional session id, a type and a
 * URL. The type keeps profile pictures ("user") apart from session pictures ("session"), and each
 * delete removes only rows of its own type, so the two sets can be replaced independently.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.PictureDBDao;

import java.util.List;

public class PictureRepository {

    public static List<PictureDB> getPictureListByUserId(Context context, String userId) {
        return PictureRepository.getPictureDBDao(context).queryBuilder()
                .where(PictureDBDao.Properties.UserId.eq(userId))
                .list();
    }

    public static List<PictureDB> getPictureListByUserIdAndType(Context context, String userId, String type) {
        // Passing two conditions to one where call ANDs them, the same as chaining two where
        // calls.
        return PictureRepository.getPictureDBDao(context).queryBuilder().where(PictureDBDao.Properties.UserId.eq(userId),
                PictureDBDao.Properties.Type.eq(type)).list();
    }

    public static List<PictureDB> getUserPictureList(Context context, String userId) {
        return getPictureListByUserIdAndType(context, userId, "user");
    }

    private static PictureDBDao getPictureDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getPictureDBDao();
    }

    public static void deletePicturesFromUser(Context ctx, String userId) {
        // Deletes run as one SQL statement, and entities already loaded stay in the session's
        // identity scope.
        PictureRepository.getPictureDBDao(ctx).queryBuilder()
                .where(PictureDBDao.Properties.UserId.eq(userId),
                        PictureDBDao.Properties.Type.eq("user"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deletePicturesFromSession(Context ctx, String sessionId) {
        PictureRepository.getPictureDBDao(ctx).queryBuilder()
                .where(PictureDBDao.Properties.SessionId.eq(sessionId),
                        PictureDBDao.Properties.Type.eq("session"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
