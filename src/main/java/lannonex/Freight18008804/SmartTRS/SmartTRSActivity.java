/*
 * Runs the push-to-talk screen of a TRS voice group. It starts and binds TRSService, talks to it
 * only through Messenger messages, and shows the replies. On each connection it registers its own
 * messenger and asks for the current join state. The MSG_IS_JOIN reply then decides whether to
 * show the joined group, open TRSGroupSelector, or join the group passed in the launch intent.
 * Pressing and releasing the record button sends key down and key up. The out button logs out,
 * stops the service and clears the saved last group, while onStop only notifies the service and
 * unbinds.
 */
package lannonex.Freight18008804.SmartTRS;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.SmartTRS.Protocol.PacketJoin;
import lannonex.Freight18008804.SmartTRS.data.MicRecordParam;
import lannonex.Freight18008804.SmartTRS.view.WaveDisplayView;
import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.Alert;
import lannonex.com.util.CLog;
import lannonex.com.util.ContextUtil;
import lannonex.com.util.SP;
import lannonex.data.TRSGroup;
import lannonex.data.Types.Const;

/**
 * Smart TRS 화면
 * - 입장 버튼으로 접속할 그룹 선택
 * - 녹음 버튼을 누르고 떼는 신호를 TRS 서비스로 전달한다.
 */
public class SmartTRSActivity extends Activity implements View.OnClickListener
{
    /**
     * Also the request code that CallGroupSelector passes, so onActivityResult takes the chosen group.
     */
    private final int DIALOG_TRS_GROUP_SELECTOR = 0;
    /**
     * Set true only when the launch intent carried a group with a non-empty name. isJoin then
     * joins that group itself instead of opening the selector when the service reports no join.
     */
    private boolean isAutoConnection = false;
    /**
     * True only for auto-connected MEMBER logins. The screen then closes after the service reports
     * a connect, a connect failure or the user limit.
     */
    private boolean isAutoFinish = false;
    
    private Button btnIn;
    private Button btnOut;
    private Button btnRecord;
    private Button btnBack;
    private RelativeLayout lyRecord;
    
    /**
     * Join request built up in steps: device, member name and ID are set once in onCreate, and the
     * group name is set before each Join. The whole packet is then sent with MSG_JOIN.
     */
    PacketJoin join = new PacketJoin();
    private ProgressBar progressBar;
    private SeekBar sbVolume;
    TextView tvTitle, tvInfo;
    private WaveDisplayView displayView; 
    private Condition cond;
    ImageView ivBack;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_trs_activity);
        LinearLayout displayLayout = (LinearLayout)findViewById(R.id.displayView);
        displayView = new WaveDisplayView(getBaseContext());
        displayLayout.addView(displayView);
        
    	cond = (Condition)getApplicationContext(); 
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        sbVolume = (SeekBar)findViewById(R.id.sbVolume);
        btnRecord = (Button)findViewById(R.id.btnRecord);
        btnIn = (Button)findViewById(R.id.btnIn);
        btnOut = (Button)findViewById(R.id.btnOut);
        btnBack = (Button)findViewById(R.id.btnBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvInfo = (TextView)findViewById(R.id.tvInfo);
        lyRecord = (RelativeLayout)findViewById(R.id.lyRecord);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        
        configureEvnetListener();
        
        join.setDeviceID(ContextUtil.getDeviceID(getApplicationContext()));
        join.setMembName(cond.getMembName());
        join.setMembID(cond.getMembID());
        
        try{
        	// A missing extra gives null, so group.getName() throws and the catch below leaves
        	// auto-connection off. TabPage supplies this extra from the saved last group.
        	group = (TRSGroup)this.getIntent().getSerializableExtra("TRSGroup");
        	if(group.getName().length() > 0){
        		CLog.d("TRSGroup >>>>>", group.toString());
        		tvInfo.setText(group.getName() + "에 접속합니다.");
        		// Binding here makes onServiceConnected ask for the join state. The reply is
        		// delivered later on this thread, so isJoin already sees isAutoConnection as true.
        		StartTRSService();
        		this.isAutoConnection = true;
        		if("MEMBER".equals(cond.getLoginType())){
        			isAutoFinish = true;
        		}
        	}
        
        }catch(Exception e){
        	CLog.d("Error.........", "123");
        	this.isAutoConnection = false;
        	e.printStackTrace();
        }
        
        pm= (PowerManager)getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while held. LightingSwitch sets it from
        // cond.isLighting() on each resume and releases it on each pause.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lighting");

        sbVolume.setOnSeekBarChangeListener(SeekbarChangeListener);
    }
	SeekBar.OnSeekBarChangeListener SeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		// Also fires when getCurrentVolume sets the progress, which writes the same level back.
		// Flag 0 changes the volume without showing the system volume UI.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sbVolume.getProgress(), 0);
		}
	};
	/**
	 * WakeLock PowerManager
	 */
	PowerManager pm;
	PowerManager.WakeLock wl ;
	/**
	 * Acquires or releases only when the state changes, so the reference-counted wake lock is held
	 * at most once and is released only while held.
	 */
	private void LightingSwitch(boolean lighting){
		if(lighting){
			// for wake lock
			if(!wl.isHeld())
				wl.acquire();
		}else{
    	   if(wl.isHeld())
	            wl.release();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		
		LightingSwitch(cond.isLighting());
		
		// 볼륨 처리
        getCurrentVolume();
        
		// TRS Service 생성 및 접속
		StartTRSService();
		
	}
	
	/**
	 * Sets the maximum before the progress so the current level is not clamped to the bar's
	 * previous maximum. For example, a maximum of 15 and a level of 7 show the bar at 7 of 15.
	 */
	private void getCurrentVolume(){

        AudioManager audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sbVolume.setMax(maxVolume);
        sbVolume.setProgress(currentVolume);
        
	}
	/**
	 * TRS Service 생성 및 접속
	 */
	private void StartTRSService(){
		// Starting the service as well as binding it keeps it alive after onStop unbinds.
		// isServiceBound turns true at once, but SendMessageToService still drops messages until
		// onServiceConnected sets mService.
		try{
 			startService(new Intent(this, TRSService.class));
 			bindService(new Intent(this, TRSService.class), mConnection, BIND_AUTO_CREATE);
 			isServiceBound = true;
		}catch(Exception ex){ }
	}
	
	/**
	 * TRS 퇴장 후 서비스 연결 해제 및 종료
	 */
	void StopTRSService(){
		// Must come before unBoundService, because SendMessageToService sends nothing once
		// isServiceBound is false.
		SendMessageToService(TRSService.MSG_LOG_OUT, null);	// 퇴장
		unBoundService();
		stopService(new Intent(this, TRSService.class));
	}
	
	void unBoundService(){
		// The flag keeps unbindService from being called for a connection that is no longer bound,
		// which it rejects with an exception.
		if(isServiceBound){
			if(mService != null){
				try{
					// Sent while still bound, so the service stops addressing replies to this
					// activity's messenger before the connection is released.
					Message msg = Message.obtain(null, TRSService.MSG_UNREGISTER_CLIENT);	// 클라이언트 등록 해제
					msg.replyTo = mMessenger;
					mService.send(msg);
				}catch(RemoteException e){
					e.printStackTrace();
				}
			}
			unbindService(mConnection);
			isServiceBound = false;
		}
	}
	
	/**
	 * Button Touch Listener
	 */
	private void configureEvnetListener(){
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		btnRecord.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()){
		        	case MotionEvent.ACTION_DOWN:
		        		// Member type "005" gets an alert on press, and release or cancel then
		        		// sends nothing. So key up (5) only ever follows a key down (4).
		        		if(!cond.getMemberType().equals("005")){
		        			btnRecord.setBackgroundResource(R.drawable.btn_record_pressed);
		        			KeyDown(); 
		        		}else{
		        			Alert.show(SmartTRSActivity.this, "무료회원은 사용할 수 없습니다.");
		        		}
				        break;
		        	case MotionEvent.ACTION_UP:
		        	case MotionEvent.ACTION_CANCEL:
		        		if(!cond.getMemberType().equals("005")){
		        			btnRecord.setBackgroundResource(R.drawable.btn_record);
		        			KeyUp();  
		        		}
				        break; 
				}
				return false;
			}
		});
		
		btnIn.setOnClickListener(this);
		btnOut.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId()){
			case R.id.btnBack:
				// The 200 ms delay lets the scale animation on ivBack play before the screen
				// closes.
				CanimationUtil.scaleAnimation(ivBack);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 200);
				break;
			case R.id.btnIn:
				CallGroupSelector();
				break;
			case R.id.btnOut:
				StopTRSService();			
				tvInfo.setText("");
				tvTitle.setText("Smart TRS");
				
				// Clearing the saved group, server and port makes TabPage's ReadSmartTRSSetting
				// find an empty name, so it no longer reopens this screen at startup.
				SP.setData(getApplicationContext(), Const.LAST_TRS_GROUP_NAME, "");
		        SP.setData(getApplicationContext(), Const.LAST_TRS_SERVER, "");
		        SP.setData(getApplicationContext(), Const.LAST_TRS_PORT, 0);
				finish();
				break;
		
		}
			
	}
	
	private void CallGroupSelector(){
		Intent intent = new Intent(this, TRSGroupSelector.class);
		startActivityForResult(intent, DIALOG_TRS_GROUP_SELECTOR);
	}
	
	TRSGroup group; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, so a cancelled selection leaves the current group and
		// connection as they were.
		switch(resultCode)
		{
			case RESULT_OK: 
				switch(requestCode)
				{
					case DIALOG_TRS_GROUP_SELECTOR:
						
						try{
						   group = (TRSGroup)data.getSerializableExtra("TRSGroup");
						   // Server info goes first so the service already has the group's address
						   // when MSG_JOIN arrives a second later.
						   SendMessageToService(TRSService.MSG_SERVER_INFO, group);	// 그룹 설정
		        		   join.setGroupName(group.getName());
		        		   Join();
		        		   
		           		   // 마지막 접속 그룹 저장
		        		   SP.setData(getApplicationContext(), Const.LAST_TRS_GROUP_NAME, group.getName());
		        		   SP.setData(getApplicationContext(), Const.LAST_TRS_SERVER, group.getIP());
		        		   SP.setData(getApplicationContext(), Const.LAST_TRS_PORT, group.getPort());
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					default: 
						break;
				}
				
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 접속
	 */
	private void Join()
	{
		// Sends the mic parameters after 100 ms and the join after 1000 ms, so the service
		// receives the display targets before the join. Either one is dropped if the service is
		// still unconnected when it fires.
		tvInfo.setText("접속중입니다..");
 		
		StartTRSService();
		ControlBinding();
		
		new Handler().postDelayed(new Runnable() 
	    {
	     public void run() 
	     { 
	    	 // 접속
	    	 SendMessageToService(TRSService.MSG_JOIN, join); 
	     }
	    }, 1000);
	}
	
	/**
	 * 음성 표시용 ProgressBar 와 WaveDisplayView 를 서비스에 전달한다.
	 */
	private void ControlBinding(){
		// Passes the progress bar and wave view as object references, so the service draws voice
		// levels straight into this activity's views.
		MicRecordParam param = new MicRecordParam();
		param.setBar(progressBar);
		param.setStore(displayView);
		
		new Handler().postDelayed(new Runnable() 
	    {
	     public void run() 
	     { 
	    	// 음성 바인딩
	  		SendMessageToService(TRSService.MSG_MIC_RECORDER_PARAM, param); 
	     }
	    }, 100);
	  	
	}
	private void KeyDown(){
		SendMessageToService(TRSService.MSG_KEY_DOWN, null);
	}
	
	private void KeyUp()
	{
		SendMessageToService(TRSService.MSG_KEY_UP, null);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		LightingSwitch(false);
	}
	@Override
	protected void onStop(){
		CLog.i(">>>>>>>>>>", "onStop");
		// Only tells the service that the screen is leaving, then unbinds. The service, started
		// with startService, keeps running.
		SendMessageToService(TRSService.MSG_OUT_ACTIVITY, null);	// 화면 종료 알림
		unBoundService();
		super.onStop();
	}
	
	protected void onDestory() {
		super.onDestroy();
	}

	Messenger mService = null;
	boolean isServiceBound;
	/**
	 * Messenger for replies from the service. Every outgoing message carries it in replyTo, and
	 * IncomingHandler handles the replies on the main thread.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	
	private ServiceConnection mConnection = new ServiceConnection()
	{
        public void onServiceConnected(ComponentName className,
                IBinder service) 
        {
            // Registers this activity as a client first, then asks for the join state; the
            // MSG_IS_JOIN reply drives isJoin.
            mService = new Messenger(service);
			CLog.d(SmartTRSActivity.class.getSimpleName(), "Attached");
            try {
                Message msg = Message.obtain(null, TRSService.MSG_REGISTER_CLIENT);	// 클라이언트 등록
                msg.replyTo = mMessenger;
                mService.send(msg);
            }
            catch (RemoteException e) 
            {
            	
            }
            
        	SendMessageToService(TRSService.MSG_IS_JOIN, null);	// 현재 접속 정보 요청
        	
        }

        public void onServiceDisconnected(ComponentName className) 
        {
 
            mService = null;
			CLog.d(SmartTRSActivity.class.getSimpleName(), "Disconnected.");
        }
    };
	
	private void SendMessageToService(int MSG, Object parameter)
	{
		// Drops the message silently when not bound or not yet connected, so callers never learn
		// whether it was sent.
		if(!isServiceBound || mService == null)
			return;
		
		try{
			// arg1 and arg2 are always 0; the parameter travels in obj.
			Message msg = Message.obtain(null, MSG, 0, 0, parameter);
	        msg.replyTo = mMessenger;
	        mService.send(msg);
		}catch(RemoteException e){}
	}

	
	private void isJoin(Object obj)
	{
		PacketJoin packet = (PacketJoin)obj;
		// A null packet means the service reports no current join.
		if( packet == null){
			// 접속 정보 없음
			if(!this.isAutoConnection){
				this.CallGroupSelector();
			}else{

				// The auto path repeats the onActivityResult steps for the launch group, but does
				// not save it again.
				StartTRSService();
				SendMessageToService(TRSService.MSG_SERVER_INFO, group);
				join.setGroupName(group.getName());
				Join();	
				
			}
		}else{

			tvTitle.setText(packet.getGroupName());
			tvInfo.setText("");
			
			// Already joined, so only the title is restored and the mic display is rebound to this
			// instance's views.
			ControlBinding();
		}
	}
	
	class IncomingHandler extends Handler 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	switch(msg.what)
        	{
        		case TRSService.MSG_BROADCASTER_INFO:
	        			CLog.d("Receive Message From Service: ", "MSG_BROADCASTER_INFO");
	        			// The service separates fields with "|". For example, "A|B" is shown as "A
	        			// / B".
	        			tvInfo.setText(((String)msg.obj).replace("|", " / "));
	        			break;
        			
        		case TRSService.MSG_RELAY_SERVER_CONNECT:
	        				CLog.d("Receive Message From Service: ", "MSG_RELAY_SERVER_CONNECT");
		        			tvTitle.setText(((String)msg.obj));
		        			tvInfo.setText(((String)msg.obj) + "에 접속했습니다.");
		        			if (isAutoFinish){
		        				finish();
		        			}
	        				break;
	        				
        		case TRSService.MSG_RELAY_SERVER_CONNECT_FAIL:
        				CLog.d("Receive Message From Service: ", "MSG_RELAY_SERVER_CONNECT_FAIL");

        				// Logs out, unbinds and stops the service before showing the error.
        				StopTRSService();
        				tvInfo.setText("서버에 접속하지 못했습니다.\n잠시 후 다시 접속해 주세요.");
    					if(isAutoFinish){
    						finish();
    					}
        				break;	
    				
        		case TRSService.MSG_KEY_DOWN:
        			CLog.d("Receive Message From Service: ", "KEY DOWN");
        			break;	
    				
        		case TRSService.MSG_KEY_UP:
        			CLog.d("Receive Message From Service: ", "KEY UP");
        			break;	
        		case TRSService.MSG_MAXIMUM_USER:	// 최대 접속 유저 초과
        			StopTRSService();
    				tvInfo.setText("최대 접속 유저 초과.\n잠시 후 다시 접속해 주세요.");
    				
    				if(isAutoFinish){
						finish();
					}
        			break; 
        		// Unlike the connect-failure and user-limit cases, a kick does not close the
        		// screen, even on auto-connect.
        		case TRSService.MSG_KICK_USER:	// 관리자에 의한 접속 종료
        			StopTRSService();
        			tvInfo.setText("관리자로부터 퇴장 당했습니다.");
        			break;
    				
        		case TRSService.MSG_IS_JOIN:	// 현재 접속 정보
        			
        			isJoin(msg.obj);
        				break;	
        		default:
        			CLog.d("Receive Message From Service: ", ">>>>>>>>>>>");
        			super.handleMessage(msg);
        				break;
        	}
        }
	}
}
