/*
 * Runs the app's start screen: it checks the installed version against a server, logs in either as
 * a member or as a customer, and then moves on to the main tab screen. Server calls go through the
 * inherited getData, which hands a typed result to one of the Handler fields as msg.obj. The
 * control path is onCreate, then VersionCheck, then hVersionCheck, then Login, then MemberLogin or
 * CustLogin, then hLogin. From hLogin it goes either to the consent form or to SaveGcmId and
 * NoticeCheck. Login results are copied into the shared Condition application object and mirrored
 * into preferences through SP.
 */
package lannonex.Freight18008804;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.util.Alert;
import lannonex.com.util.CLog;
import lannonex.com.util.ContextUtil;
import lannonex.com.util.SP;
import lannonex.com.widget.Cdialog;
import lannonex.data.AppState;
import lannonex.data.AppVersion;
import lannonex.data.LogonModel;
import lannonex.data.Result;
import lannonex.data.Types.Const;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Update-notice dialog, rebuilt on each showUpdateDialog call; its click listener reads this
	 * field to dismiss the current dialog.
	 */
	Cdialog cd;

	EditText edtID, edtPWD;
	CheckBox chkAutoLogin, chkIsMember;
	Dialog mDialog;
	Button btnLogin, btnCancel, btnJoin, btnCallCenter, btnMainLogin;

	/**
	 * The application object cast to Condition; it holds the login and company values that the
	 * request builders read and hLogin writes.
	 */
	Condition cond;

	// GCM
	final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Developer Console 에서 생성한 구글
												// 프로젝트 번호
	String regId;
	/**
	 * Push id returned by the server in a successful login; SaveGcmId compares it with the stored
	 * "GCMID", so SaveGcmId must run only after hLogin has set it.
	 */
	String gcmId;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	final int DIALOG_CONSENT_FROM = 0;
	final int DIALOG_MEMBER_JOIN = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_activity);

		btnJoin = (Button) findViewById(R.id.btnJoin);
		btnCallCenter = (Button) findViewById(R.id.btnCallCenter);
		btnMainLogin = (Button) findViewById(R.id.btnMainLogin);

		chkIsMember = (CheckBox) findViewById(R.id.chkIsMember);
		chkAutoLogin = (CheckBox) findViewById(R.id.chkAutoLogin);

		btnJoin.setOnClickListener(this);
		btnCallCenter.setOnClickListener(this);
		btnMainLogin.setOnClickListener(this);
		chkAutoLogin.setOnClickListener(this);
		chkIsMember.setOnClickListener(this);

		// 로그인 설정
		chkIsMember.setChecked(SP.getData(getApplicationContext(), Const.IS_MEMBER, true));
		chkAutoLogin.setChecked(SP.getData(getApplicationContext(), Const.AUTO_LOGIN, true));

		/************** GCM 등록 ***************/
		regId = GCMRegistrar.getRegistrationId(this);

		if (regId.equals("") || regId == null) {
			GCMRegistrar.register(this, SENDER_ID); // GCM 서버로 등록 id 요구
		} else {
			SP.setData(getApplicationContext(), "GCMID", regId);
		}

		// LoadDefaultValue must run before VersionCheck, which reads cond.getCompSEQ for its
		// request.
		cond = (Condition) getApplicationContext();
		cond.LoadDefaultValue();
		
		// The location service is started only in member mode.
		if (chkIsMember.isChecked()) {
			startService(new Intent(this, LocationService.class));
		}
		
		// Login is never started here; it follows only from the version-check handler or the main
		// login button.
		VersionCheck();

	}

	@Override
	protected void onPause() {
		super.onPause();
		GCMRegistrar.onDestroy(this);
	}

	private void VersionCheck() {

		String URL = getResources().getString(R.string.VERSION_CHECK) + "/AndroidVersion.asp";
		int versionCode = ContextUtil.getVersionCode(getApplicationContext());
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("CompSEQ", cond.getCompSEQ());
		Param.put("VERSION", versionCode);

		super.getData(new TypeToken<AppVersion>() {
		}.getType(), URL, Param, hVersionCheck, true);
	}

	/**
	 * Member mode always uses MemberLogin, whatever the auto-login box says. Customer mode with
	 * auto-login sends the stored credentials. Otherwise it asks for them in a dialog.
	 */
	private void Login() {
		if (chkIsMember.isChecked()) {
			MemberLogin();
		} else {
			if (chkAutoLogin.isChecked()) {
				CustLogin();
			} else {
				showLoginDialog();
			}

		}
	}

	/**
	 * A member is identified by cond.getCid rather than by a password, together with the app
	 * version code and app state; the reply goes to hLogin.
	 */
	private void MemberLogin() {
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", getResources().getString(R.string.COMPSEQ));
		Param.put("CID", cond.getCid());
		Param.put("LOGIN_TYPE", "MEMBER");
		Param.put("AppVersion", ContextUtil.getVersionCode(getApplicationContext()));
		Param.put("AppState", AppState.getAppState(cond));
		
		super.getData(new TypeToken<LogonModel>() {
		}.getType(), getResources().getString(R.string.LOGIN), Param, hLogin, true);
	}

	/**
	 * Sends the ID and password that the dialog's login button saved to SP, or empty strings if
	 * none were saved; the reply goes to hLogin.
	 */
	private void CustLogin() {
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", getResources().getString(R.string.COMPSEQ));
		Param.put("USER_ID", SP.getData(getApplicationContext(), Const.CUST_ID, ""));
		Param.put("PASSWORD", SP.getData(getApplicationContext(), Const.CUST_PW, ""));
		Param.put("LOGIN_TYPE", "CUST");
		super.getData(new TypeToken<LogonModel>() {
		}.getType(), getResources().getString(R.string.LOGIN), Param, hLogin, true);
	}

	/**
	 * Reports the current member's consent. On a SUCCESS reply, hConsentForm runs Login again, so
	 * the member goes through hLogin a second time.
	 */
	private void consendForm() {
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("MEMBSEQ", cond.getMembSeq());
		super.getData(new TypeToken<Result>() {
		}.getType(), getResources().getString(R.string.CONSENT_FORM), Param, hConsentForm, true);
	}

	/**
	 * Does nothing when the server's push id equals the stored "GCMID" (default "0"). Otherwise it
	 * posts the stored id with the member keys to the GCMID_SAVE address, with no handler for the
	 * reply.
	 */
	private void SaveGcmId() {
		if (gcmId.equals(SP.getData(getApplication(), "GCMID", "0"))) {
			CLog.d("SaveGcmId", "gcmid가 있음 패스");
		} else { // 저장된 GCMID 와 다를 경우

			if (!gcmId.equals(SP.getData(getApplication(), "GCMID", "0"))) {
				CLog.d("SaveGcmId", "gcmid가 없음 다음");
			}

			Map<String, Object> Param = new HashMap<String, Object>();
			Param.put("COMPSEQ", cond.getCompSEQ());
			Param.put("MEMBID", SP.getData(getApplicationContext(), "MembId", "0"));
			Param.put("MEMBSEQ", cond.getMembSeq());
			Param.put("GCMID", SP.getData(getApplication(), "GCMID", "0"));
			super.GetPostData(getResources().getString(R.string.GCMID_SAVE), Param, null, 0, false);
		}
	}

	/**
	 * Any difference between the server version and the running version code, higher or lower,
	 * opens the update dialog. When they match, login starts automatically only if auto-login is
	 * checked; otherwise the user presses the main login button.
	 */
	Handler hVersionCheck = new Handler() {
		public void handleMessage(Message msg) {
			AppVersion version = (AppVersion) msg.obj;
			int versionCode = ContextUtil.getVersionCode(getApplicationContext());
			if (version.getVersion() != versionCode) {
				showUpdateDialog(version.getCompulsory());
			} else {
				if (chkAutoLogin.isChecked()) {
					Login();
				}
			}
		}
	};

	/**
	 * On "FAIL" the server message is shown, and only customers get the login dialog again. On
	 * success every member field goes into cond and is then written to preferences, so the keys
	 * read elsewhere, such as "MembId" in SaveGcmId, hold the new values.
	 */
	Handler hLogin = new Handler() {
		public void handleMessage(Message msg) {
			LogonModel login = (LogonModel) msg.obj;
			if ("FAIL".equals(login.getRLT())) {
				Alert.Toast(StartActivity.this, login.getMSG());
				if (!chkIsMember.isChecked()) {
					showLoginDialog();
				}

			} else {
				cond.setMembSeq(login.getSEQ());
				cond.setLoginType(login.getLoginType());
				cond.setMemberType(login.getMemberType());
				cond.setMembID(login.getID());
				cond.setMembName(login.getName());
				cond.setVehicleNum(login.getVehicleNum());
				cond.setVehicleKind(login.getCarType());
				cond.setVehicleTon(login.getCarTon());
				cond.setMobileNum(login.getMobileNum());
				cond.setResiNo(login.getResiNo());

				gcmId = login.getPUSH();

				SP.setData(getApplicationContext(), Const.COMP_TEL, login.getCompTel());
				SP.setData(getApplicationContext(), "CompSEQ", cond.getCompSEQ());
				SP.setData(getApplicationContext(), "MembSeq", cond.getMembSeq());
				
				SP.setData(getApplicationContext(), "LoginType", cond.getLoginType());
				SP.setData(getApplicationContext(), "MemberType", cond.getMemberType());
				SP.setData(getApplicationContext(), "MembId", cond.getMembID());
				SP.setData(getApplicationContext(), "MembName", cond.getMembName());
				SP.setData(getApplicationContext(), "VehicleNum", cond.getVehicleNum());
				SP.setData(getApplicationContext(), "VehicleKind", cond.getVehicleKind());
				SP.setData(getApplicationContext(), "VehicleTon", cond.getVehicleTon());
				SP.setData(getApplicationContext(), "MobileNum", cond.getMobileNum());
				SP.setData(getApplicationContext(), "ResiNo", cond.getResiNo());
				
				// Consent is required only for a MEMBER login whose member type is "001" and whose
				// consent date is empty. Its outcome comes back through onActivityResult. Every
				// other login saves the push id and leaves through NoticeCheck.
				if ("MEMBER".equals(login.getLoginType()) && "001".equals(login.getMemberType())
						&& login.getConsentDT().length() <= 0) {
					Intent intent = new Intent(StartActivity.this, ConsentForm.class);
					startActivityForResult(intent, DIALOG_CONSENT_FROM);
				} else {
					SaveGcmId();
					NoticeCheck(login.getNoticeSeq());
				}
			}
		}
	};

	Handler hConsentForm = new Handler() {
		public void handleMessage(Message msg) {
			Result result = (Result) msg.obj;
			if (result.getRLT().equals("SUCCESS")) {
				Login();
			}
		}
	};

	/**
	 * For consent, OK reports the consent, cancel goes to the main screen without reporting it,
	 * and any other result only passes up to super. A successful member join logs in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case DIALOG_CONSENT_FROM:
			switch (resultCode) {
			case RESULT_OK:
				consendForm();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case RESULT_CANCELED:
				goMain();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		case DIALOG_MEMBER_JOIN:
			if (resultCode == RESULT_OK) {
				Login();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With compulsory 0 the update is optional: the left button closes the dialog and logs in, and
	 * the right one opens the store. Any other value shows a single button that always opens the
	 * store, and false is passed to setBackPressed.
	 */
	private void showUpdateDialog(int complusory) {
		if (complusory == 0) {
			cd = new Cdialog(this, "신규 버전 알림 ", "새로운 버전이 있습니다.\n업데이트 하시겠습니까?", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btnLeft:
						cd.dismiss();
						Login();
						break;
					case R.id.btnRight:
						goMarket();
						break;
					}
				}
			});
			cd.setBtnTitle("아니오", "예");
		} else {

			cd = new Cdialog(this, "신규 버전 알림 ", "새로운 버전이 있습니다.", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goMarket();
				}
			});
			cd.setBackPressed(false);
			cd.setBtnTitle(" 확 인 ");
		}
		cd.show();
	}

	/**
	 * Builds a new dialog from the login layout on every call and rebinds edtID, edtPWD and the
	 * two buttons. Those buttons click into this activity's onClick, which therefore always reads
	 * the latest dialog's fields.
	 */
	private void showLoginDialog() {
		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.login, null);
		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		mDialog.setContentView(layout);
		mDialog.show();

		edtID = (EditText) layout.findViewById(R.id.edtID);
		edtPWD = (EditText) layout.findViewById(R.id.edtPWD);

		PasswordTransformationMethod passwdtm = new PasswordTransformationMethod();
		edtPWD.setTransformationMethod(passwdtm);

		btnLogin = (Button) layout.findViewById(R.id.btnLogin);
		btnCancel = (Button) layout.findViewById(R.id.btnCancel);

		btnLogin.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		ContextUtil.upKeyboard(getApplicationContext(), edtID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			mDialog.dismiss();
			break;
		case R.id.btnLogin:

			// The credentials are saved before CustLogin because CustLogin reads them back from SP
			// rather than from the fields.
			SP.setData(getApplicationContext(), Const.CUST_ID, edtID.getText().toString());
			SP.setData(getApplicationContext(), Const.CUST_PW, edtPWD.getText().toString());
			CustLogin();
			mDialog.dismiss();
			break;
		case R.id.btnJoin:
			// The join screen is started for a result, and the guide is started second, so the
			// guide opens above it.
			Intent intent = new Intent(StartActivity.this, MemberJoin.class);
			startActivityForResult(intent, DIALOG_MEMBER_JOIN);

			Intent intentGuide = new Intent(StartActivity.this, MemberJoinGuide.class);
			startActivity(intentGuide);
			break;
		case R.id.btnCallCenter:

			String Tel = getResources().getString(R.string.TELNUM);
			// ACTION_CALL places the call directly instead of opening the dialer.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Tel)));
			break;
		// Checkbox changes are saved at once so the next onCreate restores them.
		case R.id.chkIsMember:
			SP.setData(getApplicationContext(), Const.IS_MEMBER, chkIsMember.isChecked());
			break;
		case R.id.chkAutoLogin:
			SP.setData(getApplicationContext(), Const.AUTO_LOGIN, chkAutoLogin.isChecked());
			break;
		case R.id.btnMainLogin:
			Login();
			break;
		}

	}

	private void goMain() {
		Intent intent = new Intent(this, TabPage.class);
		startActivity(intent);
		finish();
	}

	/**
	 * goMain starts TabPage first, so the notice popup, started afterwards, opens above it. The
	 * popup shows only when the server's notice number is greater than the saved "NoticeNo"
	 * (default 0). For example, saved 3 and server 4 gives a popup, while saved 4 and server 4
	 * gives none.
	 */
	private void NoticeCheck(int NoticeNo) {
		goMain();

		if (NoticeNo > (SP.getData(getApplicationContext(), "NoticeNo", 0))) {
			Intent intent = new Intent(this, NoticePopup.class);
			intent.putExtra("NoticeNo", NoticeNo);
			startActivity(intent);
		}
		finish();

	}

	/**
	 * Opens this package's store page, then ends the process with System.exit(0).
	 */
	public void goMarket() {
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		marketLaunch.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(marketLaunch);
		System.exit(0);
	}

}
