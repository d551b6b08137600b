/*
 * Keeps app-wide session, member and settings state in the Application object, so every screen
 * sees the same values. Most string getters fill their field lazily from SP the first time it is
 * empty. Setters for settings, vehicle type, ton, cargo state, radius and areas write through to
 * SP. Member-identity setters only change the in-memory field. getLocation binds LocationService
 * once, copies its Location into loc and unbinds right away. old_FL is an in-memory set of
 * integers, queried for membership and for its largest value.
 */
package lannonex.Freight18008804;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import lannonex.com.util.CLog;
import lannonex.com.util.ContextUtil;
import lannonex.com.util.SP;
import lannonex.data.Location;
import lannonex.data.Types.Const;
import lannonex.data.Types.OrderState;

public class Condition extends Application  {

	/**
	 * Filled lazily by getCid from the device phone number.
	 */
	private String Cid;				
	private String CompSEQ;
	private String MembID;
	private String MembSeq;
	private String LoginType;		// 회원인지, 그냥 접속한 사람인지
	private String MemberType;		// 개인회원인지 기업회원인지
	private String MembName;
	private String VehicleNum;
	private String MobileNum;
	private String ResiNo;
	private String VehicleTon;
	private String VehicleKind;
	
	private String EmptyCarSeq;
	
	private String MemberSearch;

	/**
	 * Replaced as a whole when the service connects, so a caller that kept the earlier reference
	 * keeps the old object.
	 */
	public Location loc = new Location();
	
	/**
	 * Integers recorded through ViewFLAdd; they live only in memory and are gone when the process
	 * ends.
	 */
	private HashSet<Integer> old_FL = new HashSet<Integer>();
	
	/**
	 * The initial values below match the fallbacks LoadDefaultValue passes to SP, except Lighting.
	 */
	private int TimerInterval = 10;		// Timer 간격
	private boolean NewOrderNotify = false;	//신규물량 등록 Notify
	private boolean Lighting = false;		// 공차차량 표시등
	private boolean NotifyServiceUsing = false;
	private boolean OrderPush = true;		//주문정보 PUSH 서비스 여부
	private int  MultiWindowHeight = 400;	//멀티 윈도우 높이 
	private int  NotifyStartTime = 0;		//가동시작 Notify Time
	private int  NotifyEndTime = 24;			//가동종료 Notify Time

	private boolean TTSUsing = false;		// TTS 사용여부
	private int TTSSpeed = 10;				// TTS 스피드
	private int TTSPitch = 10;				// TTS 높낮이
	/**
	 * Only the fallback for isDisplayMyInfoOnTop, which reads SP on every call.
	 */
	private boolean DisplayMyInfoOnTop = true; // MyInfo를 position 맨 윗줄에 표시할 것인가
	
	/**
	 * These start null so that the first getter call loads them from SP.
	 */
	private  String CarTypeName = null;
	private  String CarTypeCode = null;
	private  String CarTonName  = null;
	private  String CarTonCode  = null;
	private   int   Radius         = 0;
	private   String UploadArea  = null;
	private   String DnloadArea  = null;
	private   String CargoState = null;
	/**
	 * Used for one-shot binds: each connection delivers a single Location snapshot, then unbinds
	 * itself.
	 */
	private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        	CLog.i("Location", "ServiceDisconnected...");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder returned by LocationService to be a
            // LocationService.LocBinder.
            loc = ((LocationService.LocBinder)service).GetLocation();
            // Unbinding inside the callback means a later getLocation must bind again. A service
            // that is only bound may be destroyed here if no other client is bound to it.
            getApplicationContext().unbindService(connection);
        }
	};
	
	
	/**
	 * Reloads the settings kept in SP into the fields. Lighting defaults to true here but false in
	 * its field initializer, so the value before and after this call can differ.
	 */
	public void LoadDefaultValue(){
		Context context = this.getApplicationContext();
		TimerInterval = SP.getData(context, Const.TIMER_INTERVAL, 10);
		NewOrderNotify		   = SP.getData(context, Const.NEW_ORDER_NOTIFY,false);
		MultiWindowHeight 	   = SP.getData(context, Const.MULTI_WINDOW_HEIGHT, 400);
		Lighting              = SP.getData(context, Const.LIGHTING, true);
		NotifyServiceUsing = SP.getData(context, Const.NOTIFY_SERVICE, false);
		OrderPush             = SP.getData(context, Const.ORDER_PUSH, true);
		NotifyStartTime      = SP.getData(context, Const.NOTIFY_START_TIME, 0);
		NotifyEndTime         = SP.getData(context, Const.NOTIFY_END_TIME, 24);	
		TTSUsing                  = SP.getData(context, Const.TTS, false);
		TTSSpeed 					 = SP.getData(context, Const.TTS_SPEED, 10);
		TTSPitch					 = SP.getData(context, Const.TTS_PITCH, 10);
		// getRadius also rereads this key on every call, so this line only refreshes the field
		// early.
		Radius        			 = SP.getData(context, Const.RADIUS, 0);
	}
	
	public  String getCid(){
		// An empty string also counts as unset, so the phone number is fetched again.
		if(TextUtils.isEmpty(Cid)){
			Cid = ContextUtil.getPhoneNumber(getApplicationContext());
			if(TextUtils.isEmpty(Cid)){
				// TODO: 전화번호 받아오기 코드 삽입 필요
			}
		}
		// Every "+82" is replaced, not only a leading one, so "+8210..." becomes "010...".
		return Cid.replace("+82", "0");
	}
	
	public String getCompSEQ(){
		// Ignores the CompSEQ field and reads the string resource on every call.
		return  getResources().getString(R.string.COMPSEQ);
	}
	public String getMembSeq(){
		// An empty field triggers a reread, so after setMembSeq("") the next call returns the
		// stored SP value, or "0" when none exists.
		if(TextUtils.isEmpty(MembSeq)){
			MembSeq = SP.getData(getApplicationContext(),"MembSeq","0");
		}
		return MembSeq;
	}
	public void setMembSeq(String membSeq) {
		MembSeq = membSeq;
	}
	
	public  String getLoginType(){
		if(TextUtils.isEmpty(LoginType)){
			// Falls back to "MEMBER" when nothing is stored.
			LoginType = SP.getData(getApplicationContext(),"LoginType","MEMBER");
		}
		return LoginType;
	}

	public void setLoginType(String loginType) {
		LoginType = loginType;
	}

	public String getMemberType() {
		if(TextUtils.isEmpty(MemberType)){
			// Falls back to "000" when nothing is stored.
			MemberType = SP.getData(getApplicationContext(),"MemberType","000");
		}
		return MemberType;
	}

	public void setMemberType(String memberType) {
		MemberType = memberType;
	}

	public  String getMembID(){
		if(TextUtils.isEmpty(MembID)){
			// The SP key is "MembId", spelled differently from the field.
			MembID = SP.getData(getApplicationContext(),"MembId","");
		}
		return MembID;
	}

	public void setMembID(String membID) {
		MembID = membID;
	}

	public  String getMembName(){
		if(TextUtils.isEmpty(MembName)){
			MembName = SP.getData(getApplicationContext(),"MembName","");
		}
		return MembName;
	}

	public void setMembName(String membName) {
		MembName = membName;
	}

	public  String getVehicleNum(){
		if(TextUtils.isEmpty(VehicleNum)){
			VehicleNum = SP.getData(getApplicationContext(),"VehicleNum","");
		}
		return VehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}

	public String getMobileNum() {
		if(TextUtils.isEmpty(MobileNum)){
			MobileNum = SP.getData(getApplicationContext(),"MobileNum","");
		}
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}
	public String getResiNo() {
		if(TextUtils.isEmpty(ResiNo)){
			ResiNo = SP.getData(getApplicationContext(),"ResiNo","");
		}
		return ResiNo;
	}

	public void setResiNo(String resiNo) {
		ResiNo = resiNo;
	}

	public String getVehicleTon() {
		if(TextUtils.isEmpty(VehicleTon)){
			VehicleTon = SP.getData(getApplicationContext(),"VehicleTon","");
		}
		return VehicleTon;
	}

	public void setVehicleTon(String ton) {
		VehicleTon = ton;
	}

	public String getVehicleKind() {
		if(TextUtils.isEmpty(VehicleKind)){
			VehicleKind = SP.getData(getApplicationContext(),"VehicleKind","");
		}
		return VehicleKind;
	}

	public void setVehicleKind(String kind) {
		VehicleKind = kind;
	}

	public String getEmptyCarSeq() {
		if(TextUtils.isEmpty(EmptyCarSeq)){
			EmptyCarSeq = SP.getData(getApplicationContext(),"EmptyCarSeq","");
		}
		return EmptyCarSeq;
	}

	public void setEmptyCarSeq(String seq) {
		EmptyCarSeq = seq;
	}
	
	public  String getMemberSearch() {
		// Not backed by SP; stays null until it is set.
		return MemberSearch;
	}

	public  void setMemberSearch(String memberSearch) {
		MemberSearch = memberSearch;
	}

	public  int getTimerInterval() {
		return TimerInterval;
	}

	public  void setTimerInterval(int timerInterval) {
		TimerInterval = timerInterval;
		// Write-through: the field and SP are updated together, so LoadDefaultValue later restores
		// the same value.
		SP.setData(getApplicationContext(), Const.TIMER_INTERVAL, TimerInterval);
	}
	
	public boolean isOrderPush() {
		return OrderPush;
	}

	public void setOrderPush(boolean orderPush) {
		OrderPush = orderPush;
		SP.setData(getApplicationContext(), Const.ORDER_PUSH, orderPush);
	}

	public boolean isNewOrderNotify() {
		return NewOrderNotify;
	}
	public void setNewOrderNotify(boolean newOrderNotify) {
		NewOrderNotify = newOrderNotify;
		SP.setData(getApplicationContext(), Const.NEW_ORDER_NOTIFY, newOrderNotify);
	}
	public boolean isLighting() {
		return Lighting;
	}

	public void setLighting(boolean lighting) {
		Lighting = lighting;
		SP.setData(getApplicationContext(), Const.LIGHTING, Lighting);
	}
	
	public boolean isNotifyServiceUsing() {
		return NotifyServiceUsing;
	}

	public void setNotifyServiceUsing(boolean notify) {
		NotifyServiceUsing = notify;
		SP.setData(getApplicationContext(), Const.NOTIFY_SERVICE, NotifyServiceUsing);
	}
	
	public int getMultiWindowHeight() {
		
		return MultiWindowHeight;
	}
	
	public void setMultiWindowHeight(int height) {
		MultiWindowHeight = height;
		SP.setData(getApplicationContext(), Const.MULTI_WINDOW_HEIGHT, MultiWindowHeight);
	}
	
	public int getNotifyStartTime() {

		return NotifyStartTime;
	}
	
	public void setNotifyStartTime(int Time) {
		NotifyStartTime = Time;
		SP.setData(getApplicationContext(), Const.NOTIFY_START_TIME, NotifyStartTime);
	}
	
	public int getNotifyEndTime() {

		return NotifyEndTime;
	}
	
	public void setNotifyEndTime(int Time) {
		NotifyEndTime = Time;
		SP.setData(getApplicationContext(), Const.NOTIFY_END_TIME, NotifyEndTime);
	}
	

	public boolean isTTSUsing() {
		// Below API 14 this reports TTS as off, whatever value is stored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return TTSUsing;
		} 
		else {
			return false;
		}
	}

	public void setTTSUsing(boolean tTSUsing) {
		TTSUsing = tTSUsing;
		SP.setData(getApplicationContext(), Const.TTS, TTSUsing);
	}

	public int getTTSSpeed() {
		return TTSSpeed;
	}

	public void setTTSSpeed(int tTSSpeed) {
		TTSSpeed = tTSSpeed;
		SP.setData(getApplicationContext(), Const.TTS_SPEED, TTSSpeed);
	}

	public int getTTSPitch() {
		return TTSPitch;
	}

	public void setTTSPitch(int tTSPitch) {
		TTSPitch = tTSPitch;
		SP.setData(getApplicationContext(), Const.TTS_PITCH, TTSPitch);
	}

	public boolean isDisplayMyInfoOnTop() {
		// Returns the stored SP value once one exists; the field's current value is used only when
		// the key is absent.
		return SP.getData(getApplicationContext(), Const.DISPLAY_MYINFO_ON_TOP, DisplayMyInfoOnTop);
	}
	
	public void setDisplayMyInfoOnTop(boolean displayMyInfoOnTop) {
		DisplayMyInfoOnTop = displayMyInfoOnTop;
		SP.setData(getApplicationContext(), Const.DISPLAY_MYINFO_ON_TOP, DisplayMyInfoOnTop);
	}			
	public String getCarTypeName() {
		// The setter also writes SP, so the lazily loaded value matches the last value set.
		if(TextUtils.isEmpty(CarTypeName))
			CarTypeName= SP.getData(getApplicationContext(), Const.CAR_TYPE_NAME, "");
		return CarTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		CarTypeName = carTypeName;
		SP.setData(getApplicationContext(), Const.CAR_TYPE_NAME, CarTypeName);
	}

	public String getCarTypeCode() {
		if(TextUtils.isEmpty(CarTypeCode))
			CarTypeCode = SP.getData(getApplicationContext(), Const.CAR_TYPE_CODE, "");
		return CarTypeCode;
	}

	public void setCarTypeCode(String carTypeCode) {
		CarTypeCode = carTypeCode;
		SP.setData(getApplicationContext(), Const.CAR_TYPE_CODE, CarTypeCode);
	}

	public String getCarTonName() {
		if(TextUtils.isEmpty(CarTonName))
			CarTonName = SP.getData(getApplicationContext(), Const.CAR_TON_NAME, "");
		return CarTonName;
	}

	public void setCarTonName(String carTonName) {
		CarTonName = carTonName;
		SP.setData(getApplicationContext(), Const.CAR_TON_NAME, CarTonName);
	}

	public String getCarTonCode() {
		if(TextUtils.isEmpty(CarTonCode))
			CarTonCode = SP.getData(getApplicationContext(), Const.CAR_TON_CODE, "");
		return CarTonCode;
	}

	public void setCarTonCode(String carTonCode) {
		CarTonCode = carTonCode;
		SP.setData(getApplicationContext(), Const.CAR_TON_CODE, CarTonCode);
	}

	public String getCargoState() {
		if(TextUtils.isEmpty(CargoState))
			CargoState = SP.getData(getApplicationContext(), Const.CARGO_STATE, OrderState.State전체);
		return CargoState;
	}

	public void setCargoState(String cargoState) {
		CargoState = cargoState;
		SP.setData(getApplicationContext(), Const.CARGO_STATE, CargoState);
	}

	public int getRadius() {
		// Unlike the other getters, this reloads from SP on every call and overwrites the field.
		Radius = SP.getData(getApplicationContext(), Const.RADIUS, 0);
		return Radius;
	}

	public void setRadius(int radius) {
		Radius = radius;
		SP.setData(getApplicationContext(), Const.RADIUS, Radius);
	}

	public String getUploadArea() {
		if(TextUtils.isEmpty(UploadArea))
			UploadArea = SP.getData(getApplicationContext(), Const.UPLOAD_AREA, "0");
		return UploadArea;
	}

	public void setUploadArea(String uploadArea) {
		UploadArea = uploadArea;
		SP.setData(getApplicationContext(), Const.UPLOAD_AREA, UploadArea);
	}

	public String getDnloadArea() {
		if(TextUtils.isEmpty(DnloadArea))
			DnloadArea = SP.getData(getApplicationContext(), Const.DNLOAD_AREA, "0");
		return DnloadArea;
	}

	public void setDnloadArea(String dnloadArea) {
		DnloadArea = dnloadArea;
		SP.setData(getApplicationContext(), Const.DNLOAD_AREA, DnloadArea);
	}

	public  boolean ViewFLcontains(Integer item){
		// Always false for null, because ViewFLAdd takes an int and so can never add null.
		return old_FL.contains(item);
	}
	public  void ViewFLAdd(int item){
		old_FL.add(item);
	}
	
	public  int ViewMaxFLSEQ() {
		// Example: for {3, 7} this returns 7. For an empty set, Collections.max throws and the
		// catch returns 0.
		int max = 0;
		try{
			max = java.util.Collections.max(old_FL);
		}catch(Exception e){
			max = 0;
		}
		return max;
	}
	

	/*****************************************************************************
	 * 
	 *  자신의 위치정보를 요청한다.
	 * 
	 ******************************************************************************/  

	public void getLocation(){
		// Binding is asynchronous, so loc changes later, in onServiceConnected, not before this
		// method returns.
		Intent intent = new Intent(getApplicationContext(), LocationService.class);
		boolean result = getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		// When the bind fails, loc keeps its previous value.
		if(result)
			CLog.i("LocationService", "Binding Location Service Success......");
		else
			CLog.i("Location", "Binding Location Service Failed...");
	}
}
