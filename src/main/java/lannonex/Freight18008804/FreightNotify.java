/*
 * Appears over the lock screen with the orders passed as "OrderData", plays a notification sound
 * and hands the orders to TTSHelper. OrderSetting fills the adapter. It computes each order's
 * distance from the current location in cond.loc and records each SEQ through cond.ViewFLAdd.
 * Tapping a row opens OrderDetail for that SEQ. OK and back only finish. The notify-off button
 * asks for confirmation, then stops TTS and clears the notify service flag. onDestroy also stops
 * TTS.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import lannonex.Freight18008804.view.list.adapter.OrderListAdapter;
import lannonex.com.util.LocationUtil;
import lannonex.com.widget.Cdialog;
import lannonex.data.Order;
import lannonex.data.OrderListFont;

public class FreightNotify extends BaseActivity implements
		View.OnClickListener {
	ListView lvOrder;
	Button btnOK, btnNotifyOff;
	Condition cond;
	OrderListAdapter adapter;
	Cdialog cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freight_notify);

		// Turns the screen on, dismisses the keyguard and shows the window while locked, so the
		// alert is visible on a sleeping device.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		cond = (Condition) getApplicationContext();
		// 리스트뷰
		lvOrder = (ListView) findViewById(R.id.lvOrder);
		lvOrder.setOnItemClickListener(lvOnClick);
		// 버튼들
		btnOK = (Button) findViewById(R.id.btnOK);
		btnNotifyOff = (Button) findViewById(R.id.btnNotifyOff);
		btnOK.setOnClickListener(this);
		btnNotifyOff.setOnClickListener(this);
		// 오더리스트 관련
		OrderListFont size = OrderListFont.getInstance(getApplicationContext());
		adapter = new OrderListAdapter(FreightNotify.this, size);
		lvOrder.setAdapter(adapter);
		// A missing extra makes getSerializableExtra return null, and Orders.size() then throws.
		// Any exception here is printed, and the sound is not played.
		try {
			ArrayList<Order> Orders = (ArrayList<Order>) getIntent()
					.getSerializableExtra("OrderData");
			OrderSetting(Orders);
			MediaPlayer player = MediaPlayer.create(this, R.raw.notify);
			// The player releases itself when playback ends, since no other reference to it is
			// kept.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 재생이 끝나면 놓아준다.
				public void onCompletion(MediaPlayer done) { done.release(); } });
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdapterView.OnItemClickListener lvOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				Order order;
				// The tapped row's Order supplies the SEQ that OrderDetail receives.
				order = (Order) adapter.getItem(arg2);
				Intent intent = new Intent(FreightNotify.this,
						OrderDetail.class);
				intent.putExtra("SEQ", order.getSEQ());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			goHomeScreen();
			break;
		case R.id.btnNotifyOff:
			cd = new Cdialog(
					this,
					"알림서비스가 정지 됩니다.\n환경설정에서 다시 시작할 수 있습니다.",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only btnLeft acts; other buttons in the dialog do nothing in this
							// listener.
							switch (v.getId()){
							case R.id.btnLeft:
								TTSHelper.getInstance(getApplicationContext()).Stop();
								cond.setNotifyServiceUsing(false);
								cd.dismiss();
								goHomeScreen();
								break;
							}
						}
					});
			cd.setBtnTitle("확인");
			cd.show();
			break;
		}
	}

	public void goHomeScreen() {
		finish();
	}

	/* 다시 화면 들어왔을경우 */
	@Override
	public void onRestart() {
		super.onRestart();
	}

	/* 화면 보여질경우 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* 화면 멈추어 있을경우 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/* 앱 종료시 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		TTSHelper.getInstance(getApplicationContext()).Stop();

	}

	public void OnStop() {
		super.onStop();
	}

	public void onBackPressed() {
		goHomeScreen();
	}
	
	public void OrderSetting(ArrayList<Order> Orders) {
		// An empty list leaves the adapter untouched and sends nothing to TTS.
		if (Orders.size() != 0) {
			adapter.clearItems();
			TTSHelper.getInstance(getApplicationContext()).Add(Orders);
			for (Order order : Orders) {
				// Distance is set only when both loading coordinates are positive. cond.loc holds
				// text, so a non-numeric value throws, and onCreate's catch handles it.
				if (order.getUpLoadLatitude() > 0
						&& order.getUpLoadLongitude() > 0) {
					order.setDistance(LocationUtil.getDistance(
							Double.parseDouble(cond.loc.getLatitude()),
							Double.parseDouble(cond.loc.getLongitude()),
							order.getUpLoadLatitude(), order.getUpLoadLongitude()));

				}
				adapter.addItem(order);
				// Each shown order's SEQ is recorded on the shared Condition.
				cond.ViewFLAdd(order.getSEQ());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
