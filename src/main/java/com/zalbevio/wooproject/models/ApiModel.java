/*
 * Contract for models that receive the request parameters Bundle behind the data they hold.
 */
package com.zalbevio.wooproject.models;

import android.os.Bundle;

public interface ApiModel {
    void processRequestParameters(Bundle requestParameters);
}
