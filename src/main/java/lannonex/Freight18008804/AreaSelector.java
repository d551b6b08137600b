/*
 * Shows a dimmed, dialog-style screen where the user picks freight areas, either the nationwide
 * button or any set of individual area buttons, switches between upload and download mode, and in
 * upload mode sets a radius. On creation it loads the upload-mode selection from the shared
 * Condition object and the radius from SP. It then requests per-area counts through
 * BaseActivity.getData, and hAreaCount writes those counts into the button labels. Area buttons
 * are matched to stored values by their view tags, and a selection is saved as a comma-separated
 * tag list, or "0" for nationwide. Switching the radio group saves the mode being left and loads
 * the other one, and closing saves the current mode and returns RESULT_OK.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.com.util.CLog;
import lannonex.com.util.SP;
import lannonex.com.widget.CheckButton;
import lannonex.data.AreaCount;
import lannonex.data.Types.Const;

public class AreaSelector extends BaseActivity implements OnClickListener {
	/**
	 * There is no btnArea2, so the numbering skips 2. Each individual button's tag is the value
	 * that SaveSetting writes and MatchingTagValue compares.
	 */
	CheckButton btnArea0, btnArea1, btnArea3, btnArea4, btnArea5, btnArea6,
			btnArea7, btnArea8, btnArea9, btnArea10, btnArea11, btnArea12,
			btnArea13, btnArea14, btnArea15, btnArea16, btnArea17,
			btnArea18, btnArea19, btnArea20,btnArea21;
	Button btnCarType,btnCarTon, btnClose;

	LinearLayout lyMiddle;
	RadioButton radUpload, radDnload;
	RadioGroup radGroup;
	SeekBar sbRadius;
	TextView tvRadius;

	/**
	 * This is the application object, shared with other screens. It holds the current upload and
	 * download area strings and supplies the company sequence and device id for the count request.
	 */
	Condition cond;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 액티비티를 다이얼로그처럼 화면에 비춘다.
		// 창의 flag를 변경한다.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// 어플리케이션 background를 어둡게 한다.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// A dim of 0.8 behind the window, a transparent background and no title make the activity
		// look like a dialog over the previous screen.
		lpWindow.dimAmount = 0.8f;
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.area_selector);

		// This cast works only when the manifest's application class is Condition.
		cond = (Condition) getApplicationContext();

		lyMiddle = (LinearLayout) findViewById(R.id.lyMiddle);
		radGroup = (RadioGroup) findViewById(R.id.radGroup);
		radGroup.setOnCheckedChangeListener(null);
		radGroup.setOnCheckedChangeListener(onCheckedListener);

		radUpload = (RadioButton) findViewById(R.id.radUpload);
		radDnload = (RadioButton) findViewById(R.id.radDnload);

		btnCarType = (Button) findViewById(R.id.btnCarType);
		btnCarType.setOnClickListener(this);
		
		btnCarTon = (Button) findViewById(R.id.btnCarTon);
		btnCarTon.setOnClickListener(this);
		
		btnArea0 = (CheckButton) findViewById(R.id.btnArea0);
		btnArea0.setOnClickListener(this);

		btnArea1 = (CheckButton) findViewById(R.id.btnArea1);
		btnArea1.setOnClickListener(this);

		btnArea3 = (CheckButton) findViewById(R.id.btnArea3);
		btnArea3.setOnClickListener(this);

		btnArea4 = (CheckButton) findViewById(R.id.btnArea4);
		btnArea4.setOnClickListener(this);

		btnArea5 = (CheckButton) findViewById(R.id.btnArea5);
		btnArea5.setOnClickListener(this);

		btnArea6 = (CheckButton) findViewById(R.id.btnArea6);
		btnArea6.setOnClickListener(this);

		btnArea7 = (CheckButton) findViewById(R.id.btnArea7);
		btnArea7.setOnClickListener(this);

		btnArea8 = (CheckButton) findViewById(R.id.btnArea8);
		btnArea8.setOnClickListener(this);

		btnArea9 = (CheckButton) findViewById(R.id.btnArea9);
		btnArea9.setOnClickListener(this);

		btnArea10 = (CheckButton) findViewById(R.id.btnArea10);
		btnArea10.setOnClickListener(this);

		btnArea11 = (CheckButton) findViewById(R.id.btnArea11);
		btnArea11.setOnClickListener(this);

		btnArea12 = (CheckButton) findViewById(R.id.btnArea12);
		btnArea12.setOnClickListener(this);

		btnArea13 = (CheckButton) findViewById(R.id.btnArea13);
		btnArea13.setOnClickListener(this);

		btnArea14 = (CheckButton) findViewById(R.id.btnArea14);
		btnArea14.setOnClickListener(this);

		btnArea15 = (CheckButton) findViewById(R.id.btnArea15);
		btnArea15.setOnClickListener(this);

		btnArea16 = (CheckButton) findViewById(R.id.btnArea16);
		btnArea16.setOnClickListener(this);

		btnArea17 = (CheckButton) findViewById(R.id.btnArea17);
		btnArea17.setOnClickListener(this);

		btnArea18 = (CheckButton) findViewById(R.id.btnArea18);
		btnArea18.setOnClickListener(this);

		btnArea19 = (CheckButton) findViewById(R.id.btnArea19);
		btnArea19.setOnClickListener(this);

		btnArea20 = (CheckButton) findViewById(R.id.btnArea20);
		btnArea20.setOnClickListener(this);
		
		btnArea21 = (CheckButton) findViewById(R.id.btnArea21);
		btnArea21.setOnClickListener(this);

		tvRadius = (TextView) findViewById(R.id.tvRadius);
		sbRadius = (SeekBar) findViewById(R.id.sbRadius);
		// The listener is attached before LoadSetting runs, so the radius restored there already
		// triggers onProgressChanged.
		sbRadius.setOnSeekBarChangeListener(onSeekBarChangeListener);

		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);

		// The screen always opens in upload mode. Labels keep their layout text until the count
		// response arrives.
		LoadSetting(true);
		// 지역별 카운트를 가져온다.
		SearchAreaType();
	}

	/**
	 * This restores the plain labels without counts. The mode switch calls it, but it does not
	 * request counts again, so the labels stay plain after a switch.
	 */
	private void btnReset() {
		btnArea0.setText("전  국");
		btnArea1.setText("서울");
		btnArea3.setText("인천");
		btnArea4.setText("대구");
		btnArea5.setText("부산");
		btnArea6.setText("광주");
		btnArea7.setText("대전");
		btnArea8.setText("울산");
		btnArea9.setText("전북");
		btnArea10.setText("전남");
		btnArea11.setText("경북");
		btnArea12.setText("경남");
		btnArea13.setText("충북");
		btnArea14.setText("충남");
		btnArea15.setText("강원");
		btnArea16.setText("제주");
		btnArea17.setText("세종");
		btnArea18.setText("경기북");
		btnArea19.setText("경기서");
		btnArea20.setText("경기동");
		btnArea21.setText("경기남");
	}

	/**
	 * The handler is created on the main thread, so handleMessage can touch the views. getData
	 * sends it what 0 with the parsed list in obj. Example: entries with code "1" and count 3 and
	 * code "5" and count 4 give the labels name plus "\n(3)" and name plus "\n(4)", and the
	 * nationwide label "전  국(7)". An empty list leaves every label unchanged.
	 */
	Handler hAreaCount = new Handler() {
		public void handleMessage(Message msg) {
			// Gson builds an ArrayList for the requested Collection type, so this cast matches
			// what getData sends.
			ArrayList<AreaCount> AreaCounts = (ArrayList<AreaCount>) msg.obj;
			int TotalCount = 0;
			if (AreaCounts.size() != 0) {
				// 지역별 카운트를 버튼에 세팅한다.
				for (AreaCount area : AreaCounts) {
					// The total adds up every entry, including codes that have no button here.
					TotalCount = TotalCount + area.getCount();

					// The literal is compared against the code, so a null code simply matches
					// nothing.
					if ("1".equals(area.getCode()))
						btnArea1.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("3".equals(area.getCode()))
						btnArea3.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("4".equals(area.getCode()))
						btnArea4.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("5".equals(area.getCode()))
						btnArea5.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("6".equals(area.getCode()))
						btnArea6.setText(area.getName() + "\n("
								+ area.getCount() + ")");

					if ("7".equals(area.getCode()))
						btnArea7.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("8".equals(area.getCode()))
						btnArea8.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("9".equals(area.getCode()))
						btnArea9.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("10".equals(area.getCode()))
						btnArea10.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("11".equals(area.getCode()))
						btnArea11.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("12".equals(area.getCode()))
						btnArea12.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("13".equals(area.getCode()))
						btnArea13.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("14".equals(area.getCode()))
						btnArea14.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("15".equals(area.getCode()))
						btnArea15.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("16".equals(area.getCode()))
						btnArea16.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					if ("17".equals(area.getCode()))
						btnArea17.setText(area.getName() + "\n("
								+ area.getCount() + ")");
					// These four buttons show the count on the same line, after a space instead of
					// a line break.
					if ("18".equals(area.getCode()))
						btnArea18.setText(area.getName() + " ("
								+ area.getCount() + ")");
					if ("19".equals(area.getCode()))
						btnArea19.setText(area.getName() + " ("
								+ area.getCount() + ")");
					if ("20".equals(area.getCode()))
						btnArea20.setText(area.getName() + " ("
								+ area.getCount() + ")");
					if ("21".equals(area.getCode()))
						btnArea21.setText(area.getName() + " ("
								+ area.getCount() + ")");
				}

				btnArea0.setText("전  국(" + TotalCount + ")");
			}
		}
	};

	// 지역별 건수를 조회한다.
	private void SearchAreaType() {
		// The request needs the company key from resources and the company sequence and device id
		// held by Condition.
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can build
		// AreaCount objects.
		Type typeOfT = new TypeToken<Collection<AreaCount>>() {
		}.getType();

		// Passing true shows a progress dialog. On an empty response or a parse failure,
		// BaseActivity only shows a toast and hAreaCount is never called.
		super.getData(typeOfT,
				getResources().getString(R.string.AREA_COUNT), Param,
				hAreaCount, true);
	}

	@Override
	public void onClick(View v) {
		// One listener serves every button. The default branch covers each individual area button.
		switch (v.getId()) {
		case R.id.btnCarType:
			// The car type and tonnage screens are opened without waiting for a result, so nothing
			// here reacts when they close.
			startActivity(new Intent(AreaSelector.this, CarTypeSelector.class));
			break;
		case R.id.btnCarTon:
			startActivity(new Intent(AreaSelector.this,CarTonSelector.class));			
			break;
		// Nationwide and individual areas exclude each other, and nationwide also clears the
		// radius.
		case R.id.btnArea0:
			// 전국 버튼을 제외한 지역 버튼의 선택을 모두 해제한다.
			disEnableAreaButton(lyMiddle);
			// 반경 검색을 초기화 시킨다.
			ResetRadiusProgress();
			break;
		case R.id.btnClose:
			// The current mode is read from the upload radio button. The intent that started this
			// screen is returned unchanged.
			SaveSetting(lyMiddle, radUpload.isChecked());
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		// Choosing any individual area clears nationwide and, in upload mode, the radius.
		default:
			// 전국버튼을 초기화 시킨다.
			btnArea0.setCheck(false);
			// 반경 검색을 초기화 시킨다.
			ResetRadiusProgress();
			break;
		}
	}

	/**
	 * The radius exists only for upload mode. Setting 0 still fires onProgressChanged, which
	 * updates the label but clears no buttons.
	 */
	private void ResetRadiusProgress() {
		if (radUpload.isChecked())
			sbRadius.setProgress(0);
	}

	/**
	 * 저장된 지역 설정을 읽어 버튼에 반영한다. 값이 "0"이면 전국을 선택한다.
	 * 
	 * @param isUpload 업로드상태 여부
	 **/
	private void LoadSetting(boolean isUpload) {
		// The steps run in order: pick the stored string for the mode, uncheck every button, check
		// nationwide or each listed tag, then restore the radius from SP in either mode. A stored
		// radius above 0 while upload is checked makes the seek bar listener uncheck the
		// individual areas again.
		String val;
		// 업로드 여부에 따라서 참조하는 값이 다르다.
		if (isUpload)
			val = cond.getUploadArea();
		else
			val = cond.getDnloadArea();
		// 모든 버튼에 대해서 false를 할당한다.
		btnArea0.setCheck(false);
		// Everything is unchecked first so that the other mode's selection does not carry over.
		btnArea1.setCheck(false);
		btnArea3.setCheck(false);
		btnArea4.setCheck(false);
		btnArea5.setCheck(false);
		btnArea6.setCheck(false);
		btnArea7.setCheck(false);
		btnArea8.setCheck(false);
		btnArea9.setCheck(false);
		btnArea10.setCheck(false);
		btnArea11.setCheck(false);
		btnArea12.setCheck(false);
		btnArea13.setCheck(false);
		btnArea14.setCheck(false);
		btnArea15.setCheck(false);
		btnArea16.setCheck(false);
		btnArea17.setCheck(false);
		btnArea18.setCheck(false);
		btnArea19.setCheck(false);
		btnArea20.setCheck(false);
		btnArea21.setCheck(false);

		CLog.d("AreaSelector : LoadSetting", val);
		// 전국값이면 전국의 범위를 적용하고
		// 그렇지 않면 치환시킬 구분자 ,로 데이터를 분리하고 true로 치환한다.
		if (val.equals("0"))
			btnArea0.setCheck(true);
		else {
			// Example: "1,5,12" gives three walks of lyMiddle. Each walk checks the button whose
			// tag equals that value, and a value with no matching tag checks nothing.
			String[] vals = val.split(",");
			for (String s : vals)
				MatchingTagValue(s, lyMiddle);
		}
		// Seekbar를 읽어드린 값에 따라 변경시킨다.
		sbRadius.setProgress(SP.getData(this.getBaseContext(), Const.RADIUS, 0));
	}

	/**
	 * 태그 값이 일치하는 버튼을 선택한다.
	 * 
	 * @param val 태그값
	 * @param vg ViewGroup
	 */
	private void MatchingTagValue(String val, ViewGroup vg) {
		// This is a depth-first walk through nested groups. Every CheckButton under the group is
		// expected to carry a tag, because the tag is read with toString.
		View[] childViews = getChildViews(vg);
		for (View view : childViews) {
			// ViewGroup일 경우 재귀 호출로 작업을 수행하고
			// CheckButton일 경우 검색하여 지정한다.
			if (view instanceof CheckButton) {
				if (view.getTag().toString().equals(val))
					((CheckButton) view).setCheck(true);
			} else if (view instanceof ViewGroup)
				MatchingTagValue(val, (ViewGroup) view);
		}
	}

	/**
	 * 선택된 지역 값을 읽어서 저장한다.
	 * 
	 * @param vg ViewGroup
	 * @param IsUpload 업로드 여부
	 */
	private void SaveSetting(ViewGroup vg, boolean IsUpload) {
		// Example: if the buttons tagged "1" and "5" are checked, the result is "1,5," and the
		// trim leaves "1,5". The order follows the field order, not the order of taps. If nothing
		// is checked, nationwide, stored as "0", is saved.
		String val = "";
		// 전국을 선택한 상태이면 0으로 설정한다.(전국)
		if (btnArea0.ischeked()) {
			val = "0";
		} else {
			// 개별 지역을 선택한 상태이면 해당하는 Tag값의 데이터를 , 구분자로 문자열을 만든다.
			if (btnArea1.ischeked())
				val = val + btnArea1.getTag().toString() + ",";
			if (btnArea3.ischeked())
				val = val + btnArea3.getTag().toString() + ",";
			if (btnArea4.ischeked())
				val = val + btnArea4.getTag().toString() + ",";
			if (btnArea5.ischeked())
				val = val + btnArea5.getTag().toString() + ",";
			if (btnArea6.ischeked())
				val = val + btnArea6.getTag().toString() + ",";
			if (btnArea7.ischeked())
				val = val + btnArea7.getTag().toString() + ",";
			if (btnArea8.ischeked())
				val = val + btnArea8.getTag().toString() + ",";
			if (btnArea9.ischeked())
				val = val + btnArea9.getTag().toString() + ",";
			if (btnArea10.ischeked())
				val = val + btnArea10.getTag().toString() + ",";
			if (btnArea11.ischeked())
				val = val + btnArea11.getTag().toString() + ",";
			if (btnArea12.ischeked())
				val = val + btnArea12.getTag().toString() + ",";
			if (btnArea13.ischeked())
				val = val + btnArea13.getTag().toString() + ",";
			if (btnArea14.ischeked())
				val = val + btnArea14.getTag().toString() + ",";
			if (btnArea15.ischeked())
				val = val + btnArea15.getTag().toString() + ",";
			if (btnArea16.ischeked())
				val = val + btnArea16.getTag().toString() + ",";
			if (btnArea17.ischeked())
				val = val + btnArea17.getTag().toString() + ",";
			if (btnArea18.ischeked())
				val = val + btnArea18.getTag().toString() + ",";
			if (btnArea19.ischeked())
				val = val + btnArea19.getTag().toString() + ",";
			if (btnArea20.ischeked())
				val = val + btnArea20.getTag().toString() + ",";
			if (btnArea21.ischeked())
				val = val + btnArea21.getTag().toString() + ",";

			// 마지막 , 문자를 제거한다.
			if (val.length() > 0)
				val = val.substring(0, val.length() - 1);
			// 길이가 0으로 판단되면 전국을 선택한것으로 판단한다.
			if (val.length() == 0)
				val = "0";
		}

		// 업로드이면 업로드를 다운로드이면 다운로드를 저장한다.
		if (IsUpload) {
			// Only upload mode stores the radius. The area string goes to both SP and cond,
			// because LoadSetting reads it back from cond.
			SP.setData(getApplicationContext(), Const.UPLOAD_AREA, val);
			SP.setData(getApplicationContext(), Const.RADIUS,
					sbRadius.getProgress());
			
			cond.setUploadArea(val);
		} else {
			SP.setData(getApplicationContext(), Const.DNLOAD_AREA, val);
			cond.setDnloadArea(val);
		}
	}

	/**
	 * 전국 버튼을 제외한 모든 지역 버튼의 선택을 해제한다.
	 * 
	 * @param vg ViewGroup
	 */
	private void disEnableAreaButton(ViewGroup vg) {
		// Buttons are matched by type, not by tag, and btnArea0 is skipped by its id, so the
		// nationwide state is left as it is.
		View[] childViews = getChildViews(vg);
		for (View view : childViews) {
			// ViewGroup일 경우 재귀 호출로 작업을 수행하고
			// CheckButton일 경우 클리어 한다.
			if (view instanceof CheckButton) {
				if (view.getId() != R.id.btnArea0)
					((CheckButton) view).setCheck(false);
			} else if (view instanceof ViewGroup)
				disEnableAreaButton((ViewGroup) view);
		}
	}

	/**
	 * The children are copied into an array so that the recursive walks can iterate over them.
	 */
	private View[] getChildViews(ViewGroup group) {
		int childCount = group.getChildCount();
		View[] childViews = new View[childCount];
		for (int index = 0; index < childCount; index++)
			childViews[index] = group.getChildAt(index);
		return childViews;
	}

	OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// In upload mode a radius above 0 excludes individual areas. This runs on both user
			// and programmatic changes, and it leaves btnArea0 untouched.
			if (progress>0&&radUpload.isChecked())
				disEnableAreaButton(lyMiddle);
			
			tvRadius.setText("| 상차지 반경 : " + sbRadius.getProgress() + "km");
		}
	};

	OnCheckedChangeListener onCheckedListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking upload means download was showing, so the download selection is saved
			// before the labels are reset and the upload selection is loaded. The radius controls
			// are visible only in this mode.
			if (group.getCheckedRadioButtonId() == R.id.radUpload) {
				tvRadius.setVisibility(View.VISIBLE);
				sbRadius.setVisibility(View.VISIBLE);
				SaveSetting(lyMiddle, false);
				btnReset();
				LoadSetting(true);
			}

			// This mirrors the upload branch: saving with true also stores the radius before the
			// download selection is loaded and the radius controls are hidden.
			if (group.getCheckedRadioButtonId() == R.id.radDnload) {
				tvRadius.setVisibility(View.GONE);
				sbRadius.setVisibility(View.GONE);
				SaveSetting(lyMiddle, true);
				btnReset();
				LoadSetting(false);
			}
		}

	};
}
