package com.pelrevio.labs.poplibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a row of a RecyclerView by its handle view and drop it at a new position.
 * Added as an item decoration it draws the floating row; added as an item touch listener it
 * takes the drags. The subclass decides what onRequestDisallowInterceptTouchEvent does.
 */
public abstract class DragSortRecycler extends RecyclerView.ItemDecoration
        implements RecyclerView.OnItemTouchListener {

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    public interface OnDragStateChangedListener {
        void onDragStart();

        void onDragStop();
    }

    private int viewHandleId = View.NO_ID;
    private float floatingAlpha = 0.5f;
    private int floatingBgColor;
    /** Share of the auto-scroll window that the list scrolls by at each step. */
    private float autoScrollSpeed = 0.5f;
    /** Share of the list's height, at its top and bottom, where a dragged row scrolls the list. */
    private float autoScrollWindow = 0.1f;
    private OnItemMovedListener onItemMovedListener;
    private OnDragStateChangedListener onDragStateChangedListener;

    private final Paint paint = new Paint();
    /** The dragged row's picture, null when no drag is on. */
    private Bitmap floatingItem;
    /** Where the floating row is drawn, in the list's coordinates. */
    private final Rect floatingBounds = new Rect();
    private int selectedPosition;
    private int fingerY;
    /** From the floating row's top down to the finger. */
    private int touchOffset;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private RecyclerView list;
        /** One step at a time is pending, however many moves reach the window. */
        private final Runnable nextStep = new Runnable() {
            @Override
            public void run() {
                if (floatingItem != null) {
                    autoScroll(list);
                }
            }
        };

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The rows moved under a finger that may rest in the window: go on scrolling while
            // the drag lasts.
            if (floatingItem != null) {
                list = recyclerView;
                recyclerView.removeCallbacks(nextStep);
                recyclerView.post(nextStep);
            }
        }
    };

    public void setViewHandleId(int viewHandleId) {
        this.viewHandleId = viewHandleId;
    }

    public void setFloatingAlpha(float floatingAlpha) {
        this.floatingAlpha = floatingAlpha;
    }

    public void setFloatingBgColor(int floatingBgColor) {
        this.floatingBgColor = floatingBgColor;
    }

    public void setAutoScrollSpeed(float autoScrollSpeed) {
        this.autoScrollSpeed = autoScrollSpeed;
    }

    public void setAutoScrollWindow(float autoScrollWindow) {
        this.autoScrollWindow = autoScrollWindow;
    }

    public void setOnItemMovedListener(OnItemMovedListener onItemMovedListener) {
        this.onItemMovedListener = onItemMovedListener;
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener onDragStateChangedListener) {
        this.onDragStateChangedListener = onDragStateChangedListener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (floatingItem != null) {
            onTouchEvent(rv, e);
            return true;
        }
        return e.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(rv, (int) e.getX(), (int) e.getY());
    }

    private boolean startDrag(RecyclerView rv, int x, int y) {
        View item = rv.findChildViewUnder(x, y);
        View handle = item == null ? null : item.findViewById(viewHandleId);
        if (handle == null) {
            return false;
        }
        Rect handleBounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        rv.offsetDescendantRectToMyCoords(handle, handleBounds);
        if (!handleBounds.contains(x, y)) {
            return false;
        }
        selectedPosition = rv.getChildAdapterPosition(item);
        floatingItem = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(floatingItem));
        floatingBounds.set(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
        fingerY = y;
        touchOffset = y - item.getTop();
        if (onDragStateChangedListener != null) {
            onDragStateChangedListener.onDragStart();
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (floatingItem == null) {
            return;
        }
        fingerY = (int) e.getY();
        floatingBounds.offsetTo(floatingBounds.left, fingerY - touchOffset);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            autoScroll(rv);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int to = dropPosition(rv);
            floatingItem = null;
            if (onDragStateChangedListener != null) {
                onDragStateChangedListener.onDragStop();
            }
            if (action == MotionEvent.ACTION_UP && to != selectedPosition && onItemMovedListener != null) {
                onItemMovedListener.onItemMoved(selectedPosition, to);
            }
        }
        rv.invalidate();
    }

    private void autoScroll(RecyclerView rv) {
        int window = (int) (rv.getHeight() * autoScrollWindow);
        int step = (int) (window * autoScrollSpeed);
        if (fingerY < window) {
            rv.scrollBy(0, -step);
        } else if (fingerY > rv.getHeight() - window) {
            rv.scrollBy(0, step);
        }
    }

    /**
     * The position of the furthest row whose middle the floating row's middle has passed.
     */
    private int dropPosition(RecyclerView rv) {
        int middle = floatingBounds.centerY();
        int to = selectedPosition;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(child);
            int childMiddle = (child.getTop() + child.getBottom()) / 2;
            if (position > selectedPosition && middle > childMiddle) {
                to = Math.max(to, position);
            } else if (position != RecyclerView.NO_POSITION && position < selectedPosition && middle < childMiddle) {
                to = Math.min(to, position);
            }
        }
        return to;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (floatingItem == null) {
            return;
        }
        paint.setColor(floatingBgColor);
        paint.setAlpha((int) (255 * floatingAlpha));
        canvas.drawRect(floatingBounds, paint);
        canvas.drawBitmap(floatingItem, floatingBounds.left, floatingBounds.top, paint);
    }
}
