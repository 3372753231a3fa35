/*
 * Launches with no saved texts and checks the parts of the home screen: the toolbar, FragmentHome
 * in the content frame, thePollfishViewGroup() returning the main content view, a visible sort
 * button and an empty list.
 */
package com.pelrevio.labs.textcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;

import org.junit.Test;

/**
 * The start: MainActivity comes up as Android starts it. Run alone, it is the app's launcher.
 */
public class StartTest extends HomeScreenTest {

    @Test
    public void mainActivityShowsTheHomeScreen() {
        launch();

        // Setting the title through the action bar and then reading it from the toolbar shows that
        // the toolbar serves as the action bar.
        activity.getSupportActionBar().setTitle("TextCast");
        assertEquals("TextCast", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentHome);
        assertSame(activity.findViewById(R.id.main_content), activity.thePollfishViewGroup());
        assertTrue(activity.findViewById(R.id.sortbutton).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
