/*
 * A ViewPager that remembers the page last requested through setCurrentPage.
 */
package com.mivorio.dev623844.app689933;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /** The page asked for by setCurrentPage until the pager reports it selected. */
    Integer pendingSelection;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int position, boolean smoothScroll) {
        // Stored before setCurrentItem, because that call can report the new page as selected
        // before it returns.
        pendingSelection = position;
        setCurrentItem(position, smoothScroll);
    }
}
