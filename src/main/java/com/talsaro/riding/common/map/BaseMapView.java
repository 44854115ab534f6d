/*
 * Defines the common face of the run map widgets as an abstract LinearLayout. Subclasses supply
 * tracking, state saving, zooming, and route and marker drawing. This class keeps the load
 * listener, the current run mode and the milestone bitmap helper. The two static factories choose
 * the concrete view: RunMapView when restoring from a saved Bundle, and BaiduMapView otherwise.
 * The marker listener has one callback per map library, so a listener must handle both marker
 * types.
 */
package com.talsaro.riding.common.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.CircularIntArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.MapPoint;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.jewelbox.JewelBox;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.ui.widget.b.RunChartFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseMapView extends LinearLayout {
	/**
	 * These two values are separate from the RUN_MODE constants below; the mode field and
	 * getMode/setMode use the RUN_MODE set.
	 */
	public static final int MODE_TRACK = 1;
	public static final int MODE_REPLAY = 2;

	public interface MarkClickListener{
		void onMarkerClick(com.baidu.mapapi.map.Marker marker);
		void onMarkerClick(com.amap.api.maps.model.Marker marker);
	}

	public BaseMapView(Context context) {
		super(context);
	}

	public static BaseMapView createFromBundle(Context context, Bundle savedState){
		return new RunMapView(context, savedState);
	}

	public static BaseMapView create(Context context)
	{
		return new BaiduMapView(context);
	}


	/**
	 * Stored so subclasses can call onMapLoaded when their map is ready; it stays null until
	 * setOnMapLoadListener is called.
	 */
	protected MapLoadListener mapLoadListener;
	public void setOnMapLoadListener(MapLoadListener listener) {
		this.mapLoadListener = listener;
	}
	public abstract void setOnMarkClickListener(MarkClickListener listener);
	public abstract void setZoomLevel(float level);
	public abstract void saveState(Bundle bundle);
	public abstract void restoreState(Bundle bundle);
	public abstract void restoreStateAnimated(Bundle bundle, boolean animate);
	public abstract void startTracking();
	public abstract void pauseTracking();
	public abstract void stopTracking();
	public abstract void resumeMap();
	public abstract void releaseMap();
	public abstract boolean isMapReady();
	public abstract void setRunTraceMarkerPosition(double latitude, double longitude);

    public abstract void zoomIn();
    public abstract void zoomOut();

    public abstract void drawPoints(List<GpsPoint> listGpsPoint, CircularIntArray array);
	public abstract void highlightPoint(GpsPoint point, int drawableResId);
	public abstract void unhighlightPoint(GpsPoint point, int drawableResId);
	public abstract void showPointLabel(GpsPoint point, String text, int index);
	/**
	 * Picks the label, then copies the milestone drawable into a mutable ARGB_8888 bitmap, because
	 * a Canvas can only draw on a mutable bitmap, and centres 8sp black text on it. Example:
	 * mileage 21 gives "半", 42 gives "全" and 5 gives "5". If decoding returns null, the copy
	 * throws, the catch swallows it and the method returns null; a failure after the copy returns
	 * the bitmap without text.
	 */
	protected Bitmap createMilestoneBitmap(int mileage){
        String displayText = "";

		switch (mileage) {
        case 21:
            displayText = "半";
            break;
        case 42:
            displayText = "全";
            break;
        default:
            displayText = Integer.toString(mileage);
        }
    	Bitmap srcBitmap = null;
    	try {
			srcBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.point_milestone)
					.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(srcBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(TypedValue.applyDimension(TypedValue.
					COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			// Align.CENTER makes x the horizontal centre, but y is the text baseline, so the label
			// sits slightly above the vertical middle.
			canvas.drawText(displayText, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2, paint);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	return srcBitmap;
    }
	public static final int RUN_MODE_NONE = 0;
	public static final int RUN_MODE_RUNNING = 1;
	public static final int RUN_MODE_PLAYBACK = 2;
	/**
	 * Starts as RUN_MODE_NONE; setMode stores any int without checking it against the three
	 * constants.
	 */
	protected int mode = RUN_MODE_NONE;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

    public abstract LinkedList<Point> getRoutePoints();
    public abstract void addPoint(double latitude, double longitude);
    public abstract void addTypedPoint(double latitude, double longitude, int flags);

    public abstract void setRunTraceMarkerVisible(boolean visible);


    public abstract void drawTrack(List<TGPSPoint> listTGPSPoint, Bitmap defaultBitmap);

    public abstract void addGpsMarker(TGPSPoint tgpsPoint, Bitmap bitmap);


    public abstract void showJewelMarkers(SparseArray<JewelBox> listJewelBox, HashMap<String, Bitmap> pictures);

    public abstract void setOverlayListener(RunChartFragment.OnBitmapReadyListener listener);

    public abstract void showRunSummary(MapPoint beginPoint, GpsPoint endPoint, int durationInSeconds, float distanceInMeters);

    public abstract void setTeamMarkerIcon(Bitmap bitmap);

    public abstract void clearOverlays();

    public interface MapLoadListener{
		void onMapLoaded();
	}
}
