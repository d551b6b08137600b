/*
 * Settings screen that copies the application-wide Condition values into its widgets on each
 * resume and writes them back on each pause. The user edits checkboxes, seek bars and an
 * hour-range bar in between. The order-push checkbox is the one setting that is also posted to the
 * server at the moment it is clicked. Turning text-to-speech on checks whether the engine is
 * installed and, if not, offers to open its store page.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.util.Alert;
import lannonex.com.widget.Cdialog;
import lannonex.com.widget.RangeSeekBar;

public class Setting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	SeekBar sbAutoRefresh, sbTTSSpeed;
	RangeSeekBar<Integer> sbTime;
	TextView tvAutoRefresh, tvTime;
	CheckBox chkAutoRefresh, chkNewOrderNotify, chkLight, chkNotify, chkOrderPush, chkTTSOnOff, chkDisplayMyInfoOnTop;
	LinearLayout llTTS;
	/**
	 * Indexed directly by hour 0 to 24, so its 25 entries must match the 0..24 range of sbTime, or
	 * displayTime throws ArrayIndexOutOfBoundsException.
	 */
	String[] dispTime = new String[]{ "새벽 0:00", "새벽 1:00", "새벽 2:00", "새벽 3:00", "새벽 4:00", "새벽 5:00", "새벽 6:00", "오전 7:00", "오전 8:00", "오전 9:00", "오전 10:00", "오전 11:00", "오전 12:00", "오후 1:00", "오후 2:00", "오후 3:00", "오후 4:00", "오후 5:00", "오후 6:00", "저녁 7:00", "저녁 8:00", "저녁 9:00", "저녁 10:00", "저녁 11:00", "저녁 12:00" };
	
	Condition cond;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting);
		
		// Condition is the application object, so every screen that casts the application context
		// shares these values.
		cond = (Condition)getApplicationContext();
		
		Button btnFontSize = (Button)findViewById(R.id.btnFontSize);
		btnFontSize.setOnClickListener(this);
		
		Button btnMultiWindow = (Button)findViewById(R.id.btnMultiWindow);
		btnMultiWindow.setOnClickListener(this);
		
		chkAutoRefresh = (CheckBox)findViewById(R.id.chkAutoRefresh);
		
		sbAutoRefresh = (SeekBar)findViewById(R.id.sbAutoRefresh);
		tvAutoRefresh = (TextView)findViewById(R.id.tvAutoRefresh);
		
		chkNewOrderNotify = (CheckBox)findViewById(R.id.chkNewOrderNofity);
		chkLight = (CheckBox)findViewById(R.id.chkLight);
		chkNotify = (CheckBox)findViewById(R.id.chkNotify);
		chkOrderPush = (CheckBox)findViewById(R.id.chkOrderPush);
		chkDisplayMyInfoOnTop = (CheckBox)findViewById(R.id.chkDisplayMyInfoOnTop);
		tvTime = (TextView)findViewById(R.id.tvTime);
		
		llTTS = (LinearLayout)findViewById(R.id.llTTS);
		chkTTSOnOff = (CheckBox)findViewById(R.id.chkTTSOnOff);
		chkTTSOnOff.setOnCheckedChangeListener(this);
		
		sbTTSSpeed = (SeekBar)findViewById(R.id.sbTTSSpeed);
		
		// The TTS row is hidden below Ice Cream Sandwich, and SaveSetting skips the TTS values
		// under the same check.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			llTTS.setVisibility(View.GONE);
		}
		
		// The bar is built in code and added to lysb below; its selected hours start from the
		// stored notification window.
		sbTime = new RangeSeekBar<Integer>(0, 24, getApplicationContext());
		sbTime.setSelectedMinValue(cond.getNotifyStartTime());
		sbTime.setSelectedMaxValue(cond.getNotifyEndTime());
		
		// Both callbacks refresh the label, so it follows the thumbs while dragging and also after
		// release.
		sbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			
			@Override
			public void onRangeSeekBarValuesChange(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				displayTime(minValue, maxValue);
			}

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				displayTime(minValue, maxValue);
			}
			
		});
		
		ViewGroup layout = (ViewGroup)findViewById(R.id.lysb);
		layout.addView(sbTime);
		
		// Shows the stored range right away, before any drag fires the listener.
		displayTime(sbTime.getSelectedMinValue(), sbTime.getSelectedMaxValue());
		sbAutoRefresh.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		chkOrderPush.setOnClickListener(this);
		chkDisplayMyInfoOnTop.setOnClickListener(this);
		chkNotify.setOnClickListener(this);
		chkAutoRefresh.setOnClickListener(this);
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Loading runs on every resume so the widgets reflect the current Condition.
		// ttsEngineCheck must run after it because it reads the checkbox state just loaded.
		LoadSetting();
		ttsEngineCheck();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saving happens on every pause, so any way of leaving the screen keeps the edits.
		SaveSetting();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Sets a floor of 5 seconds. For example, a drag to 3 is reset to 5, and the label
			// shows "5초" because it reads getProgress after the reset.
			if(progress <= 5) {
				sbAutoRefresh.setProgress(5);
			}
			tvAutoRefresh.setText(Integer.toString(sbAutoRefresh.getProgress()) + "초");
		}
	};
	
	private void displayTime(int min, int max) {
		tvTime.setText(dispTime[min] + " ~ " + dispTime[max]);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.btnMultiWindow:
			// Starts the floating window service and closes this screen.
			startService(new Intent(this, MultiWindowService.class));
			finish();
			break;
			
		case R.id.chkOrderPush:
			// Sends the member number and a Y/N flag to the URL stored in resources. The local
			// Condition flag is then set from the same checkbox state.
			Map<String, Object> Param = new HashMap<String, Object>();
			Param.put("MembSEQ", cond.getMembSeq());
			Param.put("OrderPushYN", (chkOrderPush.isChecked() ? "Y" : "N"));
			super.GetPostData(getResources().getString(R.string.ORDER_PUSH_YN_SAVE), Param, null, 0, false);
			cond.setOrderPush(chkOrderPush.isChecked());
			break;
			
		case R.id.btnFontSize:
			startActivity(new Intent(getApplicationContext(), OrderListFontSetting.class));
			break;
		
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean b) {
		
		switch(v.getId()) {
		// Only switching TTS on is handled here; switching it off takes effect in SaveSetting,
		// which stops playback.
		case R.id.chkTTSOnOff:
			if(v.isChecked()) {
				ttsEngineCheck();
			}
			break;
		}
		
	}

	private Cdialog cd;
	
	private void ttsEngineCheck() {
		if(chkTTSOnOff.isChecked()) {
			// 설치 확인
			int ttsState = TTSHelper.getInstance(getApplicationContext()).EngineLoad();
			// -2: 엔진 미설치
			if(ttsState == TTSHelper.NOT_INSTALLED) {
				// 이미 열린 설치 확인 창이 있으면 닫고 새로 연다.
				if(cd != null) cd.dismiss();
				// "No" unchecks TTS. "Yes" opens the store page for the speech engine and leaves
				// TTS checked. Both buttons close the dialog.
				cd = new Cdialog(this, "  설 치 확 인", "화물 읽기 엔진이 설치되지 않았습니다.\n설치하시겠습니까?", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						switch(v.getId()) {
						case R.id.btnLeft:
							chkTTSOnOff.setChecked(false);
							cd.dismiss();
						break;
						
						case R.id.btnRight:
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
							marketLaunch.setData(Uri.parse("market://details?id=com.google.android.tts"));
							startActivity(marketLaunch);
							chkTTSOnOff.setChecked(true);
							cd.dismiss();
							break;
						
						}
						
					}
				});
				cd.setBtnTitle("아니오", "예"); 
				cd.show();
			}
			// -1: 엔진 로드 오류
			if(ttsState == TTSHelper.ERROR) {
				Alert.show(getApplicationContext(), "TTS 엔진 로드 중 오류가 발생하였습니다.");
			}
		}
	}
	
	private void SaveSetting() {
		
		// An interval of 0 means auto-refresh is off. LoadSetting treats anything under 5 as off,
		// so this 0 reloads as unchecked.
		if(chkAutoRefresh.isChecked()) {
			cond.setTimerInterval(sbAutoRefresh.getProgress());
		} else {
			cond.setTimerInterval(0);
		}
		
		// Looks up the view in the parent activity, so this screen assumes it is hosted inside a
		// parent that owns llDisplayMyInfo.
		LinearLayout llDisplayMyInfo = (LinearLayout)getParent().findViewById(R.id.llDisplayMyInfo);
		
		if(chkDisplayMyInfoOnTop.isChecked()) {
			llDisplayMyInfo.setVisibility(View.VISIBLE);
		} else {
			llDisplayMyInfo.setVisibility(View.GONE);
		}
		
		cond.setNewOrderNotify(chkNewOrderNotify.isChecked());
		cond.setLighting(chkLight.isChecked());
		cond.setNotifyServiceUsing(chkNotify.isChecked());
		cond.setNotifyStartTime(sbTime.getSelectedMinValue());
		cond.setNotifyEndTime(sbTime.getSelectedMaxValue());
		cond.setDisplayMyInfoOnTop(chkDisplayMyInfoOnTop.isChecked());
		
		// TTS 설정값
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			cond.setTTSUsing(chkTTSOnOff.isChecked());
			if(!chkTTSOnOff.isChecked()) {
				TTSHelper.getInstance(getApplicationContext()).Stop();
			}
			// Sets a floor of 2 on the speech speed. For example, a progress of 0 or 1 is stored
			// as 2.
			int TTsSpeed = sbTTSSpeed.getProgress();
			if(sbTTSSpeed.getProgress() < 2) {
				TTsSpeed = 2;
			}
			cond.setTTSSpeed(TTsSpeed);
		}
		
	}
	
	private void LoadSetting() {
		
		// The threshold of 5 matches the seek bar floor, so any stored interval from 5 upward
		// counts as enabled.
		if(cond.getTimerInterval() < 5) {
			chkAutoRefresh.setChecked(false);
		} else {
			chkAutoRefresh.setChecked(true);
		}
		
		// If this changes the progress, the listener set in onCreate runs and lifts any value of 5
		// or below to 5.
		sbAutoRefresh.setProgress(cond.getTimerInterval());
		tvAutoRefresh.setText(Integer.toString(sbAutoRefresh.getProgress()) + "초");
		chkNewOrderNotify.setChecked(cond.isNewOrderNotify());
		chkLight.setChecked(cond.isLighting());
		chkNotify.setChecked(cond.isNotifyServiceUsing());
		chkOrderPush.setChecked(cond.isOrderPush());
		chkDisplayMyInfoOnTop.setChecked(cond.isDisplayMyInfoOnTop());
		
		// If the checked state changes, this can fire onCheckedChanged, which runs the engine
		// check before onResume runs it again.
		chkTTSOnOff.setChecked(cond.isTTSUsing());
		sbTTSSpeed.setProgress(cond.getTTSSpeed());
		
	}

}
