/*
 * Horizontal menu that snaps to items of equal width. Once started, a task checks the scroll
 * offset every 100 ms until it stops changing. It then rounds to the nearest item, reports that
 * item and smooth-scrolls to it. goToNextItem moves the selection forward and wraps around.
 * setWidthAndItem must run before startScrollerTask or goToNextItem, because it creates the task
 * and sets the listener both use.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MenuHorizontalScrollView extends HorizontalScrollView {
    static final String TAG = "MenuHorizontalScrollView";
    private int countItems;
    private int initialPosition;
    private int newCheck = 100;
    private MenuScrollEvent menuScrollEvent;
    private float width;
    private Runnable scrollerTask;
    private int selected;
    public interface MenuScrollEvent{
        void onItemChange(int i);
    }

    public MenuHorizontalScrollView(Context context) {
        super(context);
    }
    public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWidthAndItem(int _width, int item, MenuScrollEvent onEvent) {
        width = _width;
        countItems = item;
        selected = 0;
        menuScrollEvent = onEvent;

        scrollerTask = new Runnable() {

            public void run() {

                int newPosition = getScrollX();
                // If the offset has not moved since the last check, scrolling has stopped and the
                // snap happens now.
                if (initialPosition - newPosition == 0) {//has stopped

                    // With width 200 and a resting offset of 330, 330/200 = 1.65 rounds to item 1,
                    // so item 1 is reported and the view scrolls to offset 200.
                    selected = Math.round((float) getScrollX() / width);
                    int position = selected * (int) width;
                    menuScrollEvent.onItemChange(selected);
                    smoothScrollTo(position, 0);
                } else {
                    // Still moving: record this offset as the new baseline and check again after
                    // the delay.
                    initialPosition = getScrollX();
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }

    /**
     * Polling starts from the current offset; the first comparison happens 100 ms later.
     */
    public void startScrollerTask() {

        initialPosition = getScrollX();
        postDelayed(scrollerTask, newCheck);
    }

    public void goToNextItem() {
        selected++;

        // With 3 items, selection 2 advances to 3, which wraps to 0 and scrolls back to offset 0.
        if (selected >= countItems) {
            selected = 0;
        }

        int position = selected * (int) width;
        menuScrollEvent.onItemChange(selected);
        smoothScrollTo(position, 0);

    }
}
