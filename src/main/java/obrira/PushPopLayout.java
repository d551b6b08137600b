/*
 * Shows a pushed freight order as a popup that can appear over the lock screen, wakes the screen
 * briefly and plays a notification sound. onCreate binds the views, fills them from the launching
 * Intent's extras, applies font sizes and colours, takes a shared wake lock and schedules the
 * popup to close itself. The order number, phone number and expiry read in setData are kept in
 * fields so that the button handlers and the close timer can use them later. Tapping the call
 * button sends a dispatch request whose reply arrives in hOrderDispatch; success then dials the
 * stored phone number.
 */
package obrira;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.BaseActivity;
import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.OrderDetail;
import lannonex.Freight18008804.OrderList;
import lannonex.Freight18008804.R;
import lannonex.com.util.Alert;
import lannonex.com.util.TextUtil;
import lannonex.com.widget.Cdialog;
import lannonex.data.OrderListFont;
import lannonex.data.Result;

public class PushPopLayout extends BaseActivity implements View.OnClickListener {

    Cdialog cd;
    TextView tvTitle;
    TextView tvUpLoad;
    TextView tvDnLoad;
    TextView tvUpLoadTime;
    TextView tvDnLoadTime;
    TextView tvGoodsNm;
    TextView tvCarType;
    TextView tvCarTon;
    TextView tvMoney;
    TextView tvCommission;
    Button btnLook;
    Button btnCall;
    Button btnCancel;
    RelativeLayout rlCommission;
    LinearLayout rlUpDnloadTime;
    RelativeLayout rlTop;
    /**
     * Order number from the Intent; it is sent as TRANSNO in the dispatch request and passed on to
     * the detail screen.
     */
    int SEQ;
    int POPUP_EXPIRED_SECOND;
    Condition cond;
    /**
     * Number dialled after a successful dispatch; it is stored here because the reply handler runs
     * after setData has returned.
     */
    String TELNUM;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_pop_layout);
        // These flags let the popup show over the keyguard, dismiss it and turn the screen on for
        // the incoming order.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        usingBackKey = false;
        cond = (Condition) getApplicationContext();
        // setView must run before setData and setTextSizeAndColor, because both write to the views
        // it looks up.
        setView();
        setData();
        // This runs after setData, so it sets the place, goods and money colours but leaves any
        // red set on the time views.
        setTextSizeAndColor();
        WakeLock();
        // This must follow setData, since the delay comes from POPUP_EXPIRED_SECOND read there.
        setPopupExpriredSecond();
        final MediaPlayer mp = MediaPlayer.create(this, R.raw.order_push_notification);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 재생이 끝나면 놓아준다.
            public void onCompletion(MediaPlayer done) { done.release(); } });
        mp.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setView() {
        rlUpDnloadTime = (LinearLayout) findViewById(R.id.rlUpDnloadTime);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlCommission = (RelativeLayout) findViewById(R.id.rlCommission);
        tvUpLoad = (TextView) findViewById(R.id.tvUpLoad);
        tvDnLoad = (TextView) findViewById(R.id.tvDnLoad);
        tvUpLoadTime = (TextView) findViewById(R.id.tvUpLoadTime);
        tvDnLoadTime = (TextView) findViewById(R.id.tvDnLoadTime);
        tvGoodsNm = (TextView) findViewById(R.id.tvGoodsNm);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvCarTon = (TextView) findViewById(R.id.tvCarTon);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCommission = (TextView) findViewById(R.id.tvCommission);

        btnLook = (Button) findViewById(R.id.btnLook);
        btnCall = (Button) findViewById(R.id.btnCall);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnLook.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void setData() {
        Intent intent = getIntent();
        // Missing int extras default to 0.
        SEQ = intent.getIntExtra("SEQ", 0);
        String UPLOAD = intent.getStringExtra("UPLOAD");
        String DNLOAD = intent.getStringExtra("DNLOAD");
        String UPLOADDATE = intent.getStringExtra("UPLOADDATE");
        String DNLOADDATE = intent.getStringExtra("DNLOADDATE");
        String UPLOADTIME = intent.getStringExtra("UPLOADTIME");
        String DNLOADTIME = intent.getStringExtra("DNLOADTIME");
        String GOODSNM = intent.getStringExtra("GOODSNM");
        String CARTYPE = intent.getStringExtra("CARTYPE");
        String CARTON = intent.getStringExtra("CARTON");
        String MONEY = intent.getStringExtra("MONEY");
        String COMMISSION = intent.getStringExtra("COMMISSION");
        TELNUM = intent.getStringExtra("TELNUM");
        POPUP_EXPIRED_SECOND = intent.getIntExtra("POPUP_EXPIRED_SECOND", 0);

        tvUpLoad.setText(UPLOAD);
        tvDnLoad.setText(DNLOAD);
        // Date and time are joined with a space, for example "03-15" and "14:00" give "03-15
        // 14:00".
        tvUpLoadTime.setText(UPLOADDATE + " " + UPLOADTIME);
        tvDnLoadTime.setText(DNLOADDATE + " " + DNLOADTIME);
        tvGoodsNm.setText(GOODSNM);
        tvCarTon.setText(CARTON);
        tvCarType.setText(CARTYPE);

        try {
            // If InsertComma throws, the catch shows the raw strings instead and leaves the
            // commission row's visibility unchanged.
            tvMoney.setText(TextUtil.InsertComma(MONEY) + " 원 ");
            // A commission of exactly "0" hides the row; any other string shows it in parentheses.
            if (!COMMISSION.equals("0")) {
                rlCommission.setVisibility(View.VISIBLE);
                tvCommission.setText("(" + TextUtil.InsertComma(COMMISSION) + " 원) ");
            } else {
                rlCommission.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvMoney.setText(MONEY + " 원 ");
            if (!COMMISSION.equals("0")) {
                tvCommission.setText("(" + COMMISSION + " 원) ");
            }
        }


        // 당일이 아닌 경우
        if (!TextUtil.GetCurrentDate("MM-dd").equals(UPLOADDATE)) {
            tvUpLoadTime.setTextColor(Color.RED);
        } else if (!UPLOADDATE.equals(DNLOADDATE)) {
            // 하차일이 당일이 아닌경우
            tvDnLoadTime.setTextColor(Color.RED);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnCall:
                // Member type "005" gets an alert instead of a dispatch request.
                if (cond.getMemberType().equals("005")) {
                    Alert.show(this, "무료회원은  배차신청 할 수 없습니다.");
                } else
                    OrderDispatch();
                break;
            case R.id.btnLook:
                try {
                    // The detail screen gets the order number and CLEAR_TOP. If starting it
                    // throws, the order list opens instead. The popup closes either way.
                    Intent intent = new Intent(this, OrderDetail.class);
                    intent.putExtra("SEQ", SEQ);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Intent intent = new Intent(this, OrderList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
        }
    }


    /**
     * Builds the dispatch request and passes hOrderDispatch to BaseActivity.getData as the reply
     * target.
     */
    private void OrderDispatch() {
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("COMPANYKEY", getResources().getString(R.string.COMPKEY));
        Param.put("COMPSEQ", cond.getCompSEQ());
        Param.put("PHONE", cond.getCid());
        Param.put("TRANSNO", SEQ);
        // The location keys are added one by one inside the try. If a lookup throws, for example
        // because cond.loc is null, the request goes out without the keys that follow. Any keys
        // put before the failure stay in.
        try {
            Param.put("LATITUDE", cond.loc.getLatitude());
            Param.put("LONGITUDE", cond.loc.getLongitude());
            Param.put("ADDRESS", cond.loc.getAddress());
        } catch (Exception e) {
        }
        super.getData(new TypeToken<Result>() {
        }.getType(), getResources().getString(R.string.ORDER_DISPATCH), Param, hOrderDispatch, true);
    }

    /**
     * Expects msg.obj to be a Result. Only RLT "SUCCESS" counts as a successful dispatch.
     */
    Handler hOrderDispatch = new Handler() {
        public void handleMessage(Message msg) {
            Result rlt = (Result) msg.obj;
            if (rlt.getRLT().equals("SUCCESS")) {
                btnCall.setText(cond.getMembName() + "님께 배정되었습니다.");
                // Disabling the button stops a second dispatch request for the same order from
                // this popup.
                btnCall.setEnabled(false);
                // ACTION_CALL dials directly rather than opening the dialer with the number filled
                // in.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TELNUM)));
            } else AlertMessage(rlt.getMSG());
        };
    };
    /**
     * Shows the server message in a dialog. Only the btnLeft id dismisses it in this listener.
     */
    private void AlertMessage(String msg){
        cd = new Cdialog(PushPopLayout.this, "화 물 배 정 ",msg,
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

    private void setTextSizeAndColor() {
        // Sizes and colours come from the shared OrderListFont instance, so the popup matches the
        // order list styling.
        OrderListFont size = OrderListFont.getInstance(getApplicationContext());

        tvUpLoad.setTextSize(size.getUpLoadNmSize());
        tvDnLoad.setTextSize(size.getDnLoadNmSize());
        tvGoodsNm.setTextSize(size.getGoodsSize());
        tvCarType.setTextSize(size.getCarTypeSize());
        tvCarTon.setTextSize(size.getCarTonSize());
        tvMoney.setTextSize(size.getFeeSize());
        tvCommission.setTextSize(size.getCommissionSize());

        tvUpLoad.setTextColor(size.getUpLoadNmColor());
        tvDnLoad.setTextColor(size.getDnLoadNmColor());
        tvGoodsNm.setTextColor(size.getGoodsColor());
        tvCarType.setTextColor(size.getCarTypeColor());
        tvCarTon.setTextColor(size.getCarTonColor());
        tvMoney.setTextColor(size.getFeeColor());
        tvCommission.setTextColor(size.getCommissionColor());

    }

    private void setPopupExpriredSecond(){
        // The popup closes after POPUP_EXPIRED_SECOND seconds, for example 30 gives 30000 ms. If
        // the extra is absent it is 0, so finish is posted with no delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, POPUP_EXPIRED_SECOND*1000);
    }

    /**
     * Static, so the lock is shared by every instance of this activity. Null means no lock is
     * held.
     */
    private static PowerManager.WakeLock mWakeLock;

    private void WakeLock() {
        // A new lock is taken only when none is held, so popups arriving close together do not
        // stack locks.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // The lock makes the screen bright and wakes it. ON_AFTER_RELEASE keeps the screen on
            // briefly after the lock is released.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "");
            mWakeLock.acquire();
            // The lock is held for only 1500 ms. After that the window flags keep the popup
            // visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseWakeLock();
                }
            }, 1500);
        }
    }

    /**
     * Public and static so other code can release the shared lock. Clearing the field makes
     * repeated calls do nothing and lets the next popup acquire a new lock.
     */
    public static void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }



}
