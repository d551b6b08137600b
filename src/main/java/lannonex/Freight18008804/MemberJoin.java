/*
 * Registration screen for a new member. Vehicle type and tonnage come from CodeSelector, opened
 * with code groups 01 and 02; onActivityResult stores the chosen Code in cdCarType or cdCarTon and
 * shows its name on the button. Join runs Validation, then memberJoin posts the form through
 * BaseActivity.getData, which hands a Result to hMemberJoin. SUCCESS shows a toast, returns
 * RESULT_OK to the caller and closes the screen; any other result shows the server message in an
 * alert and keeps the form open for correction.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.util.Alert;
import lannonex.com.util.ContextUtil;
import lannonex.data.Code;
import lannonex.data.Result;

public class MemberJoin extends BaseActivity implements View.OnClickListener {
	private Condition cond;
	
	/**
	 * Request codes that tell onActivityResult which button the returned Code belongs to.
	 */
	private static final int SCH_CAR_TYPE = 2;
	private static final int SCH_CAR_TON = 3;	
	
	EditText edtName;
	EditText edtMobile;
	EditText edtVehicleNum;
	EditText edtBusiNm;
	EditText edtBusiNum;
	EditText edtRecommend;
	
	Button btnCarType;
	Button btnCarTon;
	Button btnJoin;
	Button btnCancel;  
	
	Code cdCarType, cdCarTon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_join);
		
		cond = (Condition)getApplicationContext();
		
		edtName = (EditText)findViewById(R.id.edtName);
		edtMobile = (EditText)findViewById(R.id.edtMobile);		
		edtVehicleNum = (EditText)findViewById(R.id.edtVehicleNum);		
		btnCarType = (Button)findViewById(R.id.btnCarType);
		btnCarTon = (Button)findViewById(R.id.btnCarTon);
		edtBusiNm = (EditText)findViewById(R.id.edtBusiNm);
		edtBusiNum = (EditText)findViewById(R.id.edtBusiNum);
		edtRecommend  = (EditText)findViewById(R.id.edtRecommend);
		
		btnJoin = (Button)findViewById(R.id.btnJoin);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		
		btnCarType.setOnClickListener(this);
		btnCarTon.setOnClickListener(this);
		btnJoin.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// Prefills the mobile field from the device; the user can still edit it.
		edtMobile.setText(ContextUtil.getPhoneNumber(this.getApplicationContext()));
	}

	Handler hMemberJoin = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is expected to be the Result parsed by getData.
			Result rlt = (Result) msg.obj;
		
			if (rlt.getRLT().equals("SUCCESS"))	{
				Alert.Toast(MemberJoin.this, rlt.getMSG());
				setResult(RESULT_OK, getIntent());	
				finish();
			} else {
				Alert.show(MemberJoin.this, rlt.getMSG());
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCarType:
			startActivityForResult(new Intent(this, CodeSelector.class).putExtra("CODE", "01"), SCH_CAR_TYPE);
			break;
		case R.id.btnCarTon:
			startActivityForResult(new Intent(this, CodeSelector.class).putExtra("CODE", "02"), SCH_CAR_TON);
			break;
		case R.id.btnJoin:
			if (Validation()) {
				memberJoin();
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}
	
	/**
	 * Shows only the first missing item, checked in screen order. Business name, business number
	 * and referral are optional.
	 */
	private boolean Validation() {
		boolean result = false;
		
		if (edtName.getText().length() == 0) {
			Alert.show(this, "성명을 입력하세요");
		} else if (edtMobile.getText().length() == 0) {
			Alert.show(this, "휴대전화 번호를 입력하세요");
		}else if (edtVehicleNum.getText().length() == 0) {
			Alert.show(this, "차량번호를 입력하세요");
		}else if (cdCarType == null) {
			Alert.show(this, "차종을 선택하세요.");
		} else if (cdCarTon == null) {
			Alert.show(this, "톤수를 선택하세요.");
		} else {
			result = true;
		}
		
		return result;
	}
	
	private void memberJoin() {
		Map<String, Object> Param = new HashMap<String, Object>();
		
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", getResources().getString(R.string.COMPSEQ));
		Param.put("CID", cond.getCid());
		Param.put("Name", edtName.getText());
		Param.put("VehicleNum", edtVehicleNum.getText());
		Param.put("Mobile", edtMobile.getText());
		// Validation has already ensured both codes are set before this runs.
		Param.put("CarType", cdCarType.getCode());
		Param.put("CarTon", cdCarTon.getCode());
		Param.put("BusiNm", edtBusiNm.getText());
		Param.put("BusiNum", edtBusiNum.getText());
		Param.put("Recommend", edtRecommend.getText());
		
		// The type token tells getData to parse the reply as a Result; the handler receives it.
		super.getData(new TypeToken<Result>(){}.getType(),
				getResources().getString(R.string.MEMBER_JOIN),
				Param, hMemberJoin, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the earlier choice and button text in place.
		if (resultCode == RESULT_OK) {
			Code code = (Code)data.getSerializableExtra("Code");
			switch (requestCode) {
			case SCH_CAR_TYPE:
				cdCarType = code;
				btnCarType.setText(cdCarType.getName());
				break;
			case SCH_CAR_TON:
				cdCarTon = code;
				btnCarTon.setText(cdCarTon.getName());
				break;			
			} 
			
			
		}			
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
