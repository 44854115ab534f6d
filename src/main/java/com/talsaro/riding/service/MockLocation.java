package com.talsaro.riding.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talsaro.riding.run.outer.domain.Peakvalue;
import com.talsaro.riding.run.outer.domain.RunDetailResult;
import com.talsaro.riding.run.outer.rest.RunApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.rest.RestService;

@EService
public class MockLocation extends Service  {
	@RestService
	protected RunApi restClient;

	private String logTag = getClass().getSimpleName();

	private String providerName = LocationManager.GPS_PROVIDER;

	private LocationManager locationManager;

	private float speedFactor = (float) 0.333333354;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		beginMocking();
	}

	public void beginMocking() {
		Log.i(logTag,"service start");
		exportSpeedLogs(890496);
	}

	@Background
	public void exportSpeedLogs(int run_id) {
		RunDetailResult runDetailResult = restClient.getRunnerPathData(run_id+"");
		List<Peakvalue> list = null;
		if (runDetailResult.getDetail() != null && runDetailResult.getDetail().length() > 1) {
			try {
				list = new Gson().fromJson(runDetailResult.getDetail(),
						new DetailListTypeToken(MockLocation.this).getType());
			} catch (Exception e) {
				Log.i(logTag,"loading error...");

			}
		}

		if(list != null){
			LinkedList<Float> speeds = new LinkedList<Float>();
			LinkedList<Peakvalue> peaks = new LinkedList<Peakvalue>();
			LinkedList<Peakvalue> cadences = new LinkedList<Peakvalue>();
			LinkedList<Peakvalue> hearts = new LinkedList<Peakvalue>();
			for (Peakvalue value : list) {
				speeds.add(value.getSpeed());
				peaks.add(value);
			}

			Iterator<Float> iterator = speeds.iterator();
			StringBuffer buffer = new StringBuffer();
			while(iterator.hasNext()){
				float nextSpeed = iterator.next();
				buffer.append(nextSpeed).append("\n");
			}
			writeLogFile(buffer,run_id,"speek");

			StringBuffer buffer2 = new StringBuffer();
			for(Peakvalue value : peaks){
				buffer2.append(value.getSpeed()).append("\n");
			}
			writeLogFile(buffer2,run_id,"handle");
		}
	}

	private String writeLogFile(StringBuffer buf, int run_id, String string) {
		String fileName = null;
		try {
			String filename = string +"-"+run_id+".log";
			fileName = filename;
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) { // 首先判断外存的路径是否可写
				String basePath = "/sdcard/speed/";
				File file = new File(basePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(basePath
						+ filename);
				fos.write(buf.toString().getBytes());
				fos.close();
			}

		} catch (Exception e) {
			fileName = null;
		}
		return fileName;
	}

	@SuppressLint("NewApi")
	public void setMockLocation(double latitude, double longitude,
								float accuracy, double altitude, float bearing, float speed,
								long altitudeTime) {
		if(isMockLocationEnabled(this)){
			Location loc = new Location(providerName);

			loc.setLatitude(latitude);
			loc.setLongitude(longitude);
			loc.setAccuracy(accuracy);
			loc.setAltitude(altitude);
			loc.setBearing(bearing);
			loc.setSpeed(speed);
			loc.setTime(altitudeTime);
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
				loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			}
			locationManager.setTestProviderEnabled(providerName, true);

			locationManager.setTestProviderStatus(providerName, LocationProvider.AVAILABLE,
					null, System.currentTimeMillis());
			locationManager.setTestProviderLocation(providerName, loc);
		} else {
			Log.d("MockLocationTest","MockLocationTest: ALLOW_MOCK_LOCATION is not specified in manifest.");
			Toast.makeText(getApplication(), "ALLOW_MOCK_LOCATION is not specified in manifest", Toast.LENGTH_LONG).show();
		}
	}

	public boolean isMockLocationEnabled(Context context) {
		String str = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ALLOW_MOCK_LOCATION);
		return !str.equals("0"); // 0 = disabled, any other string = enabled
	}
}
