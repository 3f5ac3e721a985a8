/*
 * Integer game codes whose two sets overlap: ski, snow and wake use 0 to 2, while the kite codes
 * reuse 0 and 1.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public interface DeviceGame {
    int GAME_SKI = 0;
    int GAME_SNOW = 1;
    int GAME_WAKE = 2;
    int GAME_KITE_BIG_AIR = 0;
    int GAME_KITE_FREESTYLE = 1;
}
