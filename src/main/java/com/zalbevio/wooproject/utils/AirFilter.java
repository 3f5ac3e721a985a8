package com.zalbevio.wooproject.utils;

/**
 * The jump filters live in devicesdk.util.AirFilter; this name keeps the models' import working.
 */
public class AirFilter extends com.zalbevio.wooproject.devicesdk.util.AirFilter {
}
