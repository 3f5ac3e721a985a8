/*
 * Host name verifier that hands every check to HttpsURLConnection's default verifier and returns
 * its verdict unchanged, logging an info line for each approved host.
 */
package com.zalbevio.wooproject.rest;

import com.zalbevio.wooproject.utils.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier
{
    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        if (verified)
        {
            // Only approvals are logged; a rejected host returns false without a log line.
            Log.i("RestUtilImpl", "Approving certificate for " + hostname);
        }
        return verified;
    }
}
