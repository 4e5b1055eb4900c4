/*
 * Inflates the custom_ar_item layout into a card that shows the item's text1 as the title and
 * text2 as the description. The thumbnail starts as a shared icon sized to its declared layout
 * width; the activity later swaps in the downloaded image through getThumbnail. The position
 * passed at construction is the item's list index, which click handlers use to find the raw event.
 * getWidthParam and getHeightParam return the declared layout sizes of the main content rather
 * than measured sizes, so they can be used for centring before layout.
 */
package com.cyladex.dranefen.controller.plugin.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;

public class ARViewItem extends RelativeLayout {

    private ARLocationItem locationItem;
    private TextView title;
    private TextView description;
    private ImageView thumbnail;
    private int position;
    private LinearLayout mainContent;

    public ARViewItem(Context context, ARLocationItem item, int position) {
        super(context);
        locationItem = item;
        this.position = position;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView(inflater.inflate(R.layout.custom_ar_item, null));

        mainContent = (LinearLayout) findViewById(R.id.main_content);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);

        Bitmap bitmap = GlobalData.getSingleton(context).getIconBitmap(context, thumbnail.getLayoutParams().width);
        thumbnail.setImageBitmap(bitmap);

        title.setText(locationItem.text1);
        description.setText(locationItem.text2);
    }

    /**
     * Refreshes only the two labels; the thumbnail and position stay as they were.
     */
    public void setLocationItem(ARLocationItem item) {
        locationItem = item;
        title.setText(locationItem.text1);
        description.setText(locationItem.text2);
    }

    public int getWidthParam() {
        return mainContent.getLayoutParams().width;
    }

    public int getHeightParam() {
        return mainContent.getLayoutParams().height;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }
}
