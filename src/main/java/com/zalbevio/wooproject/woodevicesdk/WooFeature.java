/*
 * Declares device feature bit flags; error-report support is bit 0, with value 1.
 */
package com.zalbevio.wooproject.woodevicesdk;

public interface WooFeature {

    int FEATURE_SUPPORT_ERROR_REPORT = 1<<0;
}
