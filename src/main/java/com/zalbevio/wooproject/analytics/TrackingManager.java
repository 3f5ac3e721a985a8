/*
 * Turns each TrackerEvents call into a category, action, label and value and passes them to
 * sendGAEvent, taking the names from the private string constants. Failure events use the message
 * as the label. draftedDownload passes its length as the value, and every other event passes 0. A
 * single process-wide instance is obtained through with(), and the screen and activity lifecycle
 * methods have empty bodies.
 */
package com.zalbevio.wooproject.analytics;

import android.app.Activity;
import android.content.Context;

public class TrackingManager implements TrackerEvents {
    /**
     * Category names that group the events; each sendGAEvent call passes one of these as its first
     * argument.
     */
    private static final String CategoryDrafted = "Drafted";
    private static final String CategoryRegister = "Register";
    private static final String CategoryLogin = "Login";
    private static final String CategoryShare = "Share";

    private static final String ScreenActivity = "Activity";
    private static final String ScreenForgot = "Forgot";
    private static final String ScreenMyWOO = "MyWOO";
    private static final String ScreenRegister = "Register";
    private static final String ScreenLogin = "Login";

    /**
     * Action names. draftedDownload reports under EventDraftedSave, so the action name does not
     * match the method name.
     */
    private static final String EventDraftedSave = "DSave";
    private static final String EventDraftedUploadSuccess = "DUploadSuccess";
    private static final String EventDraftedUploadFail = "DUploadFail";
    private static final String EventDraftedDelete = "DDelete";

    private static final String EventRegisterStart = "RStart";
    private static final String EventRegisterFail = "RError";
    private static final String EventRegisterSuccess = "RSuccess";
    private static final String EventRegisterLoginSuccess = "RLoginSuccess";
    private static final String EventRegisterLoginFail = "RLoginFail";

    private static final String EventLoginSuccess = "LSuccess";
    private static final String EventLoginFail = "LFail";

    private static final String EventShareSuccess = "ShSuccess";
    private static final String EventShareCancelled = "ShCancelled";

    /**
     * volatile, so a thread that sees a non-null reference in with()'s unlocked check also sees
     * the fully constructed object.
     */
    private static volatile TrackingManager trackingManagerHelper;
    /**
     * Static, so the context given on the first with() call is kept for the life of the process.
     */
    private static Context context;


    private TrackingManager(Context context) {
        TrackingManager.context = context;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the first one from each building an instance.
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static TrackingManager with(Context context) {

        if (trackingManagerHelper == null) {
            synchronized (TrackingManager.class) {
                if (trackingManagerHelper == null) {
                    trackingManagerHelper = new TrackingManager(context);
                }
            }
        }
        return trackingManagerHelper;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    @Override
    public void screensActivity() {

    }

    @Override
    public void screensForgot() {

    }

    @Override
    public void screensLogin() {

    }

    @Override
    public void screensMyWoo() {

    }

    @Override
    public void screensRegister() {

    }

    @Override
    public void draftedDownload(long length) {
        // The download length becomes the event value, the only non-zero value any event here
        // sends.
        sendGAEvent(CategoryDrafted, EventDraftedSave, null, length);
    }

    @Override
    public void draftedUploadSuccess() {
        sendGAEvent(CategoryDrafted, EventDraftedUploadSuccess, null, 0);
    }

    @Override
    public void draftedUploadFail(String message) {
        // The failure message goes in as the label, as in the other Fail methods.
        sendGAEvent(CategoryDrafted, EventDraftedUploadFail, message, 0);
    }

    @Override
    public void draftedDelete() {
        sendGAEvent(CategoryDrafted, EventDraftedDelete, null, 0);
    }

    @Override
    public void registerStart() {
        sendGAEvent(CategoryRegister, EventRegisterStart, null, 0);
    }

    @Override
    public void registerFail(String message) {
        sendGAEvent(CategoryRegister, EventRegisterFail, message, 0);
    }

    @Override
    public void registerSuccess() {
        sendGAEvent(CategoryRegister, EventRegisterSuccess, null, 0);
    }

    @Override
    public void registerFirstLoginSuccess() {
        sendGAEvent(CategoryRegister, EventRegisterLoginSuccess, null, 0);
    }

    @Override
    public void registerFirstLoginFail(String message) {
        sendGAEvent(CategoryRegister, EventRegisterLoginFail, message, 0);
    }

    @Override
    public void loginSuccess() {
        sendGAEvent(CategoryLogin, EventLoginSuccess, null, 0);
    }

    @Override
    public void loginFail(String message) {
        sendGAEvent(CategoryLogin, EventLoginFail, message, 0);
    }


    @Override
    public void shareSuccess() {
        sendGAEvent(CategoryShare, EventShareSuccess, null, 0);
    }

    @Override
    public void shareCancelled() {
        sendGAEvent(CategoryShare, EventShareCancelled, null, 0);
    }

    /**
     * Hook for custom analytics events; currently does nothing.
     * @param category The event category
     * @param action The event action
     * @param label The event label
     * @param value The event value
     */
    private void sendGAEvent(String category, String action, String label, long value) {
    }
}
