/*
 * Shows the details of one freight history entry and lets the user mark its transport as completed
 * or cancel that mark. The entry is identified by the SEQ and DATE extras read in onCreate, and
 * GetOrderDetail fetches it again on every onResume. Both requests go through the inherited
 * GetPostData to the single AfterDown handler, which tells them apart by message code. The detail
 * response fills the views and sets tempFinalizeYN and tempFinalizeNum, which the confirm dialog
 * and OrderFinalize then read. A successful finalize request triggers another detail fetch, so the
 * views always show the server's state.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.JsonUTIL;
import lannonex.com.util.TextUtil;
import lannonex.com.widget.Cdialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetail extends BaseActivity {

	ImageView ivBack;
	TextView tvRegdt;
	TextView tvLclInfo;
	TextView tvMoney;
	TextView tvCommission;
	TextView tvCarType;
	TextView tvPayType;
	TextView tvTelnumber;
	TextView tvEmpty;
	TextView tvUpLoadNm;
	TextView tvDnLoadNm;
	TextView tvUpDate;
	TextView tvDnDate;
	TextView tvEtc;
	TextView tvCompany;
	TextView tvCustTel;

	LinearLayout lyBizInfo;
	TextView tvCompanName;
	TextView tvBusiNum;
	TextView tvBossName;
	TextView tvBizCond;
	TextView tvCateBiz;
	TextView tvPostNumber;
	TextView tvAddress;

	Button btnBack;
	Button btnCall;
	Button btnCancel;
	Button btnFinalize;

	int transNo;
	String mDate = null;
	/**
	 * Holds "Y" or "N" once a detail response has been applied; it picks the finalize button label
	 * and is sent unchanged as FLAGYN.
	 */
	String tempFinalizeYN = null;	// 서버에서 가져온 운송완료 데이터 임시저장
	/**
	 * Stays null until the first detail response arrives; cfOnClick sends a finalize request only
	 * when this equals "0".
	 */
	String tempFinalizeNum = null;	// 서버에서 가져온 확정번호 임시저장

	JSONArray jsonArray;
	JSONObject obj;
	private Condition cond;
	Cdialog cd;

	/**
	 * Both requests share the AfterDown handler, so these codes are the only way it tells a detail
	 * response from a finalize response.
	 */
	final int MSG_SCH_ORDER_DETAIL=1;
	final int MSG_ORDER_FINALIZE=2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cond = (Condition)getApplicationContext();
		setContentView(R.layout.history_detail);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvRegdt = (TextView) findViewById(R.id.tvRegdt);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvCustTel = (TextView) findViewById(R.id.tvCustTel);
		tvUpLoadNm = (TextView) findViewById(R.id.tvUpLoadNm);
		tvDnLoadNm = (TextView) findViewById(R.id.tvDnLoadNm);
		tvLclInfo = (TextView) findViewById(R.id.tvLclInfo);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvCommission  = (TextView) findViewById(R.id.tvCommission);
		tvCarType  = (TextView) findViewById(R.id.tvCarType);
		tvPayType  = (TextView) findViewById(R.id.tvPayType);
		tvTelnumber = (TextView) findViewById(R.id.tvTelnumber);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		tvUpDate = (TextView) findViewById(R.id.tvUpDate);
		tvDnDate = (TextView) findViewById(R.id.tvDnDate);
		tvEtc = (TextView) findViewById(R.id.tvEtc);

		// The business info panel starts hidden and is shown only when a response has a non-empty
		// 사업자상호.
		lyBizInfo = (LinearLayout) findViewById(R.id.lyBusyInfo);	lyBizInfo.setVisibility(View.GONE);
		tvCompanName = (TextView) findViewById(R.id.tvCompanyName);
		tvBusiNum = (TextView) findViewById(R.id.tvBusiNum);
		tvBossName = (TextView) findViewById(R.id.tvBossName);
		tvBizCond = (TextView) findViewById(R.id.tvBizCond);
		tvCateBiz = (TextView) findViewById(R.id.tvCateBiz);
		tvPostNumber = (TextView) findViewById(R.id.tvPostNumber);
		tvAddress = (TextView) findViewById(R.id.tvAddress);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnFinalize = (Button) findViewById(R.id.btnFinalize);

		btnBack.setOnClickListener(btnOnClick);
		btnCall.setOnClickListener(btnOnClick);
		btnFinalize.setOnClickListener(btnOnClick);
		// Read once here; transNo and mDate then identify the entry in every detail and finalize
		// request.
		transNo = getIntent().getExtras().getInt("SEQ");	// TransNo
		mDate = getIntent().getExtras().getString("DATE");	// 상세정보 찾을 날짜
	}
	@Override
	public void onResume() {
		super.onResume();
		// Fetching here instead of in onCreate reloads the entry each time the screen comes back
		// to the foreground, for example after a phone call.
		GetOrderDetail();
	}
	@Override
	public void onBackPressed(){
		finish();
	}
	// 거래처(DataBase) 상세정보 조회
	private void GetOrderDetail(){
		// Sends the company key, company sequence, device id, transNo and date; AfterDown handles
		// the reply under MSG_SCH_ORDER_DETAIL.
		Map<String, Object> Param = new HashMap<String, Object>();

		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		Param.put("TRANSNO", transNo);
		Param.put("DATE", mDate);
		super.GetPostData(getResources().getString(R.string.HISTORY_DETAIL), Param, AfterDown, MSG_SCH_ORDER_DETAIL, true);
	}
	// 운송완료
	private void OrderFinalize(){
		Map<String, Object> Param = new HashMap<String, Object>();

		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DATE", mDate);
		Param.put("TRANSNO", transNo);
		// This is the state as last loaded, not a toggled value; the new state appears only after
		// the refresh that follows a SUCCESS result.
		Param.put("FLAGYN", tempFinalizeYN);	// 운송완료/비운송완료
		super.GetPostData(getResources().getString(R.string.HISTORY_FINALIZE),Param,AfterDown,MSG_ORDER_FINALIZE,true);
	}
	Handler AfterDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The inherited httpResult is parsed once for both cases; an empty array leaves the
			// views untouched and shows no toast.
			jsonArray = JsonUTIL.getJsonArray(httpResult);
			switch(msg.what){
			case MSG_SCH_ORDER_DETAIL:
				if(jsonArray.length() != 0){
					try {
						// Only the first element of the response array is used.
						obj = jsonArray.getJSONObject(0);
						GetOrderDetailAf(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case MSG_ORDER_FINALIZE:
				if(jsonArray.length() != 0){
					try {
						obj = jsonArray.getJSONObject(0);
						// The server's MSG is shown whatever the result is; only an RLT of
						// "SUCCESS" reloads the detail, so the button label follows the server.
						Toast.makeText(getApplicationContext(), obj.getString("MSG"), Toast.LENGTH_SHORT).show();
						if("SUCCESS".equals(obj.getString("RLT"))){
							GetOrderDetail();	// 상세정보 리프래쉬
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	// 상세정보 셋팅
	private void GetOrderDetailAf(JSONObject obj) throws Exception{
		// An empty 운송완료 value means not completed.
		tempFinalizeYN = obj.getString("운송완료").equals("") ? "N" : "Y";
		// The confirmation number gates whether the dialog's "yes" sends a request.
		tempFinalizeNum = obj.getString("확정번호");
		tvRegdt.setText(obj.getString("등록시간"));
		tvCompany.setText(obj.getString("고객명")+" / "+obj.getString("고객아이디"));
		tvCustTel.setText(obj.getString("고객전화"));
		tvUpLoadNm.setText(obj.getString("상차지"));
		tvDnLoadNm.setText(obj.getString("하차지"));
		tvLclInfo.setText(obj.getString("화물정보"));
		tvMoney.setText(TextUtil.InsertComma(obj.getString("운임금액"))+" 원 ");
		tvCommission.setText(TextUtil.InsertComma(obj.getString("수수료"))+" 원");
		// Any value other than exactly "0" turns the text red, e.g. "1500" is red and "0" keeps
		// the layout colour. The colour is never set back, so it stays red on later reloads.
		if(!obj.getString("수수료").equals("0")) tvCommission.setTextColor(Color.RED);
		tvCarType.setText(obj.getString("희망차량"));

		String PayType = obj.getString("결제방식");
		// A missing or empty payment method hides its row, and a later non-empty value shows it
		// again.
		if(TextUtil.IsNullOrEmpty(PayType)){
			tvPayType.setVisibility(View.GONE);
		}else{
			tvPayType.setVisibility(View.VISIBLE);
			tvPayType.setText(obj.getString("결제방식"));
		}
		// Dashes and ")" are stripped so that btnCall dials a bare number, e.g. "010-1234-5678"
		// becomes "01012345678".
		tvTelnumber.setText(obj.getString("고객전화").replace("-", "").replace(")", ""));
		tvUpDate.setText(obj.getString("상차일자")+" "+obj.getString("상차시간"));
		tvDnDate.setText(obj.getString("하차일자")+" "+obj.getString("하차시간"));

		// This branch never hides the panel again, so once shown it stays visible on later
		// reloads.
		if(obj.getString("사업자상호").length()>0){	// 거래처정보 레이아웃 display제어
			lyBizInfo.setVisibility(View.VISIBLE);
			tvCompanName.setText("● 상호 : "+obj.getString("사업자상호"));
			tvBusiNum.setText("● 사업자번호 : " + obj.getString("사업자번호"));
			tvBossName.setText("● 대표자 : "+obj.getString("대표자"));
			tvBizCond.setText("● 업태 : " + obj.getString("업태"));
			tvCateBiz.setText("● 종목 : " + obj.getString("종목"));
			tvPostNumber.setText("● 우편번호 : "+obj.getString("우편번호"));
			tvAddress.setText("● 주소 : " + obj.getString("주소"));
		}
		// Volume and unit are joined without a space, e.g. "5" and "t" give "5t".
		tvEtc.setText(obj.getString("화물형태")+" / "+obj.getString("화물품목")+" / "+obj.getString("물동량")+obj.getString("단위"));

		// 배차완료 일때만 운송완료버튼 display
		if("완료".equals(obj.getString("상태"))){
			// The finalize button is visible only when 상태 is exactly "완료".
			btnFinalize.setVisibility(View.VISIBLE);
		}else{
			btnFinalize.setVisibility(View.GONE);
		}
		// 서버에서 가져온 운송완료 데이터에 따라서 버튼 문구 변경
		if(tempFinalizeYN.equals("Y")){
			btnFinalize.setText("운송완료 취소");
		}else{
			btnFinalize.setText("운송완료");
		}
	}
	// 운송완료 컨펌창 띄우기
	private void ShowFinalizeDialog(){
		// The title and question reuse the current button label, so the dialog asks about
		// completing or about cancelling completion, depending on the loaded state.
		cd = new Cdialog(this, btnFinalize.getText().toString(),btnFinalize.getText().toString()+"를 하시겠습니까?",cfOnClick);
		cd.setBtnTitle("예", "아니오");
        cd.show();

    }
	Button.OnClickListener cfOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()){
	            case R.id.btnLeft:
	            	// The left ("예") button sends the request only when the confirmation number is
	            	// "0"; otherwise it shows a toast. The dialog is dismissed in both cases.
	            	if(!tempFinalizeNum.equals("0")){
	            		Toast.makeText(getApplicationContext(), "확정된 배차건은 취소할 수 없습니다.", Toast.LENGTH_LONG).show();
	            	}else{
	            		OrderFinalize();
	            	}
	                cd.dismiss();
	                break;
	            case R.id.btnRight:
	            	cd.dismiss();
	            	break;
            }
        }
    };
	private View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnCall :				// 콜(연결) 버튼
				// ACTION_CALL dials straight away instead of opening the dialer, so Android
				// requires the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tvTelnumber.getText())));
				break;
			case R.id.btnBack :				// 뒤로가기 버튼
				// The 200 ms delay lets the scale animation on ivBack play before onBackPressed
				// finishes the activity.
				CanimationUtil.scaleAnimation(ivBack);
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						onBackPressed();
					}
				},200);
				break;
			case R.id.btnFinalize:			// 운송완료 버튼
				ShowFinalizeDialog();
				break;
			}
		}
	};
}
