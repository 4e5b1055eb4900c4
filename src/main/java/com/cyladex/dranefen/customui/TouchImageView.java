package com.cyladex.dranefen.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image inside the view and lets the user zoom it up to 3 times by pinch
 * or double tap, and drag it while zoomed. A single tap is a click. A horizontal drag that cannot
 * move the image any further runs the drag-hit-edge listener, and canScrollHorizontally tells a
 * parent ViewPager when the image can still pan, so the pager only takes the gesture at the edge.
 */
public class TouchImageView extends ImageView
{
    private static final float MAX_SCALE = 3f;

    // Zoom over the fitted size, and the offset of the image centre from the view centre.
    private float scale = 1f;
    private float transX;
    private float transY;
    private float maxTransX;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Runnable onDragHitEdge;

    public TouchImageView(Context context)
    {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                zoom(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                return performClick();
            }
        });
    }

    public void setListenerOnDragHitEdge(Runnable onDragHitEdge)
    {
        this.onDragHitEdge = onDragHitEdge;
    }

    /**
     * A new image starts fitted and centred.
     */
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        scale = 1f;
        transX = 0;
        transY = 0;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean canScrollHorizontally(int direction)
    {
        return direction > 0 ? transX > -maxTransX : transX < maxTransX;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        if(event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1)
        {
            transX += event.getX() - lastX;
            transY += event.getY() - lastY;
            if(applyMatrix() && onDragHitEdge != null)
            {
                onDragHitEdge.run();
            }
        }

        // When the first finger of two lifts, the drag continues from the other one.
        int keep = (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) ? 1 : 0;
        lastX = event.getX(keep);
        lastY = event.getY(keep);
        return true;
    }

    /**
     * Zooms to newScale (kept within 1 to 3) so that the image point under (focusX, focusY) stays
     * there.
     */
    private void zoom(float newScale, float focusX, float focusY)
    {
        newScale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        float x = focusX - getWidth() / 2f;
        float y = focusY - getHeight() / 2f;
        transX = x + (transX - x) * newScale / scale;
        transY = y + (transY - y) * newScale / scale;
        scale = newScale;
        applyMatrix();
    }

    /**
     * Keeps the image covering the view where it is larger than the view, and centred where it is
     * smaller, then shows it. Returns whether the horizontal offset had to be held at an edge.
     */
    private boolean applyMatrix()
    {
        Drawable drawable = getDrawable();
        if(drawable == null || getWidth() == 0 || getHeight() == 0)
        {
            return false;
        }

        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float fit = scale * Math.min(getWidth() / width, getHeight() / height);

        maxTransX = Math.max(0, (width * fit - getWidth()) / 2);
        float maxTransY = Math.max(0, (height * fit - getHeight()) / 2);
        boolean hitEdge = Math.abs(transX) > maxTransX;
        transX = Math.max(-maxTransX, Math.min(transX, maxTransX));
        transY = Math.max(-maxTransY, Math.min(transY, maxTransY));

        Matrix matrix = new Matrix();
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - width * fit) / 2 + transX, (getHeight() - height * fit) / 2 + transY);
        setImageMatrix(matrix);
        return hitEdge;
    }
}
