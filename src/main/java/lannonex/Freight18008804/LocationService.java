/*
 * Tracks the device position as a started Android service and reports it to a server.
 * onStartCommand builds the provider Criteria and registers for GPS status events, whose handler
 * keeps gpsCount, the number of satellites used in the current fix. getLocation needs that
 * Criteria: it picks the best enabled provider and falls back to network or GPS when the fix looks
 * weak or unusable, registering this object for updates each time. Each update reaches
 * onLocationChanged, which stores the coordinates, geocodes an address, copies all three into the
 * shared application Condition and calls SendPos.
 */
package lannonex.Freight18008804;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lannonex.com.net.HttpRequest;
import lannonex.com.util.CLog;

public class LocationService extends Service implements LocationListener, GpsStatus.Listener
{
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	Location location;

	// compute accuracy, power needed, algorithms, bearing, speed
	Criteria criteria;

	double latitude;
	double longitude;
	String address;
	Condition cond;	
	String provider;
	String bestProvider;
	private HttpRequest http;
	
	/**
	 * Update thresholds passed to requestLocationUpdates: 3000 metres of movement and 300000 ms,
	 * that is 5 minutes, between updates.
	 */
	private static final long MIN_DISTANCE = 3000;
	private static final long MIN_TIME = 1000 * 60 * 5;
	private static final int ONE_MINUTE = 1000 * 60;
	
	LocationManager locManager;
	/**
	 * Written by onGpsStatusChanged and read by getLocation, where fewer than 3 satellites moves a
	 * gps choice to network.
	 */
	int gpsCount = 0;
	/**
	 * Wall-clock time of the last post; starting at 0 lets the first fix through.
	 */
	private long LastTransferTime = 0;
	
	Map<String, Object> Param = new HashMap<String, Object>();
	
	@Override
	public void onCreate() {
	 	super.onCreate();
	}
	
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The application object is the Condition whose loc field onLocationChanged fills.
		cond=((Condition)getApplicationContext());
		http = HttpRequest.getInstance();
		CLog.d("LocationService", "onStartCommand");
		criteria = new Criteria();
		// coarse 대략적인 위치, fine 상세위치 
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);

		// cost allowed : 돈,금전적 비용 발생 시키기
		criteria.setCostAllowed(true);

		locManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		// Only the satellite count feed starts here; location updates are requested later, through
		// getLocation.
		locManager.addGpsStatusListener(this);	
		
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}


	@Override
	public void onLocationChanged(Location location) {
		CLog.w("LocationService", "onLocationChanged");
		
		this.location = location;
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		
		// Returns an empty string when latitude is 0 or the lookup fails.
		address = geoCoding();
		cond.loc.setLongitide(Double.toString(longitude));
		cond.loc.setLatitude(Double.toString(latitude));
		cond.loc.setAddress(address);

		SendPos();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onGpsStatusChanged(int event) {
		GpsStatus status = locManager.getGpsStatus(null);

		CLog.d("LocationService", "onGpsStatusChanged");

		Iterable<GpsSatellite> satellites = status.getSatellites();

		Iterator<GpsSatellite> satI = satellites.iterator();

		// 위치 계산에 사용된 위성 수
		 int cnt = 0;

		while (satI.hasNext())

		{
			GpsSatellite gpssatellite = satI.next();
			if (gpssatellite.usedInFix()) {
				cnt++;
			}
		}
		gpsCount = cnt;
		CLog.d("LocationService", "GPS Count : " + Integer.toString(gpsCount));
	}

	/**
	 * Each step below can register one more provider with this listener, and onDestroy removes
	 * them all. Example: best provider gps with gpsCount 2 adds network, and a fix still null or
	 * at 0 afterwards requests network and then gps again. Any exception is printed, and the
	 * stored location, possibly null or stale, is returned.
	 */
	public Location getLocation() {
		try {

			locManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			
			// getting GPS status
			isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			

			bestProvider=locManager.getBestProvider(criteria, true);
			CLog.d(bestProvider + " : ", bestProvider + " network enabled : " + isNetworkEnabled + "  gps count : " + gpsCount);
			

			provider=bestProvider;

			updateLocation(provider);
			
			// GPS 기반인데 gps 카운트가 3개미만이면 네트워크 기반으로 바꿔야.
			if(provider.equals("gps") && gpsCount < 3) {
				CLog.d("getLocation---------", "1" );
				updateLocation("network");
			}
				
			// 잡힌  위치가 유효하지 않으면, 네트워크라도 연결될때.
		    if(isUnusableLocation() && isNetworkEnabled) {
		    	CLog.d("getLocation---------", "2" );
		    	updateLocation("network");
			}
				
		    // 잡힌  위치가 유효하지 않으면, GPS라도 연결될때.
			if(isUnusableLocation() && isGPSEnabled) {	
				CLog.d("getLocation---------", "3" );
				updateLocation("gps");
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * True when there is no location, or the latitude or the longitude is exactly 0. In
	 * getLocation each true result adds another provider.
	 */
	private boolean isUnusableLocation() {

		return (location == null || location.getLatitude() == 0.0 || location.getLongitude() == 0.0);
	}

	/**
	 * Registers this listener on the given provider, then replaces location with the network
	 * provider's last known fix; a null fix leaves latitude and longitude unchanged.
	 */
	private void updateLocation(String provider){
		locManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
		CLog.d("updateLocation---------", provider );
		
		if (locManager != null) {
			location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);			
        }
		
		if (location != null) {
		    latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
	
	/**
	 * Posts at most once per minute of fix time, and the network call runs on a new thread so the
	 * location callback does not wait for it.
	 */
	private void SendPos(){
		if (isOneMinutesPassed(LastTransferTime)) {
			LastTransferTime = System.currentTimeMillis();
			synchronized (http) {	
				new Thread(new Runnable() {
					public void run() {
						// 전송 스레드끼리 같은 Param 을 번갈아 쓰지 않도록 한다.
						synchronized (Param) {
							Param.clear();
							Param.put("MEMBSEQ", cond.getMembSeq());
							Param.put("LATITUDE", latitude);
							Param.put("LONGITUDE", longitude);
							Param.put("ADDRESS", address);
							http.GetPostData(getResources().getString(R.string.MEMBER_LOCATION), Param);	
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Example: last send at 100000 and a fix stamped 130000 gives 30000, under 60000, so false. A
	 * null location throws inside the try, which is caught and leaves the result true.
	 */
	private boolean isOneMinutesPassed(long lastTransferTime) {
	    boolean result = true;
	    try {
	    	 // 마지막 전송 이후 1분이 지나야.
	    	 if ((location.getTime() - lastTransferTime) < ONE_MINUTE) {
	    			result = false;
	    		}
	    } catch (NullPointerException e) {
		}

		return result;
	}


    /**
     * Uses only the first of up to 10 geocoder results. Missing parts append the text null, which
     * the final replace strips.
     */
    public String geoCoding() {
		
		StringBuilder returnAddress = new StringBuilder();

		try {

			Geocoder geo = new Geocoder(this);
			if(latitude==0)
				return "";
			List<Address> addr = geo.getFromLocation(latitude, longitude, 10);
			if (addr.size() > 0) 
			{
				returnAddress.append(addr.get(0).getAdminArea());
				returnAddress.append(addr.get(0).getLocality()).append(" ");
				returnAddress.append(addr.get(0).getThoroughfare()).append(" ");
				returnAddress.append(addr.get(0).getFeatureName()).append(" ");

			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		return returnAddress.toString().replace("null", "");
	}
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return new LocBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes every provider registration made for this listener, and its GPS status listener.
		locManager.removeUpdates(this);
		locManager.removeGpsStatusListener(this);
	}

	// 연결된 Activity에 위치 정보를 제공하는 바인더
	public class LocBinder extends Binder {

		/**
		 * One object reused by every GetLocation call on this binder; its fields are overwritten
		 * each time.
		 */
		lannonex.data.Location loc = new lannonex.data.Location(); 

		/**
		 * Refreshes through getLocation and geocoding but leaves the Condition and the server
		 * untouched; those change only in onLocationChanged.
		 */
		lannonex.data.Location GetLocation() {
			CLog.d(">>>>>>>LocBinder extends Binder>>>>>", "<<<<<<<<<<<<<<<");
			getLocation();
			String address = geoCoding();
			loc.setLongitide(Double.toString(longitude));
			loc.setLatitude(Double.toString(latitude));
			loc.setAddress(address);

			return loc;
		}
		
		LocationService getService() {			
			CLog.d(">>>>>>>return Binder>>>>>", "<<<<<<<<<<<<<<<");
		
			return LocationService.this;
		}
	}

}
