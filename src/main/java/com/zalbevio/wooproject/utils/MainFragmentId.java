/*
 * Gives each constant an integer id and builds a SparseArray from id to constant, so valueOf(int)
 * can find a constant by its id.
 */
package com.zalbevio.wooproject.utils;

import android.util.SparseArray;

public enum MainFragmentId {

    ACTIVITY(0), NEWSESSION(1), PROFILE(2), EXPLORE(3), LEADERBOARDS(4), SOCIAL(5), SETTINGS(6), LOGOUT(7), BUYWOO(8), FIND_FRIENDS(9),
    TRICKTIONARY(9);

    private int id;

    MainFragmentId(int value)
    {
        id = value;
    }

    private static SparseArray<MainFragmentId> map = new SparseArray<MainFragmentId>();

    static
    {
        // Runs once, after all constants exist, filling the map with each constant's id as its
        // key.
        for (MainFragmentId eventID : MainFragmentId.values())
        {
            map.put(eventID.getId(), eventID);
        }
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns null for any id with no constant, for example 42.
     */
    public static MainFragmentId valueOf(int eventID)
    {
        return map.get(eventID);
    }


}
