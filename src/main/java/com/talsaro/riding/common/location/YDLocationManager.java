/*
 * Wraps two map SDK location clients, chosen once by the mode given to the constructor, behind one
 * LocationCallback. start() builds and starts either the AMap client, with this object as its
 * listener, or a Baidu client in continuous or single-request form, with the inner listener class
 * receiving Baidu fixes. stop() tears down whichever client the same mode selects. Each fix is
 * copied into one of ten preallocated MapPoint objects taken in rotation from a pool, stored in
 * lastLocation and handed to the callback when one is set. setSingleRequest must be called before
 * start() to take effect, and requestLocation() needs a Baidu client that is already started.
 */
package com.talsaro.riding.common.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.MapPoint;

import java.util.LinkedList;

public class YDLocationManager implements AMapLocationListener{
	// 百度
	public static final int MODE_BAIDU = 0;
	// 高德
	public static final int MODE_AMAP = 1;
	
	public interface LocationCallback {
		void onLocation(MapPoint location);
	}
	
	public static final boolean DEBUG_ENABLED = false;
	private static final String CLASS_TAG = "YDLocationManager";
	/**
	 * Number of MapPoint objects the converters recycle; a returned point is overwritten again
	 * after this many further fixes.
	 */
	private static final int POOL_SIZE = 10;
	private static final String LOG_TAG = "location";
	
	private AMapLocationClient amapClient;
	private LocationClient baiduClient;
	private Context context = null;
	/**
	 * Selects the SDK for start(), stop() and requestLocation(); any value other than the two
	 * constants makes all three skip both clients.
	 */
	private int mode = MODE_AMAP;
	/**
	 * Read only by start(), and only in Baidu mode.
	 */
	private boolean singleRequest = false;
	private BegingLocationBroadcast baiduListener = null;
	private LocationCallback callback;
	/**
	 * Latest converted fix. It is updated only while a callback is set, and it is one of the
	 * pooled objects, so its fields change on later fixes.
	 */
	MapPoint lastLocation = null;
	/**
	 * Reusable points in rotation order: the head is the next one to be filled and the tail is the
	 * one most recently returned.
	 */
	private LinkedList<MapPoint> locationPool;
	
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
		if (callback == null) {
			YDLog.debug(LOG_TAG, "设置回调 null");
		} else {
			YDLog.debug(LOG_TAG, "设置回调 非null");
		}
	}
	
	public YDLocationManager(int mode, Context context,LocationCallback callback) {
		this.mode = mode;
		this.context = context;
		this.callback = callback;
		locationPool = new LinkedList<MapPoint>();
		// Fills the pool up front so the converters can pollFirst without a null check; the pool
		// never empties because each conversion puts its point back.
		for (int i =0; i != POOL_SIZE; ++i) {
			locationPool.add(new MapPoint());
		}
	}
	
	public YDLocationManager(int mode, Context context) {
		this(mode, context,null);
	}
	
	public void setSingleRequest(boolean singleRequest) {
		this.singleRequest = singleRequest;
	}
	
	public void start() {
		if (mode == MODE_AMAP) {
			startAmap();
		} else if (mode == MODE_BAIDU) {
			if (singleRequest)
				startBaiduSingle();
			else
				startBaidu();
		}
		YDLog.debug(LOG_TAG, "开始定位");
	}
	
	private void startBaidu() {
		baiduClient = new LocationClient(context.getApplicationContext());
			
		// 注册广播接受者
		baiduListener = new BegingLocationBroadcast();
		baiduClient.registerLocationListener(baiduListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		
		// The poll interval in milliseconds comes from the stored ScanSpan setting, falling back
		// to 3000 if reading it throws anything.
		int scanSpan = 3000;
		try{
			Tools t = Tools.getInstance();
			scanSpan = t.getInt("ScanSpan", 3000);
		}catch(Throwable e){
			scanSpan = 3000;
		}
		
		option.setScanSpan(scanSpan);
		option.setProdName("exampleprod");
		// The timeout is twice the poll interval, for example 3000 ms gives 6000 ms.
		option.setTimeOut(scanSpan * 2);
		option.setIgnoreKillProcess(true);
		
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		
		baiduClient.setLocOption(option);
		baiduClient.start();
	}
	
	private void startAmap() {
		amapClient = new AMapLocationClient(context.getApplicationContext());
		amapClient.startLocation();
		// Registering this object routes every AMap fix to onLocationChanged.
		amapClient.setLocationListener(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setMockEnable(false);

		amapClient.setLocationOption(mLocationOption);
		// 启动定位
		amapClient.startLocation();
	}
	
	/**
	 * Single-request Baidu setup: asks for address data, polls every 1000 ms with a 20 s timeout,
	 * and issues requestLocation() right after start() to get a first fix.
	 */
	private void startBaiduSingle() {
		baiduClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		
		// 注册广播接受者
		baiduListener = new BegingLocationBroadcast();
		
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setTimeOut(20 * 1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置 关闭百度kill的逻辑
		option.setIgnoreKillProcess(true);
		
		baiduClient.setLocOption(option);
		baiduClient.registerLocationListener(baiduListener);
		
		baiduClient.start();
		baiduClient.requestLocation();
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Without a callback the fix is dropped entirely, so lastLocation and the pool stay
		// unchanged.
		if(callback != null) {
			lastLocation = fromAMapLocation(location);
			callback.onLocation(lastLocation);
		}
	}
	
	public void stop() {
		YDLog.debug(LOG_TAG, "停止定位");
		// The mode decides which client is torn down, so it matches the one start() used; the
		// client field is nulled so a second stop() does nothing.
		if (mode == MODE_AMAP) {
			if (amapClient != null) {
				amapClient.stopLocation();
				amapClient.onDestroy();
				amapClient = null;
			}
		} else if (mode == MODE_BAIDU){
			if (baiduClient != null) {
				baiduClient.stop();
				baiduClient.unRegisterLocationListener(baiduListener);
				baiduClient = null;
			}
		}
	}
	
	/**
	 * Inner class so it can reach the owning manager's callback and lastLocation. The Baidu client
	 * calls onReceiveLocation, while the BroadcastReceiver override has an empty body.
	 */
	public class BegingLocationBroadcast extends BroadcastReceiver implements BDLocationListener{
		@Override
		public void onReceive(Context context, Intent intent){
		}

		@Override
		public void onReceiveLocation(BDLocation location){
			if(location != null && callback != null) {
				lastLocation = fromBaiduLocation(location);
				callback.onLocation(lastLocation);
			}
		}		
	}
	
	/**
	 * Overwrites the pool's oldest point with the Baidu fix and moves it to the tail. With ten
	 * points, the object returned on fix 1 is returned again, with new values, on fix 11.
	 */
	private MapPoint fromBaiduLocation(BDLocation location) {
		MapPoint point = locationPool.pollFirst();
		point.setAccuracy(location.getRadius());
		point.setName(location.getAddrStr());
		point.setCity(location.getCity());
		point.setProvider(location.getCityCode());
		point.setDistrict(location.getDistrict());
		point.setAddress(location.getProvince());
		point.setLat(location.getLatitude());
		point.setSpeed(location.getSpeed());
		point.setLng(location.getLongitude());
		point.setCoordType(location.getLocType());
		point.setHeading(location.getDirection());
		// Altitude falls back to 0.0 when the fix carries none, so a reused point never keeps an
		// earlier altitude.
		if(location.hasAltitude()){
			point.setAltitude(location.getAltitude());
		}
		else{
			point.setAltitude(0.0);
		}
		// 地图坐标类型：0 为百度
		point.setSource(0);
		locationPool.addLast(point);
		return point;
	}
	
	/**
	 * Same pooling as fromBaiduLocation; it also keeps the raw AMap object and marks source 1. A
	 * nonzero error code is only logged, and the point is still filled and returned.
	 */
	private MapPoint fromAMapLocation(AMapLocation location) {
		MapPoint point = locationPool.pollFirst();
		point.setAccuracy(location.getAccuracy());		// 1.精确度
		point.setName(location.getAddress());			// 2.具体地址名称
		point.setCity(location.getCity());				// 3.城市
		point.setProvider(location.getCityCode());		// 4.城市编码
		point.setDistrict(location.getDistrict());		// 5.区域
		point.setAddress(location.getProvince());		// 6.省
		point.setLat(location.getLatitude());			// 7.纬度
		point.setLng(location.getLongitude());			// 8.经度
		point.setSpeed(location.getSpeed());			// 9.速度
		point.setHeading(location.getBearing());		// 10.方向
		point.setAltitude(location.getAltitude());		// 11.海拔高度
		point.setLocation(location);					// 12.location对象
		point.setSource(1);								// 13.地图坐标类型，1 为高德
		if (location.getErrorCode() != 0){					// 14.错误码
			YDLog.debug(CLASS_TAG,"GD error:" + location.getErrorCode() +", " + location.getErrorInfo());
		}
		locationPool.addLast(point);
		return point;
	}
	
	/**
	 * Acts only in Baidu mode and needs start() to have created baiduClient first; in AMap mode it
	 * does nothing.
	 */
	public void requestLocation() {
		
		if (mode == MODE_BAIDU){
			baiduClient.requestLocation();
		}
	}
}
