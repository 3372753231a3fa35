package com.pelrevio.labs.castlibrary;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.pelrevio.labs.textcast.R;

/**
 * Base fragment that casts texts to the connected cast device, shows the banner ad and opens the
 * store pages.
 */
public class CastFragment extends Fragment {

    /**
     * The app's own message channel on the cast device.
     */
    private static final String NAMESPACE = "urn:x-cast:com.pelrevio.labs.textcast";
    private static final String PUBLISHER = "Pelrevio Labs";

    protected AdView mAdview;
    private CastContext mCastContext;

    protected void initMediaRouter() {
        mCastContext = CastContext.getSharedInstance(getActivity());
    }

    /**
     * Sends the message to the current cast session; with no device connected the user is told so.
     */
    protected void sendMessage(String message) {
        CastSession session = mCastContext.getSessionManager().getCurrentCastSession();
        if (session == null) {
            Toast.makeText(getActivity(), R.string.no_cast_device, Toast.LENGTH_SHORT).show();
            return;
        }
        session.sendMessage(NAMESPACE, message);
    }

    protected void verifyAdRequest() {
        mAdview.loadAd(new AdRequest.Builder().build());
    }

    protected void openReviewPage() {
        openStore("market://details?id=" + getActivity().getPackageName());
    }

    protected void openMoreApps() {
        openStore("market://search?q=pub:" + Uri.encode(PUBLISHER));
    }

    private void openStore(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
