/*
 * Hosts the home screen: sets the bottom navigation layout, wires the cast button from the Cast
 * framework to the layout's media route button, installs the toolbar as the action bar, and then
 * shows FragmentHome in R.id.content. The coordinator root is kept in main_content and handed to
 * BillingActivity through the overridden view group method.
 */
package com.pelrevio.labs.textcast;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.pelrevio.labs.thecorelibrary.BillingActivity;

public class MainActivity extends BillingActivity {

    private ViewPager mViewPager;
    private Toolbar toolbar;
    private CoordinatorLayout main_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_bottom_nav_bar);

        main_content = findViewById(R.id.main_content);

        // Set up the Cast AppCompat Button
        MediaRouteButton mMediaRouteButton =
                findViewById(R.id.media_route_button_activity);
        CastButtonFactory.setUpMediaRouteButton(this, mMediaRouteButton);

        // Add the toolbar menu
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the home fragment
        changeFragment(R.id.navigation_home);
    }

    /**
     * Replaces whatever is in R.id.content with a new fragment for the menu id; only
     * R.id.navigation_home is mapped.
     */
    private void changeFragment(int menuItem) {

        Fragment newFragment = null;

        switch (menuItem) {
            case R.id.navigation_home:
                newFragment = new FragmentHome();
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, newFragment).commit();
    }

    /**
     * Gives BillingActivity the coordinator root found in onCreate, so this returns null before
     * onCreate has run.
     */
    @Override
    protected ViewGroup thePollfishViewGroup() {
        return main_content;
    }

} // End of the Main class
