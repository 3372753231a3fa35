/*
 * Checks that the home list mirrors the texts saved in Prefser, and that add, edit and delete
 * change both together. Add and edit open an AlertDialog whose view is an EditText. openDialog
 * fetches the latest dialog, checks its title and returns the field, and press then clicks one of
 * that dialog's buttons and runs the looper. After each action the tests compare saved() with
 * rows().
 */
package com.pelrevio.labs.textcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.github.pwittchen.prefser.library.Prefser;
import com.pelrevio.labs.textcast.objects.PopData;
import com.pelrevio.labs.textcast.objects.PopDataList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

/**
 * The saved list, add, edit and delete.
 */
public class SavedTextsTest extends HomeScreenTest {

    /**
     * openDialog sets this field, and press reads it, so openDialog must be called first.
     */
    private AlertDialog dialog;

    private EditText openDialog(String title) {
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        return (EditText) shadowOf(dialog).getView();
    }

    private void press(int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void savedTextsShowWithTheirDatesAndReloadOnResume() {
        launch("one", "two");
        assertEquals(Arrays.asList("one", "two"), rows());
        PopData first = new Prefser(activity)
                .get("mydata", PopDataList.class, null).getPopUrls().get(0);
        // The sub-label shows the creation date formatted in the default locale and time zone. It
        // is compared with the date read from storage because save stamps each text with its own
        // time.
        assertEquals(new SimpleDateFormat("EEE, d MMMM yy HH:mm").format(first.getCreatedDate()),
                row(0, R.id.listsublabel).getText().toString());

        // Texts saved while the activity is stopped must show after start and resume, so the list
        // has to reload on resume, not only on create.
        controller.pause().stop();
        save("three", "two", "one");
        controller.start().resume();
        idle();
        assertEquals(Arrays.asList("three", "two", "one"), rows());
    }

    @Test
    public void addAppendsTextAndIgnoresBlankOrCancel() {
        launch("one", "two");
        click(R.id.fab);
        openDialog("Add").setText("three");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("one", "two", "three"), saved());
        assertEquals(saved(), rows());

        click(R.id.fab);
        // Both a blank entry and a cancel must leave storage and rows unchanged.
        openDialog("Add").setText("  ");
        press(DialogInterface.BUTTON_POSITIVE);
        click(R.id.fab);
        openDialog("Add").setText("four");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("one", "two", "three"), saved());
        assertEquals(saved(), rows());
    }

    @Test
    public void addToAnEmptyListStartsIt() {
        launch();
        // Removing the entry makes add start from no stored list at all, not from an empty one.
        new Prefser(activity).remove("mydata");
        click(R.id.fab);
        openDialog("Add").setText("first");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("first"), saved());
        assertEquals(saved(), rows());
    }

    @Test
    public void editChangesTheTextAtItsIndex() {
        launch("one", "two", "three");
        clickInRow(1, R.id.edit_button);
        EditText input = openDialog("Edit");
        assertEquals("two", input.getText().toString());
        input.setText("2");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("one", "2", "three"), saved());
        assertEquals(saved(), rows());
    }

    @Test
    public void deleteRemovesOnlyThatText() {
        launch("one", "two", "three");
        clickInRow(1, R.id.delete_button);
        assertEquals(Arrays.asList("one", "three"), saved());
        assertEquals(saved(), rows());

        // The same row view is clicked twice before the looper runs, yet only one text may go,
        // leaving three.
        View delete = row(0, R.id.delete_button);
        delete.performClick();
        delete.performClick();
        idle();
        assertEquals(Collections.singletonList("three"), saved());
        assertEquals(saved(), rows());
    }
}
