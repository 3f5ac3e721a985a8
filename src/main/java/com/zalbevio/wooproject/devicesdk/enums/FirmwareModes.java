/*
 * Integer firmware mode codes in two sets that overlap: MODES_KITE_BIG_AIR and RTF_IJ_MODES_SKI
 * are both 0, so a value alone does not tell which set is meant.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public interface FirmwareModes {
    int MODES_KITE_BIG_AIR = 0;
    int MODES_KITE_FREESTYLE = 1;
    int MODES_WAKE = 2;
    int MODES_SNOW = 3;
    int RTF_IJ_MODES_SKI = 0;
    int RTF_IJ_MODES_SNOW = 1;
    int RTF_IJ_MODES_NUM = 3;
    int RTF_IJ_MODES_DEFAULT = 2;
}
