/*
 * Builds one TemplateItemView101 row per list position. It creates a row when the list has none to
 * reuse, and otherwise refills the reused row with the item, position and colors. Padding sizes,
 * the border and the theme come from the activity and the shared GlobalData singleton, read once
 * in the constructor. In the alumni app, an event row whose start fell on an earlier calendar day
 * gets halved text colors. Each row then gets the default drawable and, when the item names a
 * thumbnail, the inherited image load.
 */
package com.cyladex.dranefen.templatelist.layout101;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.templatelist.TemplateAdapter;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.util.AppsterizeUtil;
import com.cyladex.irfan.util.AppUtility;

import java.util.Calendar;
import java.util.Date;

public class TemplateAdapter101 extends TemplateAdapter {
	
	/**
	 * Vertical padding for every row edge except the first row's top. It is 25 dp in pixels halved
	 * with integer division, so if 25 dp converts to 51 px this holds 25.
	 */
	private int paddingTopBottom;
	/**
	 * Larger top padding used only for the row at position 0.
	 */
	private int paddingTopFirst;
	private int paddingSide;

	private BaseTemplateList101 baseActivity;
	private Drawable border;

	private ColorTheme colorTheme;

	public TemplateAdapter101(BaseTemplateList101 baseActivity) {
		super(baseActivity, R.layout.adapter_list_item);
		this.baseActivity = baseActivity;
		paddingTopBottom = AppUtility.dpToPx(25, baseActivity)/2;
		paddingTopFirst = AppUtility.dpToPx(20, baseActivity);
		paddingSide = this.baseActivity.getResources().getDimensionPixelSize(R.dimen.padding_side_list);

		// The load size is one and a half times the item dimension. Multiplying before dividing
		// keeps the fraction as long as possible, so a 101 px width gives 303 / 2 = 151.
		widthImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_width)*3/2;
		heightImageLoad = baseActivity.getResources().getDimensionPixelSize(R.dimen.template_item_1_height)*3/2;

		GlobalData global = GlobalData.getSingleton(baseActivity);
		colorTheme = global.colorTheme;
		// One border drawable is fetched here and passed to every row this adapter creates.
		border = colorTheme.getTemplatePictureBorder(baseActivity);

	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateItem templateItem = getItem(position);
		
		baseActivity.getAppDesign();
		// These start as the adapter's font colors and may be replaced by faded versions below,
		// before the row is built or refreshed.
		int primary = getPrimaryFontColor();
		int secondary = getSecondaryFontColor();

        // past events in the alumni app are drawn with faded colors
        if(baseActivity.getResources().getBoolean(R.bool.alumni_app)) {
            if (templateItem instanceof EventItem) {
                EventItem eventItem = (EventItem) templateItem;

                eventItem.getStartDate();
                Date dateEvent = eventItem.getDateStart();

                AppUtility.logD("event", "dateevent check ");

                if (dateEvent != null) {
                    AppUtility.logD("event", "dateevent not null");

                    Calendar calEvent = Calendar.getInstance();
                    calEvent.setTime(dateEvent);

                    Calendar calNow = Calendar.getInstance();

                    // Only past starts reach the fading. The day-of-year test below still keeps an
                    // event from earlier today at full color: a start at 09:00 seen at 15:00 on
                    // the same day leaves both colors unchanged.
                    if (calNow.getTimeInMillis() > calEvent.getTimeInMillis()) {

                        int ahead1 = calEvent.get(Calendar.DAY_OF_YEAR);
                        int ahead2 = calNow.get(Calendar.DAY_OF_YEAR);

                        int yearEvent = calEvent.get(Calendar.YEAR);
                        int yearNow = calNow.get(Calendar.YEAR);

                        // An earlier year always fades, even when the event's day of year is
                        // larger, e.g. day 365 last year seen on day 1 now.
                        if (yearNow > yearEvent) {
                            AppUtility.logD("event", "dateevent year bigger");

                            primary = AppsterizeUtil.getHalfColor(primary);
                            secondary = AppsterizeUtil.getHalfColor(secondary);

                        } else if (yearNow == yearEvent) {
                            if (ahead2 > ahead1) {

                                AppUtility.logD("event", "dateevent year same");

                                primary = AppsterizeUtil.getHalfColor(primary);
                                secondary = AppsterizeUtil.getHalfColor(secondary);

                            }
                        }

                    }
                }
            }

        }
		
		TemplateItemView101 templateItemView101;

		if (convertView == null) {
			// The feedback background is requested from the theme each time a new row is built.
			Drawable feedback = colorTheme.getTemplateFeedbackView(baseActivity);

			templateItemView101 = new TemplateItemView101(baseActivity, templateItem, primary, secondary, baseActivity.getRobotoLight(), baseActivity.getRobotoMedium(), position, paddingTopBottom, feedback,border);
		} else {
			// A reused row still shows its previous item, position and colors, so all three are
			// reset. Skipping setColor would leave a faded color on a current event.
			templateItemView101 = (TemplateItemView101) convertView;

			templateItemView101.setItem(templateItem);
			templateItemView101.setPosition(position);

			templateItemView101.setColor(primary, secondary);
		}

		// Padding is applied on every call because a reused view may have been the first row
		// before, or the first row may receive a view that sat lower.
		if(position == 0) {
			templateItemView101.findViewById(R.id.container).setPadding(paddingSide, paddingTopFirst, paddingSide, paddingTopBottom);
		} else {
			templateItemView101.findViewById(R.id.container).setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);
		}

		// Visibility and the default drawable are reset first so a reused row stops showing an
		// earlier item's picture. Items with a null or empty thumbnail keep the default.
		templateItemView101.setThumbnailVisible();
		templateItemView101.setDefauldDrawable(defaultDrawable);
		
		if (templateItem.getTemplateThumbnail() != null
				&& templateItem.getTemplateThumbnail().length() != 0) {
			loadImage(templateItemView101, templateItem);
		}

		return templateItemView101;
	}
}
