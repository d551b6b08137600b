/*
 * Shows a menu of buttons and, in onClick, routes each one to its screen or action. Both OMS
 * buttons open the same OMS activity, told apart by the Flag extra "R" or "L". They are refused
 * with an alert when cond reports member type "005". Logout clears the stored auto-login flag and
 * credentials through SP, then stops the notification and location services and ends the process.
 * Exit does the same but leaves the stored values as they are.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lannonex.Freight18008804.SmartTRS.SmartTRSActivity;
import lannonex.Freight18008804.VirtualAccount.VMoneyHistory;
import lannonex.com.util.Alert;
import lannonex.com.util.SP;
import lannonex.data.Types.Const;

public class OthersMenu extends BaseActivity implements View.OnClickListener{

	Button btnOMS;
	Button btnOMSList;
	Button btnSmartTRS;
	Button btnNotice;
	Button btnSavedMoney;
	Button btnAreaInfo;
	Button btnLogout;
	Button btnExit;
	
	/**
	 * Shared application object, read here only for the member type check.
	 */
	private Condition cond;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_menu);
		cond = (Condition)getApplicationContext();
		
		btnOMS = (Button)findViewById(R.id.btnOMS);
		btnOMSList = (Button)findViewById(R.id.btnOMSList);
		btnSmartTRS = (Button)findViewById(R.id.btnSmartTRS);
		btnNotice = (Button)findViewById(R.id.btnNotice);
		btnSavedMoney = (Button)findViewById(R.id.btnSavedMoney);
		btnAreaInfo = (Button)findViewById(R.id.btnAreaInfo);
		btnLogout = (Button)findViewById(R.id.btnLogout);
		btnExit = (Button)findViewById(R.id.btnExit);
		
		btnOMS.setOnClickListener(this);
		btnOMSList.setOnClickListener(this);
		btnSmartTRS.setOnClickListener(this);
		btnNotice.setOnClickListener(this);
		btnSavedMoney.setOnClickListener(this);
		btnAreaInfo.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnOMS:
			{
				// The break leaves the switch with only the alert shown; no activity starts.
				if(cond.getMemberType().equals("005")){
					Alert.show(this, "무료회원은 사용할 수 없습니다.");
					break;
				}
				
				// The Flag extra tells OMS which button opened it; the list button below sends "L"
				// instead.
				Intent intoms = new Intent(this, OMS.class);
				intoms.putExtra("Flag", "R");
				startActivity(intoms);
				break;
			}
			case R.id.btnOMSList:
			{
				if(cond.getMemberType().equals("005")){
					Alert.show(this, "무료회원은 사용할 수 없습니다.");
					break;
				}
				
				Intent intomsList = new Intent(this, OMS.class);
				intomsList.putExtra("Flag", "L");
				startActivity(intomsList);
				break;
			}
			case R.id.btnSmartTRS:
			{
				startActivity(new Intent(this, SmartTRSActivity.class));
				break;
			}
			case R.id.btnNotice:
			{
				startActivity(new Intent(this, Notice.class));
				break;
			}
			case R.id.btnSavedMoney:
			{
				startActivity(new Intent(this, VMoneyHistory.class));
				break;
			}
			case R.id.btnAreaInfo:
			{
				startActivity(new Intent(this, InformArea.class));
				break;
			}
			case R.id.btnLogout:
			{
				// Stored values are cleared first, since no code after System.exit runs.
				SP.setData(getApplicationContext(), Const.AUTO_LOGIN, false);
				SP.setData(getApplicationContext(), Const.CUST_ID, "");
				SP.setData(getApplicationContext(), Const.CUST_PW, "");
				
				// The stopService calls are placed before System.exit because nothing after that
				// call executes.
				stopService(new Intent(getApplicationContext(), FreightNotifyService.class));
				stopService(new Intent(getApplicationContext(), LocationService.class));
			    System.exit(0);
			    break;
			}
			case R.id.btnExit:
			{
				// Same shutdown as logout, but the stored login values are left untouched.
				stopService(new Intent(getApplicationContext(), FreightNotifyService.class));
				stopService(new Intent(getApplicationContext(), LocationService.class));
			    System.exit(0);
			    break;
			}
		}
	}
}
