/*
 * Polls the order-list endpoint every 20 seconds while the notifier is switched on and the current
 * hour is inside the configured window. When the reply holds an order whose SEQ is not yet
 * recorded as seen, it opens the FreightNotify popup. The Timer thread only posts MSG_TIMER to
 * hdTimer, which checks the switch and the hour. GetOrderList then builds parameters from the
 * shared Condition application object, GetPostData fetches and parses the reply on a worker
 * thread, and hGetOrderList decides whether to show the popup. onDestroy stops polling and may set
 * an alarm that restarts the service, and onCreate cancels that alarm.
 */
package lannonex.Freight18008804;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lannonex.com.net.HttpRequest;
import lannonex.com.util.CLog;
import lannonex.data.Order;

public class FreightNotifyService extends Service {
    /**
     * The application object cast to Condition; it supplies every setting, the record of seen SEQs
     * and the location used by this service.
     */
    Condition cond;
    private HttpRequest		http;
    private NotificationManager nm;
    Timer timer;
    TimerTask timerTask;
    /**
     * The popup opens only while this equals CALL_STATE_IDLE.
     */
    private int	callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Given in seconds and multiplied by 1000 for Timer, so 20 becomes 20000 ms for both the first
     * delay and the period.
     */
    private final int TIMER_INTERVAL = 20;
    private final int MSG_TIMER = 1;

    @Override
    public void onCreate() {
        cond = (Condition)getApplicationContext();
        cond.LoadDefaultValue();
        http = HttpRequest.getInstance();
        // Once the service runs again, the restart alarm set in onDestroy is cancelled.
        unregisterRestartAlarm();

        // The TimerTask runs on the Timer's own thread, so it only posts a message. The checks and
        // the request start in hdTimer on the thread whose Looper the handler was built with.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                hdTimer.sendMessage(Message.obtain(hdTimer, MSG_TIMER));
            }
        };

        if(timer != null) {
            timer = null;
        }
        timer = new Timer();
        timer.schedule(timerTask, TIMER_INTERVAL * 1000, TIMER_INTERVAL * 1000);
    }

    Handler	hdTimer = new Handler() {
        public void handleMessage(android.os.Message msg)
        {
            CLog.i("FreightNotifyService", "handleMessage");
            if(cond.isNotifyServiceUsing() == false) {
                return;
            }
            // The hour is taken as a 24-hour "HH" value. Start is inclusive and end exclusive, so
            // start 8 and end 20 polls from 08:00 through 19:59. A window that wraps past
            // midnight, such as 22 to 6, matches no hour.
            SimpleDateFormat		dateFormat = new SimpleDateFormat("HH");
            int Time = Integer.parseInt(dateFormat.format(new java.util.Date(System.currentTimeMillis())));
            if(cond.getNotifyStartTime() <= Time && cond.getNotifyEndTime() > Time) {
                GetOrderList();
            }
        };
    };

    private void GetOrderList() {
        Map<String,Object> Param = new HashMap<String,Object>();
        Param.put("MAXSEQ", cond.ViewMaxFLSEQ());
        Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
        Param.put("COMPSEQ", cond.getCompSEQ());
        Param.put("STATE", cond.getCargoState());
        Param.put("DEVICEID", cond.getCid());
        Param.put("CAR_TYPE", cond.getCarTypeCode());
        Param.put("CAR_TON", cond.getCarTonCode());
        Param.put("UPAREA", cond.getUploadArea());
        Param.put("DNAREA", cond.getDnloadArea());
        // With radius 0, cond.loc is not read and 0 goes out, widened to 0.0 by the ternary with
        // the double latitude. Any other radius sends the current cond.loc coordinates.
        Param.put("Latitude", cond.getRadius() == 0 ? 0 : cond.loc.getLatitude());
        Param.put("Longitude", cond.getRadius() == 0 ? 0 : cond.loc.getLongitude());
        Param.put("Radius", cond.getRadius());

        GetPostData(Param);
    }

    private void GetPostData(final Map<String, Object> param) {
        // The lock on http covers only creating and starting the thread. The request itself runs
        // after the lock is released.
        synchronized(http) {
            new Thread(new Runnable() {
                public void run() {
                    // The request runs on a new thread, since network calls are not allowed on the
                    // main thread. An empty result, or one that is not a JSON list, sends no
                    // message, so hGetOrderList is not called.
                    final String httpResult = http.GetPostData(getResources().getString(R.string.ORDER_LIST_BACK), param);
                    if(httpResult.length() > 0) {
                        try {
                            Gson 	gs = new Gson();
                            ArrayList<Order> Orders = gs.fromJson(httpResult,  new TypeToken<ArrayList<Order>>(){}.getType());
                            hGetOrderList.sendMessage(Message.obtain(hGetOrderList, 0, Orders));
                        } catch (Exception e) {
                            // JSON 이 아닌 응답(오류 페이지, "ERROR" 등)은 버린다.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    };

    @SuppressLint({ "HandlerLeak", "HandlerLeak" })
    Handler	hGetOrderList = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg)
        {
            // msg.obj is the ArrayList that Gson built in GetPostData.
            ArrayList<Order> Orders = (ArrayList<Order>)msg.obj;

            // The popup opens only if at least one unseen SEQ came in. The whole list, including
            // orders already seen, is passed to the popup, which reads the unseen ones aloud and
            // then records them with ViewFLAdd.
            boolean		bPopup = false;
            if(!Orders.isEmpty()) {
                for(Order order : Orders) {
                    if(!cond.ViewFLcontains(order.getSEQ())) {
                        bPopup = true;
                    }
                }
                if(bPopup && (callState == TelephonyManager.CALL_STATE_IDLE)) {
                    Context 	context = getApplicationContext();
                    Intent 		intent = new Intent(context, FreightNotify.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole ArrayList travels as a Serializable extra under the key OrderData.
                    intent.putExtra("OrderData", Orders);
                    context.startActivity(intent);
                }
            }
        };
    };

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        CLog.i("FreightNotifyService", ">>>service start>>>>>>>>>");
        // cond.getLocation is called on every start command, including restarts by the alarm.
        cond.getLocation();
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        timerTask.cancel();
        timer = null;
        timerTask = null;
        // Cancels polling first, then, while the notifier is turned on, schedules the alarm that
        // starts this service again.
        if(cond.isNotifyServiceUsing()) registerRestartAlarm();
        super.onDestroy();
    }
    /**
     * The first alarm fires 5 s after now on the elapsed-realtime clock and then repeats every 10
     * s, waking the device. The Intent and request code 0 match unregisterRestartAlarm, so its
     * cancel finds this same PendingIntent.
     */
    private void registerRestartAlarm() {
        Intent intent = new Intent(this, FreightNotifyService.class);
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 5*1000;	// 5초 후에 알람이벤트 발생
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10*1000, sender);
    }
    @SuppressLint("NewApi")
    private void unregisterRestartAlarm(){
        Intent intent = new Intent(this, FreightNotifyService.class);
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
}
