/*
 * Holds a Retrofit error; the no-argument constructor leaves it null until setRetrofitError is
 * called. toString prints the error under an ErrorEvent label with an empty mApiError entry.
 */
package com.zalbevio.wooproject.bus;

import retrofit.RetrofitError;

public class BackgroundErrorEvent {
    private RetrofitError mRetrofitError;

    public BackgroundErrorEvent() {
    }

    public BackgroundErrorEvent(RetrofitError error) {
        mRetrofitError = error;
    }

    public RetrofitError getRetrofitError() {
        return mRetrofitError;
    }

    public void setRetrofitError(RetrofitError mRetrofitError) {
        this.mRetrofitError = mRetrofitError;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" +
                "mRetrofitError=" + mRetrofitError +
                ", mApiError=" + '}';
    }
}
