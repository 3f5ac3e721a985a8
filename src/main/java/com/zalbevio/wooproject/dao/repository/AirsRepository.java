/*
 * Reads and deletes stored air records for one session, reaching the greenDAO DAO through the
 * application object on every call. Reads return only rows tagged "valid", oldest first, while the
 * delete removes every row for the session whatever its tag.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.AirsDBDao;

import java.util.List;

public class AirsRepository {

    public static List<AirsDB> getAirsBySession(Context context, String sessionId) {
        // Chained where calls are combined with AND, so rows of this session carrying any other
        // tag are left out of the result.
        return AirsRepository.getAirDBDao(context).queryBuilder()
                .where(AirsDBDao.Properties.SessionId.eq(sessionId))
                .where(AirsDBDao.Properties.Tag.eq("valid"))
                .orderAsc(AirsDBDao.Properties.Created).list();
    }

    private static AirsDBDao getAirDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getAirsDBDao();
    }

    public static void deleteAirsFromSession(Context ctx, String sessionId) {
        AirsRepository.getAirDBDao(ctx).queryBuilder()
                .where(AirsDBDao.Properties.SessionId.eq(sessionId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
