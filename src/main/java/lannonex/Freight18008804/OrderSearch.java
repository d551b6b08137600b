/*
 * Lets the user edit search filters held in the app-wide Condition object: car type, tonnage,
 * upload areas and a search radius. Type, tonnage and area are picked in separate selector
 * activities started for a result. When one returns, the screen re-reads cond through
 * DisplayValue, so the selectors are expected to have already written their choice into Condition.
 * The radius lives only in the seek bar until SaveSetting or the back button copies it into cond,
 * storing -1 for 10 or less. Leaving through onBackPressed always saves and returns RESULT_OK with
 * the launching Intent.
 */
package lannonex.Freight18008804;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lannonex.com.Animation.CanimationUtil;
import lannonex.data.Area;

public class OrderSearch extends BaseActivity {
	/**
	 * Shared application object; the cast in onCreate fails unless the app's Application class is
	 * Condition.
	 */
	private Condition cond;
	
	Button btnCarTon;
	Button btnCarType;
	Button btnUpArea;
	Button btnBack;
	ImageView ivBack;
	SeekBar sbRadius;
	TextView tvRadiusDesc;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only need to be distinct from each other.
	 */
	private final int DIALOG_CAR_TON_SELECTOR = 1;
	private final int DIALOG_CAR_TYPE_SELECTOR = 0;
	private final int DIALOG_AREA_SELECTOR = 4;
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_search);
		
		cond = (Condition)getApplicationContext();
		
		tvRadiusDesc = (TextView)findViewById(R.id.tvRadiusDesc);
		btnCarType = (Button)findViewById(R.id.btnCarType);
		btnCarTon = (Button)findViewById(R.id.btnCarTon);
		btnUpArea = (Button)findViewById(R.id.btnUpArea);
		btnBack = (Button)findViewById(R.id.btnBack);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		
		sbRadius = (SeekBar)findViewById(R.id.sbRadius);
		// The listener only updates the description text live; the radius is not written to cond
		// until the screen is left.
		sbRadius.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		btnCarTon.setOnClickListener(btnOnClick);
		btnCarType.setOnClickListener(btnOnClick);
		btnUpArea.setOnClickListener(btnOnClick);
		btnBack.setOnClickListener(btnOnClick);
		
		// Fills the labels and the seek bar from cond; it must follow the findViewById calls
		// because it touches every one of those views.
		this.DisplayValue();
	}
	
	@Override
	public void onBackPressed(){
		// Saving comes before setResult and finish so the caller finds the new radius already in
		// cond.
		this.SaveSetting();
		
		this.setResult(RESULT_OK, this.getIntent());
		finish();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// The returned Intent is never read. For any of the three selectors with RESULT_OK the
		// labels are refreshed from cond, and every path ends in the superclass call.
		switch (resultCode) {
			case RESULT_OK:
				switch(requestCode){
					case DIALOG_CAR_TON_SELECTOR:
						DisplayValue();
						super.onActivityResult(requestCode, resultCode, data);
						return;
					case DIALOG_CAR_TYPE_SELECTOR:
						DisplayValue();
						super.onActivityResult(requestCode, resultCode, data);
						return;
					case DIALOG_AREA_SELECTOR:
						DisplayValue();
						super.onActivityResult(requestCode, resultCode, data);
						return;
					default:
						super.onActivityResult(requestCode, resultCode, data);
						return;
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// A radius of 10 km or less means no distance limit
	private void SaveSetting(){
		// Example: progress 25 stores 25, while progress 10 or 0 stores -1.
		if(sbRadius.getProgress() <= 10)
			cond.setRadius(-1);
		else
			cond.setRadius(sbRadius.getProgress());
	}
	
	private void DisplayValue() {
		if (cond.getCarTypeName().equals("")) {
			btnCarType.setText("전체");
		} else {
			btnCarType.setText(cond.getCarTypeName());
		}
		if (cond.getCarTonName().equals("")) {
			btnCarTon.setText("전체");
		} else {
			btnCarTon.setText(cond.getCarTonName());
		}
		// Codes and names are parallel arrays: the position of a code in Area.areaCode indexes its
		// display name in Area.area.
		ArrayList<String> ar = new ArrayList<String>();
		Collections.addAll(ar, Area.areaCode);
		String[] tmp = cond.getUploadArea().split(",");
		String value = "";
		// A code missing from Area.areaCode gives index -1, and the array access throws. The catch
		// then ends the loop, and the names gathered so far are kept.
		try {
			for (String s : tmp) {
				int num = ar.indexOf(s);
				value += Area.area[num] + ",";
			}
		}catch(Exception e){}
		
		// Drops the trailing comma, e.g. "name1,name2," becomes "name1,name2". This is skipped
		// when no name was added.
		if(value.length() > 0)
			value = value.substring(0, value.length()-1);
		btnUpArea.setText(value);
				
		// A stored -1 is clamped by ProgressBar to 0, so the all-distances text below is shown.
		sbRadius.setProgress(cond.getRadius());
		if(sbRadius.getProgress() > 10){
			tvRadiusDesc.setText(Integer.toString(sbRadius.getProgress())+" Km 이내 상차지를 조회 합니다.");
		} else {
			tvRadiusDesc.setText("모든 거리를 검색 합니다.");
		}		
	}
	
	@SuppressLint("ParserError")
	View.OnClickListener btnOnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btnCarType:
					Intent intent = new Intent(OrderSearch.this, CarTypeSelector.class);
					startActivityForResult(intent, DIALOG_CAR_TYPE_SELECTOR);					
					break;
				case R.id.btnCarTon:
					Intent intent2 = new Intent(OrderSearch.this, CarTonSelector.class);
					startActivityForResult(intent2, DIALOG_CAR_TON_SELECTOR);					
					
					break;
				case R.id.btnUpArea:
					Intent intent_area = new Intent(OrderSearch.this, AreaSelector.class);
					startActivityForResult(intent_area, DIALOG_AREA_SELECTOR);		
					break;
				case R.id.btnBack:
					// Same rule as SaveSetting; onBackPressed applies it again after the delay.
					if(sbRadius.getProgress() <= 10)
						cond.setRadius(-1);
					else
						cond.setRadius(sbRadius.getProgress());
					CanimationUtil.scaleAnimation(ivBack);
					
					// The 200 ms delay lets the scale animation on ivBack play before the screen
					// closes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							OrderSearch.this.onBackPressed();
						}
					}, 200);
					break;
			}
		}
	};
	
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Uses the same 10 km threshold as SaveSetting, so the text matches what will be
			// stored.
			if(progress > 10){
				tvRadiusDesc.setText(Integer.toString(sbRadius.getProgress())+" Km 이내 상차지를 조회 합니다.");
			} else {
				tvRadiusDesc.setText("모든 거리를 검색 합니다.");
			}
		}
	};	
}
