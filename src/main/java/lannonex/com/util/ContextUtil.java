package lannonex.com.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import lannonex.Freight18008804.R;

/**
 * Every member is static and takes a Context. Extending Activity lets isServiceRunning use
 * ACTIVITY_SERVICE unqualified.
 */
public class ContextUtil extends Activity {

	/**
	 * 키보드 업
	 * @method upKeyboard
	 * @param ctx 컨텍스트
	 * @param view 뷰
	 * @return void
	 */
	public static void upKeyboard(final Context ctx, final View view) {
		// Runs 50 ms later on the calling thread's Looper, so the caller must be on a thread that
		// has one, normally the main thread.
		new Handler().postDelayed (new Runnable(){
			public void run() {
				InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			};
		}, 50);
	}
	/**
	 * 키보드 다운
	 * @method downKeyboard
	 * @param ctx 컨텍스트
	 * @param view 뷰
	 * @return void
	 */
	public static void downKeyboard(final Context ctx, final View view) {
		new Handler().postDelayed (new Runnable(){
			public void run() {
				InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				// A null view makes the delayed call do nothing.
				if (view != null) {
					mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			};
		}, 50);
	}
	
	
	/**
	 * 단말기 화면 정보 가져오기
	 * @method getDisplayMetrics
	 * @param ctx
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getDisplayMetrics(Context ctx)
	{
		// ctx must be an Activity. An application or service context fails the cast.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay()
			.getMetrics(displayMetrics);
		return displayMetrics ;
	}

	
	/**
	 * 픽셀 값을 sp 값으로 변환
	 * @method pixelsToSp
	 * @param ctx
	 * @param px
	 * @return float
	 */
	public static float pixelsToSp(Context ctx, float px) {
		// Example: 48 px with a scaledDensity of 3.0 gives 16 sp.
		float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
		return px/scaledDensity;
	}
	/**
	 * OS 버전명 반환 (개발 버전이면 DEV)
	 * @method getOSVersion
	 * @return String
	 */
	public static String getOSVersion()
	{
		String tVersionCode = "";
		// 10000 is Build.VERSION_CODES.CUR_DEVELOPMENT, the SDK_INT value of development builds.
		if(Build.VERSION.SDK_INT==10000){
			tVersionCode = "DEV";
		}else{
			tVersionCode = Build.VERSION.RELEASE;
		}
		return tVersionCode;
	}
	
	/**
	 * OS SDK 버전 코드 반환
	 * @method getOSVersionCode
	 * @return int
	 */
	public static int getOSVersionCode()
	{
		return Build.VERSION.SDK_INT;
	}
	
	
	/**
	 * 단말기 고유번호
	 * @method getDeviceID
	 * @param ctx
	 * @return String
	 */
	public static String getDeviceID(Context ctx)
	{
		// getDeviceId needs the phone-state permission. A null or empty id falls back to the Wi-Fi
		// MAC address.
		TelephonyManager telManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String id = telManager.getDeviceId();
		if(TextUtils.isEmpty(id)) {
			id = getMacAddress(ctx);
		}
		return id;
	}
	
	/**
	 * MAC address
	 * @method getMacAddress
	 * @param ctx
	 * @return String
	 */
	public static String getMacAddress(Context ctx)
	{
		boolean bIsWifiOff = false;
		WifiManager        wfManager   =  (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		
		// Wi-Fi is turned on only to read the MAC address. It is switched back off afterwards if
		// it was off before.
		if(!wfManager.isWifiEnabled()) {
			wfManager.setWifiEnabled(true);
			bIsWifiOff = true;
		}
		
		WifiInfo           wfInfo      =  wfManager.getConnectionInfo();
		String             macAddress  =  wfInfo.getMacAddress();
		
		if(bIsWifiOff)
			wfManager.setWifiEnabled(false);
		
		return macAddress;
	}
	/**
	 * 단말기의 전화번호
	 * @method getPhoneNumber
	 * @param ctx
	 * @return String
	 */
	public static String getPhoneNumber(Context ctx)
	{
		// "empty" is returned only when getLine1Number throws. A null result from it is passed
		// through as null.
		String PhoneNumber = "empty";
		try
		{
			TelephonyManager telManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			PhoneNumber = telManager.getLine1Number();
		}
		catch (Exception  Ignore)
		{
			
		}
		return PhoneNumber;
	}
	
	
	/**
	 * 바로가기 생성
	 * @method addShortcut
	 * @param ctx
	 * @param className
	 * @param duplicateYN
	 * @return void
	 */
	public static void addShortcut(Context ctx, String className, boolean duplicateYN)
	{
		//바로가기시 생성될 Intent
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(ctx, className);
		// NEW_TASK is needed because a shortcut starts the app from outside any task.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
		
		//Intent값을 사용해 바로가기 설정
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent );
		
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ctx, R.drawable.icon ));
		// Tells the launcher whether a second icon with the same name may be added.
		intent.putExtra("duplicate",duplicateYN);
		
		//설정한 값을 브로드케스트 시킨다
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// Only launchers that handle the INSTALL_SHORTCUT broadcast act on it. The app needs the
		// matching permission.
		ctx.sendBroadcast(intent);
	}
	
	
	/**
	 * 해당 어플리케이션 패킷 명을 가져오는 메소드 
	 * @method getApplicationPackageName
	 * @param ctx
	 * @return String
	 */
	  public static String getApplicationPackageName(Context ctx) {
		  // "AnonDroid" is returned only when looking up the app's own package throws
		  // NameNotFoundException.
		  String str_Packagename = "AnonDroid";

		  try {
					     final PackageManager pm = ctx.getPackageManager();
					     ApplicationInfo ai;
					     ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
					     str_Packagename = ai.packageName;
					    } catch (final PackageManager.NameNotFoundException e) {
					    }
					    return str_Packagename;
	  }  
    
    
    /**
     * 어플리케이션 버전코드 반환
     * @method getVersionCode
     * @param ctx
     * @return int
     */
    public static int getVersionCode(Context ctx) 
    {
    	PackageInfo pInfo;
    	// -1 means the package lookup failed.
    	int nVersion = -1;
    	
    	try {
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
			nVersion = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return nVersion;
		}
    	
    	return nVersion;
    	
    }
    /**
     * 어플리케이션 버전명 반환
     * @method getVersionName
     * @param ctx
     * @return String
     */
    public static String getVersionName(Context ctx)
    {
    	PackageInfo pInfo;
    	// "-1" means the lookup failed. A successful lookup can still return a null versionName.
    	String     strVersion = "-1";
    	
    	try {
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
			strVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return strVersion;
		}
    	
    	return strVersion;
    }
    
    
	  /**------------------------------------------------------------------------------- 
	    * 시스템(미디어) 볼륨을 설정하는 함수 
	    *------------------------------------------------------------------------------- **/ 
	   public static void setVolume(Context ctx, int _level)
	   { 
		   AudioManager mAudioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		   // _level is passed through as given. The valid range runs from 0 to
		   // getStreamMaxVolume(STREAM_MUSIC). Flag 0 means no volume UI and no sound.
		   mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _level, 0);
	   }
	   
	   /**
		 * url 에 serchKey 가 (맨 앞이 아닌 위치에) 포함되어 있는지 확인
		 * @param url 이동을 할 URL
		 * @param serchKey 툴바를 보일url 의 상태
		 * @return true or false
		 */
		public static boolean webViewBack(String url, String serchKey) 
		{
			// Same rule as CheckUtil.webViewBack: a match at index 0 counts as absent.
			return (url.indexOf(serchKey) > 0) ? true:false;
		}
		/**
	     * 서비스 실행 여부
	     * @method isServiceRunning
	     * @param ctx
	     * @param serviceName
	     * @return TRUE -> 실행 FALSE -> 실행하지 않음
	     */
		public static Boolean isServiceRunning(Context ctx, String serviceName) 
		{
	        ActivityManager manager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
	        // On newer Android versions this returns only the caller's own services.
	        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

	        for(ActivityManager.RunningServiceInfo info : serviceList) {
	            // serviceName must be the fully qualified class name of the service.
	            if(serviceName.equals(info.service.getClassName())){
	                return true;
	            }
	        }
	        return false;
	    }
		
		/**
	     * 어플리케이션 설치 여부 체크
	     * @param packge
	     * @return
	     */
	    public static Boolean InstalledPackage(Context ctx, String packge){
	       
	        try{
	            // Any exception gives false, not only NameNotFoundException.
	            ctx.getPackageManager().getPackageInfo(packge,PackageManager.GET_META_DATA);
	            return true;
	            
	        } catch (Exception e) {
	            return false;
	        }
	    }
}
