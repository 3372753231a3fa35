/*
 * Stand-in for the maker's billing base activity and its survey panel, which are not served
 * here. Nothing is bought, and no survey is shown.
 */
package com.pelrevio.labs.thecorelibrary;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

public abstract class BillingActivity extends AppCompatActivity {

    /**
     * The view group that the survey panel is placed in.
     */
    protected abstract ViewGroup thePollfishViewGroup();

    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup surveyPlace = thePollfishViewGroup();
        Log.i("BillingActivity", "no billing or survey service here; no survey shown in " + surveyPlace);
    }
}
