/*
 * Stand-in for the Cast SDK's SessionManager, which is not served here. It holds the session
 * with the one stand-in cast device once the cast button has connected it.
 */
package com.google.android.gms.cast.framework;

public final class SessionManager {

    private CastSession currentSession;

    void startSession() {
        currentSession = new CastSession();
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }
}
