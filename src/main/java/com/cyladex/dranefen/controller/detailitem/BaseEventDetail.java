/*
 * Shows one event item as a detail screen by filling in the hooks of the base detail activity. The
 * EventItem comes from the launching intent, from JSON, or from a fetch when the screen was opened
 * from a favourite. The hooks then bind views, set fonts and theme colours, and fill the title,
 * venue, date text, thumbnail, an optional media overlay and a two-page info/agenda pager. Clicks
 * go through onClick to the pager tabs, a map intent, a calendar insert intent or the ticket link.
 * setViewItemContent depends on the views found in setViewItem and on the colour built in
 * loadContentView. The downloaded thumbnail bitmap belongs to this activity, which recycles it in
 * onDestroy.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.EventItem;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.data.theme.BodyIconTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.viewadapter.EventPagerAdapter;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseEventDetail extends BaseActivityDetail
{
	public static String TAG = "eventdetail";

	private TextView		title;

	private TextView		calendar;
	private TextView		venue;
	private TextView ticket;
	private TextView tab_info;
	private TextView tab_agenda;
	private ImageView imageCalendar;
	private LinearLayout clickCalendar;
	private LinearLayout clickVenue;

	private ImageView		imageVenue;
	private ViewPager pager;

	/**
	 * The event being shown. It stays null until loadItemFromList, loadItem or the favourite fetch
	 * fills it. Only getDetailStatistic checks it for null before use.
	 */
	private EventItem		eventItem;
	private EventPagerAdapter eventPager;
	private ImageView thumbnail;

	private RelativeLayout baseView;
	private BaseMediaView mediaView;

	private View line;
	/**
	 * Semi-transparent form of the primary colour, set in loadContentView and used to dim
	 * whichever tab is not selected.
	 */
	private int subtlePrimaryColor;
	/**
	 * Thumbnail delivered by the image loader. Only the first non-null bitmap is kept, and
	 * onDestroy recycles and clears it.
	 */
	private Bitmap bitmapThumbnail;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected TemplateItem getTemplateItem()
	{
		return eventItem;
	}

	@Override
	public void loadContentView()
	{
		// semi-transparent variant of the primary colour, used for the inactive tab
		String subtlePrimaryColorString = "#4B" + appDesign.getPrimaryColorString().substring(1);
		// substring(1) drops the leading '#' so that an alpha byte can be put in front: a primary
		// of "#3366CC" becomes "#4B3366CC". The primary string must be in "#RRGGBB" form, because
		// an eight-digit input gives ten hex digits and parseColor throws
		// IllegalArgumentException.
		subtlePrimaryColor = Color.parseColor(subtlePrimaryColorString);

		setContentView(R.layout.activity_event_detail);
		setActionBarTitleAndActionBarLine(" ");
	}

	@Override
	public void loadItemFromList()
	{
		Bundle bundle = getIntent().getExtras();

		// When opened from a favourite, the extra holds only a GeneralItem. eventItem stays null
		// here and is filled later by the fetch in getDetailContent.
		if (fromFavorite)
			searchFavoriteItem = (GeneralItem) bundle.getSerializable(INTENT_ITEM);
		else
			eventItem = (EventItem) bundle.getSerializable(INTENT_ITEM);
	}

	@Override
	public boolean loadItem(JSONObject json, boolean loadStatistic)
	{
		boolean loaded = false;
		try
		{
			// Any parse failure returns false instead of throwing, including a ClassCastException
			// when the component type builds a class other than EventItem.
			eventItem = (EventItem) ComponentType.loadTemplateItem(json, component.getType(), loadStatistic);
			loaded = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			loaded = false;
		}
		return loaded;
	}

	@Override
	public int getItemId()
	{
		return eventItem.getItem_id();
	}

	protected void goToMap()
	{
		try
		{
			// Builds a directions request with the event coordinates as destination; latitude -6.2
			// and longitude 106.8 give "daddr=-6.2,106.8". The intent is pinned to one maps
			// activity by class name, so if that app is missing startActivity throws and the catch
			// shows an alert.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?&daddr="
					+ eventItem.getLatitude() + "," + eventItem.getLongitude()));
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AppUtility.showAlertOneNeutral(BaseEventDetail.this,"You need to download Google map application");
	
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The check matters when no remote thumbnail was loaded. The fallback icon path never
		// assigns this field, so the shared icon bitmap is never recycled here.
		if(bitmapThumbnail!=null)
		{
			bitmapThumbnail.recycle();
			bitmapThumbnail =null;
		}

	}

	@Override
	public void onClick(View v)
	{
		// super receives every click first. Tabs are matched by their view ids, and the other
		// targets by their layout ids.
		super.onClick(v);

		if(v.getId()==tab_info.getId())
			pager.setCurrentItem(0);
		else if(v.getId()==tab_agenda.getId())
			pager.setCurrentItem(1);
		else if(v.getId()==R.id.clickVenue)
			goToMap();
		else if(v.getId()==R.id.clickCalendar)
			addToCalendar();
		else if(v.getId()==ticket.getId())
		{
			// A failed parse or launch, such as no app being able to handle the URI, is caught and
			// shown as an alert that includes the link text.
			try
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventItem.getLink()));
				startActivity(browserIntent);
			}	catch (Exception e)
			{
				e.printStackTrace();
				AppUtility.showAlertOneNeutral(getSelfActivity(), "Cannot go to link " + eventItem.getLink());
			}
		}
	}

	@Override
	public String getLinkItem()
	{
		return eventItem.getLink();
	}

	@Override
	protected void getDetailStatistic()
	{
		// Without an item there is no id to query, so no request is sent and the counts keep
		// whatever setViewItemContent showed.
		if (eventItem != null)
		{
			getItemStatistic = new GetItemStatistic(this, eventItem.getTemplateStringType(), eventItem.getItem_id(), GlobalData.getSingleton(this).token);
			getItemStatistic.setFinishHandler(new Runnable()
			{
				public void run()
				{
					// Only a successful retrieval replaces detailStatistic, refreshes the like and
					// comment counts and invalidates the menu so it can reflect them.
					if (getItemStatistic.isDataRetrieved)
					{
						detailStatistic = new DetailStatistic(getItemStatistic.result);
						likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
						invalidateMenu();
					}
				}
			});
			getItemStatistic.executeAjax();
		}
	}

	@Override
	protected void setViewItem()
	{
			// Every view used by the design and content steps is looked up here. This has to run
			// after setContentView in loadContentView, or the lookups find nothing.
			thumbnail = (ImageView) findViewById(R.id.thumbnail);

			title = (TextView) findViewById(R.id.title);
			pager = (ViewPager) findViewById(R.id.pager);
			tab_info = (TextView) findViewById(R.id.tab_info);
			tab_agenda = (TextView) findViewById(R.id.tab_agenda);

			background = (ImageView) findViewById(R.id.background);

			calendar = (TextView) findViewById(R.id.calendar);
			venue = (TextView) findViewById(R.id.venue);

			imageCalendar = (ImageView) findViewById(R.id.imageCalendar);
			imageVenue = (ImageView) findViewById(R.id.imageVenue);
			clickCalendar = (LinearLayout) findViewById(R.id.clickCalendar);
			clickVenue = (LinearLayout) findViewById(R.id.clickVenue);

			likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);

			ticket = (TextView) findViewById(R.id.ticket);
			line = findViewById(R.id.line);
			baseView = (RelativeLayout) findViewById(R.id.base_view);

			tab_agenda.setVisibility(View.GONE);
	}

	@Override
	protected void setViewTypeface()
	{
		Typeface RobotoBold = Fonts.getTypeFace("fonts/Roboto-Bold.ttf", this);
		Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf",this);

		calendar.setTypeface(RobotoRegular);
		venue.setTypeface(RobotoRegular);
		ticket.setTypeface(RobotoRegular);

		title.setTypeface(RobotoBold);

		tab_info.setTypeface(RobotoLight);
		tab_agenda.setTypeface(RobotoLight);
	}

	@Override
	protected void setViewItemDesign()
	{
		GlobalData global = GlobalData.getSingleton(this);
		BodyIconTheme bodyTheme = global.bodyTheme;

		likeAndCommentItem.setAppearance(this);
		line.setBackgroundColor(appDesign.getSecondaryFontColor());

		title.setTextColor(appDesign.getPrimaryFontColor());
		calendar.setTextColor(appDesign.getSecondaryFontColor());
		venue.setTextColor(appDesign.getSecondaryFontColor());

		imageVenue.setImageResource(bodyTheme.icon_show_location);
		imageCalendar.setImageResource(bodyTheme.icon_add_to_calendar);

		tab_info.setTextColor(appDesign.getPrimaryFontColor());
		// Page 0 is selected at first, so the info tab gets full colour and the agenda tab the
		// dimmed one. onPageSelected keeps this pairing on later page changes.
		tab_agenda.setTextColor(subtlePrimaryColor);
	}

	private void setMediaOverlay()
	{
		// A media id of zero or less means there is no media and no overlay. Otherwise a
		// BaseMediaView built from the media type, URL and item id is added on top of the base
		// layout.
		if(eventItem.getMedia_id()>0)
		{
			mediaView = new BaseMediaView(getSelfActivity(),
					eventItem.getMedia_type(),
					eventItem.getMedia_url(),
					eventItem.getItem_id());

			baseView.addView(mediaView);
		}
	}

	@Override
	protected void setViewItemContent()
	{
		setMediaOverlay();

		eventPager = new EventPagerAdapter(this, eventItem);
		Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf",this);
		eventPager.setTypeFace(RobotoCondensed);
		eventPager.setColorDesign(appDesign.getSecondaryFontColor());

		// Statistics carried inside the item are shown straight away. getDetailStatistic may later
		// overwrite them with fetched counts.
		detailStatistic = eventItem.getDetailStatistic();
		if (detailStatistic != null)
		{
			likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
			invalidateMenu();
		}

		if(this.getResources().getBoolean(R.bool.show_like_and_favorite) || likeAndCommentItem == null)
			likeAndCommentItem.setVisibility(View.VISIBLE);
		else
			likeAndCommentItem.setVisibility(View.GONE);

		// The ticket text is the raw link. It is hidden when the link is null or empty, so a blank
		// link never reaches the ticket branch of onClick.
		ticket.setText(eventItem.getLink());

		if(eventItem.getLink()==null ||eventItem.getLink().length()==0)
			ticket.setVisibility(View.GONE);

		title.setText(eventItem.getTitle());
		venue.setText(eventItem.getVenue());

		String timeString;
		// The comparison is a plain string equality. With equal start and end dates the first line
		// is the single date; otherwise it is "start - end". The second line always holds
		// "startTime - endTime".
		if(eventItem.getStartDate().equals(eventItem.getEndDate()))
			timeString = eventItem.getStartDate() + "\n" + eventItem.getStartTime()+" - " +eventItem.getEndTime();
		else
			timeString = eventItem.getStartDate() + " - " + eventItem.getEndDate() + "\n" + eventItem.getStartTime()+" - " +eventItem.getEndTime();

		calendar.setText(timeString);

		
		// A null or empty thumbnail URL falls back to the shared icon bitmap from GlobalData,
		// which is never stored in bitmapThumbnail.
		if(eventItem.getThumbnail()!=null && eventItem.getThumbnail().length()!=0)
		{
			LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad()
			{
				@Override
				public void onImageFinishLoad(Bitmap bitmap)
				{
					if (bitmap != null)
					{
						// If a bitmap is already held, any further delivery is recycled at once.
						// Only the first one is displayed and owned by bitmapThumbnail.
						if(bitmapThumbnail ==null)
						{
							bitmapThumbnail =bitmap;
							thumbnail.setImageBitmap(bitmapThumbnail);
						}	else 	bitmap.recycle();

					}
				}
			};

			Point p = AppUtility.getScreenSize(getSelfActivity());
			// The screen width is passed as the load width. The cache file is keyed by component
			// id, item id and ImageType.Thumbnail.
			int widthLoadImage = p.x;
			File fileImage = CacheFileImage.getCacheItem(this, component.getComponentId(), eventItem.getItem_id(), ImageType.Thumbnail);
			CacheFileImage.loadAndDownloadFileImage(this, fileImage, eventItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
		}
		else
		{
			Bitmap bitmap = GlobalData.getSingleton(getSelfActivity()).getIconBitmap(getSelfActivity(), 0);
			thumbnail.setImageBitmap(bitmap);
		}

		ticket.setOnClickListener(this);
		clickCalendar.setOnClickListener(this);
		clickVenue.setOnClickListener(this);
		tab_info.setOnClickListener(this);
		tab_agenda.setOnClickListener(this);
		pager.setAdapter(eventPager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int pos) {

				// Any position other than 0 highlights the agenda tab and dims the info tab.
				if(pos==0)
				{
					tab_info.setTextColor(appDesign.getPrimaryFontColor());
					tab_agenda.setTextColor(subtlePrimaryColor);
				}
				else
				{
					tab_agenda.setTextColor(appDesign.getPrimaryFontColor());
					tab_info.setTextColor(subtlePrimaryColor);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void emptyViewItem()
	{
		title.setText("");
		venue.setText("");
		calendar.setText("");

		likeAndCommentItem.setVisibility(View.GONE);
	}

	@Override
	protected void getDetailContent()
	{
		// Reads searchFavoriteItem, so this only works after a favourite launch. It fetches the
		// full record by the favourite's type name and id, parses it with this component's type
		// and renders it. The handler always dismisses the loading dialog, and a null result
		// leaves the screen unfilled.
		String token = GlobalData.getSingleton(this).token;

		final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(),
			searchFavoriteItem.getItem_id(), token);

		getDetailItem.setFinishHandler(new Runnable()
		{
			public void run()
			{
				loading.dismiss();
				if (getDetailItem.getResult() != null)
				{
					eventItem = (EventItem) ComponentType.loadTemplateItem(getDetailItem.getResult(),
							component.getType(), true);
					setViewItemContent();
				}
			}
		});
		getDetailItem.executeAjax();
		loading = AppUtility.showLoading(loading, getSelfActivity());
	}

	/**
	 * Opens the platform's insert-event screen, filled with title, venue, description and
	 * begin/end times in epoch milliseconds. The user confirms there; nothing is written directly.
	 * Any failure, such as a missing calendar app or a null date, is logged and otherwise ignored.
	 */
	@TargetApi(14)
	protected void addToCalendar()
 	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra(Events.TITLE, eventItem.getTitle());
			intent.putExtra(Events.EVENT_LOCATION, eventItem.getVenue());
			intent.putExtra(Events.DESCRIPTION, eventItem.getDescription());
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventItem.getDateStart().getTime());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventItem.getDateEnd().getTime());
			
			startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	public void changeViewPagerHeight(int height)
	{
		// Reassigning the params through setLayoutParams is what triggers a relayout; changing the
		// height field alone would not.
		ViewGroup.LayoutParams params=pager.getLayoutParams();

		params.height = height;

		pager.setLayoutParams(params);
	}

	public void animateFloorPlan() {

		// saveToIntent passes the component fields, and the event goes in as INTENT_ITEM.
		// BaseEventFloorPlan reads both back in onCreate.
		Intent intent = new Intent(this, BaseEventFloorPlan.class);
		intent = component.saveToIntent(intent);

		intent.putExtra(BaseActivityComponent.INTENT_ITEM, eventItem);
		startActivity(intent);
	}
}
