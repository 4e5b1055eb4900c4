package com.cyladex.dranefen.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners. A radius of half the
 * width of a square view makes it a circle.
 */
public class RoundImageView extends ImageView
{
    private int radius;
    private Path clip = new Path();
    private RectF rect = new RectF();

    public RoundImageView(Context context)
    {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The background is drawn before onDraw, so only the image itself is clipped.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
