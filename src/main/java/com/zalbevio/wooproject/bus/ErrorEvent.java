/*
 * Pairs a Retrofit error with an API error model inside a BasicModel, so it can go where that
 * model type is expected. Either field may be null: the no-argument constructor sets neither, and
 * the error constructor leaves the API error unset until setApiError. toString prints both.
 */
package com.zalbevio.wooproject.bus;

import com.zalbevio.wooproject.models.BaseModel;
import com.zalbevio.wooproject.models.BasicModel;

import retrofit.RetrofitError;

public class ErrorEvent extends BasicModel {
    private RetrofitError mRetrofitError;
    private BaseModel mApiError;

    public ErrorEvent() {
    }

    public ErrorEvent(RetrofitError error) {
        mRetrofitError = error;
    }

    public RetrofitError getRetrofitError() {
        return mRetrofitError;
    }

    public void setRetrofitError(RetrofitError mRetrofitError) {
        this.mRetrofitError = mRetrofitError;
    }

    public BaseModel getApiError() {
        return mApiError;
    }

    public void setApiError(BaseModel apiError) {
        this.mApiError = apiError;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" +
                "mRetrofitError=" + mRetrofitError +
                ", mApiError=" + mApiError +
                '}';
    }
}
