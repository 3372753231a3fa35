/*
 * Main screen that keeps a list of saved texts and casts text to connected receivers. The saved
 * list lives in preferences under "mydata" through Prefser, while popDataList is the in-memory
 * copy that SwipeAdapter shows and changes. Each change (new text from the add dialog, a drag
 * reorder, a speech result) writes the stored list first, then either updates the adapter directly
 * or waits for refreshList, which rebuilds the adapter from storage and runs on create and on
 * every onResume. Text reaches castText from a row's cast button through MyInterface, from a
 * speech result, or through the handler, and castText turns it into a JSON payload for
 * sendMessage.
 */
package com.pelrevio.labs.textcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.github.pwittchen.prefser.library.Prefser;
import com.pelrevio.labs.castlibrary.CastFragment;
import com.pelrevio.labs.poplibrary.DragSortRecycler;
import com.pelrevio.labs.poplibrary.SimpleDividerItemDecoration;
import com.pelrevio.labs.textcast.objects.PopData;
import com.pelrevio.labs.textcast.objects.PopDataList;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeItemManagerInterface;
import com.melnykov.fab.FloatingActionButton;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import org.json.JSONObject;

/**
 * The main home fragment screen
 */
public class FragmentHome extends CastFragment implements MyInterface {

    /**
     * Matched in onActivityResult to tell the speech result apart from any other activity result.
     */
    private static final int REQUEST_CODE = 1; // Speech to Text input request code

    /**
     * Shared by every crouton message on this screen; built near the end of onCreateView with a
     * 750 ms duration, before any click listener can fire.
     */
    private Configuration croutonConfig;

    private SuperRecyclerView mRecycler;
    private SwipeAdapter mAdapter;
    /**
     * True while dragSortRecycler is attached as a touch listener; the sort button flips it and a
     * finished move sets it back to false.
     */
    private boolean isSortableList = false;

    /**
     * Same instance that SwipeAdapter holds, so the adapter's add, insert and remove change this
     * list directly.
     */
    PopDataList popDataList;
    final String TAG="MainActivity";

    /**
     * handler is used to in run() in mythread Threading.
     */
    Handler handler = new Handler() {

        // Runs on the thread that created the handler. It takes the "theDataToCast" string from
        // the message bundle and casts it through castText.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String theDataToCast = bundle.getString("theDataToCast");

            castText(theDataToCast);
        }
    };

    /**
     * Reads three preferences and builds the JSON string by concatenation; only the text goes
     * through JSONObject.quote, which adds the quotes and escapes, so the text say "hi" becomes
     * the value "say \"hi\"". The background and text colors fall back to R.color.red_dark and
     * R.color.black when no preference is stored.
     */
    @Override
    public void castText(String s) {

        // Send the message to all the devices subscribe to this cast

        // Get the background & text color
        int color = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("preferences_background_color", getResources().getColor(R.color.red_dark));
        String bkcolor = ColorPickerPreference.convertToRGB(color);

        color = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("preferences_text_color", getResources().getColor(R.color.black));
        String txtcolor = ColorPickerPreference.convertToRGB(color);

        int txtsize = 50; // m as default
        String value = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("preferences_text_size", "l");
        // The preference defaults to "l", so an unset size gives 80; "s" gives 30, "m" gives 50,
        // and any other stored value keeps the initial 50.
        if (value.equalsIgnoreCase("s")) txtsize = 30;
        else if (value.equalsIgnoreCase("m")) txtsize = 50;
        else if (value.equalsIgnoreCase("l")) txtsize = 80;

        // txtsize is written as a quoted string, for example "txtsize":"80", and the two color
        // strings are inserted exactly as convertToRGB returns them.
        String payload = "{\"bkcolor\":\"" + bkcolor + "\",\"txtcolor\":\"" + txtcolor + "\",\"txtsize\":\""
                + txtsize + "\",\"payload\":" + JSONObject.quote(s) + "}";

        Log.d("TEXTCAST", "payload: " + payload);

        // sendMessage comes from the CastFragment superclass and receives the whole JSON string.
        sendMessage(payload);
    }

    /**
     * Empty public constructor that the Android framework needs to recreate the fragment.
     */
    public FragmentHome() {
    }

    /**
     * Creates the adapter before refreshList runs, because refreshList reads and fills mAdapter.
     * Drag sorting is configured here but stays off until the sort button attaches its touch
     * listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        setHasOptionsMenu(true);

        mRecycler = view.findViewById(R.id.list);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Starts empty; refreshList below fills it from the stored list.
        popDataList= new PopDataList();

        mAdapter=new SwipeAdapter(popDataList,this);

        mRecycler.setAdapter(mAdapter);
        // Single mode lets only one row be swiped open at a time.
        mAdapter.setMode(SwipeItemManagerInterface.Mode.Single);


        // Sorting list management
        final DragSortRecycler dragSortRecycler = new DragSortRecycler() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {}
        };

        // Only the row's label view starts a drag, so the swipe buttons keep working.
        dragSortRecycler.setViewHandleId(R.id.listlabel);
        dragSortRecycler.setFloatingAlpha(0.4f);
        dragSortRecycler.setFloatingBgColor(getResources().getColor(R.color.blue_dark));
        dragSortRecycler.setAutoScrollSpeed(0.3f);
        dragSortRecycler.setAutoScrollWindow(0.1f);

        // Applies the same move to the stored list and to the adapter, so both keep the same order
        // that later position-based edits and deletes depend on.
        dragSortRecycler.setOnItemMovedListener(new DragSortRecycler.OnItemMovedListener() {
            @Override
            public void onItemMoved(int from, int to) {
                Log.d(TAG, "onItemMoved " + from + " to " + to);

                // Save the data to preferences
                Prefser prefser = new Prefser(getActivity());
                PopDataList listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());

                // Remove then insert at the target index; moving from 0 to 2 in [A,B,C,D] gives
                // [B,C,D] and then [B,C,A,D].
                PopData itemNew = listMyData.getPopUrls().remove(from);
                listMyData.getPopUrls().add(to, itemNew);
                prefser.put("mydata", listMyData);

                // Update the list
                mAdapter.remove(from);
                mAdapter.insert(itemNew, to);

                // Disable drag drop and show toast message
                mRecycler.removeOnItemTouchListener(dragSortRecycler);
                isSortableList = false;

                // Show crouton message
                Crouton.makeText(getActivity(), getResources().getString(R.string.drag_drop_disabled),
                        Style.ALERT, mRecycler)
                        .setConfiguration(croutonConfig)
                        .show();

            }
        });

        dragSortRecycler.setOnDragStateChangedListener(new DragSortRecycler.OnDragStateChangedListener() {
            @Override
            public void onDragStart() {
                Log.d(TAG, "Drag Start");
            }

            @Override
            public void onDragStop() {
                Log.d(TAG, "Drag Stop");
            }
        });

        // The decoration draws the floating row while dragging, and the scroll listener drives the
        // auto-scroll near the list edges.
        mRecycler.addItemDecoration(dragSortRecycler);
        mRecycler.setOnScrollListener(dragSortRecycler.getScrollListener());


        // popDataList is still empty here, so this only loads the stored entries into the adapter.
        refreshList(); //init to get popDataList

        getActivity().getIntent().getExtras();

        FancyButton speechButton = view.findViewById(R.id.speech);
        speechButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity();
            }
        });

        FancyButton sortButton = view.findViewById(R.id.sortbutton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Attaches or detaches the drag touch listener to match the flag and shows the
                // matching crouton, then flips the flag.
                if (isSortableList) {
                    mRecycler.removeOnItemTouchListener(dragSortRecycler);

                    // Show crouton message
                    Crouton.makeText(getActivity(), getResources().getString(R.string.drag_drop_disabled),
                            Style.ALERT, mRecycler)
                            .setConfiguration(croutonConfig)
                            .show();
                } else {
                    mRecycler.addOnItemTouchListener(dragSortRecycler);

                    // Show crouton message
                    Crouton.makeText(getActivity(), getResources().getString(R.string.drag_drop_enabled),
                            Style.INFO, mRecycler)
                            .setConfiguration(croutonConfig)
                            .show();
                }

                isSortableList = !isSortableList;
            }
        });

        FloatingActionButton fab = view.findViewById(R.id.fab);
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Add dialog: a non-blank entry is appended to the stored list and then to the
                // adapter.
                final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                alert.setTitle("Add"); // todo: move to string.xml


                final EditText input = new EditText(getActivity());

                input.setHint(R.string.label_hint);
                // When the field gets focus, the dialog window is set to keep the soft keyboard
                // shown.
                input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            alert.getWindow()
                                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });

                alert.setView(input);

                alert.setButton(DialogInterface.BUTTON_POSITIVE,
                        "OK", new DialogInterface.OnClickListener() { // todo: move to string.xml
                            public void onClick(DialogInterface dialog, int id) {

                                // Blank or whitespace-only input is ignored; the text is stored as
                                // typed, without trimming.
                                if (!input.getText().toString().trim().equalsIgnoreCase("")) {

                                    Prefser prefser = new Prefser(getActivity());
                                    PopDataList myListObject;
                                    // Without a stored list a new empty one is used, so the first
                                    // entry creates the "mydata" key.
                                    if (!prefser.contains("mydata")) {
                                        myListObject = new PopDataList();
                                    } else {
                                        myListObject = prefser.get("mydata", PopDataList.class, new PopDataList());
                                    }
                                    PopData popUrl = new PopData(input.getText().toString(), new Date());

                                    // Build the list Adaper with data
                                    Iterator itr = myListObject.getPopUrls().iterator();
                                    List<PopData> myList = new ArrayList<>();
                                    while (itr.hasNext()) {
                                        myList.add((PopData) itr.next());
                                    }
                                    myList.add(popUrl);
                                    myListObject.setPopUrls(myList);
                                    // The stored list is saved before the adapter changes, so a
                                    // later refreshList shows the same entries.
                                    prefser.put("mydata", myListObject);

                                    // add already notifies one insertion; notifyDataSetChanged
                                    // then rebinds every row.
                                    mAdapter.add(popUrl);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                        "Cancel", new DialogInterface.OnClickListener() { // todo: move to string.xml
                            public void onClick(DialogInterface dialog, int id) {
                                // Canceled.
                            }
                        });
                alert.show();
            }
        });

        FancyButton reviewButton = view.findViewById(R.id.review);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openReviewPage();
            }
        });

        FancyButton moreAppButton = view.findViewById(R.id.moreApps);
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMoreApps();
            }
        });

        // Binds the floating button to the inner RecyclerView of the SuperRecyclerView so it
        // reacts to that list's scrolling.
        fab.attachToRecyclerView(mRecycler.getRecyclerView());

        // mAdview is not declared here, so it is a field inherited from the superclass.
        mAdview = view.findViewById(R.id.adView);
        verifyAdRequest();

        // Config the crouton message
        croutonConfig = new Configuration.Builder()
                .setDuration(750)
                .build();

        // initMediaRouter is also inherited and runs once the view is built.
        initMediaRouter();

        return view;
    }

    /**
     * Fire an intent to start the speech recognition activity.
     */
    private void startVoiceRecognitionActivity() {

        // Asks for free-form speech; the result comes back to onActivityResult under REQUEST_CODE.
        // When no installed app handles the intent, a toast is shown instead.
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Message to Cast");
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Ops! Your device doesn't support Speech to Text",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the adapter from storage: removes rows from the last index down to 0, so each index
     * is still valid when removed (3 rows go 2, 1, 0), then adds every stored entry in order.
     * Without a stored "mydata" key the list is left empty.
     */
    private void refreshList() {

        // Delete the old list entries
        for (int i = mAdapter.getItemCount()-1; i >= 0; i--) {
            mAdapter.remove(i);
        }

        Prefser prefser = new Prefser(getActivity());

        if (prefser.contains("mydata")) {
            PopDataList listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());

            Iterator itr = listMyData.getPopUrls().iterator();
            while (itr.hasNext()) {
                mAdapter.add((PopData) itr.next());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Reloading here picks up stored entries added while the screen was away, such as
        // addToMyList after speech input.
        super.onResume();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Get the Text to cast to the Chromecast; if it's from the speech text
        if (requestCode == REQUEST_CODE) {
            // Only a successful result is used; canceled recognition casts nothing.
            if (resultCode == Activity.RESULT_OK) {
                // Populate the wordsList with the String values the recognition engine
                // thought it heard
                ArrayList<String> matches = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);

                // Only the first match is cast and saved; an empty match list does nothing.
                if (matches.size() > 0) {
                    castText(matches.get(0));

                    // Add the text to my list if user's preference is set so
                    boolean isAddSpeechToList = PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .getBoolean("preferences_add_speech_to_list", true);
                    // The preference defaults to true, so speech text is saved unless the user
                    // turns this off.
                    if (isAddSpeechToList) {
                        addToMyList(matches.get(0));
                    }
                }

            }
        }
        // Called for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Add the text to my list.
     * @param text
     */
    private void addToMyList(String text) {

        // Appends the text to the stored list unless it is already there. It does not touch the
        // adapter, so the row appears when refreshList next reloads storage, for example in
        // onResume.
        Prefser prefser = new Prefser(getActivity());
        PopDataList listMyData;
        if (!prefser.contains("mydata")) {
            listMyData = new PopDataList();
        } else {
            listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());
        }

        // Check to see if data already exist
        Iterator itr = listMyData.getPopUrls().iterator();
        PopData popUrl = null;
        boolean doesExist = false;
        while (itr.hasNext()) {
            popUrl = (PopData) itr.next();
            // Stored entries are trimmed but the new text is not, and case is ignored: a stored "
            // Hello " matches "hello".
            if (popUrl.getData().trim().equalsIgnoreCase(text)) {
                doesExist = true;
                break;
            }
        }

        // If the data is new then save it
        if (!doesExist) {
            // The new entry gets the current time as its creation date.
            listMyData.getPopUrls().add(new PopData(text, new Date()));
            prefser.put("mydata", listMyData);
        }
    }

    /**
     * Starts a background thread that checks for interruption and otherwise keeps posting a
     * runnable to the UI thread. Each posted run reads the stored list and sends one handler
     * message per entry carrying its text, which the handler passes to castText; it also schedules
     * itself again on the handler after 2000 ms per entry.
     */
    private void autoRunCast() {

        stopThreadRun();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                while (true) {

                    if (Thread.interrupted()) {
                        break;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Prefser prefser = new Prefser(getActivity());
                            PopDataList listMyData;
                            if (!prefser.contains("mydata")) {
                                listMyData = new PopDataList();
                            } else {
                                listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());
                            }

                            Iterator itr = listMyData.getPopUrls().iterator();
                            PopData nextPop = null;
                            while (itr.hasNext()) {
                                nextPop = (PopData) itr.next();

                                // Send the cast command
                                Message msg = handler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("theDataToCast", nextPop.getData());
                                msg.setData(bundle);

                                handler.sendMessage(msg);
                                handler.postDelayed(this, 2000);
                            }

                        }
                    });
                }
            }
        };

        mythread = new Thread(r);
        mythread.start();
    }

    /**
     * Holds the thread that autoRunCast starts.
     */
    private Thread mythread = null;

    private void stopThreadRun() {
        if (mythread != null) {
            mythread = null;
        }
    }
} // end of Home Fragment class
