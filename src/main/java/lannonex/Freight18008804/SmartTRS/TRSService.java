/*
 * Runs the push-to-talk voice session in the background and relays messages between bound UI
 * clients and the server socket. Clients reach IncomingHandler through mMessenger: they register a
 * reply Messenger, send the server info and mic parameters, then send a join packet. The join
 * opens the room connection in ConnectRoom and starts a 30-second keep-alive loop. Server packets
 * arrive in onSocketDataReceive, which dispatches on their command bytes: a relay address starts
 * ReceiverTask, and a key-down grant starts MicRecordTask, whose audio goes straight to the
 * socket; broadcaster, capacity and kick notices go to every client through SendMessageToUI.
 * Socket work runs on short-lived threads, and LogOut or onDestroy ends the loop and closes the
 * connection.
 */
package lannonex.Freight18008804.SmartTRS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import lannonex.Freight18008804.R;
import lannonex.Freight18008804.SmartTRS.Protocol.PacketJoin;
import lannonex.Freight18008804.SmartTRS.Protocol.Protocol;
import lannonex.Freight18008804.SmartTRS.data.MicRecordParam;
import lannonex.Freight18008804.SmartTRS.task.MicRecordTask;
import lannonex.Freight18008804.SmartTRS.task.ReceiverTask;
import lannonex.Freight18008804.SmartTRS.task.SocketTask;
import lannonex.Freight18008804.SmartTRS.task.StopableTask;
import lannonex.com.util.CLog;
import lannonex.com.util.TypeConv;
import lannonex.data.TRSGroup;

public class TRSService extends Service {

    /** Keeps track of all current registered clients. */
    ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    
    /**
     * Command to the service to register a client, receiving callbacks
     * from the service.  The Message's replyTo field must be a Messenger of
     * the client where callbacks should be sent.
     */
    public static final int MSG_REGISTER_CLIENT = 0;
    
    /**
     * Command to the service to unregister a client, or stop receiving callbacks
     * from the service.  The Message's replyTo field must be a Messenger of
     * the client as previously given with MSG_REGISTER_CLIENT.
     */
    public static final int MSG_UNREGISTER_CLIENT = 1;
    
    /**
     * Command to the service to join a group room.
     */
    public static final int MSG_JOIN = 2;
    
    /**
     * BroadCaster Info
     */
    public static final int MSG_BROADCASTER_INFO = 3;
    
    public static final int MSG_KEY_DOWN = 4;
    
    public static final int MSG_KEY_UP = 5;
     
    /**
     *  Relay Server Connect
     */
    public static final int MSG_RELAY_SERVER_CONNECT = 6;
    
    /**
     *  Relay Server Connect Fail
     */
    public static final int MSG_RELAY_SERVER_CONNECT_FAIL = 7;
    
    /**
     *  Mic Recorder
     */
    public static final int MSG_MIC_RECORDER_PARAM = 8;
    
    /**
     * Is Join MTG?
     */
    public static final int MSG_IS_JOIN = 9;
    
    /**
     *  Send Server Info.
     */
    public static final int MSG_SERVER_INFO = 10;
    /**
     *  최대 사용자 
     */
    public static final int MSG_MAXIMUM_USER = 11;
    
    
    /**
     * 사용자 강제 로그아웃
     */
    public static final int MSG_KICK_USER = 12;

    public static final int MSG_OUT_ACTIVITY = 49;
    
    public static final int MSG_LOG_OUT = 50;
    
    
    private MicRecordTask recordTask;
    /**
     * isRecoding and isBinding are static, so every instance of the service in the process shares
     * them; isBinding turns true in onBind and false in LogOut, and it gates the keep-alive loop.
     */
    private static boolean isRecoding = false;
    private static boolean isBinding = false;
    
    PacketJoin join; 
    /**
     * Set only by MSG_SERVER_INFO and read by ConnectRoom, SocketIsAlive and ConnectRelay, so that
     * message must arrive before a join.
     */
    private static TRSGroup server;
    
    /**
     * 8 kHz mono 16-bit PCM comes to 16000 bytes of audio per second; getDataBytesPerSecond
     * derives this.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    
    MicRecordParam micRecordParam;

    SocketTask socketTask;
    
    TelephonyManager telMgr;
    
    /**
     * A shared instance from getInstance: MSG_JOIN hands it the join packet and ConnectRelay hands
     * it the relay address, both before StartReceiverTask runs it.
     */
    ReceiverTask receiverTask = ReceiverTask.getInstance();
    
    AudioManager audioManager;

    SocketTask.ReceiveListener onSocketDataReceive = new SocketTask.ReceiveListener() {
		@Override
		public void RecvData(byte[] buffer) {
			// The first COMMAND_SIZE bytes of each packet select the branch; a packet whose
			// command matches none of the five branches is ignored.
			byte[] com = new byte[Protocol.COMMAND_SIZE];
			CLog.d("onSocketDataReceive: ", "--------onSocketDataReceive CallBack----------");
				System.arraycopy(buffer, 0, com, 0, Protocol.COMMAND_SIZE);
				
				if (Arrays.equals(com, Protocol.bCOM_RELAY_ADDRESS)) {
					ConnectRelay(buffer);
				} else if (Arrays.equals(com, Protocol.bCOM_RESPONSE_KEY_DOWN)) {
					CLog.d("COM_RESPONSE_KEY_DOWN : ", "------------------");
					// The grant check goes through hKeyDown, so startRecording runs on the thread
					// that created that handler rather than on the socket's receiving thread.
					Message msg = hKeyDown.obtainMessage();
					msg.obj = buffer;
					hKeyDown.sendMessage(msg);
					
				} else if (Arrays.equals(com, Protocol.bCOM_BROADCASTER_INFO)) {
					CLog.d("BroadCasterInfo : ", "------------------");
					// Everything after the command, up to BUFFER_SIZE, is read as text, and trim
					// strips the padding.
					byte[] Broadcaster = new byte[Protocol.BUFFER_SIZE - Protocol.COMMAND_SIZE];
					System.arraycopy(buffer, Protocol.COMMAND_SIZE, Broadcaster, 0, Broadcaster.length);
					String BroadCasterInfo = new String(Broadcaster).trim(); //규정된 사이즈로 갯수를 분리하였을경우 space를 제거한다.
					CLog.d("BroadCasterInfo : ", "------------------"+BroadCasterInfo);
					
					// A lone "|" means there is no broadcaster, and it is forwarded as an empty
					// string.
					if ("|".equals(BroadCasterInfo)) BroadCasterInfo = "";
					
					// The beep plays only when the text is longer than one character and the
					// ringer is in normal mode; silent and vibrate stay quiet, but the UI is told
					// in every case.
					if (BroadCasterInfo.length() > 1) {
						switch (audioManager.getRingerMode()) { 
						case AudioManager.RINGER_MODE_NORMAL: 
							MediaPlayer.create(TRSService.this, R.raw.beep).start();
							break; 
						case AudioManager.RINGER_MODE_SILENT: 
							 
							break; 
						case AudioManager.RINGER_MODE_VIBRATE: 
							 
							break; 
						} 
					}
					SendMessageToUI(MSG_BROADCASTER_INFO, BroadCasterInfo);
				} else if (Arrays.equals(com, Protocol.bCOM_MAXIMUM_USER)) {
					SendMessageToUI(MSG_MAXIMUM_USER, null);
				} else if (Arrays.equals(com, Protocol.bCOM_KICK_USER)) {
					// Clients are told first; LogOut then drops the socket and stops the receiver.
					SendMessageToUI(MSG_KICK_USER, null);
					LogOut();
				}
			
		}
	};
	
	SocketTask.DisconnectListener onDisconnect = new SocketTask.DisconnectListener() {
		
		@Override
		public void Disconnect() { 
			CLog.d(">>>>>", "소켓 끊겼다......");
		}
	}; 
	
	final Handler hKeyDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			byte[] buffer = (byte[]) msg.obj;
			// Only a reply whose first byte after the command equals 49 starts recording; any
			// other value leaves the mic off.
			if (buffer[Protocol.COMMAND_SIZE] == (byte)49) {
				CLog.d(">>>>승인", ">>");
				startRecording();
			} else {
				CLog.d(">>>>미승인", ">>");
			}

		}
	}; 

    /**
     * Handler of incoming messages from clients.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                	CLog.d("Receive Message From UI: ", "REGISTER_CLIENT");
                    // Register and unregister lock the service object, which is the same lock
                    // SendMessageToUI holds, so the client list cannot change in the middle of a
                    // broadcast.
                    synchronized (TRSService.this) { mClients.add(msg.replyTo); }
                    CLog.d("mClients.count: ", Integer.toString(mClients.size()));
                    break;
                case MSG_UNREGISTER_CLIENT:
                	CLog.d("Receive Message From UI: ", "UNREGISTER_CLIENT");
                    synchronized (TRSService.this) { mClients.remove(msg.replyTo); }
                    CLog.d("mClients.count: ", Integer.toString(mClients.size()));
                    break;
                case MSG_JOIN:
                	CLog.d("Receive Message From UI: ", "MSG_JOIN");
                	join	= (PacketJoin)msg.obj;
                	receiverTask.setPacketJoin(join);
                	// ConnectRoom reads server, so MSG_SERVER_INFO must already have arrived; the
                	// join packet is kept for rejoins, relay replies and MSG_IS_JOIN.
                	ConnectRoom();
                	break;
                case MSG_KEY_DOWN:
                	CLog.d("Receive Message From UI: ", "MSG_KEY_DOWN");
                	KeyDown();
                    break;
                case MSG_KEY_UP:
                	CLog.d("Receive Message From UI: ", "MSG_KEY_UP");
                	// Recording stops before the key-up packet is sent, so no audio follows the
                	// release.
                	stopAll();
                	KeyUp();
                	break;
                case MSG_MIC_RECORDER_PARAM:
                	CLog.d("Receive Message From UI: ", "MSG_MIC_RECORDER_PARAM");
                	MicRecordParam param = (MicRecordParam)msg.obj;
                	
                	// A granted key-down reads micRecordParam, so this message must arrive first.
                	// Otherwise startRecording fails on null and only logs a warning.
                	micRecordParam = null;
                	micRecordParam = param;
                	break;
                case MSG_IS_JOIN:
                	CLog.d("Receive Message From UI: ", "MSG_IS_JOIN");
                	// Replies with the stored join packet, which is null before any MSG_JOIN and
                	// after LogOut.
                	SendMessageToUI(MSG_IS_JOIN, join);
                	break;
                case MSG_SERVER_INFO:
	    			  server = (TRSGroup)msg.obj;  
	    			  CLog.d("Server Info :>>>>>>>> ", server.toString());
	    			  break;   
                case MSG_OUT_ACTIVITY:
                	CLog.d("Receive Message From UI: ", "MSG_OUT_ACTIVITY");
                	stopAll();
                	break;
                case MSG_LOG_OUT:
                	LogOut();
                	break;
                default:
                	CLog.d("Receive Message From UI: ", ">>>>>");
                    super.handleMessage(msg);
            }
        }
    }

    
    
    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    
    
    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
    	CLog.d("TRSService", "------------onBind---------------");
    	// Marking the service as bound lets SocketCheck schedule keep-alive checks.
    	isBinding = true;
        return mMessenger.getBinder();
    }
    

    @Override
	public void onCreate() { 
		super.onCreate();
		CLog.i("TRSService", "Service Started.|onCreate");
	}
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		CLog.i("TRSService", "Received start id " + startId + ": " + intent);
		// The socket is a shared instance; attaching the listeners here routes server packets to
		// onSocketDataReceive and disconnects to onDisconnect.
		socketTask = SocketTask.getInstance();
		socketTask.setDisconnectListener(onDisconnect);
		socketTask.setReceiveListener(onSocketDataReceive);
		
		setPhoneStateListener();
		
		// If the process is killed, START_REDELIVER_INTENT has the system restart the service and
		// hand back the last intent.
		return START_REDELIVER_INTENT;
	}
	
	private void setPhoneStateListener() {
		telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// ReceiverTask is told whether a call is ringing or active; the idle state clears
				// that flag.
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: // - 전화가 끊겼을 때.
					receiverTask.setIsCall(false);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // - 전화가 받는 중이거나 걸고 있을 때
				case TelephonyManager.CALL_STATE_RINGING: 	// - 전화가 왔을 때 이다.
					receiverTask.setIsCall(true);
					break;
				}
			}
		};
		telMgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}
    
    /**
     * Sends each registered client one Message with what set to MSG and obj set to Parameter; arg1
     * and arg2 are always 0.
     */
    private synchronized void SendMessageToUI(int MSG, Object Parameter) {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                mClients.get(i).send(Message.obtain(null, MSG, 0, 0, Parameter));
            } catch (RemoteException e) {
                // The client is dead.  Remove it from the list;
                // we are going through the list from back to front
                // so this is safe to do inside the loop.
                mClients.remove(i);
            }
        }
    }
    
    /**
     * Relay layout after the command: 20 bytes of padded IP text, then 4 port bytes. With
     * COMMAND_SIZE = 3, the IP sits at bytes 3–22 and the port at 23–26.
     */
    private void ConnectRelay(byte[] buffer) {
		byte[] RelayServer = new byte[20];
		byte[] RelayServerPort = new byte[4];
		System.arraycopy(buffer, Protocol.COMMAND_SIZE, RelayServer, 0, RelayServer.length);
		System.arraycopy(buffer, Protocol.COMMAND_SIZE+20, RelayServerPort, 0, RelayServerPort.length);
		String IP = new String(RelayServer).trim(); //규정된 사이즈로 갯수를 분리하였을경우 space를 제거한다.
		int Port = TypeConv.byteArrayToInt(RelayServerPort);
		if (IP.matches(".*192.168.*") || IP.matches(".*127.0.0.1*.")) IP = server.getIP();
		
		// An address of five characters or fewer, an empty one for example, counts as a failed
		// relay, and only the failure is reported.
		if (IP.length() > 5) {
			receiverTask.setRelayServerInfo(IP, Port);
			CLog.d("RelayServer Address : ", ">>>>"+IP+":"+Port);
			// Clients receive the group name of the joined room, which needs join to still be set
			// at this point.
			SendMessageToUI(MSG_RELAY_SERVER_CONNECT, join.getGroupName());
			StartReceiverTask();
		} else {
			SendMessageToUI(MSG_RELAY_SERVER_CONNECT_FAIL, "");
		}
	}
    
    private void KeyDown() {
		// The request runs on its own thread because IncomingHandler calls this on the main
		// thread; the grant comes back later as a bCOM_RESPONSE_KEY_DOWN packet.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Protocol packet = new Protocol();
				CLog.d(">>>>KeyDown", ">>>>");
				try {
					packet.setCommand(Protocol.COM_REQUEST_KEY_DOWN);
					socketTask.sendMessage(packet.getProtocol()); 
					socketTask.receiveMessage();
				} catch (Exception e) {	  
					socketTask.disconnect();
					ConnectRoom();
					e.printStackTrace();
				}
			} 
		});
		th.start(); 
	}	
	
    private void KeyUp() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Protocol packet = new Protocol();
				
				try {
					packet.setCommand(Protocol.COM_RESPONSE_KEY_UP);
					socketTask.sendMessage(packet.getProtocol());  
					socketTask.receiveMessage();
					CLog.d(">>>>KeyUp", ">>>>");
				} catch (Exception e) {	  
					socketTask.disconnect();
					ConnectRoom();
					e.printStackTrace();
				}
			} 
		});
		th.start();
	}
    
    private Handler handler = new Handler();
    private Runnable hdTimer = new Runnable() 
    { 
        public void run() 
        {
        	SocketIsAlive();//소켓 살아있는지 체크
        }
    };
    
    private void SocketCheck() {
    	CLog.d("Socketcheck", Boolean.toString(isBinding));
    	// Posts one check 30000 ms ahead; SocketIsAlive calls this method again each time, so the
    	// checks repeat until isBinding turns false.
    	if(isBinding) handler.postDelayed(hdTimer, 30000); 
    }
    
    private void SocketIsAlive() { 
    	CLog.d("onSocketIsAlive:", "------------");
    	CLog.d("SocketIsAlive", Boolean.toString(isBinding));
    	if(isBinding) { 
    		Thread th = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				Protocol packet = new Protocol();
    				
    				// When the link is down, the check reconnects to server and resends the join
    				// packet; when the link is up, it sends COM_ALIVE, and a failure there only
    				// disconnects, leaving the reconnect to the next check.
    				if (!socketTask.isConnected()) {
    					try {
    						CLog.d("SocketIsAlive:", "연결 시도...");
    						socketTask.connect(server.getIP(), server.getPort());
    						packet.setCommand(Protocol.COM_JOIN);
    						packet.setData(join.getData().getBytes());
    						socketTask.sendMessage(packet.getProtocol());
    						socketTask.receiveMessage();					
    					} catch (NullPointerException e) {
    						e.printStackTrace();
    					}
    					 catch (IOException e) {
    						e.printStackTrace();
    						socketTask.disconnect();
    					}
    				} else {
    					CLog.d("SocketIsAlive:", "연결 되어 있음");
    					
    					try {
    						packet.setCommand(Protocol.COM_ALIVE);
    						socketTask.sendMessage(packet.getProtocol());  
    						socketTask.receiveMessage();
    					} catch (Exception e) {	  
    						socketTask.disconnect();
    						
    						e.printStackTrace();
    					}
    				}
    			}
    		});
    		th.start();
    		SocketCheck();
    	}
    } 
    
    private void ConnectRoom() { 
    	CLog.d("ConnectRoom:", "------ConnectRoom------");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					CLog.d("ConnectRoom:", "연결 시도");
					// The keep-alive chain is started before connecting, so a failed first connect
					// is retried by SocketIsAlive 30 seconds later; each call posts one more
					// delayed check.
					SocketCheck();//소켓 감시.
					socketTask.connect(server.getIP(), server.getPort());
					Protocol packet = new Protocol();
					packet.setCommand(Protocol.COM_JOIN);
					packet.setData(join.getData().getBytes());
					socketTask.sendMessage(packet.getProtocol());  
					socketTask.receiveMessage();		
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					CLog.d("ConnectRoom", "StartSocketShcekc"); 
				}
			} 
		});
		th.start();
	}	
    
	private void StartReceiverTask() {
		// Calling start() on a Thread that was already started throws IllegalThreadStateException.
		// The fallback then runs it again on a new thread, so the thread delivering socket data
		// goes on.
		receiverTask = ReceiverTask.getInstance();
		try {
			receiverTask.start();
			waitEndReceiverTask(receiverTask);
		} catch (IllegalThreadStateException e) {
			CLog.d("StartReceiverTask", "IllegalThreadStateException");
			new Thread(receiverTask).start();
		} catch (Exception e) {
			CLog.d("StartReceiverTask", "onError");
			e.printStackTrace();
		}
	}
	
	private void startRecording() { 
		CLog.i("TRSService", "start recording.");
		// Any earlier recording task is stopped first, so only one task feeds the socket.
		if (recordTask != null) stopTask(recordTask); 
		
		setIsRecoding(true);
		
		try {
			recordTask = new MicRecordTask(micRecordParam.getBar(),
										micRecordParam.getStore(),
										SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_ENCODING);
			// With these settings getDataBytesPerSecond returns 8000 × 1 × 2 = 16000, so the cap
			// passed to setMax is 960000 bytes.
			recordTask.setMax(getDataBytesPerSecond(SAMPLE_RATE, CHANNEL_CONFIG,
					AUDIO_ENCODING) * 60); // 1분 이후 자동 멈춤.
			recordTask.setMicRecordListener(miclistener);
			recordTask.start();
			// A watcher thread clears isRecoding when the task ends on its own.
			waitEndTask(recordTask);
		} catch (IllegalArgumentException ex) {
			CLog.w("SmartTRS", "Fail to create MicRecordTask." + ex);
		} catch (Exception e) {
			CLog.w("SmartTRS", "Fail to create MicRecordTask." + e);
		}
	}
	
	MicRecordTask.MicRecordListener miclistener = new MicRecordTask.MicRecordListener() {
		@Override
		public void RecvData(byte[] buffer) {
			try {
				// Audio bytes go onto the socket as they are, with no Protocol header, and they
				// are dropped while the socket is disconnected.
				if (socketTask.isConnected()) {
					socketTask.sendMessage(buffer);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
	private void stopRecording() { 
		stopTask(recordTask);
		CLog.i("SmartTRS", "stop recording.");
	}

	private void stopTask(StopableTask task) {
		// The join waits at most 1000 ms, and isRecoding is cleared whether or not the task
		// stopped within that time.
		if (task.stopTask()) {
			try {
				task.join(1000);
			} catch (InterruptedException e) {
				CLog.w("SmartTRS", "Interrupted recoring thread stopping.");
			}
		}
		setIsRecoding(false);
	}
	
	private void stopAll() { 
		if ((recordTask != null) && (recordTask.isRunning())) {
			stopRecording();
		}
	}
	
	private void LogOut() { // 방 접속 끊기.
		// Clearing isBinding ends the keep-alive chain at its next check, and dropping join makes
		// MSG_IS_JOIN report no room.
		isBinding = false;
		socketTask.disconnect();
		join = null;
		CLog.d("SmartTRS", "============Stop Receiver Task=========.");
		if ((receiverTask != null) && (receiverTask.isRunning())) {
			
			if (receiverTask.stopTask()) {
				try {
					receiverTask.join(1000);
				} catch (InterruptedException e) { 
					CLog.w("SmartTRS", "Interrupted receiverTask thread stopping."); 
				}
			}
		}
	}
	
	

	private void setIsRecoding(boolean recording) {
		isRecoding = recording;
	} 

	private void waitEndReceiverTask(final Thread thread) {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only waits for the receiver thread to end; nothing follows the wait.
					thread.join();
				} catch (InterruptedException e) {
				}
			}
		});
		th.start();
	}
	
	private void waitEndTask(final Thread thread) {
		final Handler handler = new Handler();
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					thread.join();
				} catch (InterruptedException e) {
				}
				// The flag reset is posted to a handler created on the thread that called
				// waitEndTask, so it runs there and not on the watcher thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setIsRecoding(false);
					}
				});
			}
		});
		th.start();
	}

	private int getDataBytesPerSecond(int sampleRate, int channelConfig,
			int audioEncoding) {
		// Any encoding other than 8-bit counts as 2 bytes per sample, and any channel config other
		// than stereo counts as one channel.
		boolean is8bit = (audioEncoding == AudioFormat.ENCODING_PCM_8BIT);
		boolean isMonoChannel = (channelConfig != AudioFormat.CHANNEL_CONFIGURATION_STEREO);
		return sampleRate * (isMonoChannel ? 1 : 2) * (is8bit ? 1 : 2);
	}
	
	
	@Override
	public void onDestroy() {
		// Destroying the service ends the room session in the same way MSG_LOG_OUT does.
		LogOut();
		isBinding = false;
		super.onDestroy();
		CLog.i("TRSService", "Service Stopped.");
	}
}
