/*
 * A list row that inflates its own layout, frames its main content with a thin nav-color border,
 * uses a theme drawable as the row background, and shows a date, a title and a struck-through
 * description. The description is hidden when the item's content is null and shown otherwise, both
 * when the row is built and in setItem, so a reused row never keeps the previous item's
 * visibility. Image loaders use the interface methods to read the thumbnail size, store a
 * timestamp, set a bitmap and later recycle it. setImage here does not touch visibility, which is
 * left to setThumbnailVisible and setThumbnailInvisible.
 */
package com.cyladex.dranefen.templatelist.layout109;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemView109 extends RelativeLayout implements TemplateItemView {

    /**
     * Last bitmap given to setImage; null before that and after recycleImage.
     */
    private Bitmap bitmap;
    private TextView date;
    private TextView title;
    private TextView description;
    private ImageView thumbnail;
    private long timestamp;
    private RelativeLayout mainContent;

    private int position;

    /**
     * Instantiates a new template item view.
     *
     * @param context the context
     */
    @SuppressLint("InflateParams")
    public TemplateItemView109(final BaseActivityComponent context, TemplateItem item, int primaryTextColor,
            int secondaryTextColor, int backgroundNav, Typeface light, Typeface medium, int positon, Drawable feedbackView) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; the inflated
        // tree becomes this row's single child.
        this.addView(inflater.inflate(R.layout.custom_template_item109, null));
        position = positon;

        date = (TextView)findViewById(R.id.date);
        title = (TextView)findViewById(R.id.title);
        description = (TextView)findViewById(R.id.description);
        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        mainContent = (RelativeLayout)findViewById(R.id.main_content);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFFFFFF); // Changes this drawbale to use a single color instead of a gradient
        gd.setCornerRadius(0);
        // A one-pixel nav-color stroke frames the main content rather than the whole row.
        gd.setStroke(1, backgroundNav);
        mainContent.setBackgroundDrawable(gd);

        // ORs in the strike-through flag so any existing paint flags are kept.
        description.setPaintFlags(description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The row background is the theme drawable, while the border sits on the inner main
        // content view.
        AppUtility.setBackground(this, feedbackView);

        title.setTextColor(primaryTextColor);
        title.setTypeface(medium);
        description.setTextColor(secondaryTextColor);
        description.setTypeface(light);
        date.setTextColor(primaryTextColor);
        date.setTypeface(medium);

        // The second title goes into the date view, and the content into the description.
        date.setText(item.getTemplateTitle2());
        title.setText(item.getTemplateTitle());
        description.setText(item.getTemplateContent());
        // Only null hides the description; an empty string keeps it visible but blank.
        if(item.getTemplateContent() == null){
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter index from the last binding, updated by the adapter on reuse.
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Refreshes the text and description visibility only; colors, fonts, border, background and
     * any held bitmap stay as they were built.
     */
    @Override
    public void setItem(TemplateItem item){
        date.setText(item.getTemplateTitle2());
        title.setText(item.getTemplateTitle());
        description.setText(item.getTemplateContent());
        if(item.getTemplateContent() == null){
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Set thumnail image
     * @param bm {@link Bitmap}
     */
    @Override
    public void setImage(Bitmap bm){
        // Visibility is not changed here, so a thumbnail left invisible stays hidden after the
        // bitmap is set.
        bitmap = bm;
        thumbnail.setImageBitmap(bm);
    }

    /** {@inheritDoc} */
    @Override
    public void setDefauldDrawable(Drawable drawable){
        thumbnail.setImageDrawable(drawable);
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
     * Set the visibility of {@link android.widget.ImageView}
     * to invisible.
     */
    @Override
    public void setThumbnailInvisible(){
        thumbnail.setVisibility(View.INVISIBLE);
    }

    /**
     * Set the visibility of {@link android.widget.ImageView}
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
     * Get {@link android.widget.ImageView} Width.
     * @return int
     */
    @Override
    public int getThumbnailWidth() {
        return thumbnail.getWidth();
    }

    /**
     * Get {@link android.widget.ImageView} Height.
     * @return int
     */
    @Override
    public int getThumbnailHeight() {
        return thumbnail.getHeight();
    }
}
