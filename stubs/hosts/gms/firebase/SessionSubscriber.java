package com.google.firebase.sessions.api;

/**
 * Stand-in for the type com.google.firebase.sessions.api.SessionSubscriber of firebase-sessions, which this build
 * lacks: firebase-crashlytics 18.4.3 names it, and without it FirebaseCrashlytics cannot even be loaded. Nothing calls
 * it here; FakeFirebase.ShadowCrashlytics stands in for the Crashlytics service.
 */
public interface SessionSubscriber {
}
