package com.google.firebase.sessions.api;

/**
 * Stand-in for the type name com.google.firebase.sessions.api.SessionSubscriber (firebase-sessions, not in this
 * build): firebase-crashlytics 18.4.3 names it, so FirebaseCrashlytics cannot even be loaded without it. Nothing calls it
 * here; ShadowFirebaseCrashlytics stands in for the Crashlytics service.
 */
public interface SessionSubscriber {
}
