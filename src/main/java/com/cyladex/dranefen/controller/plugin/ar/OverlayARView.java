package com.cyladex.dranefen.controller.plugin.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.location.Location;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws AR markers over the camera view, reading fresh data from the data source on every draw.
 */
public class OverlayARView extends View {
	final static float SMOOTHING = 3.0f;
	public final static String TAG = "OverlayView Log";
	private AROverlayDataSource dataSource;

	public OverlayARView(Context context, AROverlayDataSource dataSource) {
		super(context);

		this.dataSource = dataSource;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		OverlayParameter param = dataSource.getOverlayParameter();

		// Until a location is known, only a centred status message is drawn and listItem is
		// ignored.
		if (param.location == null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(30);
			paint.setColor(Color.WHITE);

			canvas.drawText("Finding your location",
					canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
		} else {
			if (param.listItem != null){
				
				 
				// Rotates by the negative of orientation, converted from radians to degrees, so
				// markers turn against the device. The canvas turns about the view centre, which
				// is the point the markers are placed from.
				canvas.rotate((float) (0 - Math.toDegrees(param.orientation)),
						canvas.getWidth() / 2f, canvas.getHeight() / 2f);

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(30);
				paint.setColor(Color.WHITE);

				Paint paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paintPoint.setColor(Color.GREEN);

				
				// Each marker sits at the view centre minus its offset, so positive dx and dy move
				// it left and up. The label is centred on the same point as its circle. An item whose
				// offsets are not computed yet (null until the first frame) is not drawn.
				for (ARLocationItem item : param.listItem) {
					if (item.dx == null || item.dy == null) {
						continue;
					}
					canvas.drawCircle(canvas.getWidth() / 2 - item.dx, canvas.getHeight() / 2
							- item.dy, 12, paintPoint);
					canvas.drawText(item.text1,
							canvas.getWidth() / 2 - item.dx,
							canvas.getHeight() / 2 - item.dy, paint);
				}
			}
		}
	}

	public interface AROverlayDataSource {
		OverlayParameter getOverlayParameter();
	}
	
	public static class OverlayParameter{
		public ArrayList<ARLocationItem> listItem;
		public float orientation;
		public Location location;
	}

}
