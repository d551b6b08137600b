/*
 * Shows the paged list of freight orders fetched from the server, filtered by settings kept in the
 * application-wide Condition object. Refresh resets the page counter and GetOrderList posts a
 * request; the reply arrives in hGetOrderList, which replaces or appends adapter rows, flags
 * orders not seen before and may play a sound. Scrolling to the bottom asks for the next page. A
 * Handler timer repeats Refresh at the configured interval while the screen is resumed. The state
 * button cycles the cargo state stored in Condition, and a screen wake lock follows the lighting
 * setting between onResume and onPause.
 */
package lannonex.Freight18008804;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.SmartTRS.SmartTRSActivity;
import lannonex.Freight18008804.view.list.adapter.OrderListAdapter;
import lannonex.com.util.Alert;
import lannonex.com.util.CLog;
import lannonex.com.util.LocationUtil;
import lannonex.data.Order;
import lannonex.data.OrderListFont;
import lannonex.data.Types.OrderState;

/**
 * 운송리스트 
 *
 */
public class OrderList extends BaseActivity {
	Button btnRefresh;
	Button btnSearch;
	Button btnSmartTRS;
	Button btnState;
	LinearLayout ly_loading;
	ListView lvOrder;
	ProgressBar pgLoading;
	TextView tvEmpty;
	PowerManager pm;
	PowerManager.WakeLock wl;
	Resources res;
	/**
	 * Application object cast to Condition; it supplies the filter, timer, lighting and seen-order
	 * data read throughout this screen.
	 */
	private Condition cond;
	OrderListAdapter orderlistAdapter;
	/**
	 * Next page number to request: Refresh sets it to 1, and each GetOrderList sends the current
	 * value and then increments it, so after a request it is one past the page just asked for.
	 */
	int ContentPage = 0;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView 를 수행합니다.
		setContentView(R.layout.order);		
		// Condition 을 가져옵니다.
		this.cond = (Condition) getApplicationContext();
		res = getResources();
		
		btnRefresh = (Button) findViewById(R.id.btnRefresh);		
		// setting button listener
		btnRefresh.setOnClickListener(btnOnClick);
		
		btnSearch = (Button) findViewById(R.id.btnSearch);
		// setting button listener
		btnSearch.setOnClickListener(btnOnClick);
		
		btnSmartTRS  = (Button) findViewById(R.id.btnSmartTRS);		
		btnSmartTRS.setOnClickListener(btnOnClick);
		
		btnState = (Button) findViewById(R.id.btnState);
		btnState.setOnClickListener(btnOnClick);
		
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		lvOrder = (ListView) findViewById(R.id.lvOrder);		
		pgLoading = (ProgressBar) findViewById(R.id.pgLoading);
		
		// xml 대신 code에서 직접 설정해서 하단에 loading 이미지 붙이기...
		ly_loading = (LinearLayout)View.inflate(this, R.layout.loading, null);
		// The footer spinner stays hidden until a next-page fetch is under way; hGetOrderList
		// hides it again when any reply arrives.
		ly_loading.setVisibility(View.INVISIBLE);
		
		// footer 등록 
		lvOrder.addFooterView(ly_loading);
		
		OrderListFont size = OrderListFont.getInstance(getApplicationContext());
		orderlistAdapter = new OrderListAdapter(this, size);
		lvOrder.setAdapter(orderlistAdapter);		
		lvOrder.setOnScrollListener(lvOnScroll);
		lvOrder.setOnItemClickListener(lvOnClick);

		// init PowerManager by getSystemService();
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen-bright lock is held only while the lighting option is on and the activity is
		// resumed; LightingSwitch acquires and releases it.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lighting");

		// 화물타입전환시 텍스트및 색상 변경				
		LoadCargoType();		
		
		// 새운송 노티 서비스 활성화로 인한 서비스 시작
		initNotifyService();
	
	}

	@Override
	public void onResume() {
		super.onResume();
		// The timer is started before the first fetch, and hdTimer then keeps rescheduling itself
		// until StopAutoRefresh in onPause removes it.
		StartAutoRefresh();
		Refresh();
		
		LightingSwitch(cond.isLighting());
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Released on pause so the screen can turn off while another activity is in front.
		LightingSwitch(false);
		StopAutoRefresh();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void Refresh() {
		try {
			// Page 1 makes GetOrderList send "1" and leave ContentPage at 2, which hGetOrderList
			// reads as a first-page reply and uses to clear the old rows.
			ContentPage = 1;
			tvEmpty.setVisibility(View.INVISIBLE);
			if(ContentPage != 1) {
				ly_loading.setVisibility(View.VISIBLE);
			}
			
			// Jumps back to the top, because the list is about to be replaced from page 1.
			lvOrder.setSelection(0);			
			pgLoading.setVisibility(View.VISIBLE);
			GetOrderList();
		}
		catch(Exception e) {
		    // Errors are only logged, so a failed refresh leaves the current rows and the progress
		    // bar as they are.
		    CLog.i("Order", "Refresh Error : " + e.getMessage());
		}	
	}
	
	private void initNotifyService() {
		Intent serviceIntent = new Intent(getApplicationContext(), FreightNotifyService.class);
		// The service is started or stopped according to the stored setting each time this
		// activity is created.
		if(cond.isNotifyServiceUsing()) {
			startService(serviceIntent);
		}
		else {
			stopService(serviceIntent);
		}
	}	

	private Handler handler = new Handler();
	/**
	 * Re-posts itself before refreshing, so with an interval of 30 a refresh runs every 30000 ms
	 * until the callback is removed.
	 */
	private Runnable hdTimer = new Runnable() {
		public void run() {
			StartAutoRefresh();
			Refresh();
		}
	};

	/**
	 * 자동갱신 시작 
	 */
	private void StartAutoRefresh() {
		
		// An interval of 0 turns auto refresh off; the stored value is in seconds, hence the
		// multiply by 1000.
		if(cond.getTimerInterval() != 0) {
			handler.postDelayed(hdTimer, cond.getTimerInterval() * 1000);
		}
	}
	
	/**
	 * 자동갱신 중지 
	 */
	private void StopAutoRefresh() {
		// Removes every pending post of hdTimer; it has no effect when none is pending.
		handler.removeCallbacks(hdTimer);
	}	
	
	/**
	 * Lighting Wake Lock을 설정한다
	 */
	private void LightingSwitch(boolean ison){
		if (ison) {
			// The isHeld checks keep acquire and release paired, so repeated resumes or pauses
			// neither stack nor over-release the lock.
			if(!wl.isHeld())
				wl.acquire();
		} else {
			if(wl.isHeld()) 
				wl.release();
		}
	}

	/**
	 * 서버에 화물리스트를 요청함
	 */
	private void GetOrderList() {
		// 파라메터를 설정합니다.
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		Param.put("STATE", cond.getCargoState());
		Param.put("CAR_TYPE", cond.getCarTypeCode());
		Param.put("CAR_TON", cond.getCarTonCode());
		Param.put("UPAREA", cond.getUploadArea());
		Param.put("DNAREA",  cond.getDnloadArea());
		// With a radius of 0 the location is sent as 0 instead of being read from cond.loc.
		Param.put("Latitude", cond.getRadius() == 0 ? 0 : cond.loc.getLatitude());
		Param.put("Longitude", cond.getRadius() == 0 ? 0 : cond.loc.getLongitude());
		Param.put("Radius", cond.getRadius());
		// Sends the current page, then increments: Refresh sends "1" and leaves 2, and the next
		// scroll fetch sends "2" and leaves 3.
		Param.put("Page", Integer.toString(ContentPage++)); 
		
		// The type token lets getData parse the reply as a Collection of Order, which is then
		// delivered to hGetOrderList as msg.obj.
		super.getData(new TypeToken<Collection<Order>>() {}.getType(), getResources().getString(R.string.ORDER_LIST), Param, hGetOrderList, false);
	}
	
	/**
	 * 화물리스트조회 요청에 대한 처리
	 */
	@SuppressWarnings("unchecked")
	Handler hGetOrderList = new Handler() {
		// Handler 로 부터 메시지를 받습니다
		@Override
		public void handleMessage(Message msg) {
			Collection<Order> Orders = (Collection<Order>) msg.obj;
			boolean NotifyPlay = false;
			
			pgLoading.setVisibility(View.INVISIBLE);
			ly_loading.setVisibility(View.INVISIBLE);
			
			// ContentPage - 1 is the page just requested. An empty page 1 clears the list and
			// shows the empty text, while an empty later page leaves the existing rows in place.
			if (Orders.size() == 0) {
				if(ContentPage - 1 == 1) {
					orderlistAdapter.clearItems();
					tvEmpty.setVisibility(View.VISIBLE);
				}
			} else {
				tvEmpty.setVisibility(View.INVISIBLE);
				// ContentPage 2 means page 1 was requested, so old rows are replaced rather than
				// appended.
				if(ContentPage == 2) {
					orderlistAdapter.clearItems();
				}
				
				TTSHelper.getInstance(getApplicationContext()).Add(Orders);
				
				for (Order order : Orders) {
					try {
						// An order whose SEQ is not yet in Condition's seen set is flagged new and
						// enables the sound. Each added SEQ is then recorded, so an order is
						// flagged only the first time it appears.
						if(!cond.ViewFLcontains(order.getSEQ())) {
							order.setNewFL(true);
							NotifyPlay = true; 
						}
						// Distance is set only when both upload coordinates are positive; the
						// device location is kept as strings and parsed here.
						if(order.getUpLoadLatitude() > 0 && order.getUpLoadLongitude() > 0) {
							order.setDistance(LocationUtil.getDistance(
									Double.parseDouble(cond.loc.getLatitude()), 
									Double.parseDouble(cond.loc.getLongitude()), 
									order.getUpLoadLatitude(), 
									order.getUpLoadLongitude()));
						}
						
						orderlistAdapter.addItem(order);
						cond.ViewFLAdd(order.getSEQ());
						
					} catch (Exception e) {
						// A failure skips the rest of that order's steps, so it is neither added
						// nor recorded as seen, and the loop continues with the next order.
						e.printStackTrace();
					}
				}
				if(NotifyPlay && cond.isNewOrderNotify()) { 
					// The sound plays only for a first-page reply, not when later pages are
					// appended.
					if(ContentPage - 1 == 1) {
						MediaPlayer player = MediaPlayer.create(OrderList.this, R.raw.notify);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 재생이 끝나면 놓아준다.
							// Each reply creates its own player, and the player releases itself
							// when playback ends.
							public void onCompletion(MediaPlayer done) { done.release(); } });
						player.start();
					}
				}
				
				ly_loading.setVisibility(View.INVISIBLE);
				// The adapter is notified once after the whole batch is added, not once per row.
				orderlistAdapter.notifyDataSetChanged();
			}

		}// end of handleMessage..
	};
	
	AbsListView.OnScrollListener lvOnScroll = new AbsListView.OnScrollListener() {
		boolean FLAG;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {			
			// True when the last row, with the footer counted, is on screen; for example first 10
			// plus 8 visible equals 18 total.
			FLAG = firstVisibleItem + visibleItemCount == totalItemCount;
			
			// Any scroll pushes the next automatic Refresh, which jumps back to the top, a full
			// interval later.
			if(cond.getTimerInterval() != 0) {
				StopAutoRefresh();
				StartAutoRefresh();
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is requested once per gesture, when scrolling comes to rest with the
			// bottom reached.
			if (FLAG && scrollState == SCROLL_STATE_IDLE) {
				// The footer spinner shows while the page held in ContentPage is fetched and
				// appended.
				ly_loading.setVisibility(View.VISIBLE);
				GetOrderList();
			}
		}
	};
	

	View.OnClickListener btnOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnBack:
				new Handler().postDelayed(new Runnable() {
				     @Override
				     public void run() {
				    	 onBackPressed(); 
				     }
				 }, 200);
				break;
				
			case R.id.btnRefresh:	Refresh();	break;
						
			case R.id.btnSearch:			
				Intent intentsearch = new Intent(OrderList.this, AreaSelector.class);
				startActivity(intentsearch);
				break;
				
			case R.id.btnSmartTRS:
				Intent intent = new Intent(getApplicationContext(), SmartTRSActivity.class);
				startActivity(intent);
			    break;
			    
			case R.id.btnState:
				// The new state is saved to Condition first, so the refresh below queries with the
				// new STATE.
				ChangeCargoType();
				Refresh();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener lvOnClick = new AdapterView.OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

			// Member type "005" gets an alert instead of the detail screen.
			if (cond.getMemberType().equals("005")) {
				Alert.show(OrderList.this, "무료회원은  배차신청 할 수 없습니다.");
			} else {
				try {
					// The row at the clicked position is cast to Order; any failure, such as a
					// click on the footer, is caught and only printed.
					Order order = (Order) orderlistAdapter.getItem(position);
					
					Intent intentOrderDetail = new Intent(OrderList.this, OrderDetail.class);
					// The detail screen receives only the order's SEQ.
					intentOrderDetail.putExtra("SEQ", order.getSEQ());
					startActivity(intentOrderDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * 화물타입을 불러와서 텍스트및 색상 적용
	 */
	private void LoadCargoType() {
		// Maps the stored state to the button title. An unrecognised state shows Title전체, but the
		// value in Condition is left unchanged.
		String CargoType = cond.getCargoState();
		
		if (CargoType.equals(OrderState.State전체)) {
			btnState.setText(OrderState.Title전체);		
		} else if (CargoType.equals(OrderState.State독차)) {
			btnState.setText(OrderState.Title독차);			
		} else if (CargoType.equals(OrderState.State혼적)) {
			btnState.setText(OrderState.Title혼적);
		} else if (CargoType.equals(OrderState.State예약)) {
			btnState.setText(OrderState.Title예약);
		} else {
			btnState.setText(OrderState.Title전체);
		}
		
		ChangeBtnColor();
		
	}
	
	/**
	 * 화물타입을 전환하면서, 상태를 치환
	 */
	private void ChangeCargoType() {
		// Cycles by the current title: Title전체, Title독차, Title혼적, Title예약, then back to Title전체.
		// Any other title restarts at Title전체, and the tag carries the matching State value.
		String CargoType = btnState.getText().toString();
		
		if (CargoType.equals(OrderState.Title전체)) {
			btnState.setText(OrderState.Title독차);
			btnState.setTag(OrderState.State독차);
		} else if (CargoType.equals(OrderState.Title독차)) {
			btnState.setText(OrderState.Title혼적);
			btnState.setTag(OrderState.State혼적);
		} else if (CargoType.equals(OrderState.Title혼적)) {			
			btnState.setText(OrderState.Title예약);
			btnState.setTag(OrderState.State예약);
		} else if (CargoType.equals(OrderState.Title예약)) {
			btnState.setText(OrderState.Title전체);
			btnState.setTag(OrderState.State전체);
		} else {
			btnState.setText(OrderState.Title전체);
			btnState.setTag(OrderState.State전체);
		}
		
		ChangeBtnColor();
		// Every branch above sets a tag, and the tag, not the title, is what Condition stores and
		// GetOrderList sends as STATE.
		cond.setCargoState(btnState.getTag().toString());
	}
	
	/**
	 * 버튼의 색상을 화물타입에 따라 변경
	 */
	private void ChangeBtnColor() {
		// Green marks Title전체; every other state is shown in blue.
		if(btnState.getText().equals(OrderState.Title전체)) {
			btnState.setBackgroundResource(R.drawable.btn_green_padding_3dp);			
		} else {
			btnState.setBackgroundResource(R.drawable.btn_blue_padding_3dp);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cleared again here as well as in onPause.
		StopAutoRefresh();
	}
}
