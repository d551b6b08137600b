/*
 * Shows the signed-in user's account details and balance, with buttons to call the company and to
 * request a withdrawal. Each onResume logs in again, as a member by device id or as a customer
 * with the stored id and password, so the figures are reloaded every time the screen comes back,
 * for example after returning from the withdrawal screen. The login result comes back to hLogin,
 * which fills the text views and also updates the balance label in the parent activity when that
 * label is visible.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.VirtualAccount.WithDrawal;
import lannonex.com.util.ContextUtil;
import lannonex.com.util.SP;
import lannonex.com.util.TextUtil;
import lannonex.data.AppState;
import lannonex.data.LogonModel;
import lannonex.data.Types.Const;

public class MyInfo extends BaseActivity implements View.OnClickListener {
	
	Condition cond;
	
	Button btnCall;
	TextView tvCompany, tvMembId, tvMembName, tvVehicleNum, tvAccHolder, 
			tvAccount, tvBank, tvMoney, tvVersion;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cond = (Condition)getApplicationContext();
        setContentView(R.layout.myinfo);
        
        btnCall   = (Button) findViewById(R.id.btnCall);
        findViewById(R.id.btnCall).setOnClickListener(this);
        findViewById(R.id.btnWithDrawal).setOnClickListener(this);
        findViewById(R.id.btnWithDrawalResult).setOnClickListener(this);
        
        tvCompany  = (TextView) findViewById(R.id.tvCompany);
        tvMembId   = (TextView) findViewById(R.id.tvMembId);
        tvMembName = (TextView) findViewById(R.id.tvMembName);
        tvVehicleNum =(TextView) findViewById(R.id.tvVehicleNum);
        tvAccHolder= (TextView) findViewById(R.id.tvAccHolder);
        tvAccount  = (TextView) findViewById(R.id.tvAccount);
        tvBank     = (TextView) findViewById(R.id.tvBank);
        tvMoney    = (TextView) findViewById(R.id.tvMoney);
        tvVersion  = (TextView) findViewById(R.id.tvVersion);
        
        // Shows the numeric version code, not the version name.
        String version = "build : " + Integer.toString(ContextUtil.getVersionCode(getApplicationContext()));
        tvVersion.setText(version);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
        // Logging in again on every resume, not only in onCreate, keeps the balance current after
        // a withdrawal.
        autoLogin();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    private void autoLogin(){
    	// Only the exact login type "MEMBER" uses member login; any other value, including null,
    	// falls through to customer login.
    	if("MEMBER".equals(cond.getLoginType())) {
    		MemberLogin();
        }else{
        	CustLogin();
        }
    }
    
    private void MemberLogin(){
		Map<String, Object> Param = new HashMap<String, Object>();				
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("CID", cond.getCid());
		Param.put("LOGIN_TYPE", "MEMBER");
	    Param.put("AppVersion", ContextUtil.getVersionCode(getApplicationContext()));
	    Param.put("AppState", AppState.getAppState(cond));
		
		// The response is parsed as a LogonModel and handed to hLogin on the main thread.
		super.getData( new TypeToken<LogonModel>() {}.getType(), getResources().getString(R.string.LOGIN), Param, hLogin, true);
    }
    
    private void CustLogin(){
		Map<String, Object> Param = new HashMap<String, Object>();				
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		// Stored credentials default to "" when none are saved, and are sent that way.
		Param.put("USER_ID", SP.getData(getApplicationContext(), Const.CUST_ID, "")); 
		Param.put("PASSWORD", SP.getData(getApplicationContext(), Const.CUST_PW, "")); 
		Param.put("LOGIN_TYPE", "CUST"); 
		
		super.getData( new TypeToken<LogonModel>() {}.getType(), getResources().getString(R.string.LOGIN), Param, hLogin, true);
    }
	
	Handler hLogin = new Handler(){
		public void handleMessage(Message msg) {
	        LogonModel logon = (LogonModel)msg.obj;
	        // The balance is formatted with thousands separators before it is shown, for example
	        // 1500000 becomes 1,500,000.
	        String vMoney = TextUtil.InsertComma(logon.getMoney());
	        tvCompany.setText(logon.getCompany());
	        tvMembId.setText(logon.getID());
	        tvMembName.setText(logon.getName());
	        tvVehicleNum.setText(logon.getVehicleNum());
	        tvAccHolder.setText(logon.getAccHolder());
	        tvAccount.setText(logon.getAccount());
	        tvBank.setText(logon.getBank());
	        tvMoney.setText(vMoney);
	        
	        // 상위 화면에 잔액 표시 영역이 보이면 잔액도 갱신한다.
	        LinearLayout llDisplayMyInfo = (LinearLayout)getParent().findViewById(R.id.llDisplayMyInfo);
	        if(llDisplayMyInfo.getVisibility() == View.VISIBLE){
	        	TextView tvMyVMoney = (TextView)getParent().findViewById(R.id.tvMyVMoney);
		        tvMyVMoney.setText("잔액 : " + TextUtil.InsertComma(vMoney));
	        }
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCall:
			// Uses the company number saved in preferences, and falls back to the number in
			// resources when none is saved.
			String Tel = SP.getData(getApplicationContext(), Const.COMP_TEL, getResources().getString(R.string.TELNUM));
			// ACTION_CALL starts the call straight away without showing the dialer, which needs
			// the call-phone permission.
			startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"+Tel))); 
			break;
		case R.id.btnWithDrawal:
			startActivity(new Intent(MyInfo.this, WithDrawal.class));
			break;
		case R.id.btnWithDrawalResult:
			// This button only shows a short toast and opens no screen.
			Toast.makeText(getApplicationContext(), "준비중입니다.", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
