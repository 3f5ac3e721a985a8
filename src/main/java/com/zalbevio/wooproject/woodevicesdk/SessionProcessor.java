/*
 * Groups a device's jumps into sessions of airs. addJump and addQhData fill a jump list and a map
 * of per-air byte buffers, and both must be called before processSessions reads them.
 * processSessions removes duplicate jumps, turns each jump's clock fields into GMT epoch seconds
 * and starts a new session whenever a jump's start strays from the previous one by more than a
 * drift margin. Each remaining jump becomes an air of the current session, with its buffered block
 * attached when one exists.
 */
package com.zalbevio.wooproject.woodevicesdk;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.model.Jump;
import com.zalbevio.wooproject.devicesdk.model.SdkAir;
import com.zalbevio.wooproject.devicesdk.model.SdkSession;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class SessionProcessor {

    private static final int ALLOWED_CLOCK_DRIFT_MS = 2;//ms

    private final LinkedList<Jump> jumps;

    private final HashMap<Integer, ByteBuffer> qhData;

    private final SimpleDateFormat dateFormatGmt = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
    private final HardwareVersion hardwareVersion;
    private final FirmwareSport firmwareSport;

    public SessionProcessor(HardwareVersion hardwareVersion, FirmwareSport firmwareSport) {
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

        jumps = new LinkedList<>();
        qhData = new HashMap<>();
        this.hardwareVersion = hardwareVersion;
        this.firmwareSport = firmwareSport;
    }

    /**
     * Adds the jump to the jump list.
     */
    public void addJump(Jump jump) {
        jumps.add(jump);
    }

    /**
     * Each call copies 64 bytes, starting at offset 5 of the packet, into the air's 192-byte
     * buffer, so three packets fill it; a fourth packet, or a packet shorter than 69 bytes, throws
     * and is dropped by the catch.
     */
    public void addQhData(int airIndex, byte[] newQhData) {
        ByteBuffer buffer = qhData.get(airIndex);

        if (buffer == null) {
            buffer = ByteBuffer.allocate(192);
            qhData.put(airIndex, buffer);
        }

        try {
            buffer.put(newQhData, 5, 64);
        } catch(Exception e){
            // data that does not fit is ignored
        }
    }

    public int getJumpsCount() {
        return jumps.size();
    }

    /**
     * Creates a collection of sessions and their constituent airs.
     */
    public LinkedList<SdkSession> processSessions() {
        // earliest plausible session start: 2010/01/01
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.set(Calendar.YEAR, 2010);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);

        //first filter out the duplicates
        List<Jump> filtered = JumpUtil.filterDuplicates(jumps);

        //process into session jumps
        SdkSession session = null;
        long lastJumpCalculatedTimeStamp = 0;
        long lastJumpStartTimeStamp = 0;
        LinkedList<SdkSession> sessions = new LinkedList<>();

        for (int i = 0; i < filtered.size(); i++) {
            Jump jump = filtered.get(i);

            // The year field is offset by 2000, and the month is converted from 1-based to
            // Calendar's 0-based form.
            Calendar rtcTime = new GregorianCalendar(jump.getYear()+2000,
                    jump.getMonth()-1,
                    jump.getDay(),
                    jump.getHour(),
                    jump.getMinute(),
                    jump.getSecond());

            rtcTime.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date jumpStartDate =  rtcTime.getTime();

            // formatting sets the formatter's calendar to the jump time
            dateFormatGmt.format(jumpStartDate);

            long jumpCalculatedTimeStamp = dateFormatGmt.getCalendar().getTimeInMillis()/1000;
            // The time stamp is truncated to int and divided by 100, and the result is subtracted
            // from the clock time to get the start; for example, a stamp of 450 gives 4, so the
            // start is 4 seconds earlier.
            long jumpDuration = (int)jump.getTimeStamp()/100;
            long currentJumpStartTimeStamp = jumpCalculatedTimeStamp - jumpDuration;
            long timeDiffBetweenCurrentAndPreviousJump = jumpCalculatedTimeStamp - lastJumpCalculatedTimeStamp;

            // WOO 1.0 and 2.0 clocks drift, so the margin grows with the time between jumps
            double timeOffsetFactor = hardwareVersion == HardwareVersion.WOO_1_0 || hardwareVersion == HardwareVersion.WOO_2_0
                    ? 1.93/1000D : 0D;

            // For WOO 1.0 or 2.0, with 1000 s since the previous jump, the margin is 1000 ×
            // 0.00193 + 2 = 3.93 s; for other hardware it stays at 2 s.
            double marginOfError = timeDiffBetweenCurrentAndPreviousJump * timeOffsetFactor + 2;

            double actualJumpStartTimeDifferenceFromPreviousJump = Math.abs(currentJumpStartTimeStamp - lastJumpStartTimeStamp);

            // A new session opens when the start moves by more than the margin or the clock goes
            // backwards; on the first jump both previous values are 0, so the difference is the
            // whole epoch-second value and a session opens.
            if(actualJumpStartTimeDifferenceFromPreviousJump > marginOfError || (jumpCalculatedTimeStamp < lastJumpCalculatedTimeStamp)) {
                long now = System.currentTimeMillis();

                long potentiallyOffsettedJumpTimestamp = now - currentJumpStartTimeStamp < 0 ? now : currentJumpStartTimeStamp;

                // A start later than the current time or before the cut-off held in c is replaced
                // by the current time in seconds; a start already replaced by now also fails this
                // check, because now times 1000 lies far ahead.
                if(potentiallyOffsettedJumpTimestamp*1000 > System.currentTimeMillis() || potentiallyOffsettedJumpTimestamp*1000 < c.getTimeInMillis()) {
                    potentiallyOffsettedJumpTimestamp = System.currentTimeMillis() / 1000;
                }

                session = new SdkSession(potentiallyOffsettedJumpTimestamp, now, firmwareSport);
                sessions.add(session);
            }
            // Each jump overwrites the session's duration, so the session ends up holding the
            // value of its last air.
            session.setDuration(jumpDuration);

            //look up buffered qh data
            try {
                // The buffer map is keyed by the index given to addQhData, and that key is matched
                // here against the jump's position in the de-duplicated list.
                ByteBuffer bufferedQhData = qhData.get(i);

                if (bufferedQhData != null) {
                    byte[] qhDataCopy = new byte[bufferedQhData.capacity()];
                    jump.setQhData(qhDataCopy);

                    // flip sets the limit to the number of bytes written, so only those are copied
                    // and the rest of the 192-byte array stays zero.
                    bufferedQhData.flip();
                    bufferedQhData.get(qhDataCopy, 0, bufferedQhData.limit());
                }
            } catch (Exception e) {
                // do nothing
            }

            SdkAir air = new SdkAir();

            air.populateFromJump(jump, jumpDuration);
            session.addAir(air);

            lastJumpCalculatedTimeStamp = jumpCalculatedTimeStamp;
            lastJumpStartTimeStamp = currentJumpStartTimeStamp;
        }

        return sessions;
    }
}
