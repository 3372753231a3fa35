/*
 * Base for the screen tests. Each test seeds the Prefser "mydata" entry, then takes MainActivity
 * through create, start and resume, so the home list loads the seeded texts as it would at app
 * start. The helpers click views, read rows of the inner RecyclerView and read back what was
 * saved. Each action runs the main looper before returning, so posted work finishes before the
 * asserts.
 */
package com.pelrevio.labs.textcast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.pwittchen.prefser.library.Prefser;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pelrevio.labs.textcast.objects.PopData;
import com.pelrevio.labs.textcast.objects.PopDataList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Starts MainActivity as Android does and works its home screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeScreenTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    RecyclerView list;

    void launch(String... texts) {
        // The texts are saved before setup, which resumes the activity, so the very first load
        // already sees them.
        save(texts);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        idle();
    }

    /**
     * The whole entry is replaced, so calling this with no texts stores an empty list rather than
     * removing the entry. Each text is dated at the moment it is saved.
     */
    static void save(String... texts) {
        PopDataList popDataList = new PopDataList();
        for (String text : texts) {
            popDataList.getPopUrls().add(new PopData(text, new Date()));
        }
        new Prefser(RuntimeEnvironment.getApplication()).put("mydata", popDataList);
    }

    static List<String> saved() {
        List<String> texts = new ArrayList<>();
        for (PopData popData : new Prefser(RuntimeEnvironment.getApplication())
                .get("mydata", PopDataList.class, new PopDataList()).getPopUrls()) {
            texts.add(popData.getData());
        }
        return texts;
    }

    TextView row(int position, int viewId) {
        // This works only for positions the RecyclerView has laid out. Any other position returns
        // a null holder and throws a NullPointerException.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    List<String> rows() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(row(i, R.id.listlabel).getText().toString());
        }
        return texts;
    }

    void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    void clickInRow(int position, int viewId) {
        row(position, viewId).performClick();
        idle();
    }

    static void idle() {
        // Runs main-looper tasks due within two seconds of fake time, so delayed work such as
        // animations and posted auto-scroll steps completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
