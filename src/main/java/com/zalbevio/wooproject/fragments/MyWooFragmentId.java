/*
 * Assigns each menu fragment a fixed code from 0 to 7. A static SparseArray, filled when the class
 * loads, lets valueOf(int) map a code back to its constant, and it returns null for unknown codes.
 */
package com.zalbevio.wooproject.fragments;

import android.util.SparseArray;

public enum MyWooFragmentId {
    ACTIVITY(0),
    NEWSESSION(1),
    PROFILE(2),
    EXPLORE(3),
    LEADERBOARDS(4),
    SOCIAL(5),
    SETTINGS(6),
    LOGOUT(7)
    ;

    MyWooFragmentId(int id) {
        this.id = id;
    }

    private static SparseArray<MyWooFragmentId> map = new SparseArray<>();
    static {
        for (MyWooFragmentId item : MyWooFragmentId.values()) {
            map.put(item.getId(), item);
        }
    }

    public static MyWooFragmentId valueOf(int id) {
        return map.get(id);
    }

    private int id;

    public int getId() {
        return id;
    }

}
