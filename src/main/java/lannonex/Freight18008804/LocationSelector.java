/*
 * Lets the user pick a region (sido) and a sub-region (gugun) on two linked wheels and returns the
 * pair as text to the calling activity. The location list is requested with no parameters, and
 * AfterDown parses the delimited response into the two wheel arrays. Changing either wheel
 * rewrites tvReturn, and btnRight sends that text back with RESULT_OK.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class LocationSelector extends BaseActivity {

	RelativeLayout rlTop;

	WheelView whSido;
	WheelView whGugun;

	ArrayWheelAdapter<String> SidoAdapter;
	ArrayWheelAdapter<String> GugunAdapter;

	String[] arSido;
	/**
	 * arGugun[i] holds the sub-regions of arSido[i], joined by "[C]".
	 */
	String[] arGugun;

	TextView tvTitle;
	TextView tvReturn;
	TextView tvReturnTitle;
	Button btnRight;

	private Condition cond;
	private final int MSG_SCH_LOCATION=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.location_selector);
		cond = (Condition)getApplicationContext();
		usingBackKey = false;

		rlTop = (RelativeLayout) findViewById(R.id.rlTop);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvReturnTitle=(TextView)findViewById(R.id.tvRetunTitle);
		tvReturn=(TextView)findViewById(R.id.tvReturn);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(btnOnClick);

		// These extras only set the title, the right button label and the return caption.
		tvTitle.setText(getIntent().getExtras().getString("Title"));
		btnRight.setText(getIntent().getExtras().getString("RightTitle"));
		tvReturnTitle.setText(getIntent().getExtras().getString("ReturnTitle"));

		SearchLocation();
	}
	View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btnLeft:
					finish();
					break;
				case R.id.btnRight:
					// 확정/취소 버튼 눌렀을 때
					Intent intent = getIntent();
					// The caller receives tvReturn's text in the "Return" extra of its own intent.
					// The text is empty when the first sido item is selected.
					intent.putExtra("Return", tvReturn.getText());
					setResult(RESULT_OK, intent);
					finish();
					break;
			}
		}
	};

	private void SearchLocation(){
		Map<String, Object> Param = new HashMap<>();
		// The reply is parsed in AfterDown under MSG_SCH_LOCATION.
		super.GetPostData(getResources().getString(R.string.LOCATION_SCH), Param, AfterDown, MSG_SCH_LOCATION, true);
	}
	Handler AfterDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();

			switch (msg.what) {
				case MSG_SCH_LOCATION:
					StringBuilder sbSido= new StringBuilder();
					StringBuilder sbGugun= new StringBuilder();

					// Rows are split on "[R]" and fields on "[G]", e.g. "A[G]a1[C]a2[R]B[G]b1"
					// gives arSido {"A","B"} and arGugun {"a1[C]a2","b1"}.
					String[] tmp1 = httpResult.split("\\[R\\]");
					for (int i = 0; i <= tmp1.length - 1; i++) {
						String[] tmp2 = tmp1[i].split("\\[G\\]");
						for (int j = 0; j <= tmp2.length - 1; j++) {
							// Fields after the second are ignored. A row without "[G]" adds a sido
							// but no gugun list, so the index alignment holds only when every row
							// has both parts.
							if (j == 0) sbSido.append(tmp2[j]).append("[R]");
							else if (j == 1) sbGugun.append(tmp2[j]).append("[R]");
						}
					}

					arSido = sbSido.toString().split("\\[R\\]");
					System.out.println("arSido="+arSido);
					arGugun = sbGugun.toString().split("\\[R\\]");

					whSido = (WheelView) findViewById(R.id.whSido);
					SidoAdapter = new ArrayWheelAdapter<>(arSido);
					whSido.setVisibleItems(9);
					whSido.setAdapter(SidoAdapter);

					whGugun = (WheelView) findViewById(R.id.whGugun);
					whGugun.setVisibleItems(9);
					// The gugun wheel starts with the list that belongs to the first sido.
					whGugun.setAdapter(GugunAdapter = new ArrayWheelAdapter<>(arGugun[0].split("\\[C\\]")));

					whSido.addChangingListener(new OnWheelChangedListener() {

						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {

							// The gugun wheel is rebuilt for the new sido and reset to its first
							// item, so a stale index can't point past the shorter list.
							GugunAdapter = new ArrayWheelAdapter<>(arGugun[newValue].split("\\[C\\]"));
							whGugun.setAdapter(GugunAdapter);
							whGugun.setCurrentItem(0);

							// With the example above, choosing "B" writes "B b1". Index 0 is
							// treated as "all" and the text is then cleared.
							tvReturn.setText(SidoAdapter.getItem(whSido.getCurrentItem())+" "+GugunAdapter.getItem(whGugun.getCurrentItem()));
							// 시/도 가 전체일 경우 갑 리셋
							if(whSido.getCurrentItem()==0) tvReturn.setText("");
						}

					});
					whGugun.addChangingListener(new OnWheelChangedListener(){

						@Override
						public void onChanged(WheelView wheel, int oldValue,int newValue) {
							// A gugun change rewrites the same text using the current sido,
							// cleared again when sido index 0 is selected.
							tvReturn.setText(SidoAdapter.getItem(whSido.getCurrentItem())+" "+GugunAdapter.getItem(whGugun.getCurrentItem()));
							// 시/도 가 전체일 경우 갑 리셋
							if(whSido.getCurrentItem()==0) tvReturn.setText("");
						}
					});
					break;
			}
		}
	};
}
