/*
 * Takes a snapshot of the app's settings from a Condition, adds the carrier name and device build
 * details, and turns the result into JSON. getInstance copies each value in through the setters,
 * and getAppState serializes that object with Gson. Gson uses the field names exactly as written
 * here as the JSON keys, so renaming a field changes the JSON. Any exception along the way is
 * swallowed and yields an empty string.
 */
package lannonex.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import lannonex.Freight18008804.Condition;
import lannonex.com.util.ContextUtil;

public class AppState
{
	private int version;
	private String PackageName;
	private int TimerInterval;
	private boolean NewOrderNotify;
	private boolean Lighting;
	private boolean NotifyServiceUsing;
	/**
	 * These defaults hold only for a bare new AppState; getInstance overwrites every field from
	 * the Condition.
	 */
	private int NotifyStartTime = 0;
	private int NotifyEndTime = 24;
	private boolean TTSUsing = false;
	private int TTSSpeed = 10;
	private int TTSPitch = 10;
	private boolean DisplayMyInfoOnTop = true;
	/**
	 * Null strings are left out of the JSON, because a default Gson skips null fields.
	 */
	private String CarType = null;
	private String CarTon = null;
	private String UploadArea = null;
	private String DnloadArea = null;
	private int Radius = 0;
	private String CargoState = null;
	private DeviceInfo deviceInfo;


	/**
	 * Because getInstance runs inside the try, a failure while reading the settings also returns
	 * the empty string.
	 */
	public static String getAppState( Condition cond )
	{
		String value = "";
		try
		{
			value = new Gson().toJson( AppState.getInstance( cond ) );
		} catch ( Exception e ) {}

		return value;
	}

	/**
	 * Builds a fresh snapshot on every call with nothing cached, so the returned object does not
	 * follow later changes to the settings.
	 */
	public static AppState getInstance( Condition cond )
	{
		AppState state = new AppState();
		state.setVersion( ContextUtil.getVersionCode( cond.getApplicationContext() ) );
		state.setPackageName( ContextUtil.getApplicationPackageName( cond.getApplicationContext() ) );
		state.setTimerInterval( cond.getTimerInterval() );
		state.setNewOrderNotify( cond.isNewOrderNotify() );
		state.setLighting( cond.isLighting() );
		state.setNotifyServiceUsing( cond.isNotifyServiceUsing() );
		state.setNotifyStartTime( cond.getNotifyStartTime() );
		state.setNotifyEndTime( cond.getNotifyEndTime() );
		state.setTTSUsing( cond.isTTSUsing() );
		state.setTTSSpeed( cond.getTTSSpeed() );
		state.setTTSPitch( cond.getTTSPitch() );
		state.setDisplayMyInfoOnTop( cond.isDisplayMyInfoOnTop() );
		// The CarType and CarTon fields take their values from getCarTypeCode and getCarTonCode.
		state.setCarType( cond.getCarTypeCode() );
		state.setCarTon( cond.getCarTonCode() );
		state.setUploadArea( cond.getUploadArea() );
		state.setDnloadArea( cond.getDnloadArea() );
		state.setRadius( cond.getRadius() );
		state.setCargoState( cond.getCargoState() );

		// devices info
		DeviceInfo deviceInfo = new DeviceInfo();
		// The operator name comes from the telephony service, while brand, model and release
		// string are read from android.os.Build.
		TelephonyManager telephonyManager = (TelephonyManager) cond.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyManager.getNetworkOperatorName();
		deviceInfo.setOperatorName( operatorName );
		deviceInfo.setBrand( android.os.Build.BRAND );
		deviceInfo.setModel( android.os.Build.MODEL );
		deviceInfo.setVersion( android.os.Build.VERSION.RELEASE );

		state.setDeviceInfo( deviceInfo );

		return state;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

	public int getTimerInterval() {
		return TimerInterval;
	}

	public void setTimerInterval(int timerInterval) {
		TimerInterval = timerInterval;
	}

	public boolean isNewOrderNotify() {
		return NewOrderNotify;
	}

	public void setNewOrderNotify(boolean newOrderNotify) {
		NewOrderNotify = newOrderNotify;
	}

	public boolean isLighting() {
		return Lighting;
	}

	public void setLighting(boolean lighting) {
		Lighting = lighting;
	}

	public boolean isNotifyServiceUsing() {
		return NotifyServiceUsing;
	}

	public void setNotifyServiceUsing(boolean notifyServiceUsing) {
		NotifyServiceUsing = notifyServiceUsing;
	}

	public int getNotifyStartTime() {
		return NotifyStartTime;
	}

	public void setNotifyStartTime(int notifyStartTime) {
		NotifyStartTime = notifyStartTime;
	}

	public int getNotifyEndTime() {
		return NotifyEndTime;
	}

	public void setNotifyEndTime(int notifyEndTime) {
		NotifyEndTime = notifyEndTime;
	}

	public boolean isTTSUsing() {
		return TTSUsing;
	}

	public void setTTSUsing(boolean TTSUsing) {
		this.TTSUsing = TTSUsing;
	}

	public int getTTSSpeed() {
		return TTSSpeed;
	}

	public void setTTSSpeed(int TTSSpeed) {
		this.TTSSpeed = TTSSpeed;
	}

	public int getTTSPitch() {
		return TTSPitch;
	}

	public void setTTSPitch(int TTSPitch) {
		this.TTSPitch = TTSPitch;
	}

	public boolean isDisplayMyInfoOnTop() {
		return DisplayMyInfoOnTop;
	}

	public void setDisplayMyInfoOnTop(boolean displayMyInfoOnTop) {
		DisplayMyInfoOnTop = displayMyInfoOnTop;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getCarTon() {
		return CarTon;
	}

	public void setCarTon(String carTon) {
		CarTon = carTon;
	}

	public String getUploadArea() {
		return UploadArea;
	}

	public void setUploadArea(String uploadArea) {
		UploadArea = uploadArea;
	}

	public String getDnloadArea() {
		return DnloadArea;
	}

	public void setDnloadArea(String dnloadArea) {
		DnloadArea = dnloadArea;
	}

	public int getRadius() {
		return Radius;
	}

	public void setRadius(int radius) {
		Radius = radius;
	}

	public String getCargoState() {
		return CargoState;
	}

	public void setCargoState(String cargoState) {
		CargoState = cargoState;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Gson writes this as a nested object under the key deviceInfo, with the keys OperatorName,
	 * Brand, Model and Version.
	 */
	static class DeviceInfo
	{
		private String OperatorName;
		private String Brand;
		private String Model;
		private String Version;

		public String getOperatorName() {
			return OperatorName;
		}

		public void setOperatorName(String operatorName) {
			OperatorName = operatorName;
		}

		public String getBrand() {
			return Brand;
		}

		public void setBrand(String brand) {
			Brand = brand;
		}

		public String getModel() {
			return Model;
		}

		public void setModel(String model) {
			Model = model;
		}

		public String getVersion() {
			return Version;
		}

		public void setVersion(String version) {
			Version = version;
		}
	}
}
