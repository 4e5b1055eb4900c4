/*
 * Radio button that records each drawable passed to setButtonDrawable(Drawable), so it can be read
 * back later through getButtonPollingDrawable.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonPolling extends RadioButton {

    private Drawable drawable;

    public RadioButtonPolling(Context context) {
        super(context);
    }

    public RadioButtonPolling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPolling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    public void setButtonDrawable(@Nullable Drawable d) {
        super.setButtonDrawable(d);
        // The drawable is recorded after the super call, and null is stored as given, so the
        // getter returns null after the drawable is cleared.
        drawable = d;
    }

    public Drawable getButtonPollingDrawable(){
        return drawable;
    }
}
