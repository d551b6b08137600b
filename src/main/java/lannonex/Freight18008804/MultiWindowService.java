/*
 * Runs a floating overlay window that lists freight orders above other apps and keeps it updated.
 * onCreate inflates the window, wires its buttons and listeners, sets the list height from the
 * saved value, schedules the auto-refresh timer and fetches page 1 at once. GetOrderList posts a
 * page request on a worker thread, and hGetOrderList fills the adapter on the main thread.
 * ContentPage is shared by every request and response, so a response handled with ContentPage 2
 * belongs to page 1 and replaces the list. The window stays on screen until onDestroy removes it;
 * onDestroy also stops the timer, the phone listener and speech.
 */
package lannonex.Freight18008804;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.SmartTRS.TRSService;
import lannonex.Freight18008804.view.list.adapter.OrderListAdapter;
import lannonex.com.net.HttpRequest;
import lannonex.com.util.Alert;
import lannonex.com.util.LocationUtil;
import lannonex.data.Order;
import lannonex.data.OrderListFont;

public class MultiWindowService extends Service {
	
	/**
	 * Application-wide settings and state, taken from the application context in onCreate; it
	 * supplies request filters, the timer interval, the saved list height and the set of order
	 * SEQs already shown.
	 */
	Condition cond;
	WindowManager wm;
	
    View topView; 
    WindowManager.LayoutParams params;
    Button btnHide, btnRefresh, btnZoomIn, btnZoomOut, btnExit;
    ListView lvOrder;
    TextView tvEmpty;
    ImageView ivLogo;
    
    /**
     * Touch state shared by the list and logo listeners: the raw down point, the window position
     * at that moment, and whether the finger has moved 15 px or more on either axis.
     */
    boolean isMove=false;
    float TouchX, TouchY;
    int ViewX, ViewY;
    
    /**
     * Next page number to request; Refresh resets it to 1 and GetOrderList sends it and then
     * increments it.
     */
    int ContentPage=0;
    final static public int MSG_SHOW_ORDER_LIST=0;
    
    OrderListAdapter orderlistAdapter;
    
    final HttpRequest http = HttpRequest.getInstance();
    
	/**
	 * Binding clients get this Messenger from onBind, and sending MSG_SHOW_ORDER_LIST through it
	 * shows the list and its buttons again.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler());	// 메세지 받는 곳    	
    class IncomingHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case MSG_SHOW_ORDER_LIST:
    			SetListViewVisibility(View.VISIBLE);
    			break;
    		default:
    			super.handleMessage(msg);    
    		}
    	}
    };	

	@Override
	public void onCreate() {
		super.onCreate();

        cond = (Condition)getApplicationContext();
	    LayoutInflater inflate = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
        topView = inflate.inflate(R.layout.multi_window, null); 
        // TYPE_PHONE makes the view float over other apps, and FLAG_NOT_FOCUSABLE leaves key input
        // with the app underneath; top-left gravity makes params.x and params.y plain offsets from
        // the screen corner, which the logo drag relies on.
        params = new WindowManager.LayoutParams( 
	            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 
	            WindowManager.LayoutParams.TYPE_PHONE, 
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
	            PixelFormat.TRANSLUCENT); 
	        params.gravity = Gravity.LEFT | Gravity.TOP; 
            wm = (WindowManager)getSystemService(WINDOW_SERVICE); 
            wm.addView(topView, params); 
            
            tvEmpty = (TextView) topView.findViewById(R.id.tvEmpty);
            ivLogo = (ImageView) topView.findViewById(R.id.ivLogo);
            
			btnExit = (Button) topView.findViewById(R.id.btnExit);
			btnZoomOut = (Button) topView.findViewById(R.id.btnZoomOut);
			btnZoomIn = (Button) topView.findViewById(R.id.btnZoomIn);
			btnHide = (Button) topView.findViewById(R.id.btnHide);
			btnRefresh = (Button) topView.findViewById(R.id.btnRefresh);

			btnExit.setOnClickListener(onClick);
			btnZoomOut.setOnClickListener(onClick);
			btnZoomIn.setOnClickListener(onClick);
			btnHide.setOnClickListener(onClick);
			btnRefresh.setOnClickListener(onClick);
            
			OrderListFont size = OrderListFont.getInstance(getApplicationContext());
			orderlistAdapter = new OrderListAdapter(this, size);
			
			lvOrder = (ListView) topView.findViewById(R.id.lvOrder);
			lvOrder.setAdapter(orderlistAdapter);
			lvOrder.setOnScrollListener(lvOnScroll);
			lvOrder.setOnTouchListener(lvOrderTouchListener);
			
			ivLogo.setOnTouchListener(ivLogoTouchListener);
			
			setPhoneStateListener();
			
			InitSize();
			// The timer is scheduled first, then Refresh fetches page 1 right away instead of
			// waiting a full interval.
			StartAutoRefresh(); // 첫번째 조회
			Refresh();			
	}

    View.OnClickListener onClick = new View.OnClickListener() { 
        public void onClick(View v) {
        	switch (v.getId()){
    		case R.id.btnExit:
    			stopService(new Intent(getApplicationContext(), TRSService.class));
    			stopService(new Intent(getApplicationContext(), MultiWindowService.class));
    			break;
			case R.id.btnHide:
				ReverseListViewVisibility();
				break;
			case R.id.btnZoomOut:
				// The zoom-out button grows the list by 10 sp and the zoom-in button shrinks it by
				// 10 sp.
				ResizeOrderList(10);
				break;
			case R.id.btnZoomIn:
				ResizeOrderList(-10);
				break;
			case R.id.btnRefresh:
				Refresh();
				break;
    			
        	}
        } 
    }; 
    
    private void ReverseListViewVisibility(){
    	if(lvOrder.getVisibility() == View.GONE){
    		SetListViewVisibility(View.VISIBLE);
    	}else{
    		SetListViewVisibility(View.GONE);
    	}
    }
    
    /**
     * Hides or shows the list together with all five buttons, so only the logo is left while
     * collapsed; the empty-list text is hidden in both cases and is shown again only by an empty
     * page-1 response.
     */
    private void SetListViewVisibility(int val){
    	lvOrder.setVisibility(val);
		btnHide.setVisibility(val);
		btnRefresh.setVisibility(val);
		btnZoomIn.setVisibility(val);
		btnZoomOut.setVisibility(val);
		btnExit.setVisibility(val);
		tvEmpty.setVisibility(View.GONE);
		
    }
    
    private void InitSize(){
    	ViewGroup.LayoutParams p = lvOrder.getLayoutParams();
    	// The saved height from an earlier resize is applied, so the window opens at the size the
    	// user last chose.
    	p.height = cond.getMultiWindowHeight();	
    	lvOrder.setLayoutParams(p);
    }
    
    /**
     * val is in sp and is converted to pixels, so 10 sp becomes 20 px at a scale of 2. The new
     * height is kept and saved only while list plus logo stays below screen height minus 1.5 logo
     * heights. With a 1280 px screen and an 80 px logo, the total must stay under 1160 px. A list
     * shrunk to 0 px or less is not applied either.
     */
    private void ResizeOrderList(int val){
	    ViewGroup.LayoutParams p = lvOrder.getLayoutParams();
	    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, val, getResources().getDisplayMetrics());
		p.height = lvOrder.getHeight() + height;
		
		int ScreenHeight = getResources().getDisplayMetrics().heightPixels;
		int MultiWindowHeight = p.height + ivLogo.getHeight();
		
		// 목록 높이가 0보다 크고, 멀티윈도 높이가 화면 높이에서 로고 높이의 1.5배를 뺀 값보다 작을 때만 적용한다.
		if(p.height > 0 && MultiWindowHeight < ScreenHeight - (ivLogo.getHeight() * 1.5)){
			lvOrder.setLayoutParams(p);
			cond.setMultiWindowHeight(p.height);
		}
    }

    private void Refresh(){
    	// Does nothing while the list is collapsed, so timer ticks do no network work until the
    	// list is shown.
    	if(lvOrder.getVisibility() != View.GONE){
			ContentPage = 1;
			lvOrder.setSelection(0); // Refresh할 때 ListView의 맨 위로 올려준다.
			GetOrderList();
    	} 
    }
    
	private void StartAutoRefresh(){
		// Interval is in seconds; 0 turns automatic refresh off. With 30 the next tick runs after
		// 30000 ms.
		if(cond.getTimerInterval() != 0)
			handler.postDelayed(hdTimer, cond.getTimerInterval()*1000);
	}
	
	private void StopAutoRefresh(){
		handler.removeCallbacks(hdTimer);
	}
	
	private Handler handler = new Handler();
	/**
	 * Each tick schedules the next one before refreshing, so the timer keeps going until
	 * StopAutoRefresh removes it.
	 */
	private Runnable hdTimer = new Runnable(){
		public void run(){
			StartAutoRefresh();
			Refresh();
		}
	};
	
	Handler hGetOrderList = new Handler(){
		public void handleMessage(Message msg) {
			// 창을 닫은(onDestroy) 뒤에 도착한 응답은 버린다.
			if(topView == null) return;
			// Stops the spinning logo that GetOrderList started.
			topView.findViewById(R.id.ivLogo).clearAnimation();
			
			@SuppressWarnings("unchecked")
			Collection<Order> Orders = (Collection<Order>) msg.obj;
			boolean NotifyPlay = false;
			// An empty page after page 1 only means the end of the list was reached, so the items
			// already shown are kept.
			if(Orders.size() == 0){
				// 마지막 페이지 이면
				if((ContentPage-1) == 1){ // listview를 새로 그려야 할 때
					orderlistAdapter.clearItems();
					tvEmpty.setVisibility(View.VISIBLE);
				}
			}else{
				tvEmpty.setVisibility(View.GONE);
				// ContentPage 2 means this response answers the page-1 request, so the old items
				// are dropped before the new ones are added; later pages are appended.
				if(ContentPage == 2){
					orderlistAdapter.clearItems();
				}
				
				TTSHelper.getInstance(getApplicationContext()).Add(Orders);
				
				for (Order order : Orders) {				
                    try{
                        // 화면에 보여진적이 없는데만 Alert Sound
                        if(cond.ViewFLcontains(order.getSEQ()) == false){
                            // An order is flagged new only when its SEQ was never added to the
                            // shown set; its SEQ is added below, so the next refresh does not flag
                            // it again.
                            order.setNewFL(true);
                            NotifyPlay = true;
                        }
                        
                        // Distance is computed only when both upload coordinates are positive,
                        // using the current location held as strings in cond.loc. An exception
                        // here skips addItem and ViewFLAdd for this order only, and the loop goes
                        // on with the next one.
                        if(order.getUpLoadLatitude() > 0 && order.getUpLoadLongitude() > 0) {
                        	order.setDistance(LocationUtil.getDistance(
                        			Double.parseDouble(cond.loc.getLatitude()), 
                            		Double.parseDouble(cond.loc.getLongitude()), 
                            		order.getUpLoadLatitude(), order.getUpLoadLongitude()));
                        }

                        orderlistAdapter.addItem(order);
                        cond.ViewFLAdd(order.getSEQ());
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
					
				}
				
				// 신규 화물 표시 설정한 경우, 사운드 발생
				if( NotifyPlay && cond.isNewOrderNotify() && (ContentPage-1) == 1){
					MediaPlayer player = MediaPlayer.create(MultiWindowService.this, R.raw.notify);
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 재생이 끝나면 놓아준다.
						public void onCompletion(MediaPlayer done) { done.release(); } });
					player.start();
				}

		        orderlistAdapter.notifyDataSetChanged();
			}
		}
	};
	
	AbsListView.OnScrollListener lvOnScroll = new AbsListView.OnScrollListener() {
        boolean FLAG;

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row is on screen, for example first 10 + visible 5 == total 15.
            FLAG = (firstVisibleItem + visibleItemCount == totalItemCount) ? true : false;
            // Each scroll event pushes the next automatic refresh a full interval later, so the
            // list does not reload while the user is reading it.
            if(cond.getTimerInterval() != 0){
				StopAutoRefresh();
				StartAutoRefresh();
			}
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Coming to rest at the bottom loads the next page, once per gesture.
            if (FLAG && scrollState == SCROLL_STATE_IDLE) GetOrderList();
        }
    };
    
    private View.OnTouchListener lvOrderTouchListener = new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()){
			// 화면 눌렀을 때
			case MotionEvent.ACTION_DOWN:
				isMove=false;
				TouchX = event.getRawX();
				TouchY = event.getRawY(); 
				break;

			// 손을 뗐을 때
			case MotionEvent.ACTION_UP:
				if(isMove == false){
					// 화물상세 페이지로 넘어간다
					int position = lvOrder.pointToPosition((int)event.getX(), (int)event.getY());
					ShowOrderDetail(position);
					
					//touch가 발생하면 일단 숨겨준다.(화물상세페이지로 넘어간후 화물리스트 화면이 사라진다)
					SetListViewVisibility(View.GONE);
				}
				break;
			// 화면을 누른 채 움직일 때	
			case MotionEvent.ACTION_MOVE:
				isMove = true;
				int DiffX = (int)(event.getRawX() - TouchX); 
				int DiffY = (int)(event.getRawY() - TouchY);
				
				if(DiffX>-15 && DiffX<15 && DiffY>-15 && DiffY<15){
					isMove=false;
				}
				break;
			}
			return false;
		}
	};
	
	// 리스트뷰를 감추고 보이게 하기 위함
	private View.OnTouchListener ivLogoTouchListener = new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()){
			// 화면 눌렀을 때
			case MotionEvent.ACTION_DOWN:
				isMove=false;
				TouchX = event.getRawX();
				TouchY = event.getRawY(); 
				ViewX = params.x;
				ViewY = params.y;
				break;

			// 손을 뗐을 때
			case MotionEvent.ACTION_UP:
				if(isMove == false){
					
					// 만약 리스트뷰가 안보이게 되어 있으면 보이게 하고, 다시 화물을 받아와 보여준다.
					if(lvOrder.getVisibility() == View.GONE){
						SetListViewVisibility(View.VISIBLE);
					}
					Refresh();
				}
				break;
			// 화면을 누른 채 움직일 때	
			case MotionEvent.ACTION_MOVE:
				isMove = true;
				int DiffX = (int)(event.getRawX() - TouchX); 
				int DiffY = (int)(event.getRawY() - TouchY);
				
				if(DiffX>-15 && DiffX<15 && DiffY>-15 && DiffY<15){
					isMove=false;
				}else{
					
					// The offset is added to the window position saved at ACTION_DOWN, not to the
					// previous move, so the window follows the finger without drift.
					params.x= ViewX + DiffX;
					params.y= ViewY + DiffY;
					wm.updateViewLayout(topView, params);
					
				}
				break;
			}
			return true;
		}
	};
	
	private void GetOrderList(){		
		Map<String, Object> Param = new HashMap<String, Object>();				
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		Param.put("STATE", cond.getCargoState());
		Param.put("CAR_TYPE", cond.getCarTypeCode());
		Param.put("CAR_TON", cond.getCarTonCode());
		Param.put("UPAREA", cond.getUploadArea());
		Param.put("DNAREA", cond.getDnloadArea());
		// With a radius of 0 the coordinates are sent as 0 instead of the current location.
		Param.put("Latitude", (cond.getRadius()==0)?0:cond.loc.getLatitude());
		Param.put("Longitude", (cond.getRadius()==0)?0:cond.loc.getLongitude());
		Param.put("Radius", cond.getRadius());
		// The current page is sent and then ContentPage is incremented, so after Refresh the
		// request carries page 1 and ContentPage becomes 2 before the response arrives.
		Param.put("Page", Integer.toString(ContentPage++));
		
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// The logo keeps spinning until hGetOrderList clears the animation, which happens only
		// when a response message arrives.
		topView.findViewById(R.id.ivLogo).startAnimation(rotate);
		
		GetPostData(Param);
	}
	
	/**
	 * The request runs on a worker thread, and the parsed result goes to hGetOrderList on the main
	 * thread. An empty response, or one that is not a JSON list, sends no message.
	 */
	private void GetPostData(final Map<String, Object>  param) {
		synchronized (http) {	
		new Thread(new Runnable() {
			public void run() {
				String httpResult = http.GetPostData(getResources().getString(R.string.ORDER_LIST), param);
				if(httpResult.length()>0){
					try {
						Gson gs = new Gson();
						ArrayList<Order> Orders = gs.fromJson(httpResult, new TypeToken<Collection<Order>>() {}.getType());			
						hGetOrderList.sendMessage(Message.obtain(hGetOrderList, MultiWindowService.MSG_SHOW_ORDER_LIST, Orders));
					} catch (Exception e) {
						// JSON 이 아닌 응답(오류 페이지, "ERROR" 등)은 버린다.
						e.printStackTrace();
					}
				}
				
			}
		}).start();
		}
	}
	
	private void ShowOrderDetail(int index){
		
		// 무료회원일 경우에는 화물한건에 대한 상세페이지를 볼수 없도록
		if(cond.getMemberType().equals("005")){
			Alert.Toast(this, "무료회원은 " + " 배차신청 할 수 없습니다.");
		}else{
	      try{
	                // A touch between rows gives an invalid position; any exception while getting
	                // the item or starting the activity is caught and printed, so nothing opens.
	                Order order = (Order) orderlistAdapter.getItem(index);
	
	                Context context = getApplicationContext();
	                Intent intent = new Intent(context, OrderDetail.class);
	                // A service has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is
	                // needed to start an activity from it.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.putExtra("SEQ", order.getSEQ());
	                intent.putExtra("FromMultiWindow", true);
	                context.startActivity(intent);
	      }catch(Exception e){
	    	  e.printStackTrace();
	      }
		}
		
	}

    PhoneStateListener phoneListener;
    private void setPhoneStateListener() {
    	
        TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Ringing and off-hook collapse the list so the call screen is not covered; when the call
        // goes idle nothing happens, and the list stays collapsed until the logo is tapped or a
        // client sends MSG_SHOW_ORDER_LIST.
        phoneListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {          
                switch (state) {
                case TelephonyManager.CALL_STATE_IDLE : {
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK : {
                	SetListViewVisibility(View.GONE);    
                	break;
                }
                case TelephonyManager.CALL_STATE_RINGING : {
                	SetListViewVisibility(View.GONE);    
                    break;
                }
                }
            }
        };

        telMgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		TTSHelper.getInstance(getApplicationContext()).Stop();
		StopAutoRefresh();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (topView != null) {  
            wm.removeView(topView);  
            // Setting topView to null makes hGetOrderList drop responses that arrive after the
            // window is gone.
            topView = null;  
        }
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return messenger.getBinder();
	}
}
