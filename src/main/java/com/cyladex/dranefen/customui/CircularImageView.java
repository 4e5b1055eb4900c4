/*
 * Each draw clips the canvas to a circle computed from the view's current size, so the image shows
 * only inside that circle.
 */
package com.cyladex.dranefen.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to the largest circle centred in the view.
 */
public class CircularImageView extends ImageView
{
    private Path clip = new Path();

    public CircularImageView(Context context)
    {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        clip.reset();
        // For a 200×100 view the centre is (100, 50) and the radius is 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
