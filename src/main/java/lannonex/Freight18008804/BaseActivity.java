package lannonex.Freight18008804;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Map;

import lannonex.Freight18008804.SmartTRS.TRSService;
import lannonex.com.net.HttpRequest;
import lannonex.com.util.Alert;
import lannonex.com.util.ContextUtil;
import lannonex.com.util.SP;
import lannonex.com.widget.CprogressDialog;
import lannonex.data.Types.Const;

/**
 * Base screen with background HTTP helpers and a rule that back must be pressed twice to exit.
 */
public class BaseActivity extends Activity {
	//초를 밀리초로 변환시켜 주는 변환 변수
	private static final int MILLIS_IN_SEC = 1000;
	//백버튼의 타임 아웃을 위한 초 설정
	private static final int BACKKEY_TIMEOUT = 2;
	//백버튼 처리를 위한 핸들러 구분 값
	private static final int MSG_TIMER_EXPIRED = 1;
	//로딩 다이얼로그 처리를 위한 변수
	protected CprogressDialog mProgress;
	//백버튼 두 번 눌러 종료 기능 사용 여부
    protected boolean usingBackKey = true;
    //백버튼 클릭 여부
	private boolean mIsBackKeyPressed = false;
	//백버튼 현재 시각
	private long mCurrTimeInMillis = 0;
	//웹서버 요청결과 저장 변수
	protected String httpResult = null;
	//Http 클라이언트 처리를 위한 호출
	private HttpRequest http;
	//핸들러 처리를 위한 클래스 변수
	Handler handler;
	
	/**
	* 웹요청 결과를 처리하기전에 사전작업 처리 및 에러처리를 미리 해준다.
	*/
	Handler errCheckHandler = new Handler() {
		// Runs on the main thread with the result its request carried in the message's data. An
		// empty result is dropped without a message, and "ERROR" or "TIMEOUT" only shows a toast.
		// Any other result is handed at once to the caller's handler, with what set to the msg
		// argument, so httpResult still holds that request's result when the caller reads it.
		public void handleMessage(Message msg) {
			httpResult = msg.getData().getString("httpResult");
			if(httpResult.length()!=0)
			{
				// Error가 아닐경우에 별도의 핸들러 요청
				if(httpResult.equals("ERROR") || httpResult.equals("TIMEOUT"))
					Toast.makeText(getApplicationContext(), "통신 상태가  원활하지 않습니다.", Toast.LENGTH_SHORT).show();
				else{
					// Overwritten on every request, so it always refers to the latest caller.
					handler = (Handler) msg.obj;
					handler.dispatchMessage(Message.obtain(handler, msg.arg2));
				}
			}
		}
	};

	/**
	* 웹서버 호출시 에러 발생시 처리하는 핸들러
	*/
	Handler errorHandler = new Handler() { 
		public void handleMessage(Message msg){
			Toast.makeText(getApplicationContext(), "통신 상태가  원활하지 않습니다.", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Http 클라이언트가 가져옴
		http = HttpRequest.getInstance();
	}

	
	/**
	* HTTP통신시 파라미터 데이터 전송을 위한 메서드
	* @param url 요청하고자 하는 url주소
	* @param param 파라미터 데이터를 HasMap형태로 전송
	* @param handler 메세지 진행을 위한 Handler
	* @param msg Message 등록번호 msg.msg
	* @param Progress 프로그래스사용 여부
	*/
	protected void GetPostData(String url, Map<String, Object> param, Handler handler, int msg,
			boolean Progress)
	{
		//멀티 요청을 위해 client를 주 객체로 둔다.
		synchronized (http)
		{
			// set default progressDialog
			if (Progress) {
				// Only one progress dialog is kept; a new request replaces the one on screen.
				if (mProgress != null)
					mProgress.dismiss();
				mProgress = new CprogressDialog(BaseActivity.this);
				mProgress.show();
			}
			
			//별도의 쓰레드를 구성해서 네트웍 요청을 처리하도록 한다.
			new Thread(new Runnable()
			{
				// Runs after the lock above is released; the lock covers only showing the dialog
				// and starting the thread.
				public void run()
				{
					//요청 결과처리를 위한 핸들러 호출, 결과는 요청마다 메시지에 담아 보낸다.
					Message result = Message.obtain(errCheckHandler,0, 0, msg, handler);
					//웹서버 요청
					result.getData().putString("httpResult", http.GetPostData(url, param));
					errCheckHandler.sendMessage(result);
					
					//다이얼로그가 열려있다면 닫아준다.
					if (mProgress != null)
						mProgress.dismiss();
				}
			}).start();
		}
	}

	/**
	* 서버로 부터 데이터를 받아오기 위한 메서드
	* @param type 사용자 클래스 유형
	* @param url 요청하고자 하는 url주소
	* @param param 파라미터 데이터를 HasMap형태로 전송
	* @param handler 메세지 진행을 위한 Handler
	* @param IsProgress 프로그래스사용 여부
	*/
	protected void getData(final Type type, final String url,
			final Map<String, Object> param, final Handler handler,
			boolean IsProgress) {
		// 멀티 요청을 위한 인스턴스 동기화 객채
		synchronized (http) {
			// set default progressDialog
			if (IsProgress) {
				// The old dialog is dismissed only if it is still showing.
				if (mProgress != null && mProgress.isShowing())
					mProgress.dismiss();
				mProgress = new CprogressDialog(BaseActivity.this);
				mProgress.show();
			}

			// 한개의 서버요청처리 비동기 쓰레드
			new Thread(new Runnable() {
				public void run() {
					// The JSON is parsed into type and sent as msg.obj with what 0. An empty
					// result or any exception goes to errorHandler, which shows a toast, and the
					// caller's handler receives nothing.
					try {
						// 서버로 부터 Json을 받아온다. 요청마다 자기 결과만 읽는다.
						String httpResult = http.GetPostData(url, param);
						// 성공한 결과이면 처리한다.
						if (httpResult.length() > 0) {
							// 구글서비스 이용 Gson을 생성한다.
							Gson gs = new Gson();
							// Json을 지정된 자료구조형태로 변환한다.
							Object obj = gs.fromJson(httpResult, type);
							// 메인에 전달한다.
							handler.sendMessage(Message.obtain(handler, 0, obj));
						} else
							// 에러 처리를 수행한다.
							errorHandler.sendMessage(Message.obtain(errorHandler, 0, 0, 0, handler));
					} catch (Exception e) {
						// The finally block dismisses the dialog on every path.
						e.printStackTrace();
						// 에러 처리를 수행한다.
						errorHandler.sendMessage(Message.obtain(errorHandler, 0, 0, 0, handler));
					} finally {
						// 진행 다이얼로그가 살아있는 경우
						if (mProgress != null)
							// 없애준다.
							mProgress.dismiss();
					}
				}
			}).start();
		}
	}
	
	@Override
	public void onBackPressed() {
		// With usingBackKey false, back behaves as usual.
		if (!usingBackKey)
        {
            super.onBackPressed();
        }
		else if (mIsBackKeyPressed == false) 
		{
			// First press: remember the time, show the quit hint and start a 2-second timer that
			// resets the flag.
			mIsBackKeyPressed = true;
			mCurrTimeInMillis = Calendar.getInstance().getTimeInMillis();
			Alert.Toast(this, getResources().getString(R.string.MSG_QUIT));	
			startTimer();
			
		} else {
			mIsBackKeyPressed = false;
			String ServiceName = ContextUtil.getApplicationPackageName(getApplicationContext()) + ".MultiWindowService";
			boolean isMultiWindowServiceRunning = ContextUtil.isServiceRunning(getApplicationContext(), ServiceName);
			// The second press must come within 2 * 1000 = 2000 ms of the first. A first press at
			// 10000 ms and a second at 11500 ms pass this check.
			if (Calendar.getInstance().getTimeInMillis() < mCurrTimeInMillis + BACKKEY_TIMEOUT * MILLIS_IN_SEC)
			{
				// If the notify setting is on or MultiWindowService is running, only TRSService is
				// stopped and this screen finishes, so the process stays alive. Otherwise exit()
				// ends it.
				if (isUsingNotifyService() || isMultiWindowServiceRunning)
				{
					stopService(new Intent(this, TRSService.class));
					finish();
				}
				else
					this.exit();
			}
		}
	}
	
	/**
	 * Stops the background services and TTS before System.exit, which ends the process at once.
	 */
	private void exit()
	{	
		stopService(new Intent(getApplicationContext(), FreightNotifyService.class));
		stopService(new Intent(getApplicationContext(), LocationService.class));
		
		TTSHelper.getInstance(getApplicationContext()).Shutdown();
		System.exit(0);		
	}
	
	private boolean isUsingNotifyService()
	{
		return SP.getData(getApplicationContext(), Const.NOTIFY_SERVICE, false);
	}
	
	private Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMER_EXPIRED:
				mIsBackKeyPressed = false;
				break;

			default:
				break;
			}
		}
	};
	
	private void startTimer() {
		// Sends MSG_TIMER_EXPIRED after 2000 ms, clearing the first-press flag.
		mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, BACKKEY_TIMEOUT * MILLIS_IN_SEC);
	}
	
	@Override
	protected void onDestroy()
	{	
		if (mProgress != null && mProgress.isShowing())
			mProgress.dismiss();
		super.onDestroy();
	}
}
