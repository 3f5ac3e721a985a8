package com.zalbevio.wooproject.woodevicesdk;

import com.zalbevio.wooproject.devicesdk.model.Jump;

import java.util.Comparator;

/**
 * Never returns 0: equal time stamps give -1 and any other pair gives 1.
 */
public class JumpComparator implements Comparator<Jump> {

    @Override
    public int compare(Jump first, Jump second) {
        return first.getTimeStamp() == second.getTimeStamp() ? -1:1;
    }
}
