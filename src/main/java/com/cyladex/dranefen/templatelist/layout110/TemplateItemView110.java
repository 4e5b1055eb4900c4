/*
 * Grid cell that inflates a fixed layout, makes its thumbnail a square of the given width, and
 * shows three text fields from a TemplateItem with the supplied fonts and colors. The adapter
 * creates it once and later rebinds it through setItem and setPosition. The remaining methods give
 * callers such as the adapter's loadImage access to the thumbnail, the bitmap it holds and its
 * size. They also expose a timestamp that is only stored and returned.
 */
package com.cyladex.dranefen.templatelist.layout110;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

public class TemplateItemView110 extends RelativeLayout implements TemplateItemView{
    private RelativeLayout container;
    private TextView arrow;
    private ImageView thumbnail;
    private TextView date;
    private TextView title;
    protected Bitmap bitmap;
    private int position;
    private long timestamp;

    @SuppressLint("InflateParams")
    public TemplateItemView110(BaseActivityComponent activity, TemplateItem item, int widthHalf, int primaryTextColor,
                               int secondaryTextColor, Typeface RobotoBold, Typeface RobotoLight, int position) {
        super(activity);

        this.position = position;

        LayoutInflater vi = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout attributes from the XML are ignored and it
        // gets default parameters when added here; the lint warning is suppressed for that reason.
        addView(vi.inflate(R.layout.custom_template_item110, null));

        date = (TextView) findViewById(R.id.date);
        title = (TextView) findViewById(R.id.title);
        arrow = (TextView) findViewById(R.id.arrow);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        container = (RelativeLayout) findViewById(R.id.container);

        // The thumbnail is square: a width of 540 gives a 540 by 540 image, while the adapter's
        // load size for that width is set to 810.
        int widthPicture = widthHalf;

        ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
        lp.width = widthPicture;
        lp.height = widthPicture;
        thumbnail.setLayoutParams(lp);

        title.setTypeface(RobotoLight);
        date.setTypeface(RobotoBold);
        arrow.setTypeface(RobotoLight);

        title.setTextColor(primaryTextColor);
        date.setTextColor(secondaryTextColor);
        arrow.setTextColor(secondaryTextColor);

        // Same three bindings as setItem; keep the two in step when changing which field shows
        // what.
        title.setText(item.getTemplateTitle());
        date.setText(item.getTemplateTitle2());
        arrow.setText(item.getTemplateContent());

    }

    @Override
    public void setItem(TemplateItem item) {
        title.setText(item.getTemplateTitle());
        date.setText(item.getTemplateTitle2());
        arrow.setText(item.getTemplateContent());
    }

    @Override
    public void setImage(Bitmap bm) {
        // Kept so recycleImage can release it and getImageBitmap can return it; setDefauldDrawable
        // does not clear it.
        bitmap = bm;
        thumbnail.setImageBitmap(bm);
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefauldDrawable(Drawable drawable) {
        thumbnail.setImageDrawable(drawable);
    }

    @Override
    public void recycleImage() {
        if (bitmap != null) {
            // Detach the bitmap before recycling so the view never draws a recycled one; nulling
            // the field makes a second call do nothing.
            thumbnail.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setThumbnailInvisible() {
        thumbnail.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setThumbnailVisible() {
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getThumbnailWidth() {
        // Measured size, so 0 until the view has been laid out.
        return thumbnail.getWidth();
    }

    @Override
    public int getThumbnailHeight() {
        return thumbnail.getHeight();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
