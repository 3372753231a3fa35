package com.pelrevio.labs.textcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

/**
 * The store pages and the banner ad.
 */
public class StoreAndAdTest extends HomeScreenTest {

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void reviewOpensThisAppsStorePage() {
        launch();
        click(R.id.review);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.pelrevio.labs.textcast", intent.getDataString());
    }

    @Test
    public void moreAppsOpensTheMakersListing() {
        launch();
        click(R.id.moreApps);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Pelrevio%20Labs", intent.getDataString());
    }

    @Test
    public void homeScreenAsksForOneAd() {
        launch();
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getRequests().size());
    }
}
