/*
 * Stand-in for the Cast SDK's CastButtonFactory, which is not served here. Pressing the button
 * connects the one stand-in cast device instead of showing a device chooser.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public final class CastButtonFactory {

    public static void setUpMediaRouteButton(final Context context, MediaRouteButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CastContext.getSharedInstance(context).getSessionManager().startSession();
            }
        });
    }
}
