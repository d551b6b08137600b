/*
 * Builds the main tab screen: two tabs for every login and four more for MEMBER logins, with an
 * optional top bar showing company and balance. On creation it reopens Smart TRS when a last group
 * is saved, asks Condition for a location, and starts FreightNotifyService ten seconds later. On
 * each resume, a background HTTP request refreshes the top bar. Its JSON result is parsed into
 * LogonModel and posted to hCurrentMyInfo, which fills the bar's text views on the main thread.
 */
package lannonex.Freight18008804;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.SmartTRS.SmartTRSActivity;
import lannonex.com.net.HttpRequest;
import lannonex.com.util.CLog;
import lannonex.com.util.SP;
import lannonex.com.util.TextUtil;
import lannonex.data.LogonModel;
import lannonex.data.TRSGroup;
import lannonex.data.Types.Const;

/**
 * 탭 화면
 * - 상단 내정보(소속, 잔액) 표시
 * - 로그인 구분에 따라 탭 구성
 */
public class TabPage extends TabActivity{
	
	LinearLayout llDisplayMyInfo;
	Condition cond;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tabpage);

		cond = (Condition)getApplicationContext(); 
		
		llDisplayMyInfo = (LinearLayout)findViewById(R.id.llDisplayMyInfo); 
		// 사용자 정보 표시 여부 설정 Bar
		if(cond.isDisplayMyInfoOnTop()){
			llDisplayMyInfo.setVisibility(View.VISIBLE);
		}else{
			llDisplayMyInfo.setVisibility(View.GONE);
		}
		// 탭 설정
		CreateTab();
		// TRS 접속 설정
		ReadSmartTRSSetting();
		// GPS
		cond.getLocation();
		
		// 10초 지연 후 서비스 시작
		new Handler().postDelayed(new Runnable() 
	    {
	     public void run() 
	     { 
	    	 initNotifyService();  
	     }
	    }, 10000);
	}
 
    TabHost tabHost;
	private void CreateTab(){
    	tabHost = getTabHost();  // The activity TabHost
    	
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // 내정보
  		intent = new Intent().setClass(this, MyInfo.class);
  		spec = tabHost.newTabSpec("MyInfo").setIndicator("내정보").setContent(intent);
  		tabHost.addTab(spec);
  		
  		// 메뉴
		intent = new Intent().setClass(this, OthersMenu.class);
		spec = tabHost.newTabSpec("OthersMenu").setIndicator("메뉴").setContent(intent);
		tabHost.addTab(spec);
  		
  	    // Tab indexes for members are MyInfo 0, OthersMenu 1, Setting 2, OMS 3, History 4 and
  	    // Order 5. Other logins get only 0 and 1.
  	    if(cond.getLoginType().equals("MEMBER")){
			// 회원 설정
			intent = new Intent().setClass(this, Setting.class);
			spec = tabHost.newTabSpec("Setting").setIndicator("설정").setContent(intent);
			tabHost.addTab(spec);
			
  	        // 등록
  	        	intent = new Intent().setClass(this, OMS.class);
  	        	// Passes Flag "R" and DisableBackButton true as extras to the OMS tab.
  	        	intent.putExtra("Flag", "R");
  	        	intent.putExtra("DisableBackButton", true);
  	    		spec = tabHost.newTabSpec("OMS").setIndicator("등록").setContent(intent);
  	    		tabHost.addTab(spec);
  	        // 거래 내역 조회
  			intent = new Intent().setClass(this, History.class);
	  		spec = tabHost.newTabSpec("History").setIndicator("내역").setContent(intent);
	  		tabHost.addTab(spec);
	  		
  	        // 화물 조회
  			intent = new Intent().setClass(this, OrderList.class);
	  		spec = tabHost.newTabSpec("Order").setIndicator("조회").setContent(intent);
	  		tabHost.addTab(spec);
  	    }
  	        
        // 회원/비회원 구분에 따라 기본 선택 메뉴 지정
        if(cond.getLoginType().equals("MEMBER")){
        	// Index 5 selects the Order tab, the last one added for members. For other logins,
        	// index 1 selects the menu tab.
        	tabHost.setCurrentTab(5);
        }else{
        	tabHost.setCurrentTab(1);
        }
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				CLog.d("onTabChanged", ">> " + tabId);
				
			}
		});
        
        // 탭 높이와 글자 스타일 설정
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.menu_order);
	    // Each tab is made as tall as the menu_order bitmap, which is decoded only to read its
	    // height.
	    TabWidget tabWidget = tabHost.getTabWidget();
	    for(int i=0 ; i < tabWidget.getChildCount() ; i++){
	        View v = tabWidget.getChildAt(i);
	        v.getLayoutParams().height = bmp.getHeight();

	        TextView tv = (TextView) v.findViewById(android.R.id.title);
	        // A tab with no title view still gets the new height but skips the text and background
	        // styling.
	        if(tv == null)
	            continue;
	        
	        tv.setTextSize(16);
	        // FAKE_BOLD_TEXT_FLAG is OR-ed in so the existing paint flags are kept.
	        tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	        tv.setTextColor(Color.WHITE);
	        
	        v.setBackgroundResource(R.drawable.tab_indicator);
	    }
    }
	
	/**
	 * 마지막으로 접속한 TRS 그룹 정보가 저장되어 있으면
	 * Smart TRS 화면을 열어 바로 접속한다.
	 */
	private void ReadSmartTRSSetting(){
		// Rebuilds the group from preferences, with "" and 0 as defaults when nothing is saved.
		TRSGroup group = new TRSGroup();

		group.setName(SP.getData(getApplicationContext(), Const.LAST_TRS_GROUP_NAME, ""));
		group.setIP(SP.getData(getApplicationContext(), Const.LAST_TRS_SERVER, ""));
		group.setPort(SP.getData(getApplicationContext(), Const.LAST_TRS_PORT, 0));
		
		// All three must be set. SmartTRSActivity's out button writes "", "" and 0, so after a
		// user leaves a group this check fails and no screen opens.
		if(group.getName().length() > 0 && group.getIP().length() > 0 && group.getPort() > 0){
			Intent trs = new Intent(this, SmartTRSActivity.class);
			trs.putExtra("TRSGroup", group);
			startActivity(trs);
		}
	}
	
	private void initNotifyService() {
		startService(new Intent(getApplicationContext(), FreightNotifyService.class));
	}
	@Override
	public void onResume(){
		super.onResume();
		if(cond.isDisplayMyInfoOnTop()){
			RefreshMyInfoOnTop();
		}
	}
	
	final Handler hCurrentMyInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only an RLT of SUCCESS updates the bar; any other result leaves the previous text.
			LogonModel rlt = (LogonModel) msg.obj;
			if(rlt.getRLT().equals("SUCCESS")){
				TextView tvMyComp = (TextView)findViewById(R.id.tvMyComp); 
				TextView tvMyVMoney = (TextView)findViewById(R.id.tvMyVMoney); 
				tvMyComp.setText("소속 : " + rlt.getCompany());
				tvMyVMoney.setText("잔액 : " + TextUtil.InsertComma(rlt.getMoney()));
			}
		}
	};
	
	public void RefreshMyInfoOnTop(){
		final String url = getResources().getString(R.string.MYCURRENTINFO);
		final HttpRequest http = HttpRequest.getInstance();
		final Map<String, Object> param = new HashMap<String, Object>();
		
		// 회원 정보 받기
		param.put("LOGIN_TYPE", cond.getLoginType());
		param.put("MEMB_SEQ", cond.getMembSeq()); 

		// The request runs on a new thread. An empty response or any exception sends nothing, so
		// the bar keeps its previous text.
		synchronized (http) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String httpResult = http.GetPostData(url, param);
						if(httpResult.length() > 0){
							Gson gs = new Gson();
							
							// The JSON is mapped onto LogonModel and handed to hCurrentMyInfo,
							// which was created on the main thread, so the text views are set
							// there rather than on this worker thread.
							Object obj = gs.fromJson(httpResult, new TypeToken<LogonModel>(){}.getType());
							hCurrentMyInfo.sendMessage(Message.obtain(hCurrentMyInfo, 0, obj));
						}	
					} catch (Exception e) {
					}

				}
			}).start();
		}
	}
}
