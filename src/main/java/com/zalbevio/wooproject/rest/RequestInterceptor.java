/*
 * Adds AppVersion and DataVersion headers to every outgoing OkHttp request and post-processes the
 * response. On a 401 it either opens the login screen when stored credentials are incomplete, or
 * serializes a token refresh across threads through RestClient's tokenLock monitor and
 * isGettingToken flag. It re-logs in through reloginNEW when the body names an invalid or expired
 * token, then retries the request once with a new Authorization header. A 504 is posted on the
 * default EventBus, and a 200 gets its Cache-Control replaced.
 */
package com.zalbevio.wooproject.rest;

import android.content.Context;
import android.content.Intent;

import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Login;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

import org.json.JSONObject;

public class RequestInterceptor implements Interceptor
{
    private final Context mContext;
    /**
     * Shared by every thread using this interceptor; reloginNEW returns without doing anything
     * while it is false.
     */
    private Boolean shouldLogin = false;

    public RequestInterceptor(Context context)
    {
        mContext = context;
    }

    private Hashtable<String, Response> cache = new Hashtable<>();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException, UnknownHostException
    {
        Request originalRequest = chain.request();

        // addHeader appends, so a request that already carries these headers ends up with two
        // values for each.
        Request request = originalRequest
                .newBuilder()
                .addHeader("AppVersion", "3.8.2")
                .addHeader("DataVersion", "1.0")
                .build();

        Response response = null;
        try
        {
            response = chain.proceed(request);
        } catch (Exception e)
        {
            throw e;
        }

        if(response == null)
        {
            return null;
        }

        if (response.code() == 401)
        {
            PreferenceHelper.getInstance(mContext);
            AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
            // If any of token, password or user is missing, the intent opens
            // AuthenticationActivity with FLAG_ACTIVITY_CLEAR_TOP and null goes back up the chain
            // instead of a response.
            if(authParams.getToken() == null || authParams.getPass() == null || authParams.getUser() == null)
            {
                Intent intent = new Intent(mContext, AuthenticationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                return null;
            } else
                shouldLogin = true;

            // Only one thread refreshes at a time: a thread that finds isGettingToken set waits on
            // tokenLock, rechecks the flag after each wake-up, and loops again if the wait is
            // interrupted.
            synchronized (RestClient.getInstance(mContext).tokenLock)
            {
                while(RestClient.getInstance(mContext).isGettingToken)
                {
                    shouldLogin = false;

                    try
                    {
                        RestClient.getInstance(mContext).tokenLock.wait();
                    } catch (Exception ignore) {
                    }
                }
                RestClient.getInstance(mContext).isGettingToken = true;
            }


            // The API reports the error either under "error" or under "errorMessage"
            String error ="";
            String bodyResponse;
            try
            {
                bodyResponse = response.body().string();
            } catch (IOException e)
            {
                // The flag is released before rethrowing; otherwise threads waiting on tokenLock
                // would stay blocked.
                synchronized (RestClient.getInstance(mContext).tokenLock)
                {
                    RestClient.getInstance(mContext).isGettingToken = false;
                    RestClient.getInstance(mContext).tokenLock.notify();
                }
                throw e;
            }
            // Example: a body of {"errorMessage":"expired_token"} makes the first getString throw
            // and the second return "expired_token"; a body with neither key leaves error as the
            // empty string.
            try
            {
                JSONObject jsonResponseBody = new JSONObject(bodyResponse);
                error = jsonResponseBody.getString("error");
                Log.v(RequestInterceptor.class.getSimpleName(), "RESPONSE JSON 1= "+bodyResponse);

            } catch (Exception e)
            {
                try
                {
                    JSONObject jsonResponseBody = new JSONObject(bodyResponse);
                    error = jsonResponseBody.getString("errorMessage");
                    Log.v(RequestInterceptor.class.getSimpleName(), "RESPONSE JSON 2= "+bodyResponse);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            Log.v(RequestInterceptor.class.getSimpleName(), "ERROR = "+error);
            String tokenHederRefresh ="";
            // Only these two values trigger re-login; for any other error tokenHederRefresh stays
            // empty and the retry carries an empty Authorization value.
            if(error.equals("invalid_token") || error.equals("expired_token"))
            {
                Log.v(RequestInterceptor.class.getSimpleName(), "INVALIIIIIDDD TOKEN  "+shouldLogin);
                synchronized (RestClient.getInstance(mContext).tokenLock)
                {
                    shouldLogin = true;
                    reloginNEW();
                }
                tokenHederRefresh = RestClient.getInstance(mContext).getTokenNEW();

            }
            // notify wakes at most one waiter, which then finds the flag clear and claims it
            // itself, so queued 401 responses are processed one at a time.
            synchronized (RestClient.getInstance(mContext).tokenLock)
            {
                RestClient.getInstance(mContext).isGettingToken = false;
                RestClient.getInstance(mContext).tokenLock.notify();
            }
            Log.v(RequestInterceptor.class.getSimpleName(), "RETRY REQUEST");
            // header() replaces any Authorization value already on the request instead of adding a
            // second one.
            Request newRequest = request.newBuilder().header("Authorization", tokenHederRefresh).build();

            try
            {
                // The retried response is not checked for another 401, so each call is retried at
                // most once.
                response = chain.proceed(newRequest);
            } catch (Exception e) {
                throw e;
            }
            if(response == null)
            {
                return null;
            }
        }

        if(response.code()  == 504)
        {
            Log.d(RequestInterceptor.class.getSimpleName(), " ------------> ERROR 504");
            EventBus.getDefault().post(response);
        }

        if(response.code() == 200)
        {
            // All existing Cache-Control values are removed first, so exactly one max-age=300
            // header, five minutes, remains.
            return response.newBuilder().removeHeader("Cache-Control").build().newBuilder().addHeader("Cache-Control", "max-age=" + 300).build();
        }
        else
        {
            return response;
        }
    }

    /**
     * Logs in synchronously with the stored user and password and saves the new access and refresh
     * tokens; any failure is logged and swallowed, so the caller carries on with whatever token
     * RestClient.getTokenNEW returns next.
     */
    void reloginNEW()
    {
        if (!shouldLogin)
        {
            return;
        }

        Log.v(RequestInterceptor.class.getSimpleName(), "INVALID TOKEN");
        PreferenceHelper.getInstance(mContext);
        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();

        try
        {
            Login login = RestClient.getInstance(mContext).loginUserSyncNEW(authParams.getUser(), authParams.getPass());
            PreferenceHelper.getInstance(mContext);
            PreferenceHelper.renewAuthParamsTokenNEW(login.getAccess_token(), login.getRefresh_token());
            Log.v(RequestInterceptor.class.getSimpleName(), "SYNC LOGIN NEW GOT RESULT, SAVING TOKEN");
        } catch (Exception e)
        {
            Log.v(RequestInterceptor.class.getSimpleName(), "SYNC LOGIN FAILED!!");
            e.printStackTrace();
        }
    }
}
