/*
 * A row for search results. The constructor inflates a layout into this RelativeLayout, finds the
 * icon, the title and two rounded thumbnail views, and fills the icon and title from a
 * TemplateItem that must be a GeneralItem. setItem refills those same two views when the row is
 * reused for another item. The image methods and the visibility methods work only on the thumbnail
 * view. The bitmap field keeps the last bitmap set so recycleImage can detach and free it, and
 * position and timestamp are stored and returned unchanged for the caller.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;
import com.cyladex.irfan.util.AppUtility;

public class TemplateItemViewSearch extends RelativeLayout implements TemplateItemView {

    /**
     * Only setTimestamp and getTimestamp touch this field, and it stays 0 until the caller sets
     * it.
     */
    private long timestamp;
    private ImageView icon;
    private TextView title;
    /**
     * Holds the last bitmap passed to setImage so recycleImage can free it; setDefauldDrawable
     * leaves this field unchanged.
     */
    private Bitmap bitmap;
    private RoundImageView thumbnail;
    /**
     * Gets the same corner radius as thumbnail, but no method below changes its image or its
     * visibility.
     */
    private RoundImageView thumbnailRoundBorder;
    private int position;
    private BaseActivityComponent activity;

    @SuppressLint("InflateParams")
    public TemplateItemViewSearch(BaseActivityComponent con, TemplateItem item, int primary, int secondaryColor,
            Typeface light, Typeface roboto, int positon, int paddingWidth, Drawable feedbackDrawable, Drawable loadingDrawable) {

        super(con);
        this.activity = con;
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the root's XML layout params are dropped
        // and addView gives the child RelativeLayout's default wrap-content params.
        View addView = layoutInflater.inflate(R.layout.custom_template_itemsearch, null);
        this.addView(addView);
        this.position = positon;
        this.icon = (ImageView)this.findViewById(R.id.icon);
        this.title = (TextView)this.findViewById(R.id.title);
        this.thumbnail = (RoundImageView)this.findViewById(R.id.thumbnail);
        this.thumbnailRoundBorder = (RoundImageView)this.findViewById(R.id.thumbnailRoundBorder);
        
        // The radius is one twelfth of the thumbnail's declared layout width, read from the layout
        // params because the view has not been measured yet. For example, a width of 120 px gives
        // a radius of 10, and MATCH_PARENT or WRAP_CONTENT (negative constants) give 0 after
        // integer division.
        this.thumbnail.setRadius(this.thumbnail.getLayoutParams().width / 12);
        // Uses the thumbnail's width, not its own, so both views share one radius.
        this.thumbnailRoundBorder.setRadius(this.thumbnail.getLayoutParams().width / 12);

        AppUtility.setBackground(this, feedbackDrawable);
        
        title.setTextColor(primary);
        title.setTypeface(roboto);
        
        // The cast throws ClassCastException for any TemplateItem that is not a GeneralItem;
        // setItem relies on the same cast.
        GeneralItem item2 = (GeneralItem)item;
        ComponentType typeId = item2.getType_id();
        // The icon resource is picked from the item's component type together with the theme held
        // by the GlobalData singleton.
        int idx = ComponentType.getComponentIconDefault(typeId, GlobalData.getSingleton(activity).drawableTheme);
        icon.setImageResource(idx);
        
        title.setText(item.getTemplateTitle());

    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setItem(TemplateItem item) {

        // Refills only the title and the icon; the thumbnail and the stored bitmap are left for
        // the caller to reset through setImage or recycleImage.
        title.setText(item.getTemplateTitle());
        
        GeneralItem item2 = (GeneralItem)item;
        ComponentType typeId = item2.getType_id();
        int idx = ComponentType.getComponentIconDefault(typeId, GlobalData.getSingleton(activity).drawableTheme);
        icon.setImageResource(idx);

    }
    
    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setImage(Bitmap bm) {
        bitmap = bm;
        thumbnail.setImageBitmap(bm);
    }

    @Override
    public void setDefauldDrawable(Drawable drawable) {
        thumbnail.setImageDrawable(drawable);
    }

    @Override
    public void recycleImage() {
        // The field is nulled after the first recycle, so repeated calls do nothing; the view is
        // detached first so it never draws a recycled bitmap.
        if (bitmap != null) {
            thumbnail.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }
    
    @Override
    public Bitmap getImageBitmap(){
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
    
    // timestamp for current thumbnail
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
		// Returns 0 until the view has been laid out.
		return thumbnail.getWidth();
	}

	@Override
	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}

}
