/*
 * Lays out adapter items in one horizontal row from the left edge, building only as many as cover
 * the width given to setWidth and reusing views that leave on the left. onLayout re-places the
 * existing children from the first child's current left edge, then fill drops children whose right
 * edge is at or left of zero and appends new positions on the right. The scroller runnable shifts
 * every child left on each tick and then calls fill, so scrolling and layout share firstPosition,
 * the recycled pool and the child order.
 */
package com.renvanex.customwidgetlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of adapter items side by side from the left, for an adapter whose count is endless: only
 * the positions that fit in the width given by setWidth are built, and views are reused.
 * autoScroll moves the row on by itself until stopScroll.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * At 2 px every 30 ms, the row moves about 67 px per second.
     */
    private static final int SCROLL_STEP = 2;
    private static final long SCROLL_DELAY = 30;

    private ListAdapter adapter;
    /**
     * Serves both as the fill limit and as the AT_MOST width for each child; while it is 0, fill
     * builds nothing because x < 0 is false.
     */
    private int width;
    /**
     * Adapter position of child 0; it grows by one for each child recycled off the left.
     */
    private int firstPosition;
    /**
     * Views taken off the left, handed back to adapter.getView as convertView, oldest first.
     */
    private final List<View> recycled = new ArrayList<>();

    /**
     * Reposts itself after each tick, so it repeats until stopScroll removes it.
     */
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(-SCROLL_STEP);
            }
            fill();
            invalidate();
            postDelayed(this, SCROLL_DELAY);
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old children and pooled views came from the previous adapter, so they are dropped and
        // filling restarts at position 0.
        firstPosition = 0;
        removeAllViewsInLayout();
        recycled.clear();
        requestLayout();
    }

    public void setWidth(int width) {
        this.width = width;
        requestLayout();
    }

    public void autoScroll() {
        // Removing first keeps at most one pending tick, so calling autoScroll twice does not
        // double the speed.
        removeCallbacks(scroller);
        postDelayed(scroller, SCROLL_DELAY);
    }

    public void stopScroll() {
        removeCallbacks(scroller);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starting from the first child's current left keeps the scroll offset across relayouts
        // instead of snapping back to 0.
        int x = getChildCount() == 0 ? 0 : getChildAt(0).getLeft();
        for (int i = 0; i < getChildCount(); i++) {
            x += place(getChildAt(i), x);
        }
        fill();
    }

    /** Recycles the items scrolled out on the left and builds the ones that come in on the right. */
    private void fill() {
        // A right edge at or below 0 means the child is wholly off screen.
        while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
            recycled.add(getChildAt(0));
            removeViewsInLayout(0, 1);
            firstPosition++;
        }
        if (adapter == null) {
            return;
        }
        int x = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        // The next position follows the last child, for example firstPosition 5 with 3 children
        // gives 8.
        int position = firstPosition + getChildCount();
        // For an endless adapter only the width stops this loop.
        while (x < width && position < adapter.getCount()) {
            View child = adapter.getView(position++, recycled.isEmpty() ? null : recycled.remove(0), this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            int childWidth = place(child, x);
            // A zero-width child would never advance x, so the loop would not end without this
            // break.
            if (childWidth == 0) {
                break;
            }
            x += childWidth;
        }
    }

    /**
     * Measures at most width wide and exactly the row's height, lays the child at x from the top,
     * and returns its width so callers can advance x.
     */
    private int place(View child, int x) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        child.layout(x, 0, x + child.getMeasuredWidth(), getHeight());
        return child.getMeasuredWidth();
    }
}
