/*
 * Shows one room item: its title, total guest capacity, price with an optional discount shown as a
 * struck-through original, description, a grid of facilities and a cached thumbnail. The item
 * comes either from the launching intent or, for favorites, through the base class's
 * loadFavoriteItem. Like and comment statistics are not fetched for rooms. Theme colours from the
 * app design and the colour theme are applied once the views are bound.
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
import android.widget.RelativeLayout;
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

public class BaseTableDetail extends BaseActivityDetail{
    private static String TAG = "roomdetail";

    private RoomItem roomItem;
    private RelativeLayout containerBorder;
    private TextView title;
    private TextView textMaxPerson;
    private TextView maxPerson;
    private TextView note;
    private TextView price;
    private TextView textDescription;
    private TextView description;
    private View line1, line2;
    private TextView facility;
    private GridView gridView;

    private ImageView thumbnail;
    private Bitmap bitmapThumbnail;

    @Override
    public void loadContentView() {
        setContentView(R.layout.activity_table_detail);
        setActionBarTitleAndActionBarLine(" ");
    }

    @Override
    protected TemplateItem getTemplateItem() {
        return roomItem;
    }

    @Override
    public void loadItemFromList() {
        Bundle bundle = getIntent().getExtras();
        if(fromFavorite){
            searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
        }else{
            // On the list path the action bar title is replaced with the room title straight away;
            // the favorites path keeps the blank title set in loadContentView.
            roomItem = (RoomItem) bundle.getSerializable(INTENT_ITEM);
            setActionBarTitleAndActionBarLine(roomItem.getTitle());
        }
    }

    @Override
    public boolean loadItem(JSONObject result, boolean dataFromServer){
        boolean retrieved = true;
        try {
            // If parsing throws, roomItem keeps its previous value and false is returned.
            roomItem = (RoomItem) ComponentType.loadTemplateItem(result, component.getType(), dataFromServer);
        } catch (Exception e) {
            e.printStackTrace();
            retrieved = false;
        }
        return retrieved;
    }

    @Override
    protected void getDetailContent(){
        loadFavoriteItem();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");
        // The view is detached before the bitmap is recycled, so it never draws a recycled bitmap.
        if(bitmapThumbnail != null){
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    @Override
    public int getItemId() {
        // Needs roomItem to be loaded, either from the intent or from the favorites request.
        return roomItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return roomItem.getLink();
    }

    @Override
    protected void getDetailStatistic() {
    }

    @Override
    protected void setViewItem() {
        background = (ImageView) findViewById(R.id.background);
        title = (TextView) findViewById(R.id.title);
        textMaxPerson = (TextView) findViewById(R.id.text_max_person);
        maxPerson = (TextView) findViewById(R.id.max_person);
        note = (TextView) findViewById(R.id.note);
        price = (TextView) findViewById(R.id.price);
        textDescription = (TextView) findViewById(R.id.text_description);
        description = (TextView) findViewById(R.id.description);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        facility = (TextView) findViewById(R.id.facility);
        gridView = (GridView) findViewById(R.id.gridview);
        containerBorder = (RelativeLayout) findViewById(R.id.container_border);
    }

    @Override
    protected void setViewTypeface(){
        Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
        title.setTypeface(RobotoBold);
        textMaxPerson.setTypeface(RobotoRegular);
        maxPerson.setTypeface(RobotoRegular);
        price.setTypeface(RobotoRegular);
        note.setTypeface(RobotoRegular);
        textDescription.setTypeface(RobotoBold);
        description.setTypeface(RobotoRegular);
        facility.setTypeface(RobotoBold);
    }

    @Override
    protected void setViewItemDesign() {
        price.setTextColor(appDesign.getSecondaryFontColor());
        note.setTextColor(appDesign.getSecondaryFontColor());
        textDescription.setTextColor(appDesign.getPrimaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
        facility.setTextColor(appDesign.getSecondaryFontColor());

        ColorTheme colorTheme = GlobalData.getSingleton(getSelfActivity()).colorTheme;
        // Two colours are used in pairs: the navigation background colour and the action bar text
        // colour. The capacity badge swaps them, drawing background-coloured text on a
        // text-coloured fill.
        int colorBackground = appDesign.getBackground_nav_style();
        int colorFont = this.getResources().getColor(colorTheme.actionbar_text_color);

        containerBorder.setBackgroundColor(colorBackground);
        title.setTextColor(colorFont);
        textMaxPerson.setTextColor(colorFont);
        maxPerson.setTextColor(colorBackground);
        maxPerson.setBackgroundColor(colorFont);
        line1.setBackgroundColor(colorBackground);
        line2.setBackgroundColor(colorBackground);
    }

    @Override
    protected void setViewItemContent() {
        description.setText(roomItem.getDescription());

        final long priceRaw = roomItem.getPrice();
        String textPriceRaw = "", textPriceDiscount = "";;

        title.setText(roomItem.getTitle());

        // Capacity is adults plus children; for example 2 adults and 1 child show "3".
        int maxPersonItem = roomItem.getMax_person_adult() + roomItem.getMax_person_child();
        maxPerson.setText(""+maxPersonItem);
        float discountRaw = roomItem.getDiscount();
        if(discountRaw > 0){
            // The discount is a percentage: a price of 200000 with a discount of 25 gives 200000 ×
            // 0.75 = 150000.
            long priceDiscount = (long)(priceRaw * ((100.0f - discountRaw)/100.0f));
            // With the default locale grouping by commas, the commas are turned into dots, so
            // 150000 becomes "Rp. 150.000".
            textPriceRaw = "Rp. " + String.format("%,d", priceRaw).replace(',', '.');
            textPriceDiscount = "Rp. " + String.format("%,d", priceDiscount).replace(',', '.');
            price.setText(textPriceDiscount);
            note.setText(textPriceRaw);
            // The original price goes into note with strike-through, while price shows the
            // discounted amount.
            note.setPaintFlags(note.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            // Without a discount the note view is hidden and price shows the plain amount.
            note.setVisibility(View.GONE);
            textPriceRaw = "Rp. " + String.format("%,d", priceRaw).replace(',', '.');
            price.setText(textPriceRaw);
        }

        try {
            Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
            // Facilities arrive as one semicolon-separated string; for example "Wifi;Pool" gives
            // two grid cells.
            String[] facilityArray = roomItem.getFacility_desc().split(";");
            AdapterRoomFacility adapter = new AdapterRoomFacility(getSelfActivity(), facilityArray, RobotoRegular, appDesign.getSecondaryFontColor());
            gridView.setAdapter(adapter);
        }catch (Exception e){
        }

        // Only null is checked, and nothing is shown if loading fails; the thumbnail becomes
        // visible only after a bitmap is delivered.
        if(roomItem.getThumbnail() != null ){
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if(bitmap != null){
                        // A bitmap delivered while one is already shown is recycled, so onDestroy
                        // frees only the bitmap on screen.
                        if(bitmapThumbnail == null){
                            bitmapThumbnail = bitmap;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                            thumbnail.setVisibility(View.VISIBLE);
                        }else{
                            bitmap.recycle();
                        }
                    }
                }
            };
            Point p = AppUtility.getScreenSize(getSelfActivity());
            // The image is requested at twice the screen width, for example 2160 for a 1080-pixel
            // screen.
            final int widthLoadImage = p.x * 2;

            File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), roomItem.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, roomItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
        }

    }

    @Override
    protected void emptyViewItem() {

    }

    /**
     * Inner, non-static adapter, so getSystemService resolves against the enclosing activity.
     */
    class AdapterRoomFacility extends ArrayAdapter<String> {

        Typeface RobotoRegular;
        int fontColor;

        public AdapterRoomFacility(Context context, String[] noItem, Typeface RobotoRegular, int fontColor){
            // Resource ids are 0 because getView inflates its own row layout instead of relying on
            // ArrayAdapter's default.
            super(context, 0, 0, noItem);

            this.RobotoRegular = RobotoRegular;
            this.fontColor = fontColor;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused; only a fresh row is inflated.
            if (v == null) {
                LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflat.inflate(R.layout.custom_reservation_room_facility, null);
            }
            TextView text = (TextView) v.findViewById(R.id.text);
            // Typeface and colour are set on every call, so a recycled row always carries the
            // current styling.
            text.setTypeface(RobotoRegular);
            text.setTextColor(fontColor);
            text.setText(getItem(pos));

            return v;
        }
    }

}
