/*
 * Acts as a grid tile for reservation items: a LinearLayout that inflates a title-and-thumbnail
 * layout, sizes the thumbnail as a square and themes the title. The adapter builds it once per new
 * row and then reuses it through setItem, setPosition and the visibility toggles. The current
 * bitmap is kept in a field so that recycleImage can release it. The timestamp and position are
 * only stored for callers.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

public class TemplateItemViewReservation extends LinearLayout implements TemplateItemView {

    private TextView title;

    private ImageView thumbnail ;

    protected Bitmap bitmap;

    private long timestamp;

    private int position;

    @SuppressLint("InflateParams")
	public TemplateItemViewReservation(BaseActivityComponent activity, TemplateItem item, int widthPicture, Typeface RobotoBold, Typeface RobotoLight, int position) {
        super(activity);

        this.position = position;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        this.addView(inflater.inflate(R.layout.custom_template_itemreservation, null));

        title = (TextView) findViewById(R.id.title);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
        params.width =  widthPicture;
        params.height = widthPicture;
        thumbnail.setLayoutParams(params);

        title.setTypeface(RobotoBold);

        title.setText(item.getTemplateTitle());

        GlobalData global = GlobalData.getSingleton(getContext());
        AppDesign appDesign = global.appDesign;

        title.setTextColor(appDesign.getPrimaryFontColor());

    }

    /**
     * Only the title is refreshed, since the thumbnail is handled separately by the adapter.
     */
    @Override
    public void setItem(TemplateItem item) {
        title.setText(item.getTemplateTitle());
    }

    @Override
    public void setImage(Bitmap bm) {
        // Keeping the bitmap is what lets recycleImage and getImageBitmap work on it later.
        bitmap = bm;
        thumbnail.setImageBitmap(bm);
        thumbnail.setVisibility(View.VISIBLE);

    }

    /**
     * A drawable set here is not stored in bitmap, so recycleImage does not touch it.
     */
    @Override
    public void setDefauldDrawable(Drawable drawable) {
        thumbnail.setImageDrawable(drawable);
    }

    @Override
    public void recycleImage() {
        // The ImageView is cleared before the bitmap is recycled so that it never draws a recycled
        // bitmap. Nulling the field makes a second call do nothing.
        if (bitmap != null) {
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
        thumbnail.setVisibility(INVISIBLE);
    }

    @Override
    public void setThumbnailVisible() {
        thumbnail.setVisibility(VISIBLE);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the laid-out size, which is 0 until the view has been measured and laid out.
     */
    @Override
    public int getThumbnailWidth() {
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
