/*
 * Static helpers for a sports-tracking app, shared by many screens with no instance state. They
 * format pace, distance, duration and time-of-day labels, pick track colours by distance, and
 * build per-kilometre pace items. They also clean GPS point lists by jitter filtering, thinning,
 * redundant-point removal and short-step removal, compose share bitmaps, sum segment measures and
 * add user parameters to URLs. Most list filters change the caller's list in place, either by
 * clear-and-addAll or by direct removal. Three static fields, noiseThreshold, filterScale and
 * subDistanceThreshold, are shared; the last two are reloaded from Tools settings on each call of
 * their filter and keep the loaded value afterwards.
 */
package com.talsaro.riding.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.FontManager;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.run.deamon.FootType;
import com.talsaro.riding.run.deamon.RunSegment;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.domain.AppInfo;
import com.talsaro.riding.run.outer.domain.PaceItem;
import com.talsaro.riding.run.outer.listenner.KindId;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class RunUtils {
	public static String TAG = RunUtils.class.getName();


	/**
	 * Returns true only for the six listed codes (-73, -21, 9016, 9017, 9018, 9094); for every
	 * other code the untouched false flag is returned.
	 */
	public static boolean isSkippableCode(int code) {
		boolean isSkip = false;
		if (code == -73 || code == -21 ||
                code == 9017 ||
                code == 9018 ||

				code == 9094 ||
                code == 9016) {
            return true;
        }

		return isSkip;
	}

	/**
	 * Bicycle tracks use their own colour scale, whose bands start from 4 km and top out at 45 km.
	 * Run and any other sport type fall through to getRunColor. Distance is floored to whole
	 * kilometres, so 44999 m gives 44 and falls in the 40 band. Below 4 km the colour depends on
	 * the map: translucent black on satellite, white otherwise.
	 */
	public static int getTrackColor(int distanceInMeter, int sportType, boolean isSatelliteMap) {
        if(sportType == KindId.run.ordinal()){
            return getRunColor(distanceInMeter);
        }else if(sportType == KindId.bicycle.ordinal()){
            int distanceKm = distanceInMeter/1000;
            if(distanceKm>=45){
                return Color.parseColor("#DA3F00");
            }else if(distanceKm>=40){
                return Color.parseColor("#DA0045");
            }else if(distanceKm>=35){
                return Color.parseColor("#DA0089");
            }else if(distanceKm>=30){
                return Color.parseColor("#C019B3");
            }else if(distanceKm>=25){
                return Color.parseColor("#7919C0");
            }else if(distanceKm>=20){
                return Color.parseColor("#1934C0");
            }else if(distanceKm>=15){
                return Color.parseColor("#199BC0");
            }else if(distanceKm>=10){
                return Color.parseColor("#00CC9E");
            }else if(distanceKm>=4){
                return Color.parseColor("#40BBFF");
            } else {
                return isSatelliteMap ? Color.parseColor("#33000000") : Color.parseColor("#FFFFFF");
            }
        }else{
            return getRunColor(distanceInMeter);
        }
	}

    /**
     * Floors metres to kilometres and picks the first band reached from the top. For example, 1999
     * m gives 1 and the translucent "#33000000", while 2000 m gives 2 and "#1CC019".
     */
    public static int getRunColor(int distanceInMeter) {
        int distanceKm=distanceInMeter/1000;
        if(distanceKm>=40){
            return Color.parseColor("#DA3F00");
        }else if(distanceKm>=35){
            return Color.parseColor("#DA0045");
        }else if(distanceKm>=30){
            return Color.parseColor("#DA0089");
        }else if(distanceKm>=25){
            return Color.parseColor("#C019B3");
        }else if(distanceKm>=20){
            return Color.parseColor("#7919C0");
        }else if(distanceKm>=15){
            return Color.parseColor("#1934C0");
        }else if(distanceKm>=10){
            return Color.parseColor("#199BC0");
        }else if(distanceKm>=5){
            return Color.parseColor("#00CC9E");
        }else if(distanceKm>=2){
            return Color.parseColor("#1CC019");
        }else{
            return Color.parseColor("#33000000");
        }
    }

    /**
     * Puts a 64dp green header with the logo centred above the content bitmap, in a new bitmap of
     * the same width and config. Any Throwable is printed and result is returned as it stands:
     * null if the failure came before the combined bitmap was created.
     */
    public static Bitmap createShareImage(Context context, Bitmap contentBitmap) {
        Bitmap result = null;
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_slogan);
            // Converts 64dp to pixels with the display metrics so the header height follows screen
            // density.
            Bitmap headerBitmap = Bitmap.createBitmap(contentBitmap.getWidth(), (int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics()), contentBitmap.getConfig());


            Canvas headerCanvas = new Canvas(headerBitmap);
            headerCanvas.drawColor(context.getResources().getColor(R.color.green));
            headerCanvas.drawBitmap(logoBitmap, headerBitmap.getWidth() / 2 - logoBitmap.getWidth() / 2, headerBitmap.getHeight() / 2 - logoBitmap.getHeight() / 2, null);
            logoBitmap.recycle();

            result = Bitmap.createBitmap(headerBitmap.getWidth(), headerBitmap.getHeight() + contentBitmap.getHeight(), contentBitmap.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(headerBitmap, 0, 0, null);
            canvas.drawBitmap(contentBitmap, 0, headerBitmap.getHeight(), null);

            headerBitmap.recycle();
            // Recycles the caller's content bitmap, so the caller must not draw or reuse it after
            // a successful call.
            contentBitmap.recycle();

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

	/**
	 * Zero ticks or zero distance return "0'00''", which also avoids dividing by zero. Otherwise
	 * the pace in seconds per kilometre is tick / distance * 1000. For example, 750 ticks over
	 * 2500 m gives 300 and "5'00''".
	 */
	public static String formatPace(int distanceInMeter, int tick) {
		if (tick == 0 || distanceInMeter == 0) {
			return "0'00''";
		}

		float paceSecondEveryKilometer = tick / (float) distanceInMeter * 1000;
		// Caps only the minutes at 20; the seconds part still comes from the uncapped pace.
		int minutes = (int) (paceSecondEveryKilometer / 60) > 20 ? 20 : (int) (paceSecondEveryKilometer / 60);
		return String.format("%1$d'%2$02d''", minutes, (int) (paceSecondEveryKilometer % 60));
	}

	/**
	 * Pace is 1000 / speed, split into minutes (capped at 20) and seconds. For example, speed 4
	 * gives 250 and "4'10''". A speed of 0 gives Infinity, which casts to Integer.MAX_VALUE
	 * minutes (so capped to 20) and NaN seconds (cast to 0), giving "20'00''".
	 */
	public static String formatPaceFromSpeed(float speed){
		float pace = 1000.0f / speed;
		return String.format("%1$d'%2$02d''", (int)(pace / 60) > 20 ? 20 : (int) (pace / 60), (int) (pace % 60));
	}

	/**
	 * Two decimals via String.format with the default locale, so the decimal separator follows the
	 * device locale; 1234 gives "1.23km".
	 */
	public static String formatDistance(int distanceInMeter) {
		return String.format("%.2fkm", distanceInMeter / 1000f);
	}

	/**
	 * Durations of an hour or more use unpadded hours, e.g. 3725 gives "1:02:05"; shorter ones
	 * give padded minutes and seconds, e.g. 125 gives "02:05".
	 */
	public static String formatDuration(int duration) {
		if (duration >= (60 * 60)) {
			return String.format("%1$d:%2$02d:%3$02d", duration / 3600, duration % 3600 / 60, (duration % 3600) % 60);
		} else {
			return String.format("%1$02d:%2$02d", duration / 60, duration % 60);
		}
	}

	/**
	 * Drops a point when its distance to both raw neighbours is at least noiseThreshold. The two
	 * distances are not reset per point. The first point is therefore judged against the initial
	 * 800 plus its next distance. The last point keeps the previous iteration's next distance,
	 * which equals its own previous distance. A single-point list is emptied, because both values
	 * stay at 800. If distanceBetween throws, the earlier values are reused.
	 */
	public static void filterJitterPoints(List<GpsPoint> gpsList) {
		List<GpsPoint> result = new ArrayList<GpsPoint>();
		double defaultDistance = noiseThreshold;
		double nextDistance = noiseThreshold;

		for (int index = 0; index < gpsList.size(); index++) {
			GpsPoint previousPoint = index == 0 ? null : gpsList.get(index - 1);
			GpsPoint currentPoint = gpsList.get(index);
			GpsPoint nextPoint = index < gpsList.size() - 1 ? gpsList.get(index + 1) : null;

			try {
				if (previousPoint != null) {
					defaultDistance = GeoDistance.distanceBetween(previousPoint, currentPoint, 0);
				}

				if (nextPoint != null) {
					nextDistance = GeoDistance.distanceBetween(currentPoint, nextPoint, 0);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// a point far from both neighbours is treated as noise
			if (defaultDistance >= noiseThreshold && nextDistance >= noiseThreshold) {
				Log.i(TAG, "过滤掉一个点");
			} else {
				result.add(currentPoint);
			}
		}

		// Rewrites the caller's list in place rather than returning a new one.
		gpsList.clear();
		gpsList.addAll(result);
	}

	/**
	 * The app memory figure is Runtime.totalMemory, the heap currently reserved by the runtime,
	 * not the amount in use. The time is in epoch seconds, and the whole AppInfo is serialised
	 * with Gson.
	 */
	public static String getDeviceMemoryJson(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		long appMemory = Runtime.getRuntime().totalMemory();

		AppInfo appInfo = new AppInfo();
		appInfo.setSystemMemory(memoryInfo);
		appInfo.setAppMemory(appMemory + "");
		appInfo.setTime(System.currentTimeMillis()/1000);
		return new Gson().toJson(appInfo);
	}

	/**
	 * Renders every adapter item, not only the visible rows. Each item is inflated with a null
	 * convertView, measured at the list width with unbounded height, laid out, and its drawing
	 * cache collected.
	 */
	public static Bitmap captureListView(ListView listView) {

		ListAdapter adapter = listView.getAdapter();
		final int count = adapter.getCount();
		List<Bitmap> cacheBitmaps = new ArrayList<Bitmap>();
		int totalHeight = 0;
		for (int index = 0; index < count; index++) {
			View childView = adapter.getView(index, null, listView);
			childView.measure(
					View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
							View.MeasureSpec.EXACTLY), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			childView.layout(0, 0, childView.getMeasuredWidth(),
					childView.getMeasuredHeight());
			try {
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();
                // A failed cache adds no bitmap, but the height below is still counted, which
                // leaves blank space at the bottom of the image.
                cacheBitmaps.add(childView.getDrawingCache());

            } catch (Throwable t) {
            }
			totalHeight += childView.getMeasuredHeight();

		}

        Bitmap result = null;

        try {
            // An empty adapter makes totalHeight 0, so createBitmap throws
            // IllegalArgumentException; the catch prints it and null is returned.
            result = Bitmap.createBitmap(listView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            int iHeight = 0;
            for (int i = 0; i < cacheBitmaps.size(); i++) {
                Bitmap bitmap = cacheBitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, 0, iHeight, paint);
                    iHeight += bitmap.getHeight();
                    // Each cached row bitmap is recycled once drawn, so this method owns those
                    // caches.
                    bitmap.recycle();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
		return result;
	}

	/**
	 * Needs at least one point, since it reads index 0. Distances accumulate along consecutive
	 * points, and time differences are treated as seconds. Each time the total passes the next
	 * whole kilometre target, one item is emitted with the cumulative km, the time since the start
	 * and that split's pace. Only one target advances per point, so a jump of over 1 km yields a
	 * single item. If the final point crosses no target, it emits a partial item whose pace is
	 * scaled to a full kilometre.
	 */
	public static List<PaceItem> buildPaceItems(List<GpsPoint> gpsPoints, int trickType, int sportType, boolean isContainTransPoints) {
        List<PaceItem> paceItems = new ArrayList<PaceItem>();
        GpsPoint startPoint = gpsPoints.get(0);
        long startTime = startPoint.time;
        long firstTime=startTime;
        long lastTime = startPoint.time;
        int target = 1000;
        float totalDistance = 0;

        for (int i = 1, length = gpsPoints.size(); i < length; i++) {
            GpsPoint gpsPoint = gpsPoints.get(i);
            totalDistance = (float) (totalDistance + GeoDistance.distanceBetween(gpsPoints.get(i - 1), gpsPoints.get(i), isContainTransPoints ? 1 : 0));
            // The comparison is strict, so a total of exactly 1000 does not close the first
            // kilometre until a later point exceeds it.
            if (totalDistance > target) {
                PaceItem paceItem = new PaceItem();
                paceItem.setDistance(totalDistance / 1000);
                paceItem.setTime((int) (gpsPoint.time - firstTime));
                int used = (int) (gpsPoint.time - lastTime);
                paceItem.setPace(String.format("%1$d'%2$02d''", used / 60, used % 60));

                // Converts metres per second to km/h; for example, used 300 gives 3.333 * 3.6 =
                // 12.0.
                double speed=1000.0f / used * 3.6;
                paceItem.setSpeek(SPEED_FORMAT.format(speed));

                paceItem.setTimeKm(String.format("%1$01d:%2$02d:%3$02d", paceItem.getTime() / 3600, paceItem.getTime() % 3600 / 60, paceItem.getTime() % 60));

                paceItems.add(paceItem);

                lastTime = gpsPoint.time;
                target += 1000;
            } else if (i == length - 1) {

                PaceItem paceItem = new PaceItem();
                paceItem.setDistance(totalDistance / 1000);
                paceItem.setTime((int) (gpsPoint.time-firstTime));
                int used = (int) (gpsPoint.time - lastTime);

                paceItem.setTimeKm(String.format("%1$01d:%2$02d:%3$02d", paceItem.getTime() / 3600, paceItem.getTime() % 3600 / 60, paceItem.getTime() % 60));

                // 1000 + totalDistance - target is the distance since the last closed kilometre.
                // With target 3000, total 2500 and used 200, that remainder is 500, so used
                // becomes 400, the pace is "6'40''" and the speed 9.0.
                used = (int) (used * 1f / (1000 + totalDistance - target)*1000);//匀速
                //计算配速
                paceItem.setPace(String.format("%1$d'%2$02d''", used / 60, used % 60));
                double speek = 1000.0f / used * 3.6;
                paceItem.setSpeek(SPEED_FORMAT.format(speek));
                paceItems.add(paceItem);
                
                lastTime=gpsPoint.time;
            }
        }
        return paceItems;
	}
    /**
     * One decimal with at least one integer digit, e.g. 12 becomes "12.0".
     */
    static DecimalFormat SPEED_FORMAT = new DecimalFormat("#0.0");
	/**
	 * Uses the stored pace's second part when it is non-zero. Otherwise it recomputes the seconds
	 * from elapsed time per kilometre. For example, pace 330 gives 30; pace 360 with 1800 s over
	 * 5000 m gives 360 % 60 = 0. A negative pace also takes the recompute path.
	 */
	private static int secondsOfPace(int averagePace, int measuredDistanceMeter, int elapsedTime) {
		if (averagePace % 60 > 0 && averagePace % 60 < 60) {
			return averagePace % 60;
		} else {
			return (int) (elapsedTime / (measuredDistanceMeter / 1000f)) % 60;
		}
	}

	/**
	 * Recomputes the minutes from elapsed time per kilometre when at least 1 km was measured and
	 * the stored minutes are 3 or less, or 60 or more; otherwise it keeps averagePace / 60. For
	 * example, pace 150 with 1500 s over 5000 m gives 1500 / 5 / 60 = 5.
	 */
	private static int minutesOfPace(int averagePace, int measuredDistanceMeter, int elapsedDuration) {
		if (measuredDistanceMeter >= 1000 && (averagePace / 60 <= 3 || averagePace / 60 >= 60)) {
			return (int) (elapsedDuration / (measuredDistanceMeter / 1000f) / 60);
		} else {
			return averagePace / 60;
		}
	}

	/**
	 * Rounds up to whole kilometres: 0 gives 0, 1 and 1000 give 1, and 1001 gives 2.
	 */
	public static int toCeilKilometers(int distanceInMeter) {
		return (distanceInMeter + 999) / 1000;
	}

	/**
	 * Jitter limit for filterJitterPoints, in whatever unit GeoDistance returns; it is also the
	 * starting value of both neighbour distances there.
	 */
	private static double noiseThreshold = 800;
    public static final int SAMPLE_COUNT=15;

    /**
     * Rewrites the list in place; a null list returns without change. Above 30 points, it samples
     * with stride size / SAMPLE_COUNT and appends the last point if the stride missed it. For
     * example, 100 points give stride 6, indices 0 to 96 plus 99, so 18 points. Sizes under 15,
     * and exactly 15 or 30, are kept whole.
     */
    public static void thinPoints(List<GpsPoint> gpsPointList){
        List<GpsPoint> result = new ArrayList<GpsPoint>();
        if (gpsPointList == null) {
            return;
        } else {
            if (gpsPointList.size() > 30) {
                int sample = gpsPointList.size() / SAMPLE_COUNT;
                boolean needAddLastPoint = true;

                for (int i = 0; i * sample < gpsPointList.size(); i++) {
                    result.add(gpsPointList.get(i * sample));

                    if ((i * sample == gpsPointList.size() - 1)) {
                        needAddLastPoint = false;
                    }
                }

                if (needAddLastPoint) {
                    result.add(gpsPointList.get(gpsPointList.size() - 1));
                }
            }else if(gpsPointList.size() < SAMPLE_COUNT){
                result.addAll(gpsPointList);
            }else if (gpsPointList.size() > SAMPLE_COUNT &&  gpsPointList.size() < 30){
                // Sizes 16 to 29 drop indices 7 to 9 and also the last point, since the second
                // subList ends before size - 1.
                result.addAll(gpsPointList.subList(0, 7));
                result.addAll(gpsPointList.subList(10, gpsPointList.size()-1));
            }else {
                result.addAll(gpsPointList);
            }
        }
        gpsPointList.clear();
        gpsPointList.addAll(result);

    }

    /**
     * Only the text between the first and second "?" is parsed. Each pair keeps only the part
     * before the second "=", so "a=b=c" maps a to "b". A key without a value maps to "". A
     * repeated key keeps its last value. A null url gives an empty map, and any "#" fragment stays
     * in the last value.
     */
    public static Map<String, String> parseQueryParams(String url) {
        try {

            Map<String, String> params = new HashMap<String, String>();
            if(url != null) {
                String[] urlParts = url.split("\\?");
                if (urlParts.length > 1) {
                    String query = urlParts[1];
                    for (String param : query.split("&")) {
                        String[] pair = param.split("=");
                        String key = URLDecoder.decode(pair[0], "UTF-8");
                        String value = "";
                        if (pair.length > 1) {
                            value = URLDecoder.decode(pair[1], "UTF-8");
                        }
                        params.put(key, value);
                    }
                }
            }

            return params;
        } catch (UnsupportedEncodingException exception) {
            // UTF-8 is always supported by the platform, so this branch only wraps an impossible
            // checked exception.
            throw new AssertionError(exception);
        }
    }
    /**
     * Detour ratio for removeRedundantPoints, overwritten from the "UMENG_SCALE" setting on every
     * call and kept for later calls.
     */
    public static float filterScale = 3;
    /**
     * Slides a window of three points over the list. When the other two sides of the triangle
     * reach filterScale times the shortest side, it removes the vertex opposite the shortest side,
     * from the same list it returns. For example, AB 10, BC 100 and AC 95 with scale 3 give 195 >=
     * 30, so C is removed. If A and B coincide, AB is 0 and C is always removed.
     */
    public static List<GpsPoint> removeRedundantPoints(List<GpsPoint> gpsList, int type) {
        try {
            filterScale = Tools.getInstance().getFloat("UMENG_SCALE", filterScale);
        } catch (Throwable t) {
        }
        if (gpsList.size() < 3) {
            return gpsList;
        }
        int indexA = 0;

        // The three bounds reduce to indexA + 2 < size, which is rechecked after each removal
        // shrinks the list.
        while (indexA < gpsList.size() && indexA + 1 < gpsList.size() && indexA + 2 < gpsList.size()) {
            GpsPoint pointA = gpsList.get(indexA);
            GpsPoint pointB = gpsList.get(indexA + 1);
            GpsPoint pointC = gpsList.get(indexA + 2);
            // A resume point at C moves the window to start at C: 2 here plus the increment below.
            // This skips the pause gap instead of testing the points across it.
            if (pointC.resume == true) {
                indexA=indexA+2;
            } else {
                double abLength = GeoDistance.distanceBetween(pointA, pointB, type);
                double bcLength = GeoDistance.distanceBetween(pointB, pointC, type);
                double acLength = GeoDistance.distanceBetween(pointA, pointC, type);

                double minDistance = Math.min(Math.min(abLength, bcLength), acLength);

                // drop the point that makes a long detour around the shortest side
                if (minDistance == abLength && bcLength + acLength >= abLength * filterScale) {
                    // remove(Object) removes the first element equal to the point, so the match
                    // depends on GpsPoint's equality.
                    gpsList.remove(pointC);
                } else if (minDistance == bcLength && abLength + acLength >= bcLength * filterScale) {
                    gpsList.remove(pointA);
                } else if (minDistance == acLength && abLength + bcLength >= acLength * filterScale) {
                    gpsList.remove(pointB);
                }
            }
            // The index advances even after a removal, so the point that slid into the window is
            // tested only as a later vertex.
            indexA++;
        }

        return gpsList;

    }
    /**
     * Hours appear only from 3600 upwards, e.g. 3725 gives "1:02:05" and 125 gives "02:05".
     */
    public static String formatElapsedTime(int elapsedTime){
         String result= elapsedTime / 3600 > 0 ? String.format("%1$01d:%2$02d:%3$02d",elapsedTime / 3600, elapsedTime % 3600 / 60, elapsedTime % 60) :
                    String.format("%1$02d:%2$02d", elapsedTime % 3600 / 60, elapsedTime % 60);
        return  result;
    }

    /**
     * Same split as formatElapsedTime but with dots: 3725 gives "1.02.05".
     */
    public static String formatElapsedDotted(int elapsedTime){
        String result= elapsedTime / 3600 > 0 ? String.format("%1$01d.%2$02d.%3$02d",elapsedTime / 3600, elapsedTime % 3600 / 60, elapsedTime % 60) :
                String.format("%1$02d.%2$02d", elapsedTime % 3600 / 60, elapsedTime % 60);
        return  result;
    }

    /**
     * Acts only on lists of 300 points or more; smaller lists are left unchanged. It keeps the
     * first point and every resume point. Any other point is kept only if it lies more than
     * subDistanceThreshold from the last kept point, not from its raw predecessor, so slow drift
     * is kept once it adds up past the threshold.
     */
    public static void filterShortSegments(List<GpsPoint> runPoints, int sportType) {
        if(runPoints.size()>=300){
            GpsPoint point0 = runPoints.get(0);
            try {
                subDistanceThreshold = Tools.getInstance().getInt("UMENG_FILTER_SUB_DISTANCE", subDistanceThreshold);
            } catch (Throwable t) {
            }
            LinkedList<GpsPoint> goodPoints = new LinkedList<GpsPoint>();
            goodPoints.add(point0);
            for(int i=1  ;  i<runPoints.size();i++){
                GpsPoint point = runPoints.get(i);
                if (point.resume){
                    goodPoints.add(point);
                    continue;
                }else{
                    double distance = GeoDistance.distanceBetween(point, goodPoints.getLast(), sportType);
                    if(distance>subDistanceThreshold){
                        goodPoints.add(point);
                    }
                }
            }
            runPoints.clear();
            runPoints.addAll(goodPoints);
        }else{

            return ;
        }
    }
    /**
     * Default minimum step for filterShortSegments, overwritten from the
     * "UMENG_FILTER_SUB_DISTANCE" setting on each filtering call and kept afterwards.
     */
    private static int subDistanceThreshold = 20;
    public static enum TrickType {
        normal,
        bicycle,
        car
    }

    /**
     * Uses seconds under a minute, whole minutes under an hour, and hours plus minutes under a
     * day. For example, 3725 gives 1 hour 2 minutes, and leftover seconds are truncated. A day or
     * more returns the empty string.
     */
    public static String formatChineseDuration(int elapsedTime){
        String result="";
        if(elapsedTime<60){
            result=elapsedTime+"秒";
        }else if(elapsedTime<3600){
            result=(elapsedTime/60)+"分钟";
        }else if(elapsedTime<24*3600){
            int hours=elapsedTime/60/60;
            int minutes=(elapsedTime/60)%60;
            result=hours+"小时"+minutes+"分钟";
        }
        return result;
    }

    /**
     * Converts metres and seconds to km/h, e.g. 5000 m in 1500 s gives "12.0". A zero elapsedTime
     * is not guarded; float division yields Infinity or NaN instead of throwing.
     */
    public static String formatSpeed(int totalDistance, int elapsedTime){
        float result=(float) totalDistance / elapsedTime * 3600f / 1000f;
        DecimalFormat df = new DecimalFormat("#0.0");
        return  df.format(result);

    }

    /**
     * Returns a formatter, not a string. The formatter's literal day-period prefix is chosen from
     * the hour of the given time in the default time zone. The seven ranges cover hours 0 to 23,
     * so the initial "a HH:mm" pattern is always replaced. Callers should format the same
     * timestamp so the prefix matches.
     */
    public static SimpleDateFormat getTimeOfDayFormat(long timeInMills){
        Calendar now=Calendar.getInstance();
        now.setTimeInMillis(timeInMills);
        SimpleDateFormat format0=new SimpleDateFormat("a HH:mm", Locale.CHINA);
        int nowAtHour=now.get(Calendar.HOUR_OF_DAY);
        if (nowAtHour>=0&&nowAtHour<6){
            format0=new SimpleDateFormat("凌晨 HH:mm", Locale.CHINA);
        }
        if (6<=nowAtHour&&nowAtHour<8){
            format0=new SimpleDateFormat("早上 HH:mm", Locale.CHINA);
        }
        if (8<=nowAtHour&&nowAtHour<12){
            format0=new SimpleDateFormat("上午 HH:mm", Locale.CHINA);
        }
        if (12<=nowAtHour&&nowAtHour<14){
            format0=new SimpleDateFormat("中午 HH:mm", Locale.CHINA);
        }
        if (14<=nowAtHour&&nowAtHour<18){
            format0=new SimpleDateFormat("下午 HH:mm", Locale.CHINA);
        }
        if (18<=nowAtHour&&nowAtHour<20){
            format0=new SimpleDateFormat("傍晚 HH:mm", Locale.CHINA);
        }
        if (20<=nowAtHour&&nowAtHour<24){
            format0=new SimpleDateFormat("晚上 HH:mm", Locale.CHINA);
        }
        return format0;
    }

    /**
     * Compares year and day of year with the current time in the default time zone. The same day
     * uses a pattern with no format letters, so the literal today label is printed. Any other day
     * prints month and day with literal suffixes.
     */
    public static String formatDateLabel(long time){
        Calendar runCal = Calendar.getInstance();
        runCal.clear();
        runCal.setTimeInMillis(time);
        int runAtYear = runCal.get(Calendar.YEAR);
        int runAtDay = runCal.get(Calendar.DAY_OF_YEAR);
        Calendar now=Calendar.getInstance();
        now.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowAtYear = now.get(Calendar.YEAR);
        int nowAtDay = now.get(Calendar.DAY_OF_YEAR);

        SimpleDateFormat dateFormat = null;
        if (runAtYear - nowAtYear == 0 && runAtDay - nowAtDay == 0) { // 今日
            dateFormat = new SimpleDateFormat("今天");
        } else {
            dateFormat = new SimpleDateFormat("MM月dd日");
        }
        String final_result=dateFormat.format(new Date(time));
        return final_result;
    }

    /**
     * Sums getMeasure of segments whose foot type ordinal equals the given type's. It accumulates
     * in a long and casts to int, so totals past Integer.MAX_VALUE wrap. A null list gives 0.
     */
    public static int sumDistanceByType(List<RunSegment> segments, FootType type){
        long sumTime=0;
        if (segments == null) {
            return (int)sumTime;
        }
        Iterator<RunSegment> iterator=segments.iterator();
        while (iterator.hasNext()){
            RunSegment segment=iterator.next();
            if(segment.getFootType().ordinal()==type.ordinal()) {
                sumTime += segment.getMeasure();
            }
        }
        return (int)sumTime;
    }

    public static int sumWalkDistance(List<RunSegment> segments){
        long sumTime=0;
        if (segments == null) {
            return (int)sumTime;
        }
        Iterator<RunSegment> iterator=segments.iterator();
        while (iterator.hasNext()){
            RunSegment segment=iterator.next();
            if(segment.getFootType().ordinal()== FootType.walk.ordinal()) {
                sumTime += segment.getMeasure();
            }
        }
        return (int)sumTime;
    }

    /**
     * Counts the three run foot types together (innerRun, outterRun and run), while walk segments
     * are left to sumWalkDistance.
     */
    public static int sumRunDistance(List<RunSegment> segments){
        long sumTime=0;
        if (segments == null) {
            return (int)sumTime;
        }
        Iterator<RunSegment> iterator=segments.iterator();
        while (iterator.hasNext()){
            RunSegment segment=iterator.next();
            if(segment.getFootType().ordinal()== FootType.innerRun.ordinal() ||
                    segment.getFootType().ordinal()== FootType.outterRun.ordinal() ||
                    segment.getFootType().ordinal()== FootType.run.ordinal()){
                sumTime += segment.getMeasure();
            }
        }
        return (int)sumTime;
    }

    /**
     * Starts from last minus first time and replaces every gap of 2 or more with 2. For example,
     * times 0, 1, 10, 11 give 11 - 9 + 2 = 4. The list must be non-empty.
     */
    private static long computeDuration(List<GpsPoint> runPoints) {
        long timeOffset = runPoints.get(runPoints.size() - 1).time - runPoints.get(0).time;
        for (int i = 0; i < runPoints.size(); i++) {
            if (i != 0) {
                GpsPoint pointA = runPoints.get(i - 1);
                GpsPoint pointB = runPoints.get(i);
                long timeInterval = pointB.time - pointA.time;
                if (timeInterval < 2) {
                    continue;
                } else {
                    timeOffset = timeOffset - timeInterval + 2;
                }
            }
        }
        return timeOffset;
    }

    public static void applyRegularFont(Context context,TextView textView){
        Typeface typeface= FontManager.getInstance(context).getRegularTypeface();
        textView.setTypeface(typeface);

    }
    public static void applyBoldFont(Context context,TextView textView){
        Typeface typeface= FontManager.getInstance(context).getBoldTypeface();
        textView.setTypeface(typeface);
    }

    /**
     * Sums consecutive point distances with sportType passed straight to GeoDistance; empty or
     * single-point lists give 0.
     */
    public static double totalDistance(List<GpsPoint> gpsPoints, int sportType) {
        double result = 0;
        for (int i = 0; i < gpsPoints.size(); i++) {
            if (i == 0) {
                continue;
            }
            result += GeoDistance.distanceBetween(gpsPoints.get(i - 1), gpsPoints.get(i), sportType);
        }
        return result;
    }
    /**
     * A distance of 0 is treated as 1 to avoid dividing by zero. Pace is the truncated integer
     * duration / distance, checked inclusively against StepConfig's run minimum and walk maximum.
     * For example, 600 over 100 gives 6.
     */
    public static boolean isPaceWithinRange(long distance, long duration){
        if (distance == 0) {
            distance = 1;
        }

        long minRunPaceRange = StepConfig.getInstance().getRunMinGap();
        long maxWalkPaceRange = StepConfig.getInstance().getWalkMaxGap();

        long pace = duration / distance;
        return pace >= minRunPaceRange && pace <= maxWalkPaceRange ? true : false;
    }

    /**
     * Adds the user id and app version parameters to a url when they are missing.
     * @param url
     * @return
     */
    public static String appendUserParams(String url){

        // A user_id of at least two digits counts as present, so only the version is added when
        // "&v=" is absent. A "v" placed right after "?" is not detected, and no "f" is added on
        // this path.
        if (Pattern.compile("user_id=[0-9][0-9]+").matcher(url).find()) {
            if(url.indexOf("&v=")==-1){
                url=url+"&v="+AppConfig.getInstance().getVersionName();
            }
            return url;
        }


        // Removes every literal "user_id=" but leaves any value that followed it in place.
        url=url.replace("user_id=", "");
        // Matches a slash, word characters and an existing key=value query. Such a URL gets
        // user_id and v appended with "&", again without "f".
        if(Pattern.compile("/\\w+.?\\w+\\?\\w+=\\w+").matcher(url).find()){
            url=url+"&user_id="+AppConfig.getInstance().getUserId();
            if(url.indexOf("&v=")==-1){
                url=url+"&v="+AppConfig.getInstance().getVersionName();
            }
        }else{
            // Without a query, "?" starts one; otherwise "&" joins the existing one.
            if(url.indexOf("?")!=-1)
                url=url+"&user_id="+AppConfig.getInstance().getUserId();
            else
                url=url+"?user_id="+AppConfig.getInstance().getUserId();

            if(url.indexOf("&v=")==-1){
                url=url+"&v="+AppConfig.getInstance().getVersionName();
                // "f" is added only here, and only together with a missing "v".
                url=url+"&f="+"android";
            }
        }
        return url;
    }

}
