/*
 * Stand-in for the Cast SDK's CastContext, which is not served here: one per application.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {

    private static CastContext instance;

    private final Context application;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context application) {
        this.application = application;
    }

    /**
     * Unlike the Cast SDK, no options provider has to be declared in the manifest.
     */
    public static CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new CastContext(application);
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
