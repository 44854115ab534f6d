/*
 * Holds one recorded location point with a timestamp in seconds. Altitude, speed and a resume flag
 * live both as fields and as a JSON string in intro. encodeIntro sets the fields and builds intro,
 * and parseIntro reads them back from a stored intro. toJson exports the point, including its
 * coordinates scaled by a million.
 */
package com.talsaro.riding.run.outer.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS点数据实体类
 * 
 */
public class GpsPoint {

	public long pointId = 0;

	public long time = 0;

	public String gpsSign = "0.0";

	public String intro;
	
	public double latitude;

	public double longitude;

	public float altitude = 0;

	public float speed = 0;

	public boolean resume = false;

	public GpsPoint() {
		// Stores the current time in whole seconds, so 12345678 ms becomes 12345.
		time = System.currentTimeMillis() / 1000;
	}
	
	public GpsPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		time = System.currentTimeMillis() / 1000;
	}

	/**
	 * Keeps the raw text even when it fails to parse, and a null intro leaves the fields
	 * untouched. Missing keys give 0, and resume is true only for the integer 1.
	 */
	public void parseIntro(String intro) {
		this.intro = intro;
		if (intro != null) {
			try {
				JSONObject json = new JSONObject(intro);
				altitude = (float) json.optDouble("altitude", 0);
				speed = (float) json.optDouble("speed", 0);
				resume = json.optInt("resume", 0) != 1 ? false : true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * dis is written only into the JSON, not into a field. resume is written only when true, so
	 * parseIntro reads its absence as false.
	 */
	public void encodeIntro(float altitude, float speed, boolean resume, int dis) {
		this.altitude = altitude;
		this.speed = speed;
		this.resume = resume;

		JSONObject json = new JSONObject();
		try {
			json.put("altitude", altitude);
			json.put("speed", speed);
			json.put("dis", dis);
			if (resume)
				json.put("resume", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.intro = json.toString();
	}
	
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("g", gpsSign);
			object.put("intro", intro);
			object.put("latitude", latitude);
			object.put("longitude", longitude);
			object.put("time", time);
			object.put("pointId", pointId);
			// Repeats the coordinates as degrees times a million, so 30.5 becomes 30500000.0.
			object.put("a", latitude * 1E6);
			object.put("b", longitude * 1E6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
