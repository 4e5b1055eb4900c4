/*
 * A full-size overlay that shows one media item (an image, a video or a web page), chosen by an
 * integer type given to the constructor. The constructor inflates the layout, hides all three
 * content areas, then shows and loads only the chosen one; any other type leaves all three hidden.
 * A close button removes the overlay from its parent. Video playback follows the surface
 * lifecycle: a player is created and prepared when the surface appears and released when it is
 * destroyed. The play button gets its listener only after preparation finishes.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.customui.TouchImageView;
import com.cyladex.irfan.util.AppUtility;

import java.io.File;

public class BaseMediaView extends RelativeLayout implements View.OnClickListener {

	private TouchImageView image;
	private WebView webView;
	private SurfaceView video;
	private RelativeLayout containerVideo;
	private Button buttonPlay;
	private MediaPlayer mediaPlayer;

	/**
	 * 1 selects the image, 2 the video and 3 the web page; the constructor dispatches on it.
	 */
	private int mediaType;

	private Activity baseActivity;
	private String url;
	private int itemId;

	private Button buttonClose;

	public BaseMediaView(Activity context, int media_type, String media_url, int item_id) {
		super(context);
		baseActivity = context;
		mediaType = media_type;
		url = media_url;
		itemId = item_id;
		// Clicks on the overlay itself reach onClick but match neither button, so they are
		// consumed and do nothing.
		setOnClickListener(this);

		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.custom_media_view, null));

		buttonClose = (Button) findViewById(R.id.button_close);
		image = (TouchImageView) findViewById(R.id.image);
		webView = (WebView) findViewById(R.id.webview);
		video = (SurfaceView) findViewById(R.id.video);
        containerVideo = (RelativeLayout) findViewById(R.id.container_video);
		buttonPlay = (Button) findViewById(R.id.button_play);

		buttonClose.setOnClickListener(this);

		image.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		containerVideo.setVisibility(View.GONE);

		// 1 = image, 2 = video, 3 = web page
		if (mediaType == 1) {
			loadImage();
		} else if (mediaType == 2) {
			loadVideo();
		} else if (mediaType == 3) {
			loadWeb();
		}
	}

	@Override
	public void onClick(View v) {
		// Removal casts getParent, so the view must be attached to a ViewGroup when closed.
		if(v.equals(buttonClose)) {
			((ViewGroup) this.getParent()).removeView(this);
		} else if (v.equals(buttonPlay)) {
			// Replays the video after it completes; the button only becomes visible from the
			// completion listener.
			buttonPlay.setVisibility(GONE);
			mediaPlayer.start();
		}
	}

	private void loadVideo() {
		containerVideo.setVisibility(View.VISIBLE);
		buttonPlay.setVisibility(GONE);
		ViewGroup.LayoutParams videoParams =  video.getLayoutParams();
		Point size = AppUtility.getScreenSize(baseActivity);
		// Temporary height of one third of the screen, replaced by setFitToFillAspectRatio once
		// the video size is known.
		videoParams.height = size.y / 3;
		video.setLayoutParams(videoParams);
		SurfaceHolder holder = video.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				if (mediaPlayer != null)
					mediaPlayer.release();
			}

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				try {
					// A new player is made each time the surface is created, because the previous
					// one was released when its surface was destroyed.
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mediaPlayer.start();
							// The play button is wired only after preparation, so a tap cannot
							// call start on a player that is not ready.
							buttonPlay.setOnClickListener(BaseMediaView.this);
						}
					});

					mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
						@Override
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
							setFitToFillAspectRatio(mp, width, height);
						}
					});

					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							buttonPlay.setVisibility(VISIBLE);
						}
					});

					mediaPlayer.setDataSource(baseActivity, Uri.parse(url));
					mediaPlayer.setDisplay(surfaceHolder);
					// Prepares without blocking the UI thread; onPrepared starts playback
					// automatically.
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

			}
		});
	}

	/**
	 * Landscape video fills the screen width and portrait video fills the screen height, keeping
	 * the aspect ratio with integer math. On a 1080x1920 screen, 1280x720 video gives 1080x607
	 * (1080*720/1280 truncated), and 720x1280 video gives 1080x1920. The guard skips zero sizes,
	 * which would divide by zero.
	 */
	private void setFitToFillAspectRatio(MediaPlayer mp, int videoWidth, int videoHeight) {
		if (mp != null && videoWidth > 0 && videoHeight > 0) {
			Point size = AppUtility.getScreenSize(baseActivity);
			Integer screenWidth = size.x;
			Integer screenHeight = size.y;
			ViewGroup.LayoutParams videoParams = video.getLayoutParams();
			if (videoWidth > videoHeight) {
				videoParams.width = screenWidth;
				videoParams.height = screenWidth * videoHeight / videoWidth;
			} else {
				videoParams.width = screenHeight * videoWidth / videoHeight;
				videoParams.height = screenHeight;
			}

			video.setLayoutParams(videoParams);
		}
	}

	private void loadImage() {
		image.setVisibility(VISIBLE);
		LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
			@Override
			public void onImageFinishLoad(Bitmap bitmap) {
				if(bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			}
		};
		Point screenSize = AppUtility.getScreenSize(baseActivity);
		int widthLoadImage = screenSize.x;
		File fileImage =
				CacheFileImage.getCacheItem(baseActivity, 0, itemId, ImageType.Media);
		CacheFileImage.loadAndDownloadFileImage(baseActivity, fileImage, url, widthLoadImage, 0, true, onFinish);

	}

	private void loadWeb() {
		webView.setVisibility(VISIBLE);
		// Scripts are enabled so pages that need JavaScript can render.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

}
