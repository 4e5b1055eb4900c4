/*
 * ViewPager that adds only a boolean, set through setCancelInFirstTimeTouch and starting false;
 * paging behaviour is left to the base class.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IrfanViewPager extends ViewPager {

    boolean cancelInFirstTime = false;
    public IrfanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCancelInFirstTimeTouch(boolean b) {
        this.cancelInFirstTime = b;
    }

}
