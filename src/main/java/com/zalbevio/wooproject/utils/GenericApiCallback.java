package com.zalbevio.wooproject.utils;

import android.os.Bundle;

import com.zalbevio.wooproject.models.ApiModel;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands a reply to the screens that asked for it: the model receives the request parameters (at
 * least the caller's TAG) and is posted on the default EventBus; a failure is posted as an
 * ErrorEvent with the same TAG.
 */
public class GenericApiCallback<T extends ApiModel> implements Callback<T> {
    private final Bundle mRequestParameters;

    public GenericApiCallback(String TAG) {
        mRequestParameters = new Bundle();
        mRequestParameters.putString("TAG", TAG);
    }

    /**
     * The bundle must hold the "TAG" key.
     */
    public GenericApiCallback(Bundle requestParameters) {
        mRequestParameters = requestParameters;
    }

    @Override
    public void success(T model, Response response) {
        model.processRequestParameters(mRequestParameters);
        EventBus.getDefault().post(model);
    }

    @Override
    public void failure(RetrofitError error) {
        RetrofitUtils.triggerError(mRequestParameters.getString("TAG"), error);
    }
}
