/*
 * Stand-in for the ad service's banner view, which is not served here. It shows its layout's
 * placeholder, and records and logs each ad request without going to the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdView extends TextView {

    private final List<AdRequest> requests = new ArrayList<>();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "ad requested; no ad service here");
        requests.add(request);
    }

    public List<AdRequest> getRequests() {
        return requests;
    }
}
