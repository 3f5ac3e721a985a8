/*
 * Declares the analytics callbacks the app reports: screen views, and drafted, register, login and
 * share outcomes. Failure events carry a message string, and draftedDownload carries a length.
 */
package com.zalbevio.wooproject.analytics;

public interface TrackerEvents {
    //    Screen
    void screensActivity();
    void screensForgot();
    void screensLogin();
    void screensMyWoo();
    void screensRegister();

    //    Drafted
    void draftedDownload(long length);
    void draftedUploadSuccess();
    void draftedUploadFail(String message);
    void draftedDelete();

    //    Register
    void registerStart();
    void registerFail(String message);
    void registerSuccess();
    void registerFirstLoginSuccess();
    void registerFirstLoginFail(String message);

    //    Login
    void loginSuccess();
    void loginFail(String message);

    //    Share
    void shareSuccess();
    void shareCancelled();
}
