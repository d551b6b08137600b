/*
 * Shows one freight order, identified by the SEQ extra, and lets the member request its dispatch,
 * call the shipper and optionally see route distances. onCreate binds the views, reads the order
 * number, binds the multi-window service when launched from it, and requests the order detail. The
 * detail handler fills the screen and stores order, which the dispatch and distance steps read
 * later. Distance work runs on background threads and reports through handlers that chain pickup
 * to drop-off and leave the latest result in distance, which the dispatch request sends. Leaving
 * the screen notifies the service when no dispatch happened, then unbinds.
 */
package lannonex.Freight18008804;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.Alert;
import lannonex.com.util.LocationUtil;
import lannonex.com.util.TextUtil;
import lannonex.com.widget.Cdialog;
import lannonex.data.Distance;
import lannonex.data.Order;
import lannonex.data.Result;

public class OrderDetail extends BaseActivity {
	TextView 
		tvCompany
		, tvUpLoadNm
		, tvDnLoadNm
		, tvLclInfo
		, tvMoney
		, tvCarType
		, tvTelnumber
		, tvCommission
		, tvEmpty
		, tvPayType
		, tvUpDate
		, tvDnDate;
		
	Button	
		btnCall
		, btnBack
		, btnBackKey
		, btnCalcUpDistance;
			
	ProgressBar pgLoading
					, pgUpDnLoading;
	TextView  tvUpDistance	
						, tvUpDnDistance;
	ImageView	ivBack;						
							
	Cdialog cd;
	/**
	 * Application object cast to Condition; it supplies the company, device, member and
	 * current-location values used in every request.
	 */
	private Condition cond;	
	Order order;	
	/**
	 * Holds whichever route result arrived last; OrderDispatch sends its distance and time.
	 */
	Distance distance = new Distance();	
	/**
	 * Order number taken from the SEQ extra and sent with both the detail and the dispatch
	 * request.
	 */
	int transNo = 0;
	LinearLayout lyUpDnloadInfo,
	lyUploadInfo;
	
	String GCMIntentServiceFlag = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  cond = (Condition)getApplicationContext();
		setContentView(R.layout.order_detail);
		tvCompany = (TextView)findViewById(R.id.tvCompany);
		tvUpLoadNm = (TextView)findViewById(R.id.tvUpLoadNm);
		tvDnLoadNm = (TextView)findViewById(R.id.tvDnLoadNm);
		tvLclInfo = (TextView)findViewById(R.id.tvLclInfo);
		tvMoney = (TextView)findViewById(R.id.tvMoney);
		tvCommission = (TextView)findViewById(R.id.tvCommission);
		tvCarType = (TextView)findViewById(R.id.tvCarType);
		tvTelnumber= (TextView)findViewById(R.id.tvTelnumber);
		tvEmpty= (TextView)findViewById(R.id.tvEmpty);
		tvPayType= (TextView)findViewById(R.id.tvPayType);
		tvUpDistance = (TextView)findViewById(R.id.tvUpDistance);
		tvUpDnDistance = (TextView)findViewById(R.id.tvUpDnDistance);
		tvUpDate= (TextView)findViewById(R.id.tvUpDate);
		tvDnDate= (TextView)findViewById(R.id.tvDnDate);
		
		pgLoading = (ProgressBar)findViewById(R.id.pgLoading);
		pgUpDnLoading = (ProgressBar)findViewById(R.id.pgUpDnLoading);
		
		btnCalcUpDistance = (Button)findViewById(R.id.btnCalcUpDistance);
		
		lyUploadInfo = (LinearLayout)findViewById(R.id.lyUploadInfo);
		lyUpDnloadInfo = (LinearLayout)findViewById(R.id.lyUpDNloadInfo);
		
		// The info panels and the distance button start hidden; the detail handler reveals the
		// button only when the order has pickup coordinates.
		lyUploadInfo.setVisibility(View.GONE);
		lyUpDnloadInfo.setVisibility(View.GONE);
		btnCalcUpDistance.setVisibility(View.GONE);
		
		btnCall = (Button)findViewById(R.id.btnCall);
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBackKey = (Button)findViewById(R.id.btnBackKey);
		ivBack = (ImageView)findViewById(R.id.ivBack);		
		
		btnBack.setOnClickListener(btnOnClick);
		btnBackKey.setOnClickListener(btnOnClick);
		btnCalcUpDistance.setOnClickListener(btnOnClick);
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		transNo = getIntent().getExtras().getInt("SEQ");
		boolean isFromMultiWindowService = getIntent().getExtras().getBoolean("FromMultiWindow");
		
	
		
		// The multi-window service is bound only when this screen was opened from it, and
		// onBackPressed unbinds only in that case.
		if(isFromMultiWindowService){
			BindMultiWindowService();
		}		
		 
		btnCall.setOnClickListener(btnOnClick);
		
		GetOrderDetail();
		
	}

	boolean isMultiWindowServiceBind;	
	
	private void BindMultiWindowService(){
		bindService(new Intent(this, MultiWindowService.class),
				multiWindowServiceConnection, Context.BIND_AUTO_CREATE);		
		// The flag is set as soon as binding is requested, before onServiceConnected runs, so
		// SendMessageToService also checks the messenger and silently drops messages sent before
		// the connection exists.
		isMultiWindowServiceBind = true;
	}
	
	private void SendMessageToService(int MSG, Object parameter) {		
			
			if (!isMultiWindowServiceBind || multiWindowService == null)
				return;
			
			try {
				// Message carries the code as what, zeros in arg1 and arg2, and the parameter as
				// obj; replyTo lets the service answer through IncomingHandler.
				Message msg = Message.obtain(null, MSG, 0, 0, parameter);

				msg.replyTo = messenger;
				multiWindowService.send(msg);	
			} catch (RemoteException e) {
				
			}			
	}	
	
	 /** Messenger for communicating with service. */
	 Messenger multiWindowService = null;
	
	 final Messenger messenger = new Messenger(new IncomingHandler());
	 
	 class IncomingHandler extends Handler {
			/**
			 * Replies from the service are ignored.
			 */
			@Override
			public void handleMessage(Message msg) {			
				
				
			}
		}
	
	 private ServiceConnection multiWindowServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Clearing the messenger makes later SendMessageToService calls return without
			// sending.
			multiWindowService = null;		
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {	  
			multiWindowService = new Messenger(service);
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
		
		// A dispatched order has btnCall disabled, so MSG_SHOW_ORDER_LIST reaches the multi-window service
		// only when the screen closes without a successful dispatch.
		if( isMultiWindowServiceBind &&
			btnCall.isEnabled()){
			
			SendMessageToService(MultiWindowService.MSG_SHOW_ORDER_LIST,null);
		}
		
		if(isMultiWindowServiceBind){
			// unbindService throws IllegalArgumentException when the connection is not registered,
			// which is caught so closing still completes.
			try {
				unbindService(multiWindowServiceConnection);
			} catch (IllegalArgumentException ex) {
				      ex.printStackTrace();
			}	
		}
	}	
	
	private void GetOrderDetail(){		
		Map<String, Object> Param = new HashMap<String,Object>();
		
		// Request keys identify the company, the device and the member together with the order
		// number.
		Param.put("COMPKEY",getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid() );
		Param.put("MEMB_SEQ", cond.getMembSeq() );
		Param.put("TRANSNO",transNo);
		
		super.getData(new TypeToken<Order>(){}.getType(), getResources().getString(R.string.ORDER_DETAIL), Param, hGetOrderDetail,true);
	}
	
	Handler hGetOrderDetail= new Handler()
	 { 
		
		 public void handleMessage(Message msg) {
				// The order is kept for later steps; CalcUploadDistance and the route handlers
				// read its coordinates.
				order = (Order)msg.obj;
				
				tvCompany.setText(order.getCustName()+" / "+order.getCustID());
				tvUpLoadNm.setText(order.getUpLoadNm());
				tvDnLoadNm.setText(order.getDnLoadNm());
				tvLclInfo.setText(order.getGoods());
				// Fee and commission are shown with thousands separators and a won suffix; a
				// commission other than the string "0" is highlighted in red.
				tvMoney.setText(TextUtil.InsertComma(order.getFee())+" 원");
				tvCommission.setText(TextUtil.InsertComma(order.getCommission())+" 원");
				
				
				if(!order.getCommission().equals("0")){
					tvCommission.setTextColor(Color.RED);
				}
				
				tvCarType.setText(order.getCarType()+" "+order.getCarTon());
				
				String PayType = order.getPayType();
				if (TextUtil.IsNullOrEmpty(PayType)) {
					tvPayType.setVisibility(View.GONE);
				} else {
					tvPayType.setVisibility(View.VISIBLE);
					tvPayType.setText(PayType);
				}
				
				// Dashes and closing parentheses are removed because this text later becomes the
				// tel: URI dialled after a successful dispatch.
				tvTelnumber.setText(order.getCustTel().replace("-", "").replace(")", ""));				
				
				tvUpDate.setText(order.getUpLoadDate()+" "+order.getUpLoadTime());
				tvDnDate.setText(order.getDnLoadDate()+" "+order.getDnLoadTime());
				
					// Dates are compared as MM-dd strings: a pickup not dated today turns the
					// pickup date red; a pickup today with a drop-off on another day turns the
					// drop-off date red instead.
					if(!order.getUpLoadDate().equals(TextUtil.GetCurrentDate("MM-dd"))){
						tvUpDate.setTextColor(Color.RED);
					}else{
						if(!order.getUpLoadDate().equals(order.getDnLoadDate()))
							tvDnDate.setTextColor(Color.RED);	
					}
					
				// Both pickup coordinates must be strictly positive; zero or negative values are
				// treated as missing and the distance button stays hidden.
				if(order.getUpLoadLatitude()>0d && order.getUpLoadLongitude()>0d){
					btnCalcUpDistance.setVisibility(View.VISIBLE);
				}

		 }
	 }; 
	 
	 private void OrderDispatch(){		
			Map<String, Object> Param = new HashMap<String,Object>();
			
			Param.put("COMPANYKEY",getResources().getString(R.string.COMPKEY));
			Param.put("COMPSEQ",cond.getCompSEQ());		
			Param.put("PHONE", cond.getCid() );
			Param.put("TRANSNO", transNo);
			// Any exception while reading the current location is swallowed, so the dispatch is
			// still sent, possibly without the location keys.
			try {
				Param.put("LATITUDE", cond.loc.getLatitude());
				Param.put("LONGITUDE", cond.loc.getLongitude());
				Param.put("ADDRESS", cond.loc.getAddress());
			} catch (Exception e1) {
			}
			// A zero distance or time is sent as an empty string, which is the case until a route
			// result has arrived.
			Param.put("DISTANCE", distance.getDistance() == 0 ? "" : distance.getDistanceViewStr());
			Param.put("TIME", distance.getTime() == 0 ? "" : distance.getTimeViewStr());
			
			super.getData(new TypeToken<Result>(){}.getType(), 
					getResources().getString(R.string.ORDER_DISPATCH),
					Param, 
					hOrderDispatch, 
					true);
		}
	 
	 Handler hOrderDispatch = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Result rlt = (Result) msg.obj;

				Toast.makeText(getApplicationContext(), rlt.getMSG(),
						Toast.LENGTH_LONG).show();

				// On success the button is disabled, which also tells onBackPressed not to send
				// MSG_SHOW_ORDER_LIST, and the shipper's number is dialled at once; any other
				// result shows the server message in a dialog as well as the toast.
				if (rlt.getRLT().equals("SUCCESS")) {
					EnableNotification();
					btnCall.setText(cond.getMembName()+"님께 배정되었습니다.");
					btnCall.setEnabled(false);					
			
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tvTelnumber.getText().toString()));
					
					startActivity(intent);
				} else {
					AlertMessage(rlt.getMSG());
				}
			}
		};	 
		
	/**
	 * Hiding the button prevents a second calculation; the route lookup runs off the UI thread and
	 * answers through hUpLoadRoute. If the location strings fail to parse, the exception is
	 * printed and the spinner keeps showing.
	 */
	private void CalcUploadDistance() {
		btnCalcUpDistance.setVisibility(View.GONE);
		lyUploadInfo.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
		public void run() {
			try {
					LocationUtil.getDistance(
							Double.parseDouble(cond.loc.getLongitude()),
							Double.parseDouble(cond.loc.getLatitude()),
							order.getUpLoadLongitude(), 
							order.getUpLoadLatitude(), 
							hUpLoadRoute);
					
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}).start();

	}
	
	  /**
	   * Measures pickup to drop-off from the order's own coordinates; failures are ignored and the
	   * spinner stays visible.
	   */
	  private void CalcDnloadDistance() {
	    	lyUpDnloadInfo.setVisibility(View.VISIBLE);
	    	new Thread(new Runnable() {
	        public void run() {
	            try {
	            	 LocationUtil.getDistance(
	    						order.getUpLoadLongitude(),
	    						order.getUpLoadLatitude(),
	    						order.getDnLoadLongitude(),
	    						order.getDnLoadLatitude(),
	    						hDnLoadRoute);
	            	 
	            } catch (Exception e) {
	            	
	            }
	        }
	    }).start();
	    	
	    }
	  
	  Handler hUpLoadRoute= new Handler()
		 { 
			 public void handleMessage(Message msg) {
				 // The current-location-to-pickup result replaces distance and is shown; the
				 // drop-off leg starts only after this one finishes and only when drop-off
				 // coordinates are both positive.
				 distance = (Distance)msg.obj;				
					pgLoading.setVisibility(View.GONE);
					tvUpDistance.setText(distance.getViewStr(cond));			
					if(order.getDnLoadLatitude()>0d && order.getDnLoadLongitude()>0d){
						CalcDnloadDistance();
					}							
			 }
		 };
		  
		  Handler hDnLoadRoute= new Handler()
			 { 
				 public void handleMessage(Message msg) {
						// Overwrites distance again, so a later dispatch reports the
						// pickup-to-drop-off route rather than the leg from the current location.
						distance = (Distance)msg.obj;		

						pgUpDnLoading.setVisibility(View.GONE);
						tvUpDnDistance.setText(distance.getViewStr(cond));
				 }
			 };
	
	View.OnClickListener btnOnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
				case R.id.btnCall:
					
					// Member type code 005 gets an alert instead of a dispatch request.
					if(cond.getMemberType().equals("005")){
						Alert.show(OrderDetail.this, "무료회원은  배차신청 할 수 없습니다.");
					}else{
					OrderDispatch();
					}					
					break;		
				case R.id.btnBack:	
					CanimationUtil.scaleAnimation(ivBack);
					// The 200 ms delay lets the scale animation on ivBack play before the screen
					// closes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							onBackPressed();
					
						}
					}, 200);	
				break;
				case R.id.btnBackKey:	
					CanimationUtil.scaleAnimation(ivBack);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							onBackPressed();
					
						}
					}, 200);	
				break;
				case R.id.btnCalcUpDistance:	
					CalcUploadDistance();
				break;
			}				
		}
	};	
	
	private void AlertMessage(String msg) {
		// Shows the server message in a dialog whose left button only dismisses it.
		cd = new Cdialog(this, "화 물 배 정 ", msg,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {							
							case R.id.btnLeft:
								cd.dismiss();
								break;
						}
					}
				});
		cd.setBtnTitle(" 확 인 ");
		cd.show();
	}	
	
	 private NotificationManager nm;
	 private void EnableNotification(){
		 
	    	 // Tapping the notification starts StartActivity in a new task; FLAG_AUTO_CANCEL
	    	 // removes the notification once tapped.
	    	 Intent t=new Intent(this,StartActivity.class);
				t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				PendingIntent intent1 = PendingIntent.getActivity(
														this, 
														0, 
														t,0);
				
			  nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			  Notification notification=new Notification(
			  								R.drawable.icon, 
												  "[배정완료]"+tvUpLoadNm.getText()+"→"+tvDnLoadNm.getText(),
												  System.currentTimeMillis());
			  
			  notification.flags |= Notification.FLAG_AUTO_CANCEL;
			  notification.setLatestEventInfo(this,
					  getResources().getString(R.string.app_name),
					  "[배정완료]"+tvUpLoadNm.getText()+"→"+tvDnLoadNm.getText(),
					  intent1);
			  
			   // Notification id 0 is fixed, so each new dispatch notification replaces the
			   // previous one.
			   nm.notify(0, notification);
	}
}
