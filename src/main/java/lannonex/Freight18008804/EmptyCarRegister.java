/*
 * Collects an empty-vehicle entry (loading place, unloading place, start date and hour, end date
 * and hour, and a desired fare) and posts it to the server. onCreate wires the views and then
 * calls init, which fills in default dates and times. The date buttons open DatePickerDialogs
 * through showDialog and onCreateDialog. The time buttons and place fields start
 * EmptyCarTimeSelector or LocationSelector for a result, and the fare field opens an inline input
 * dialog. Every change rebuilds the tvLookDate summary from the four date and time buttons.
 * RegisterEmptyCar reads those texts into a map for GetPostData, and AfterDown then returns to
 * EmptyCar.
 */
package lannonex.Freight18008804;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyCarRegister extends BaseActivity {
	// 위에관련
	ImageView ivBack;
	Button btnBack;
	RelativeLayout rlTop;
	TextView tvTitle;

	/**
	 * Message code passed to GetPostData and matched again in AfterDown's switch.
	 */
	private static final int MSG_SAVE_EMPTYCAR = 0;
	Condition cond;
	// 아래관련
	private static final int START_DATE_DIALOG_ID = 1;
	private static final int END_DATE_DIALOG_ID = 2;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so they must
	 * stay distinct from each other.
	 */
	private final int CURRENT_LOCATION = 3;
	private final int DESTINATIONS = 4;
	private final int DIALOG_STARTTIME_SELECTOR = 5;
	private final int DIALOG_ENDTIME_SELECTOR = 6;

	/**
	 * Today's date as yyyy-MM-dd, set once in init.
	 */
	String nowTempDate;
	String afterDate;
	/**
	 * Default end hour, eight hours from now, in the form "H:00".
	 */
	String time8;
	// 달력에서 가져올 시간임
	int iYear, iMonth, iDay;
	// 현재시간을 가져오기위한 것임
	int year, month, day;

	// 시작일 종료일 버튼임 달력가저올려고 쓰는것임
	Button btnUpDate;
	Button btnDnDate;
	// 출발지 도착지
	TextView tvUpLoad;
	TextView tvDnLoad;
	// 관련 데이터 가져올 꺼
	JSONObject obj;
	JSONArray jsonArray;

	// 희망운임
	TextView tvMoney;
	// 출발시간
	Button btnUpTime;
	// 도착시간
	Button btnDnTime;

	/**
	 * List position returned by the time selector, stored as text. It holds "0" until a time is
	 * picked.
	 */
	String tempUpLoadTime = "0";
	String tempDnLoadTime = "0";

	// 결정내리기버튼
	Button btnRegister;

	// 인풋타입 임
	AlertDialog dialog;
	Button btnOK;

	Button btnCancel;
	EditText edtInput;
	InputMethodManager mImm;

	// 어떤 버튼인지 누를 예정임
	View tempv;

	// 내가 넣은 시간들 보여줌
	TextView tvLookDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptycar_register);
		// The application object must be a Condition; it supplies the member fields sent with the
		// registration.
		cond = (Condition) getApplicationContext();
		usingBackKey = false;
		rlTop = (RelativeLayout) findViewById(R.id.rlTop);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		ivBack = (ImageView) findViewById(R.id.ivBack);

		// 버튼들
		btnUpDate = (Button) findViewById(R.id.btnUpDate);
		btnUpTime = (Button) findViewById(R.id.btnUpTime);
		// The start time shows the current time before init runs, so init's summary already
		// includes it.
		btnUpTime.setText(TextUtil.nowTime());
		btnDnDate = (Button) findViewById(R.id.btnDnDate);
		btnDnTime = (Button) findViewById(R.id.btnDnTime);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnUpDate.setOnClickListener(btnOnClick);
		btnUpTime.setOnClickListener(btnOnClick);
		btnDnDate.setOnClickListener(btnOnClick);
		btnDnTime.setOnClickListener(btnOnClick);
		btnRegister.setOnClickListener(btnOnClick);
		btnBack.setOnClickListener(btnOnClick);
		// 텍스트뷰들
		tvUpLoad = (TextView) findViewById(R.id.tvUpLoad);
		tvDnLoad = (TextView) findViewById(R.id.tvDnLoad);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvLookDate = (TextView) this.findViewById(R.id.tvLookDate);
		tvUpLoad.setOnClickListener(tvOnClick);
		tvDnLoad.setOnClickListener(tvOnClick);
		tvMoney.setOnClickListener(tvOnClick);
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Must run after every button and tvLookDate are looked up, because init writes to them
		// and reads their text.
		init();
	}

	// 버튼 클릭 처리
	Button.OnClickListener btnOnClick = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRight:
				finish();
				break;
			case R.id.btnBack:
				// The 200 ms delay lets the scale animation on the back icon play before the
				// screen is left.
				CanimationUtil.scaleAnimation(ivBack);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 200);
				break;
			case R.id.btnUpDate:
				// Records which date button was pressed, because both pickers share
				// mDateSetListener and it uses tempv to pick the target button.
				tempv = v;
				showDialog(START_DATE_DIALOG_ID);
				break;
			case R.id.btnUpTime:
				Intent intent =new Intent(EmptyCarRegister.this, EmptyCarTimeSelector.class);
				// Flag "0" gives the selector its start-time title; the end-time button sends "1".
				intent.putExtra("flag", "0");
				startActivityForResult(intent, DIALOG_STARTTIME_SELECTOR);
				
				break;
			case R.id.btnDnDate:
				tempv = v;
				showDialog(END_DATE_DIALOG_ID);
				break;
			case R.id.btnDnTime:
				Intent intentd =new Intent(EmptyCarRegister.this, EmptyCarTimeSelector.class);
				intentd.putExtra("flag", "1");
				startActivityForResult(intentd, DIALOG_ENDTIME_SELECTOR);
				
				break;
			case R.id.btnRegister:
				RegisterEmptyCar();
				
				break;
			default:
				break;
			}
		}
	};
	
	// 초기 날짜/시간 설정
	private void init() {
		GregorianCalendar gc = new GregorianCalendar(Locale.KOREA);
		// Adding zero days leaves gc at the current moment.
		gc.add(Calendar.DATE, 0);
		GregorianCalendar gc1 = new GregorianCalendar(Locale.KOREA);
		// gc1 is now plus eight hours, so its date can roll over. For example, 20:30 becomes 04:30
		// the next day, and afterDate then shows tomorrow.
		gc1.add(Calendar.HOUR, 8);

		year = gc.get(Calendar.YEAR);
		month = gc.get(Calendar.MONTH);
		day = gc.get(Calendar.DAY_OF_MONTH);
		// 8시간뒤 도착시간인것임 지금시간에서
		time8 = String.format("%tk", gc1) + ":00";
		btnDnTime.setText(time8);

		// %tF formats as yyyy-MM-dd, the same shape updateDisplayDate produces, so the date
		// buttons always hold one format.
		nowTempDate = String.format("%tF", gc);
		afterDate = String.format("%tF", gc1);

		btnUpDate.setText(nowTempDate);
		btnDnDate.setText(afterDate);

		// Summary in the form "startDate startTime ~ endDate endTime". The same concatenation is
		// repeated wherever a date or time changes.
		tvLookDate.setText(btnUpDate.getText().toString() + " "
				+ btnUpTime.getText().toString() + " ~ "
				+ btnDnDate.getText().toString() + " "
				+ btnDnTime.getText().toString());

	}
	//데이터 세팅
	private void updateDisplayDate(Button btnDate) {
		String tempMonth =null;
		String tempDay=null;

		// DatePicker months are zero-based, hence the +1. Single-digit values get a leading zero,
		// so month index 2 becomes "03" and day 7 becomes "07".
		if (String.valueOf(iMonth + 1).length() == 1) {
			tempMonth = "0" + String.valueOf(iMonth + 1);
		}
		if (String.valueOf(iMonth + 1).length() != 1) {
			tempMonth = String.valueOf(iMonth + 1);
		}

		if (String.valueOf(iDay).length() == 1) {
			tempDay = "0" + String.valueOf(iDay);
		}
		if (String.valueOf(iDay).length() != 1) {
			tempDay = String.valueOf(iDay);
		}

		// Rebuilds yyyy-MM-dd from iYear, iMonth and iDay, which onDateSet sets just before
		// calling this.
		btnDate.setText(new StringBuilder().append(iYear).append("-")
				.append(tempMonth).append("-")
				.append(tempDay));
		
		tvLookDate.setText(btnUpDate.getText().toString() + " "
				+ btnUpTime.getText().toString() + " ~ "
				+ btnDnDate.getText().toString() + " "
				+ btnDnTime.getText().toString());

	}
	
	// 날자 선택하는 것임
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			iYear = year;
			iMonth = monthOfYear;
			iDay = dayOfMonth;
			// Any view other than btnUpDate is treated as the end-date button.
			if (tempv.getId() == R.id.btnUpDate) {

				updateDisplayDate(btnUpDate);
			} else {
				updateDisplayDate(btnDnDate);
			}
		}
	};
	// 공차 등록 요청
	private void RegisterEmptyCar() {
		// Only the hour before ":" is sent; minutes are dropped. For example, "4:00" gives st[0] =
		// "4", and "04" is passed to TextUtil.Right.
		String[] st = btnUpTime.getText().toString().split(":");
		String[] dt = btnDnTime.getText().toString().split(":");
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("MEMBID", cond.getMembID());
		Param.put("MEMBSEQ", cond.getMembSeq());
		Param.put("UPLOADNM", tvUpLoad.getText().toString());
		Param.put("DNLOADNM", tvDnLoad.getText().toString());
        
		// The start value is the date text, a space, then the hour.
		Param.put("STDT", btnUpDate.getText().toString()+" "+TextUtil.Right("0"+st[0],2));
		Param.put("ENDT", btnDnDate.getText().toString()+" "+TextUtil.Right("0"+dt[0],2));
		// Strips the commas that InsertComma added for display, so only the digits are sent.
		Param.put("MONEY", tvMoney.getText().toString().replace(",", ""));

		// The endpoint comes from a string resource. The reply is delivered to AfterDown with what
		// set to MSG_SAVE_EMPTYCAR.
		super.GetPostData(getResources().getString(R.string.EMPTYCAR_REGISTER),
				Param, AfterDown, MSG_SAVE_EMPTYCAR, true);
	}

	// 등록 응답 처리
	Handler AfterDown = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The progress dialog from BaseActivity is closed for every message before the switch.
			mProgress.dismiss();
			switch (msg.what) {
			case MSG_SAVE_EMPTYCAR:
				// With FLAG_ACTIVITY_CLEAR_TOP, if EmptyCar is already in the task, every activity
				// above it is finished, this one included.
				startActivity(new Intent(EmptyCarRegister.this, EmptyCar.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

				break;
			}
		}

	};
	// 날짜 선택 다이얼로그
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both IDs build the same picker starting at the date init stored. Any other ID returns
		// null. Managed dialogs are created once per ID, so later openings reuse that dialog.
		Dialog dia = null;

		switch (id) {
		case START_DATE_DIALOG_ID:
			dia = new DatePickerDialog(EmptyCarRegister.this,
					mDateSetListener, year, month, day);
			break;
		case END_DATE_DIALOG_ID:
			dia = new DatePickerDialog(EmptyCarRegister.this,
					mDateSetListener, year, month, day);
			break;
		default:
			break;
		}

		return dia;
	}
	// 지역/시간 선택 결과 처리
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, such as the selector's close button, leave every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CURRENT_LOCATION:
				// LocationSelector returns the chosen place under "Return".
				tvUpLoad.setText(data.getStringExtra("Return"));
				break;
			case DESTINATIONS:
				tvDnLoad.setText(data.getStringExtra("Return"));
				break;
			case DIALOG_STARTTIME_SELECTOR:
				// The selector returns the time text under "RLT" and its list position under
				// "timeCode".
				btnUpTime.setText(data.getStringExtra("RLT"));
				tempUpLoadTime = String.valueOf(data.getIntExtra("timeCode", 0));
				tvLookDate.setText(btnUpDate.getText().toString() + " "
						+ btnUpTime.getText().toString() + " ~ "
						+ btnDnDate.getText().toString() + " "
						+ btnDnTime.getText().toString());
				break;
			case DIALOG_ENDTIME_SELECTOR:
				btnDnTime.setText(data.getStringExtra("RLT"));
				tempDnLoadTime = String.valueOf(data.getIntExtra("timeCode", 0));
				tvLookDate.setText(btnUpDate.getText().toString() + " "
						+ btnUpTime.getText().toString() + " ~ "
						+ btnDnDate.getText().toString() + " "
						+ btnDnTime.getText().toString());
				break;
			}
		}
	}

	TextView.OnClickListener tvOnClick = new TextView.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvUpLoad:
				Intent intent = new Intent(EmptyCarRegister.this,
						LocationSelector.class);
				intent.putExtra("Title", "지역선택");
				intent.putExtra("LeftTitle", "뒤로가기");
				intent.putExtra("RightTitle", "  적      용  ");

				intent.putExtra("ReturnTitle", "상 차 지");
				startActivityForResult(intent, CURRENT_LOCATION);
				break;
			case R.id.tvDnLoad:
				Intent intent1 = new Intent(EmptyCarRegister.this,
						LocationSelector.class);
				intent1.putExtra("Title", "지역선택");
				intent1.putExtra("LeftTitle", "뒤로가기");
				intent1.putExtra("RightTitle", "  적      용  ");

				intent1.putExtra("ReturnTitle", "하 차 지 ");
				startActivityForResult(intent1, DESTINATIONS);
				break;
			case R.id.tvMoney:
				// The returned dialog is kept in a field because the OK and Cancel listeners
				// dismiss it through that field.
				dialog = InputDialogShow(tvMoney, InputType.TYPE_CLASS_NUMBER,
						"희망운임 등록", "희망운임을 입력하세요");
				// The 50 ms delay asks for the keyboard only after the dialog's EditText is on
				// screen.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mImm.showSoftInput(edtInput, 0);
					}
				}, 50);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inflates the input layout, wires its buttons to write into tvTarget and close, then shows
	 * and returns the dialog. btnOK, btnCancel and edtInput are fields that are replaced on each
	 * call.
	 */
	private AlertDialog InputDialogShow(final TextView tvTarget,
			final int inputType, String title, String content) {
		View layout = ((LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_input_money, null);
		layout.setBackgroundColor(Color.WHITE);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);

		btnOK = (Button) layout.findViewById(R.id.btnOK);
		btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		edtInput = (EditText) layout.findViewById(R.id.edtInput);

		edtInput.setInputType(inputType);

		tvTitle.setText(title);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputType == InputType.TYPE_CLASS_NUMBER) {
					try {
						// The "0" prefix keeps empty input from reaching InsertComma as an empty
						// string; "" becomes "0". If formatting throws, the error is printed and
						// the target keeps its old text.
						tvTarget.setText(TextUtil.InsertComma("0"
								+ edtInput.getText().toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					tvTarget.setText(edtInput.getText().toString());
				}
				dialog.dismiss();
			}
		});

		// show() both displays the dialog and returns it to the caller.
		return new AlertDialog.Builder(this).setInverseBackgroundForced(true)
				.setView(layout).show();
	}

}
