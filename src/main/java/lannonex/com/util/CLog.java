package lannonex.com.util;

/**
 * Every method is empty, so nothing is logged anywhere. Only the cost of building the message
 * strings remains.
 */
public class CLog {

	/**
	 * 로그 출력이 비활성화되어 있어 아무것도 하지 않는다.
	 * @method i 
	 * @param TAG 태그
	 * @param msg 메세지
	 * @return void
	 */
	public static void i(String TAG, String msg) {
	}
	/**
	 * 로그 출력이 비활성화되어 있어 아무것도 하지 않는다.
	 * @method d 
	 * @param TAG 태그
	 * @param msg 메세지
	 * @return void
	 */
	public static void d(String TAG, String msg) {
	}
	
	/**
	 * 로그 출력이 비활성화되어 있어 아무것도 하지 않는다.
	 * @method v 
	 * @param TAG 태그
	 * @param msg 메세지
	 * @return void
	 */
	public static void v(String TAG, String msg) {
	}
	/**
	 * 로그 출력이 비활성화되어 있어 아무것도 하지 않는다.
	 * @method e 
	 * @param TAG 태그
	 * @param msg 메세지
	 * @return void
	 */
	public static void e(String TAG, String msg) {
	}
	
	/**
	 * 로그 출력이 비활성화되어 있어 아무것도 하지 않는다.
	 * @method w 
	 * @param TAG 태그
	 * @param msg 메세지
	 * @return void
	 */
	public static void w(String TAG, String msg) {
	}
	
	
}
