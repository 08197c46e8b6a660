package com.mivorio.dev623844.app689933;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** A GridLayoutManager that updates the span count based on the width of the RecyclerView */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Starts empty, so calculateSpanCount returns the given count unchanged until a RecyclerView
     * is attached.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

    /** A layout listener that updates the span count once the RecyclerView has been laid out */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // Removes itself before recalculating so it runs once per registration; the older
            // removal method is the only one before API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** This method stores the spanCount parameter for future use in resizing the RecyclerView. */
    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count set by a caller becomes the base for the next calculation; calculated counts
        // go to the superclass alone, so the base stays the same on each attach.
        this.spanCount = spanCount;
    }

    /** This method sets a weak reference to the RecyclerView being currently attached, and recalculates the span count. */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<>(view);
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // While detached, calculateSpanCount returns its argument unchanged.
        recyclerView = new WeakReference<>(null);
    }

    /** Picks the span count, from spanCount up to spanCount + 8, whose column width comes closest
     * to the reference column width. If the RecyclerView has no width yet, the calculation is
     * repeated after its next layout pass. */
    protected final int calculateSpanCount(int spanCount) {
        int result = spanCount;
        final RecyclerView view = recyclerView.get();
        if (view != null) {
            // Width 0 means not laid out yet; the current count is kept and the calculation
            // repeats after the next layout.
            if (view.getWidth() == 0) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(view));
            } else {
                Context context = view.getContext();
                if (LayoutSettings.isAutoColumnsEnabled(context)) {
                    int w = view.getWidth();
                    // spanCount must be at least 1. Example: grid width 600, spanCount 2 gives cw
                    // 300; in a 1000 wide view sp 2 gives 500 (off 200), sp 3 gives 333 (off 33),
                    // sp 4 gives 250 (off 50), so the loop stops and 3 is chosen.
                    int cw = LayoutSettings.getGridWidth(context) / spanCount;
                    int last = Integer.MAX_VALUE;
                    for (int sp = spanCount; sp < spanCount + 9; ++sp) {
                        int width = w / sp;
                        int dif = Math.abs(width - cw);
                        // Column width only shrinks as sp grows, so the first rise in difference
                        // ends the search; on a tie the smaller count is kept.
                        if (dif < last) {
                            result = sp;
                            last = dif;
                        }
                        else if (dif > last) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

}
