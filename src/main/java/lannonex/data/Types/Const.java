/*
 * Holds string key constants, most set to text that matches the field's own name, grouped under
 * headed sections for login, the vehicle owner, common settings, order list font size and color,
 * and the last TRS server. The fields are static but not final, so one value is shared class-wide
 * and may be reassigned at run time. Because they are not compile-time constants, callers read
 * them from this class rather than having them copied in when they compile.
 */
package lannonex.data.Types;

public class Const {

	/************************************************************************************/
	/* 로그인 																			*/
	/************************************************************************************/
	public static String		AUTO_LOGIN = "AUTO_LOGIN";
	public static String		IS_MEMBER = "IS_MEMBER";
	public static String		CUST_ID = "CUST_ID";
	public static String		CUST_PW = "CUST_PW";
	public static String		COMP_TEL = "COMP_TEL";

	/************************************************************************************/
	/* 차주	 																			*/
	/************************************************************************************/
	public static String		DISPLAY_MYINFO_ON_TOP = "DISPLAY_MYINFO_ON_TOP";

	/************************************************************************************/
	/* 공통 																			*/
	/************************************************************************************/
	public static String		TIMER_INTERVAL = "TIMER_INTERVAL";

	public static String		LIGHTING = "LIGHTING";

	public static String		NOTIFY_SERVICE = "NOTIFY_SERVICE";

	public static String		MULTI_WINDOW_HEIGHT = "MULTI_WINDOW_HEIGHT";

	public static String		ORDER_PUSH = "ORDER_PUSH";

	public static String		NOTIFY_START_TIME = "NOTIFY_START_TIME";

	public static String		NOTIFY_END_TIME = "NOTIFY_END_TIME";

	public static String		NEW_ORDER_NOTIFY = "NEW_ORDER_NOTIFY";

	public static String		TTS = "TTS";

	public static String		TTS_SPEED = "TTS_SPEED";

	public static String		TTS_PITCH = "TTS_PITCH";

	/**
	 * Car type and car ton each get a NAME key and a CODE key, so a display name and its code are
	 * kept apart under separate keys.
	 */
	public static String		CAR_TYPE_NAME = "CAR_TYPE_NAME";

	public static String		CAR_TYPE_CODE = "CAR_TYPE_CODE";

	public static String		CAR_TON_NAME = "CAR_TON_NAME";

	public static String		CAR_TON_CODE = "CAR_TON_CODE";

	public static String		RADIUS = "RADIUS";

	public static String		UPLOAD_AREA = "UPLOAD_AREA";

	public static String		DNLOAD_AREA = "DNLOAD_AREA";

	public static String		CARGO_STATE = "CARGO_STATE ";
 
	/************************************************************************************/
	/* 물류 정보 설정 																	*/
	/************************************************************************************/

	/**
	 * Font Size
	 */
	public static String		SIZE_UPLOAD_NAME = "SIZE_UPLOAD_NAME";

	/**
	 * The nine SIZE_ keys name the same nine order list fields, in the same order, as the nine
	 * default sizes in OrderListDefaultFontSize: upload name, download name, goods, fee,
	 * commission, car type, car ton, distance and registration time.
	 */
	public static String		SIZE_DNLOAD_NAME = "SIZE_DNLOAD_NAME";

	public static String		SIZE_GOODS = "SIZE_GOODS";

	public static String		SIZE_FEE = "SIZE_FEE";

	public static String		SIZE_COMMISSION = "SIZE_COMMISSION";

	public static String		SIZE_CARTYPE = "SIZE_CARTYPE";

	public static String		SIZE_CARTON = "SIZE_CARTON";

	public static String		SIZE_DISTANCE = "SIZE_DISTANCE";

	public static String		SIZE_REGDT = "SIZE_REGDT";



	/**
	 * Font Color
	 */
	public static String		COLOR_UPLOAD_NAME = "COLOR_UPLOAD_NAME";

	/**
	 * The COLOR_ keys follow that same nine-field order, matching the default colors in
	 * OrderListDefaultFontSize.
	 */
	public static String		COLOR_DNLOAD_NAME = "COLOR_DNLOAD_NAME";

	public static String		COLOR_GOODS = "COLOR_GOODS";

	public static String		COLOR_FEE = "COLOR_FEE";

	public static String		COLOR_COMMISSION = "COLOR_COMMISSION";

	public static String		COLOR_CARTYPE = "COLOR_CARTYPE";

	public static String		COLOR_CARTON = "COLOR_CARTON";

	public static String		COLOR_DISTANCE = "COLOR_DISTANCE";

	public static String		COLOR_REGDT = "COLOR_REGDT";


	/************************************************************************************/
	/* 마지막 TRS 서버, 포트																*/
	/************************************************************************************/
	public static String		LAST_TRS_GROUP_NAME = "LAST_TRS_GROUP_NAME";

	/**
	 * Group name, server and port are three separate keys, so each can be read or replaced on its
	 * own.
	 */
	public static String		LAST_TRS_SERVER = "LAST_TRS_SERVER";

	public static String		LAST_TRS_PORT = "LAST_TRS_PORT";
}
