/*
 * Shows one music item, streams its audio through a MediaPlayer and keeps a seek bar in step with
 * playback. The item comes either from a list passed in the intent extras or, for a favorite, from
 * a detail request in getDetailContent. setViewItemContent fills the views, loads the thumbnail
 * and starts an async prepare behind a loading dialog with a one-minute timeout. The player
 * controls get their listeners only once onPrepared runs. Previous and next relaunch this screen
 * with the whole list and a new position, then finish the current one. The handler created in
 * loadContentView must exist before setViewItemContent runs, because the timeout and the seek bar
 * updates are posted to it.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.MusicItem;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.data.theme.BodyIconTheme;
import com.cyladex.dranefen.data.theme.ColorTheme;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BaseMusicDetail extends BaseActivityDetail {
	private static final String TAG = "musicdetail";
	/**
	 * The timeout for preparing the music, in milliseconds: 1 × 60 × 1000 = 60000, which is one
	 * minute.
	 */
	private static final int LOADING_TIME = 1 * 60 * 1000;
	/**
	 * The whole list travels through every previous/next intent, so each new screen can rebuild
	 * it; selected is the index of the shown item within it.
	 */
	private ArrayList<MusicItem> listMusicItem;
	private MusicItem musicItem;
	private ImageView image;
	private Bitmap bitmapThumbnail;
	private MediaPlayer mediaPlayer;
	private TextView start, end, title;
	private SeekBar seekBar;
	private ProgressDialog loading;
	private ImageView previous, next, play, pause;
	private Handler handler;
	/**
	 * True from the creation of the player until onPrepared; while it is true, a play click is
	 * ignored.
	 */
	private boolean preparing;
	private int selected;
	private View container, line_music_player;
	private Button textBuy;

	@Override
	public void loadContentView() {
		setContentView(R.layout.activity_music_detail);
		setActionBarTitleAndActionBarLine(" ");
		handler = new Handler();
	}

	@Override
	protected TemplateItem getTemplateItem() {
		return musicItem;
	}

	@Override
	public void loadItemFromList() {
		// These keys must match the extras that onClick writes for previous and next.
		String size_string = "size";
		String position_string = "position";
		Bundle bundle = getIntent().getExtras();
		// For a favorite only the single item is read; musicItem and listMusicItem stay unset
		// until getDetailContent fills them.
		if (fromFavorite) {
			searchFavoriteItem = (GeneralItem) bundle
					.getSerializable(INTENT_ITEM);
		} else {
			int size = bundle.getInt(size_string);
			selected = bundle.getInt(position_string);
			listMusicItem = new ArrayList<MusicItem>();
			// Items are stored under INTENT_ITEM followed by their index, from 0 to size − 1;
			// selected must be below size or the get below throws.
			for (int i = 0; i < size; i++) {
				listMusicItem.add((MusicItem) bundle
						.getSerializable(INTENT_ITEM + i));
			}
			musicItem = listMusicItem.get(selected);
		}

	}

	@Override
	public boolean loadItem(JSONObject result, boolean complete_template) {
		// If parsing or the cast throws, the method returns false and musicItem keeps its earlier
		// value.
		boolean result_return = true;
		try {
			musicItem = (MusicItem) ComponentType.loadTemplateItem(result,
					component.getType(), complete_template);
		} catch (Exception e) {
			e.printStackTrace();
			result_return = false;
		}
		return result_return;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Previous wraps around: with 5 items, selected 0 gives 4. The full list is re-sent
		// because the new screen rebuilds everything from the extras, and finish keeps the screens
		// from stacking.
		if (v.getId() == previous.getId()) {
			int prev;
			if (selected > 0) {
				prev = selected - 1;
			} else {
				prev = listMusicItem.size() - 1;
			}
			Intent intent = getSiblingIntent();
			intent = component.saveToIntent(intent);
			intent.putExtra("position", prev);
			intent.putExtra("size", listMusicItem.size());
			for (int i = 0; i < listMusicItem.size(); i++) {
				intent.putExtra(INTENT_ITEM + i, listMusicItem.get(i));
			}
			startActivity(intent);
			finish();
		} else if (v.getId() == next.getId()) {
			int next_get;
			// Next wraps around the other way: with 5 items, selected 4 gives 0.
			if (selected < (listMusicItem.size() - 1)) {
				next_get = selected + 1;
			} else {
				next_get = 0;
			}
			Intent intent = getSiblingIntent();
			intent = component.saveToIntent(intent);
			intent.putExtra("position", next_get);
			intent.putExtra("size", listMusicItem.size());
			for (int i = 0; i < listMusicItem.size(); i++) {
				intent.putExtra(INTENT_ITEM + i, listMusicItem.get(i));
			}
			startActivity(intent);
			finish();
		} else if (v.getId() == play.getId() && !preparing) {
			pause.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			mediaPlayer.start();
			// Removing pending callbacks before posting keeps only one seek bar update chain
			// running, even after repeated play clicks.
			handler.removeCallbacks(moveSeekBarThread);
			handler.postDelayed(moveSeekBarThread, 100);
		} else if (v.getId() == pause.getId()) {
			play.setVisibility(View.VISIBLE);
			pause.setVisibility(View.GONE);
			mediaPlayer.pause();
		}
	}

	@Override
	public int getItemId() {
		return listMusicItem.get(selected).getItem_id();
	}

	/**
	 * Runs every 100 ms and reschedules itself only while playing, so pause or completion ends the
	 * chain. The seek bar max is the duration in ms, so progress is the current position in ms.
	 */
	private Runnable moveSeekBarThread = new Runnable() {

		public void run() {
			if (mediaPlayer.isPlaying()) {
				int mediaPosition = mediaPlayer.getCurrentPosition();
				seekBar.setProgress(mediaPosition);
				handler.postDelayed(this, 100);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released before the bitmap is recycled, and the seek bar chain and the
		// loading timeout are cancelled so they don't run after the screen is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		handler.removeCallbacksAndMessages(null);
		if (bitmapThumbnail != null) {
			bitmapThumbnail.recycle();
			bitmapThumbnail = null;
		}
	}

	/**
	 * Previous and next launch the activity this returns, so a subclass that overrides it gets its
	 * own class relaunched.
	 */
	public Intent getSiblingIntent() {
		return new Intent(this, BaseMusicDetail.class);
	}

	@Override
	public String getLinkItem() {
		return listMusicItem.get(selected).getLink();
	}

	// call get detail item api setFinishHandler,
	// getItemStatistic.executeAjax(); handler must assign detailStatistic in
	// these function
	@Override
	protected void getDetailStatistic() {
		if (musicItem != null) {
			String token = GlobalData.getSingleton(this).token;
			getItemStatistic = new GetItemStatistic(this,
					musicItem.getTemplateStringType(), musicItem.getItem_id(),
					token);
			getItemStatistic.setFinishHandler(new Runnable() {
				@Override
				public void run() {
					// The counts and menu change only when data came back; otherwise the values
					// from the item stay shown.
					if (getItemStatistic.isDataRetrieved) {
						AppUtility.logD(TAG, getItemStatistic.result
								.toString());
						detailStatistic = new DetailStatistic(
								getItemStatistic.result);
						likeAndCommentItem.setLikeAndComment(
								detailStatistic.getLikeCount(),
								detailStatistic.getCommentCount());
						invalidateMenu();
					}
				}
			});
			getItemStatistic.executeAjax();
		}
	}

	@Override
	public void onBackPressed() {
		// While the loading dialog is up, back dismisses it and closes the screen instead of
		// taking the default back action.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void setViewItem() {
		title = (TextView) findViewById(R.id.title);
		textBuy = (Button) findViewById(R.id.textBuy);
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
		image = (ImageView) findViewById(R.id.image);
		previous = (ImageView) findViewById(R.id.previous);
		play = (ImageView) findViewById(R.id.play);
		pause = (ImageView) findViewById(R.id.pause);
		next = (ImageView) findViewById(R.id.next);
		background = (ImageView) findViewById(R.id.background);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
		container = findViewById(R.id.container);
		line_music_player = findViewById(R.id.line_music_player);
	}

	@Override
	protected void setViewTypeface() {
		Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", this);
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
		title.setTypeface(RobotoLight);
		end.setTypeface(RobotoRegular);
		start.setTypeface(RobotoRegular);
	}

	@Override
	protected void setViewItemDesign() {
		GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
		ColorTheme colorTheme = globalData.colorTheme;
		BodyIconTheme bodyTheme = globalData.bodyTheme;
		likeAndCommentItem.setAppearance(this);
		container.setBackgroundColor(getResources().getColor(
				colorTheme.overlay_music_player_icon));
		line_music_player.setBackgroundColor(getResources().getColor(
				colorTheme.line_music_player));
		// seek bar
		seekBar.setProgressDrawable(getResources().getDrawable(
				bodyTheme.seek_bar_progress));
		seekBar.setThumb(getResources().getDrawable(
				bodyTheme.seek_bar_control));

		previous.setImageResource(bodyTheme.icon_player_prev);
		next.setImageResource(bodyTheme.icon_player_next);
		pause.setImageResource(bodyTheme.icon_player_pause);
		play.setImageResource(bodyTheme.icon_player_play);

		title.setTextColor(appDesign.getPrimaryFontColor());
		end.setTextColor(appDesign.getSecondaryFontColor());
		start.setTextColor(appDesign.getSecondaryFontColor());

		globalData.applyButtonStyle(textBuy);
	}

	/**
	 * Set in setViewItemContent to the first non-null link, with the Android store link taking
	 * precedence over the music store link.
	 */
	String urlStore;

	@Override
	protected void setViewItemContent() {
		// The statistic already inside the item is shown at once; a later getDetailStatistic
		// result replaces it.
		detailStatistic = musicItem.getDetailStatistic();
		if (detailStatistic != null) {
			likeAndCommentItem.setLikeAndComment(
					detailStatistic.getLikeCount(),
					detailStatistic.getCommentCount());
			invalidateMenu();
		}
		likeAndCommentItem.setVisibility(View.VISIBLE);
		title.setText(musicItem.getTitle());
		end.setText(musicItem.getLengthString());
		if (musicItem.getAndroid_store_url() != null) {
			urlStore = musicItem.getAndroid_store_url();
			textBuy.setVisibility(View.VISIBLE);
		} else if (musicItem.getMusic_store_url() != null) {
			urlStore = musicItem.getMusic_store_url();
			textBuy.setVisibility(View.VISIBLE);
		} else {
			textBuy.setVisibility(View.GONE);
		}
		pause.setVisibility(View.GONE);
		if (musicItem.getThumbnail() != null
				&& musicItem.getThumbnail().length() != 0) {
			// Only the first bitmap delivered is kept; any later one is recycled at once, so at
			// most one is held, and onDestroy recycles that one.
			LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {

				@Override
				public void onImageFinishLoad(Bitmap bitmap) {
					if (bitmap != null) {
						if (bitmapThumbnail == null) {
							bitmapThumbnail = bitmap;
							image.setImageBitmap(bitmapThumbnail);
						} else {
							bitmap.recycle();
						}
					}
				}
			};

			Point screenSize = AppUtility.getScreenSize(getSelfActivity());
			// The decode width limit is 1.5 times the screen width; for example, a width of 1080
			// gives (1080 × 3) / 2 = 1620.
			int maxW = (screenSize.x * 3) / 2;

			File imageFile = CacheFileImage.getCacheItem(this, component.getComponentId(), musicItem.getItem_id(), ImageType.Thumbnail);
			CacheFileImage.loadAndDownloadFileImage(this, imageFile, musicItem.getThumbnail(), maxW, 0, true, onFinish); 
		} else {
			// With no thumbnail, the bitmap GlobalData returns for 0 is shown instead.
			Bitmap bitmap = GlobalData.getSingleton(getSelfActivity())
					.getIconBitmap(getSelfActivity(), 0);
			image.setImageBitmap(bitmap);
		}
		if (musicItem.getMusic() != null) {
			try {
				// preparing is set before prepareAsync so that a play click cannot start a player
				// that is not ready.
				preparing = true;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						preparing = false;
						mediaPlayer.setLooping(false);
						// The duration is in ms, which matches the positions that
						// moveSeekBarThread and seekTo use.
						int media_max = mediaPlayer.getDuration();
						seekBar.setMax(media_max);
						previous.setOnClickListener(BaseMusicDetail.this);
						next.setOnClickListener(BaseMusicDetail.this);
						play.setOnClickListener(BaseMusicDetail.this);
						pause.setOnClickListener(BaseMusicDetail.this);
						// Nulling loading is how the timeout runnable tells that preparation
						// finished in time.
						if (loading != null) {
							loading.dismiss();
							loading = null;
						}
						invalidateMenu();
					}
				});
				// The stream type and data source are set before prepareAsync, because the player
				// needs them before it starts preparing.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(musicItem.getMusic());
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						play.setVisibility(View.VISIBLE);
						pause.setVisibility(View.GONE);
					}
				});
				// The dialog can be cancelled, and cancelling it closes the screen rather than
				// leaving a player that was never prepared.
				loading = AppUtility.showLoading(loading, this);
				loading.setCancelable(true);
				loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}

				});
				// give up if the music is not prepared within LOADING_TIME
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loading != null) {
							loading.dismiss();
							loading = null;
							try {
								AppUtility.showAlertOneNeutral(
										BaseMusicDetail.this,
										"Cannot retrieve music.", new Runnable() {
											@Override
											public void run() {
												finish();
											}

										}, new Runnable() {
											@Override
											public void run() {
												finish();
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					}
				}, LOADING_TIME);

			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
				showAlertAndGoBack("Source music is invalid");
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
				showAlertAndGoBack("Source music is invalid");
			} catch (IOException ioe) {
				ioe.printStackTrace();
				showAlertAndGoBack("Source music is invalid");
			}
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progresValue,
						boolean fromUser) {
					// Only user drags seek the player, so the setProgress calls from
					// moveSeekBarThread do not trigger a seek.
					if (fromUser) {
						mediaPlayer.seekTo(progresValue);
						seekBar.setProgress(progresValue);
					}
				}
			});
		} else {
			showAlertAndGoBack("Source music is invalid");
		}
	}

	/**
	 * Both alert buttons run onBackPressed, which closes the screen directly if the loading dialog
	 * is still showing.
	 */
	private void showAlertAndGoBack(String message) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		};
		AppUtility.showAlertOneNeutral(getSelfActivity(), message, run, run);
	}

	@Override
	protected void emptyViewItem() {
		// Clears the text and hides pause, buy and like/comment, leaving the screen blank until an
		// item is loaded.
		title.setText("");
		end.setText("");
		pause.setVisibility(View.GONE);
		textBuy.setVisibility(View.GONE);
		likeAndCommentItem.setVisibility(View.GONE);
	}

	@Override
	protected void getDetailContent() {
		String token = GlobalData.getSingleton(this).token;
		final GetDetailItem getDetailItem = new GetDetailItem(
				getSelfActivity(), searchFavoriteItem.getType_name(),
				searchFavoriteItem.getItem_id(), token);
		getDetailItem.setFinishHandler(new Runnable() {
			@Override
			public void run() {
				// The finish handler dismisses the dialog that is shown just after executeAjax
				// below.
				loading.dismiss();
				if (getDetailItem.getResult() != null) {
					musicItem = (MusicItem) ComponentType.loadTemplateItem(
							getDetailItem.getResult(), component.getType(),
							true);
					selected = 0;
					listMusicItem = new ArrayList<MusicItem>();
					listMusicItem.add(musicItem);
					setViewItemContent();
				} else {
					showAlertAndGoBack("Cannot retrieve music.");
				}
			}

		});
		getDetailItem.executeAjax();
		loading = AppUtility.showLoading(loading, getSelfActivity());
	}
}
