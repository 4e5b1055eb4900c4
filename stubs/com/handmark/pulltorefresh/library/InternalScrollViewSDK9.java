// Stands in for a public top-level InternalScrollViewSDK9, which the served PullToRefresh 2.1.1 holds only as a final inner class of PullToRefreshScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView of a pull-to-refresh view that hands its overscroll on to the library's
 * OverscrollHelper, so pulling past either end drives the refresh view.
 */
public class InternalScrollViewSDK9 extends ScrollView {
    private final PullToRefreshBase<?> refreshView;

    public InternalScrollViewSDK9(Context context, AttributeSet attrs, PullToRefreshBase<?> refreshView) {
        super(context, attrs);
        this.refreshView = refreshView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        OverscrollHelper.overScrollBy(refreshView, deltaX, scrollX, deltaY, scrollY, scrollRange, isTouchEvent);
        return result;
    }
}
