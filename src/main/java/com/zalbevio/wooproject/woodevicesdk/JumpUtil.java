/*
 * Removes repeated jumps from a list and keeps the first of each in input order; two jumps count
 * as equal when horizontal power, crash G-force, height, air time and time stamp all match.
 */
package com.zalbevio.wooproject.woodevicesdk;

import com.zalbevio.wooproject.devicesdk.model.Jump;

import java.util.LinkedList;

public class JumpUtil {

    public static LinkedList<Jump> filterDuplicates(LinkedList<Jump> jumpsToFilter) {
        LinkedList<Jump> result = new LinkedList<>();

        for (Jump j : jumpsToFilter) {
            boolean add = true;

            // Each jump is checked against every jump kept so far, so the work grows with the
            // square of the list length.
            for (Jump filtered : result) {

                if (filtered.getMaxHorPower() == j.getMaxHorPower() &&
                        filtered.getCrashGForce() == j.getCrashGForce() &&
                        filtered.getMaxHeight() == j.getMaxHeight() &&
                        filtered.getAirTime() == j.getAirTime() &&
                        filtered.getTimeStamp() == j.getTimeStamp()) {
                    add = false;

                    break;
                }
            }

            if (add) {
                result.add(j);
            }
        }

        return result;
    }

}
