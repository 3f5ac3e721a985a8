/*
 * Keeps the known devices, keyed by device address, with a flag marking default ones. Each call
 * fetches the DAO anew through the application's greenDAO session, so the Context must belong to
 * that application.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.DevicesDBDao;

import java.util.List;

public class DevicesRepository {

    public static void insertOrUpdate(Context context, String deviceAddress, boolean isDefault) {
        // The address is the key that load uses, so saving an address that already exists replaces
        // its row, default flag included.
        DevicesDB device = new DevicesDB(isDefault, deviceAddress);
        getDevicesDBDao(context).insertOrReplace(device);
    }

    public static void clearDevice(Context context) {
        getDevicesDBDao(context).deleteAll();
    }

    public static void deleteDeviceWithId(Context context, String deviceAddress) {
        DevicesDB db = getDeviceForId(context, deviceAddress);
        if (db != null)
            getDevicesDBDao(context).delete(db);
    }

    public static List<DevicesDB> getAllDevices(Context context) {
        return getDevicesDBDao(context).loadAll();
    }

    public static DevicesDB getDefaultDevice(Context context) {
        // The boolean flag is compared as the integer 1; when several devices are flagged, the
        // first row returned wins, and null comes back when none is.
        List<DevicesDB> d = getDevicesDBDao(context).queryBuilder().where(DevicesDBDao.Properties.IsDefault.eq(1)).list();

        if (d != null && d.size() > 0)
            return d.get(0);
        else
            return null;
    }

    public static List<DevicesDB> getDefaultDevices(Context context) {
        List<DevicesDB> d = getDevicesDBDao(context).queryBuilder().where(DevicesDBDao.Properties.IsDefault.eq(1)).list();

        return d;
    }

    public static DevicesDB getDeviceForId(Context context, String deviceAddress) {
        return getDevicesDBDao(context).load(deviceAddress);
    }

    private static DevicesDBDao getDevicesDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getDevicesDBDao();
    }
}
