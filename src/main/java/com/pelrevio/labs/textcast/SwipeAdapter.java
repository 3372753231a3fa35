/*
 * Adapter for the swipeable list: each row shows an entry's text and creation date, and swiping
 * from the right reveals delete, edit and cast buttons. It shares one PopDataList with
 * FragmentHome, and add, insert and remove change that list and notify the RecyclerView. Delete
 * and edit also rewrite the stored "mydata" list through Prefser at the row's position, so they
 * depend on the stored and displayed orders matching. Casting goes through the MyInterface
 * listener to the fragment.
 */
package com.pelrevio.labs.textcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.pwittchen.prefser.library.Prefser;
import com.pelrevio.labs.textcast.objects.PopData;
import com.pelrevio.labs.textcast.objects.PopDataList;
import com.malinskiy.superrecyclerview.swipe.BaseSwipeAdapter;
import com.malinskiy.superrecyclerview.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Swipe adapter manages the Swipeable list
 */
public class SwipeAdapter extends BaseSwipeAdapter<SwipeAdapter.ViewHolder> {

    private PopDataList popDataList;
    private MyInterface listener;

    public SwipeAdapter(PopDataList popDataList, MyInterface callback) {
        this.popDataList=popDataList;
        this.listener=callback;
    }

    /**
     * Covers the deprecated getPosition calls used by the edit and cast handlers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public SwipeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Captured as final so the button listeners below can build Prefser and dialogs from it.
        final Context context = viewGroup.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_swipeable, viewGroup, false);
        final SwipeAdapter.ViewHolder viewHolder = new SwipeAdapter.ViewHolder(view);

        SwipeLayout swipeLayout = viewHolder.swipeLayout;
        // Rows open by dragging from the right edge, and the buttons slide out beside the content.
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefser prefser = new Prefser(context);
                PopDataList listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());
                // Deletes by adapter position from the stored list and then from the adapter. This
                // relies on the stored order matching the displayed one. A row already removed has
                // no adapter position, so a second tap on it deletes nothing.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                listMyData.getPopUrls().remove(position);
                prefser.put("mydata", listMyData);
                remove(position);
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read once, when the button is tapped, and used both to prefill
                // the dialog and to save the edit.
                final int thePosition = viewHolder.getPosition();

                final AlertDialog alert = new AlertDialog.Builder(context).create();

                alert.setTitle("Edit"); // todo: move to string.xml
                final EditText input = new EditText(context);

                alert.setView(input);
                Prefser prefser = new Prefser(context);

                PopDataList listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());
                // Prefills the field with the stored text at that position.
                PopData popUrlTemp = listMyData.getPopUrls().get(thePosition);
                input.setText(popUrlTemp.getData());

                input.setTextSize(16f);

                alert.setButton(DialogInterface.BUTTON_POSITIVE,
                        "OK", new DialogInterface.OnClickListener() { // todo: move to string.xml
                            public void onClick(DialogInterface dialog, int id) {

                                // Reads the stored list again at OK time, so changes saved while
                                // the dialog was open are kept.
                                Prefser prefser = new Prefser(context);
                                PopDataList listMyData = prefser.get("mydata", PopDataList.class, new PopDataList());

                                // Figure out the position
                                // This will be static & won't change for handling multi items

                                PopData popUrlEdit = listMyData.getPopUrls().get(thePosition);
                                // Updates the item's text in place and writes the whole list back
                                // to storage.
                                popUrlEdit.setData(input.getText().toString());
                                listMyData.getPopUrls().set(thePosition, popUrlEdit);
                                prefser.put("mydata", listMyData);

                                // Removing and reinserting the row makes the adapter rebind it
                                // with the new text.
                                remove(viewHolder.getPosition());
                                insert(popUrlEdit, thePosition);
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

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the text from the in-memory list rather than storage and hands it to the
                // listener, which builds and sends the cast payload.
                final int thePosition = viewHolder.getPosition();

                // Get the data
                List<PopData> myList = popDataList.getPopUrls();
                String text = myList.get(thePosition).getData();

                // Cast it via the listener interface
                listener.castText(text);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SwipeAdapter.ViewHolder viewHolder, int i) {
        // The base class call comes first, then the label and sublabel are filled from the item at
        // this index.
        super.onBindViewHolder(viewHolder, i);

        List<PopData> listPopData = popDataList.getPopUrls();
        viewHolder.listlabel.setText(listPopData.get(i).getData());
        // Date formatting
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMMM yy HH:mm");
        // The pattern gives the abbreviated weekday, the day, the full month name, a two-digit
        // year and 24-hour time in the default locale.
        viewHolder.listsublabel.setText(sdf.format(listPopData.get(i).getCreatedDate()));
    }

    @Override
    public int getItemCount() {
        return popDataList.getPopUrls().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows above it are added
        // or removed.
        return position;
    }

    public void add(PopData popUrl) {
        // Appends by inserting at the current size.
        insert(popUrl, popDataList.getPopUrls().size());
    }

    public void insert(PopData popUrl, int position) {
        // Closes every open swiped row before the positions shift.
        closeAllExcept(null);
        popDataList.getPopUrls().add(position, popUrl);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // Removes the item from the list first, then closes that row and notifies the removal so
        // the RecyclerView animates it out.
        popDataList.getPopUrls().remove(position);
        closeItem(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the row's label, sublabel and three action buttons once, when the row view is
     * created.
     */
    public static class ViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {

        public TextView listlabel;
        public TextView listsublabel;

        public Button deleteButton;
        public Button editButton;
        public Button shareButton;

        public ViewHolder(View itemView) {
            super(itemView);

            listlabel = itemView.findViewById(R.id.listlabel);
            listsublabel = itemView.findViewById(R.id.listsublabel);

            deleteButton = itemView.findViewById(R.id.delete_button);
            editButton = itemView.findViewById(R.id.edit_button);
            shareButton = itemView.findViewById(R.id.share_button);
        }
    }

} // End of the SwipeAdapter class
