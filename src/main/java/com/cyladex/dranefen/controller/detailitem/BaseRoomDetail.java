/*
 * Shows one room: description, price per night with an optional discount badge and struck-through
 * original price, a grid of facilities and a thumbnail. The room comes from the intent extras or
 * from a JSON object through loadItem, while the favorites path delegates to loadFavoriteItem.
 * Statistics loading and view clearing are empty hooks here. bitmapThumbnail keeps the first
 * loaded image until onDestroy recycles it, and AdapterRoomFacility renders each facility string
 * into its own grid cell.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.RoomItem;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseRoomDetail extends BaseActivityDetail
{
    /**
     * Tag used for the debug log line written in onDestroy.
     */
    private static String TAG = "roomdetail";

    private RoomItem roomItem;

    private TextView description;
    private TextView maxGuests;
    private TextView textAdult;
    private TextView adult;
    private TextView textChild;
    private TextView child;
    private TextView discount;
    private TextView note;
    private TextView price;
    private View line1;
    private View line2;
    private ImageView thumbnail;

    private TextView facility;
    private GridView gridView;

    private Bitmap bitmapThumbnail;

    @Override
    public void loadContentView()
    {
        setContentView(R.layout.activity_room_detail);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    protected TemplateItem getTemplateItem()
    {
        return roomItem;
    }

    @Override
    public void loadItemFromList()
    {
        Bundle b = getIntent().getExtras();
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) b.getSerializable(INTENT_ITEM);
        }else {
            roomItem = (RoomItem) b.getSerializable(INTENT_ITEM);
            // In this path the action bar title becomes the room title; from favorites it stays
            // the blank title set in loadContentView.
            setActionBarTitleAndActionBarLine(roomItem.getTitle());
        }
    }

    @Override
    public boolean loadItem(JSONObject jsonItem, boolean withStat)
    {
        boolean isSuccess;
        try {
            // Any exception from parsing or from the cast makes this return false and leaves
            // roomItem unchanged.
            roomItem = (RoomItem) ComponentType.loadTemplateItem(jsonItem, component.getType(), withStat);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Rooms send no statistics request, so nothing happens here.
     */
    protected void getDetailStatistic() {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");

        // The bitmap is detached from the view before recycling so the view never draws a recycled
        // bitmap.
        if(bitmapThumbnail != null){
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    @Override
    public int getItemId() {
        return roomItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return roomItem.getLink();
    }

    protected void setViewItem()
    {
        background      = (ImageView) findViewById(R.id.background);
        description     = (TextView) findViewById(R.id.description);

        maxGuests       = (TextView) findViewById(R.id.max_guests);

        textAdult       = (TextView) findViewById(R.id.text_adult);
        adult           = (TextView) findViewById(R.id.adult);
        textChild       = (TextView) findViewById(R.id.text_child);
        child           = (TextView) findViewById(R.id.child);
        discount        = (TextView) findViewById(R.id.discount);
        note            = (TextView) findViewById(R.id.note);
        price           = (TextView) findViewById(R.id.price);
        line1           = findViewById(R.id.line1);
        line2           = findViewById(R.id.line2);
        thumbnail       = (ImageView) findViewById(R.id.thumbnail);
        facility        = (TextView) findViewById(R.id.facility);
        gridView        = (GridView) findViewById(R.id.gridview);
        // The discount badge starts hidden and is shown only when setViewItemContent finds a
        // positive discount.
        discount.setVisibility(View.GONE);
    }


    protected void setViewTypeface()
    {
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);

        description.setTypeface(RobotoRegular);
        maxGuests.setTypeface(RobotoBold);
        adult.setTypeface(RobotoRegular);
        textAdult.setTypeface(RobotoRegular);
        child.setTypeface(RobotoRegular);
        textChild.setTypeface(RobotoRegular);
        discount.setTypeface(RobotoRegular);
        price.setTypeface(RobotoRegular);
        facility.setTypeface(RobotoBold);
        note.setTypeface(RobotoRegular);
    }

    protected void setViewItemDesign()
    {
        price.setTextColor(appDesign.getPrimaryFontColor());

        description.setTextColor(appDesign.getSecondaryFontColor());
        facility.setTextColor(appDesign.getSecondaryFontColor());
        note.setTextColor(appDesign.getSecondaryFontColor());
        maxGuests.setTextColor(appDesign.getSecondaryFontColor());
        textAdult.setTextColor(appDesign.getSecondaryFontColor());
        textChild.setTextColor(appDesign.getSecondaryFontColor());

        ColorTheme colorTheme = GlobalData.getSingleton(getSelfActivity()).colorTheme;
        // The adult, child and discount badges and both divider lines share the navigation
        // background color. Their text uses the theme's action bar text color, looked up as a
        // color resource.
        int colorBackground =  appDesign.getBackground_nav_style();
        int colorFont = getResources().getColor(colorTheme.actionbar_text_color);

        adult.setTextColor(colorFont);
        adult.setBackgroundColor(colorBackground);

        child.setTextColor(colorFont);
        child.setBackgroundColor(colorBackground);

        discount.setTextColor(colorFont);
        discount.setBackgroundColor(colorBackground);

        line1.setBackgroundColor(colorBackground);
        line2.setBackgroundColor(colorBackground);
    }

    protected void setViewItemContent()
    {
        description.setText(roomItem.getDescription());

        String textPriceRaw, textPriceDiscount;
        long priceRaw = roomItem.getPrice();

        float discountRaw = roomItem.getDiscount();
        if(discountRaw > 0){

            // Example: price 500000 with discount 20 gives 500000 * (80 / 100) = 400000. The
            // product is computed in float, and the cast to long truncates any fraction.
            long priceDiscount = (long)(priceRaw * ( (100 - discountRaw) / 100) );

            // With a locale whose grouping separator is a comma, "%,d" gives 1,234,567, and
            // replacing commas with dots gives "Rp. 1.234.567".
            textPriceRaw = "Rp. "+String.format("%,d", priceRaw).replace(',', '.');
            textPriceDiscount = "Rp. "+String.format("%,d", priceDiscount).replace(',', '.')+" / night";

            price.setText(textPriceDiscount);
            note.setText(textPriceRaw);
            note.setPaintFlags(note.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // discountRaw is a float, so a discount of 20 is shown as "Disc. 20.0 %".
            discount.setText("Disc. "+discountRaw+" %");
            discount.setVisibility(View.VISIBLE);

        }else {

            discount.setVisibility(View.GONE);
            note.setVisibility(View.GONE);

            // Without a discount the badge and the note are hidden, and the undiscounted price
            // carries the per-night suffix.
            textPriceRaw = "Rp. "+String.format("%,d", priceRaw).replace(',', '.')+" / night";
            price.setText(textPriceRaw);
        }


        try {

            Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);

            // The facility text is split on semicolons, e.g. "Wifi;TV;AC" gives three grid cells.
            // Any exception in this block, such as a null facility string, leaves the grid without
            // a new adapter.
            String[] facilityArray = roomItem.getFacility_desc().split(";");
            AdapterRoomFacility adapter = new AdapterRoomFacility(getSelfActivity(), facilityArray, RobotoRegular, appDesign.getSecondaryFontColor());
            gridView.setAdapter(adapter);

        }catch(Exception e){

        }

        // Only a null thumbnail URL is skipped; the image view is made visible once a bitmap
        // arrives.
        if(roomItem.getThumbnail() != null){
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if(bitmap!=null){

                        // Only the first non-null bitmap is kept. Later ones are recycled
                        // immediately, so onDestroy has exactly one bitmap to free.
                        if(bitmapThumbnail == null) {
                            bitmapThumbnail = bitmap;

                            thumbnail.setImageBitmap(bitmapThumbnail);
                            thumbnail.setVisibility(View.VISIBLE);
                        }else{
                            bitmap.recycle();
                        }
                    }

                }
            };

            Point screenSize = AppUtility.getScreenSize(getSelfActivity());
            // Width is twice the screen width, e.g. 2160 px on a 1080 px wide screen.
            int widthLoadImage = screenSize.x * 2;

            // The cache file is keyed by component id, item id and the thumbnail image type.
            File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), roomItem.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, roomItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
        }
    }

    /**
     * No view is cleared for rooms.
     */
    protected void emptyViewItem()
    {

    }

    protected void getDetailContent()
    {
        // The favorites path is handled by the inherited loadFavoriteItem instead of a request
        // built here.
        loadFavoriteItem();
    }


    /**
     * Renders each facility string as a text cell, using the typeface and font color passed in at
     * construction.
     */
    class AdapterRoomFacility extends ArrayAdapter<String> {

        Typeface RobotoRegular;
        int fontColor;

        public AdapterRoomFacility(Context context, String[] facilityArray, Typeface RobotoRegular, int fontColor) {
            // The layout and text ids passed as 0 are not used by getView, which inflates its own
            // layout.
            super(context, 0, 0, facilityArray);

            this.RobotoRegular = RobotoRegular;
            this.fontColor = fontColor;
        }


        public View getView(int position, View convertView, ViewGroup parent) {


            View view = convertView;

            // A recycled cell is reused as is, and a new one is inflated only when the grid
            // supplies none.
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.custom_reservation_room_facility, null);
            }

            // Typeface, color and text are set on every call, because a reused cell still carries
            // the previous position's text.
            TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setTypeface(RobotoRegular);
            textView.setTextColor(fontColor);
            textView.setText(getItem(position));

            return view;
        }
    }
}
