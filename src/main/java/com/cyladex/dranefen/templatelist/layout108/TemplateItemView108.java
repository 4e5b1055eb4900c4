/*
 * A grid cell that inflates its own layout, sizes its thumbnail from the given half width, draws a
 * thin border in the nav color, and shows an item's two titles in the given fonts and color. The
 * adapter builds it once, then on reuse calls setItem and setPosition to swap in new text. Image
 * loading code works through the interface methods: it reads the thumbnail's measured size, stores
 * a timestamp, sets the bitmap and can later recycle it. recycleImage frees only the bitmap that
 * setImage stored, and it clears the thumbnail first.
 */
package com.cyladex.dranefen.templatelist.layout108;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

public class TemplateItemView108 extends RelativeLayout implements TemplateItemView {

    private int position;
    /**
     * Stays 0 until setTimestamp is called; nothing else in this class changes it.
     */
    private long timestamp;

    /**
     * Last bitmap given to setImage; null before that and after recycleImage.
     */
    protected Bitmap bitmap;

    private TextView date;
    private TextView title;
    /**
     * Styled like the date, but its text is never set here, so it keeps whatever the layout gives
     * it.
     */
    private TextView arrow;
    private ImageView thumbnail;

    private RelativeLayout container;
    private RelativeLayout containerBorder;

    /**
     * Instantiates a new template item view.
     *
     * @param context the context
     * @param item the template item
     */
    @SuppressLint("InflateParams")
	public TemplateItemView108(final BaseActivityComponent context, TemplateItem item,
            int widthHalf, int primaryTextColor, int backgroundNav, Typeface RobotoBold, Typeface RobotoLight, int position) {
        super(context);

        this.position = position;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; the inflated
        // tree becomes the single child of this view.
        this.addView(inflater.inflate(R.layout.custom_template_item108, null));

        date = (TextView)findViewById(R.id.date);
        title = (TextView)findViewById(R.id.title);
        arrow = (TextView)findViewById(R.id.arrow);
        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        container = (RelativeLayout)findViewById(R.id.container);
        containerBorder = (RelativeLayout)findViewById(R.id.container_border);
        // The thumbnail is widthHalf wide and three fifths as tall; with widthHalf 540 that is 540
        // by 324 px.
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        params.width = widthHalf;
        params.height = widthHalf*3/5;
        thumbnail.setLayoutParams(params);

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(0xFFFFFF); // Changes this drawbale to use a single color instead of a gradient
		gd.setCornerRadius(0);
		// A one-pixel stroke in the nav background color forms the cell border, and the zero
		// radius keeps the corners square.
		gd.setStroke(1, backgroundNav);
		containerBorder.setBackgroundDrawable(gd);
        
        title.setTypeface(RobotoBold);
        date.setTypeface(RobotoLight);
        arrow.setTypeface(RobotoLight);
        title.setTextColor(primaryTextColor);
        date.setTextColor(primaryTextColor);
        arrow.setTextColor(primaryTextColor);

        // The second title is shown in the date view.
        title.setText(item.getTemplateTitle());
        date.setText(item.getTemplateTitle2());
    }

    /**
     * Refreshes only the text; size, fonts, colors, border and any held bitmap stay as they were.
     */
    @Override
    public void setItem(TemplateItem item){
        title.setText(item.getTemplateTitle());
        date.setText(item.getTemplateTitle2());
    }

    /** {@inheritDoc} */
    @Override
    public void setDefauldDrawable(Drawable drawable){
        thumbnail.setImageDrawable(drawable);
    }

    /**
     * Set thumbNail image
     * @param bm {@link Bitmap}
     */
    @Override
    public void setImage(Bitmap bm){
        // The reference is kept so recycleImage can release it later.
        bitmap = bm;
        thumbnail.setImageBitmap(bm);
        // Forces the thumbnail visible even if setThumbnailInvisible was called earlier.
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Release {@link Bitmap} resources
     * on {@link TemplateItemView}.
     */
    @Override
    public void recycleImage(){
        if(bitmap != null){
            // Detaches the bitmap from the view before recycling, so the view never draws a
            // recycled bitmap.
            thumbnail.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Get Bitmap of {@link TemplateItemView}.
     * @return Bitmap
     */
    @Override
    public Bitmap getImageBitmap(){
        return bitmap;
    }

    /**
     * Set the visibility of {@link ImageView}
     * to invisible.
     */
    @Override
    public void setThumbnailInvisible(){
        thumbnail.setVisibility(View.INVISIBLE);
    }

    /**
     * Set the visibility of {@link ImageView}
     * to visible.
     */
    @Override
    public void setThumbnailVisible(){
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Get timestamp of {@link TemplateItemView}.
     */
    @Override
    public long getTimestamp(){
        return timestamp;
    }

    /**
     * Set timestamp of {@link TemplateItemView}.
     * @param timestamp long.
     */
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get {@link ImageView} Width.
     * @return int
     */
    @Override
    public int getThumbnailWidth() {
        // Measured width, which is 0 until the view has been laid out.
        return thumbnail.getWidth();
    }

    /**
     * Get {@link ImageView} Height.
     * @return int
     */
    @Override
    public int getThumbnailHeight() {
        return thumbnail.getHeight();
    }

    /**
     * Adapter index from the last binding, updated by the adapter whenever the view is reused.
     */
    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
