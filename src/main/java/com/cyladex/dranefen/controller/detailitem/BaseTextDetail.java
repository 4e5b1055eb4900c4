/*
 * Shows one text item as a detail screen: a title, a description and an optional thumbnail read
 * from the image cache or downloaded. The item arrives whole as a serialized TextItem in the
 * launching intent, or, when opened from favorites, only a GeneralItem reference arrives and
 * getDetailContent fetches the full record with GetDetailItem. setViewItemContent reads textItem,
 * so loadItemFromList, loadItem or that fetch callback must set it first. The decoded thumbnail
 * lives in one field shared by the image callback, the sizing layout listener and onDestroy, which
 * recycles it.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.controller.other.BaseDonateAlumni;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.TextItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;

public class BaseTextDetail extends BaseActivityDetail {
	private static String TAG = "textdetail";
	
	private TextView title, description;
	private ImageView thumbnail; 
	private ProgressBar progress;
	private Button buttonDonasi; // donate button, only shown in the alumni app
	
	/**
	 * Holds the first thumbnail bitmap that arrived; while it is non-null, later bitmaps are
	 * recycled, and onDestroy recycles this one.
	 */
	private Bitmap bitmapThumbnail;
	
	private TextItem textItem;
	
	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_text_detail);
		setActionBarTitleAndActionBarLine(" ");
	}
	
	@Override
	protected TemplateItem getTemplateItem() {
		return textItem;
	}

	/**
	 * With fromFavorite only searchFavoriteItem is filled and textItem stays null until the
	 * getDetailContent callback sets it; otherwise the full TextItem comes from the extras.
	 */
	public void loadItemFromList() {
		Bundle bundle = getIntent().getExtras();	
		if(fromFavorite)
			this.searchFavoriteItem = (GeneralItem)bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
		else
			this.textItem = (TextItem) bundle.getSerializable(BaseActivityDetail.INTENT_ITEM);
		
	}

	/**
	 * If building the item for this component's type or the cast to TextItem throws, the trace is
	 * printed, false is returned and textItem keeps its old value.
	 */
	public boolean loadItem(JSONObject json, boolean loadStatistic) {
		try {
			this.textItem = (TextItem) ComponentType.loadTemplateItem(json, this.component.getType(), loadStatistic);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * After the next layout pass, stretches the thumbnail to the screen width with a height that
	 * keeps the bitmap's aspect ratio, then removes the listener so it runs once; it reads
	 * bitmapThumbnail, so it is only called after that is set.
	 */
	private void setPictureSize() {
		thumbnail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				Point p = AppUtility.getScreenSize(getSelfActivity());
				
				int width = p.x;
				// Float division keeps the ratio exact: a 1080 px screen and a 720x400 bitmap give
				// 1.5 * 400 = 600, where integer division would give 1 and a height of 400.
				float height = ((float)width / bitmapThumbnail.getWidth()) * bitmapThumbnail.getHeight();

				ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
				params.width = width;
				params.height = (int)height;
				thumbnail.setLayoutParams(params);
				
				AppUtility.removeGlobalLayoutListener(thumbnail, this);
			}
		});
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		AppUtility.logD(TAG, "ondestroy");
		
		if(bitmapThumbnail != null) {
			thumbnail.setImageBitmap(null);
			bitmapThumbnail.recycle();
			bitmapThumbnail = null;
		}
	}

	@Override
	public int getItemId() {
		return textItem.getItem_id();
	}

	@Override
	public String getLinkItem() {
		return textItem.getLink();
	}

	@Override
	protected void getDetailStatistic() {		
	}

	@Override
	protected void setViewItem() {
		this.background		= (ImageView) this.findViewById(R.id.background);
		this.description 	= (TextView) this.findViewById(R.id.description);
		this.title 			= (TextView) this.findViewById(R.id.title);
		this.thumbnail 		= (ImageView) this.findViewById(R.id.thumbnail);
		
		this.progress 		= (ProgressBar) this.findViewById(R.id.progress);
		
		this.buttonDonasi = (Button) this.findViewById(R.id.button_donate);
		// The donate button is wired up only when the alumni_app resource flag is true and this
		// component's id is 2420; otherwise it is hidden.
		if(getResources().getBoolean(R.bool.alumni_app) && this.component.getComponentId() == 2420) {
			this.buttonDonasi.setOnClickListener(this);
		} else {
			this.buttonDonasi.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The click goes to the base class first; only the donate button opens BaseDonateAlumni
		// here.
		super.onClick(v);
		if(v.equals(this.buttonDonasi)) {
			Intent intent = new Intent(getSelfActivity(), BaseDonateAlumni.class);
			startActivity(intent);
		}
	}

	@Override
	protected void setViewTypeface() {
		Typeface RobotoBold = Fonts
				.getTypeFace("fonts/Roboto-Bold.ttf", this);
		Typeface RobotoCondensedRegular = Fonts
				.getTypeFace("fonts/RobotoCondensed-Regular.ttf", this);
		
		this.title.setTypeface(RobotoBold);
		this.description.setTypeface(RobotoCondensedRegular);
	}

	@Override
	protected void setViewItemDesign() {
		this.title.setTextColor(appDesign.getPrimaryFontColor());
		this.description.setTextColor(appDesign.getSecondaryFontColor());
		
		GlobalData.getSingleton(getSelfActivity()).applyButtonStyle(this.buttonDonasi);

	}

	@Override
	protected void setViewItemContent() {
		this.title.setText(textItem.getTitle());
		this.description.setText(textItem.getDescription());
		
		// The progress bar shows only while a thumbnail loads; items without one hide it at once.
		if (textItem.getThumbnail() != null) {
			this.progress.setVisibility(View.VISIBLE);
					
			LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					if(bitmap != null) {
						
						// Only the first bitmap is displayed and sized; a later one just hides the
						// progress bar and is recycled.
						if (bitmapThumbnail == null) {
							bitmapThumbnail = bitmap;
	
		                    thumbnail.setImageBitmap(bitmapThumbnail);
	
		                    progress.setVisibility(View.GONE);
							thumbnail.setVisibility(View.VISIBLE);
							setPictureSize();
						}
						else {
							progress.setVisibility(View.GONE);
							bitmap.recycle();
						}
					}
				}
			};
	
			Point p = AppUtility.getScreenSize(getSelfActivity());
			
			// Requests the image at twice the screen width, e.g. 1440 px on a 720 px screen.
			int widthLoadImage = 2 * p.x;
	
			AppUtility.logD(TAG, "thumbnail " + textItem.getThumbnail());
			
			File fileImage = CacheFileImage.getCacheItem(getSelfActivity(), component.getComponentId(), textItem.getItem_id(), ImageType.Thumbnail);
			CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, textItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
		}
		else 
			this.progress.setVisibility(View.GONE);
	}
	
	@Override
	protected void emptyViewItem() {
		this.title.setText("");
		this.description.setText("");
		
		this.progress.setVisibility(View.GONE);
		this.thumbnail.setVisibility(View.GONE);
	}

	@Override
	protected void getDetailContent() {
		String token = GlobalData.getSingleton(this).token;
		// Needs searchFavoriteItem from the favorite path of loadItemFromList; its type name and
		// item id, plus the stored token, identify the record.
		final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), this.searchFavoriteItem.getType_name(), this.searchFavoriteItem.getItem_id(), token);
		getDetailItem.setFinishHandler(new Runnable() {
			@Override
			public void run() {
				loading.dismiss();
				// With no result textItem stays unset and the views are not filled; the loading
				// dialog is dismissed either way.
				if(getDetailItem.getResult() != null) {
					textItem = (TextItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
					setViewItemContent();
				} 
			}
		});
		getDetailItem.executeAjax();
		// The finish handler dismisses this.loading, so the dialog returned here has to be stored
		// in that field.
		this.loading = AppUtility.showLoading(this.loading, getSelfActivity());
	}
}
