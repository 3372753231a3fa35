/*
 * Checks the store buttons and the banner. Each button must start an ACTION_VIEW intent with the
 * right store URI, and the home screen must send one ad request to the AdView used here, which
 * only records its requests.
 */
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

    private void assertButtonOpens(int buttonId, String uri) {
        launch();
        click(buttonId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void reviewOpensThisAppsStorePage() {
        // The id in this URI is the app's package name.
        assertButtonOpens(R.id.review, "market://details?id=com.pelrevio.labs.textcast");
    }

    @Test
    public void moreAppsOpensTheMakersListing() {
        // The publisher name is URI-encoded, so its space becomes %20.
        assertButtonOpens(R.id.moreApps, "market://search?q=pub:Pelrevio%20Labs");
    }

    @Test
    public void homeScreenAsksForOneAd() {
        launch();
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getRequests().size());
    }
}
