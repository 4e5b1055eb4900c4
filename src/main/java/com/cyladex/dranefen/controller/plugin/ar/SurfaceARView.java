package com.cyladex.dranefen.controller.plugin.ar;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyladex.irfan.util.AppUtility;

/**
 * Shows the back camera's preview. The camera is opened when the surface is created, after which
 * the listener can read its parameters (view angles), and released when the surface is destroyed,
 * e.g. when the screen is left.
 */
public class SurfaceARView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "SurfaceARView";
	private Activity activity;
	private SurfaceARInterface listener;
	private Camera camera;

	public SurfaceARView(Context context, Activity activity, SurfaceARInterface listener) {
		super(context);
		this.activity = activity;
		this.listener = listener;
		getHolder().addCallback(this);
	}

	public Camera.Parameters getCameraParam() {
		return camera.getParameters();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			AppUtility.logD(TAG, "camera not available: " + e);
			return;
		}
		listener.onSurfaceCreated(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null) {
			return;
		}
		// The back camera's sensor lies landscape, so a portrait screen turns the preview 90°.
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		camera.stopPreview();
		camera.setDisplayOrientation((90 - degrees + 360) % 360);
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public interface SurfaceARInterface {
		public void onSurfaceCreated(SurfaceARView surfaceARView);
	}
}
