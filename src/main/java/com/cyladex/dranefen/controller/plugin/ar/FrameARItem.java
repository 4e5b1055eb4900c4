/*
 * Container that rotates all of its child cards by the negative of the roll angle, which
 * setRotationIndex receives in radians, around the canvas origin; each setRotationIndex call asks
 * for a redraw.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class FrameARItem extends FrameLayout {

    float rotationIndex;
    public FrameARItem(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.rotate((float)(0- Math.toDegrees(rotationIndex)));
        super.dispatchDraw(canvas);
    }

    public void setRotationIndex(float rotationIndex) {
        this.rotationIndex = rotationIndex;
        invalidate();
    }
}
