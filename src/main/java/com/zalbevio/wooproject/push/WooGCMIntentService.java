/*
 * Holds only a private TAG constant, set to the class's simple name for log messages; the class
 * declares no methods, so nothing else here runs or shares state.
 */
package com.zalbevio.wooproject.push;

@SuppressWarnings("ResultOfMethodCallIgnored")
public final class WooGCMIntentService
{
    /* ************************************************************************************************* */
    /* Private static fields						                                                         */
    /* ************************************************************************************************* */
    /**
     * TAG used for debugging purpose in the LOGs
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = WooGCMIntentService.class.getSimpleName();
}
