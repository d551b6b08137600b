/*
 * Reads new freight orders aloud in Korean through the Google TTS engine and stays silent during
 * phone calls. It is a single shared instance. Its constructor loads the engine and, only if that
 * succeeds, registers a call-state listener that records the state and stops speech on ringing or
 * off-hook. Add turns each order that cond has not yet marked as viewed into one spoken sentence.
 * CanAddOrder gates this on call state, the cond setting and TTS_STATE. TTS_STATE is set by
 * EngineLoad, by onInit and by Shutdown, which resets it so that EngineLoad builds a new engine.
 */
package lannonex.Freight18008804;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Collection;
import java.util.Locale;

import lannonex.com.util.CLog;
import lannonex.com.util.ContextUtil;
import lannonex.data.Order;

public class TTSHelper {

	/**
	 * Status codes returned by EngineLoad and kept in TTS_STATE.
	 */
	public static final int ERROR = -1;
	public static final int SUCCESS = 0;
	public static final int NOT_INSTALLED = -2;
	
	
	int CALL_STATE  = TelephonyManager.CALL_STATE_IDLE;
	int TTS_STATE = ERROR;
	
	Condition cond;
	TextToSpeech tts;
	Context ctx;
	/**
	 * Created once from the first context passed in, and that context must be the Condition
	 * application object.
	 */
	static TTSHelper instance;
	
	private TTSHelper(Context context) {
		ctx = context;
		cond = (Condition) ctx;
		
		if(EngineLoad() == SUCCESS) setPhoneStateListener();
	}
	
	public static TTSHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TTSHelper(context);
		}
		
		return instance;
	}
	
	public int EngineLoad() {
		String PackageName = "com.google.android.tts";
		
		// Below Ice Cream Sandwich nothing is tried, and the current state, ERROR at first, is
		// returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (ContextUtil.InstalledPackage(ctx, PackageName)) {
				try {
					// An engine is built only when the state is not already SUCCESS, so repeated
					// calls reuse the existing one.
					if (TTS_STATE != SUCCESS) {
						tts = new TextToSpeech(ctx, onInitTTS, PackageName);
					}
					TTS_STATE = SUCCESS;
				} catch (Exception e) {
					CLog.d("TTS 초기화 오류 >>>>>>>>>>>>", e.getStackTrace() + "");
					TTS_STATE = ERROR;
				}
			} else {
				TTS_STATE = NOT_INSTALLED;
			}
		} 

		return TTS_STATE;
	}
	
	private void setPhoneStateListener() {
		TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
		telMgr.listen(new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				CALL_STATE  = state;
				switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Stop();
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}
	

	
	public void Add(Collection<Order> Orders) {
		
		if (CanAddOrder()) {
			// Stopping first drops any earlier batch; each order is then queued with QUEUE_ADD so
			// the orders play one after another, and a failing order is skipped.
			Stop();
			
			for (Order order : Orders) {
								
				try {
					if (!cond.ViewFLcontains(order.getSEQ())) {
						StringBuilder ment = new StringBuilder();
						ment.append(ReplaceStringForTTS(order.getCarTon()));
						ment.append(ReplaceStringForTTS(order.getUpLoadNm())).append(" 에서, ");
						ment.append(ReplaceStringForTTS(order.getDnLoadNm()));
						ment.append(order.getFee()).append("원").append(", ");

						if (!order.getCommission().equals("0")) {
							ment.append(" 수수료 ").append(order.getCommission()).append("원").append(". ");
						}
						
						tts.speak(ment.toString(), TextToSpeech.QUEUE_ADD, null);
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}

	private boolean CanAddOrder() {
		return CALL_STATE != TelephonyManager.CALL_STATE_RINGING
				&& CALL_STATE != TelephonyManager.CALL_STATE_OFFHOOK
				&& cond.isTTSUsing()
				&& TTS_STATE == SUCCESS;
	}
	
	private String ReplaceStringForTTS(String goodsInfo) {
		// Each replacement runs on the previous result, so the order matters. "kg" becomes "k"
		// before "k" becomes 킬로그램, so "10KG" is lowercased to "10kg", then becomes "10k", then
		// "10킬로그램 ". Likewise "5T" becomes "5톤 ".
		return goodsInfo.toLowerCase()
				.replace("t", "톤 ")
				.toLowerCase()
				.replace("ic", "아이씨 ")
				.toLowerCase()
				.replace("m", "미터 ")
				.toLowerCase()
				.replace("kg", "k")
				.toLowerCase()
				.replace("k", "킬로그램 ")
				.toLowerCase()
				.replace("x", "에 ")
				.replace("지/지", "지게차 상하차")
				.replace("-", ",")
				.replace("_", ",")
				.replace("~", ",")
				.replace("|", ",")
				.replace("｜", ",")
				.replace("/", ",")
				.replace("*", ",")
				.replace("+", ",")
				.replace("ㄱ", "기역")
				;
								
	}

	
	TextToSpeech.OnInitListener onInitTTS = new TextToSpeech.OnInitListener() {
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				TTS_STATE = SUCCESS;
				tts.setLanguage(Locale.KOREAN);
				// Speed and pitch are stored in tenths, so a stored 10 gives a rate of 1.0.
				tts.setSpeechRate(cond.getTTSSpeed() / 10f); // 읽기 속도						
				tts.setPitch(cond.getTTSPitch() / 10f);
			} else {
				TTS_STATE = ERROR;
			}
		}
	};
	
	public void Stop() {
		// Nothing is stopped unless the engine is ready and currently speaking.
		if (TTS_STATE == SUCCESS && tts.isSpeaking()) tts.stop();
	}
	
	public void Shutdown() {
		// Shutdown acts only when TTS use is enabled in cond and the engine is ready.
		if (cond.isTTSUsing() && TTS_STATE == SUCCESS) {
			tts.shutdown();
			tts = null;
			// 엔진이 없으니 Stop 은 건너뛰고 EngineLoad 는 다시 만든다.
			TTS_STATE = ERROR;
		}	
	}
	
}
