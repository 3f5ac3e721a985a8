/*
 * Enum of nine constants with no fields or methods; only their names and declaration order carry
 * meaning.
 */
package com.zalbevio.wooproject.utils;

public enum MYWOO_SCREENS
{
    MYWOO_SCREENS_REGISTER_WOO_20,
    MYWOO_SCREENS_REGISTER_WOO_25,
    MYWOO_SCREENS_REGISTER_WOO_25b,
    MYWOO_SCREENS_REGISTER_WOO_26,
    MYWOO_SCREENS_REGISTER_WOO_27,
    MYWOO_SCREENS_REGISTER_WOO_28,
    MYWOO_SCREENS_REGISTER_WOO_290,
    MYWOO_SCREENS_REGISTER_WOO_291,
    MYWOO_SCREENS_REGISTER_WOO_292
}
