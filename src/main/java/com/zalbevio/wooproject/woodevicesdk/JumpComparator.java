package com.zalbevio.wooproject.woodevicesdk;

import com.zalbevio.wooproject.devicesdk.model.Jump;

import java.util.Comparator;

/**
 * Orders jumps by ascending time stamp; equal time stamps give 0.
 */
public class JumpComparator implements Comparator<Jump> {

    @Override
    public int compare(Jump first, Jump second) {
        return first.getTimeStamp() < second.getTimeStamp() ? -1 : (first.getTimeStamp() > second.getTimeStamp() ? 1 : 0);
    }
}
