/*
 * Fills the rows of a reservation history list, one ReservationParameter per row, showing a day
 * and month badge, the item and location names, and the status. Theme colours and paddings are
 * read once in the constructor and reused for every row. A row view is inflated and coloured only
 * when Android offers none to recycle. Every call resets the values that differ between rows,
 * because a recycled view keeps the last row's state.
 */
package com.cyladex.dranefen.controller.plugin.reservation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.irfan.util.AppUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TemplateAdapterReservationHistory extends TemplateAdapter {

    private BaseActivityComponent baseActivity;
    private int textColor;
    private int textColorSecond;
    /**
     * Badge background and text colours come from the navigation style and the action bar text
     * colour, so the date badge matches the action bar.
     */
    private int backgroundNavStyle;
    private int foregroundNavStyle;
    private int paddingTopBottom;
    private int paddingTopFirst;
    private int paddingSide;

    public TemplateAdapterReservationHistory(BaseActivityComponent baseActivity) {
        super(baseActivity, R.layout.adapter_list_item);
        this.baseActivity = baseActivity;

        //theme
        textColor = GlobalData.getSingleton(baseActivity).appDesign.getPrimaryFontColor();
        textColorSecond = GlobalData.getSingleton(baseActivity).appDesign.getSecondaryFontColor();
        backgroundNavStyle = GlobalData.getSingleton(baseActivity).appDesign.getBackground_nav_style();
        foregroundNavStyle = baseActivity.getResources().getColor(GlobalData.getSingleton(baseActivity).colorTheme.actionbar_text_color);

        // Rows get half of 25dp above and below, so if the conversion returns 75 pixels the
        // padding is 37; the first row instead gets a full 20dp on top.
        paddingTopBottom = AppUtility.dpToPx(25, baseActivity) / 2;
        paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
        paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The colours are identical for every row, so they are applied only once per inflated view
        // and survive recycling.
        if (convertView == null){

            LayoutInflater inflater = (LayoutInflater) baseActivity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.custom_template_item_reservation_history, null);

            // set default
            TextView day = (TextView) convertView.findViewById(R.id.day);
            TextView month = (TextView) convertView.findViewById(R.id.month);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView location = (TextView) convertView.findViewById(R.id.location);
            TextView status = (TextView) convertView.findViewById(R.id.status);
            RelativeLayout backgroundDate = (RelativeLayout) convertView.findViewById(R.id.background_date);
            backgroundDate.setBackgroundColor(backgroundNavStyle);

            month.setTextColor(foregroundNavStyle);
            day.setTextColor(foregroundNavStyle);
            title.setTextColor(textColor);
            location.setTextColor(textColorSecond);
            status.setTextColor(textColorSecond);
        }

        // The cast assumes the adapter holds only ReservationParameter items.
        ReservationParameter history = (ReservationParameter) getItem(position);

        TextView day = (TextView) convertView.findViewById(R.id.day);
        TextView month = (TextView) convertView.findViewById(R.id.month);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.location);
        TextView status = (TextView) convertView.findViewById(R.id.status);


        // Padding is set on every call because a recycled view may previously have been the first
        // row.
        if (position == 0) {
            convertView.findViewById(R.id.container).setPadding(paddingSide, paddingTopFirst, paddingSide, paddingTopBottom);
        } else {
            convertView.findViewById(R.id.container).setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);
        }

        // The badge prefers the reservation's start date and falls back to its creation date; when
        // both are null the day and month are left blank.
        Date date;
        if (history.startDate != null) {
            date = history.startDate;
        } else {
            date = history.createdDate;
        }

        // "dd" gives a two-digit day such as 05, and "MMM" gives the short month name in the
        // default locale.
        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
        day.setText(date != null ? sdfDay.format(date) : "");
        month.setText(date != null ? sdfMonth.format(date) : "");
        title.setText(history.getItemName());
        // The location line is hidden when there is no name and shown again otherwise, so a
        // recycled row never keeps a stale visibility.
        if (history.getLocationName() != null) {
            location.setVisibility(View.VISIBLE);
            location.setText(history.getLocationName());
        } else {
            location.setVisibility(View.GONE);
        }
        status.setText(history.status);

        return convertView;
    }
}
