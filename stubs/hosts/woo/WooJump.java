package woo;

/**
 * Stand-in (test host): one jump stored in an emulated WOO. A session is the jumps sharing a start
 * time; each jump is stamped with its seconds since that start and, as the device clock at the
 * jump, start + elapsed (GMT). Units are the app's: metres, seconds, g, half-turns per axis.
 */
public class WooJump {
    public long sessionStart;          // epoch seconds
    public int elapsedSeconds;
    public double height, airTime, crashG, heightError, horPower = 10, popKe, crashVelocity;
    public int rotX, rotY, rotZ, plNoise;
    /** When set, the download also sends the 3 x 64 bytes of quaternion data of this jump. */
    public byte[] qh;

    public WooJump(long sessionStart, int elapsedSeconds, double height, double airTime, double crashG) {
        this.sessionStart = sessionStart;
        this.elapsedSeconds = elapsedSeconds;
        this.height = height;
        this.airTime = airTime;
        this.crashG = crashG;
    }

    public WooJump rotations(int x, int y, int z) {
        rotX = x;
        rotY = y;
        rotZ = z;
        return this;
    }
}
