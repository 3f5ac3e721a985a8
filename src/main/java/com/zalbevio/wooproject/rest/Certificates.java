package com.zalbevio.wooproject.rest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Class that provides the platform's default trust managers for SSL connections
 */
public class Certificates
{
    /* ************************************************************************************************* */
    /* Public static methods						    			                                         */
    /* ************************************************************************************************* */
    public static TrustManager[] getAllCerts()
    {
        // A factory initialised with a null KeyStore uses the platform's system trust store, so no
        // certificates are added here.
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast picks the KeyStore overload of init; a bare null would not compile because
            // the call would be ambiguous.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e)
        {
            // A null array makes SSLContext.init fall back to the installed trust managers
            return null;
        }
    }
}
