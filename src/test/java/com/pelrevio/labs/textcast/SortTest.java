/*
 * Sorts by feeding raw MotionEvents to the list. drag presses on a given view of a row, moves in
 * two steps until the row's middle is just past the target's middle, then lifts. sortShowsCrouton
 * presses the sort button and looks for the confirming message in the list's view tree. The tests
 * check that only the label starts a drag, that drags act only in sort mode, that a drop ends sort
 * mode, and that holding a row near the bottom scrolls the list.
 */
package com.pelrevio.labs.textcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sorting the list by dragging a row by its label.
 */
public class SortTest extends HomeScreenTest {

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Drags the row at position from by the given view and drops it with its middle on the row at
     * position onto, a little past that row's middle in the drag's direction.
     */
    private void drag(int from, int onto, int byViewId) {
        Rect handle = new Rect();
        // The hit rect is in the row's coordinates, so the row's top is added to get the list's y.
        row(from, byViewId).getHitRect(handle);
        View fromRow = list.findViewHolderForAdapterPosition(from).itemView;
        View ontoRow = list.findViewHolderForAdapterPosition(onto).itemView;
        float down = fromRow.getTop() + handle.centerY();
        float rowMiddle = fromRow.getTop() + fromRow.getHeight() / 2f;
        // For example, with rows 100 high at tops 0, 100 and 200, dragging row 0 onto row 2 gives
        // shift = 250 - 50 + 4 = 204. The floating middle ends at 254, past row 2's middle at 250,
        // so dropPosition picks 2.
        float shift = ontoRow.getTop() + ontoRow.getHeight() / 2f - rowMiddle + Math.signum(onto - from) * 4;
        touch(MotionEvent.ACTION_DOWN, down);
        touch(MotionEvent.ACTION_MOVE, down + shift / 2);
        touch(MotionEvent.ACTION_MOVE, down + shift);
        touch(MotionEvent.ACTION_UP, down + shift);
        idle();
    }

    /**
     * Presses the sort button and tells whether the crouton with the given text shows.
     */
    private boolean sortShowsCrouton(int text) {
        activity.findViewById(R.id.sortbutton).performClick();
        // Only tasks already due are run, not two seconds' worth, so the message is still on
        // screen when it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.list).findViewsWithText(found, activity.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        idle();
        return !found.isEmpty();
    }

    @Test
    public void dragInSortModeMovesTheRowThenEndsSortMode() {
        launch("one", "two", "three", "four");
        assertTrue(sortShowsCrouton(R.string.drag_drop_enabled));
        drag(0, 2, R.id.listsublabel);
        assertEquals(Arrays.asList("one", "two", "three", "four"), rows());
        drag(0, 2, R.id.listlabel);
        assertEquals(Arrays.asList("two", "three", "one", "four"), saved());
        assertEquals(saved(), rows());

        // The previous drop ended sort mode, so this drag changes nothing.
        drag(3, 0, R.id.listlabel);
        assertEquals(Arrays.asList("two", "three", "one", "four"), saved());
        assertEquals(saved(), rows());
    }

    @Test
    public void sortButtonTogglesSortMode() {
        launch("one", "two", "three");
        drag(0, 2, R.id.listlabel);
        assertEquals(Arrays.asList("one", "two", "three"), rows());

        assertTrue(sortShowsCrouton(R.string.drag_drop_enabled));
        drag(2, 0, R.id.listlabel);
        assertEquals(Arrays.asList("three", "one", "two"), saved());
        assertEquals(saved(), rows());

        // Pressing the button twice turns sort mode on and then off again.
        assertTrue(sortShowsCrouton(R.string.drag_drop_enabled));
        assertTrue(sortShowsCrouton(R.string.drag_drop_disabled));
        drag(0, 1, R.id.listlabel);
        assertEquals(Arrays.asList("three", "one", "two"), saved());
    }

    @Test
    public void rowHeldAtTheBottomEdgeScrollsTheListToItsEnd() {
        launch("one", "two", "three", "four", "five", "six");
        click(R.id.sortbutton);
        Rect handle = new Rect();
        row(0, R.id.listlabel).getHitRect(handle);
        touch(MotionEvent.ACTION_DOWN, handle.centerY());
        touch(MotionEvent.ACTION_MOVE, list.getHeight() - 10);
        // The finger rests near the bottom, and idling lets the posted scroll steps keep running
        // to the list's end, so the drop lands past the last row.
        idle();
        touch(MotionEvent.ACTION_UP, list.getHeight() - 10);
        idle();
        assertEquals(Arrays.asList("two", "three", "four", "five", "six", "one"), saved());
    }
}
