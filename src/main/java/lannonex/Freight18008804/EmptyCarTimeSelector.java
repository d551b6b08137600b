/*
 * Presents a dimmed, title-less list of times and returns the choice to the caller. The title
 * depends on the "flag" extra. The list is EmptyTime.time, cut after the entry equal to the "Time"
 * extra when that entry is found. Tapping a row writes its text as "RLT" and its position as
 * "timeCode" into the launching intent and returns RESULT_OK. The close button returns
 * RESULT_CANCELED.
 */
package lannonex.Freight18008804;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lannonex.data.EmptyTime;

public class EmptyCarTimeSelector extends Activity  implements View.OnClickListener{
	
	private Intent intent;
	private ListView mListView;
	private ArrayAdapter mArrayAdapter;
	Button btnClose;
	TextView tvTitle;
	String flag;
	String tempTime[];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.emptycar_time_selector);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		intent = getIntent();
		flag=intent.getStringExtra("flag");
		// The "flag" extra must be present. "0" selects the start title, and any other value
		// selects the end title.
		if(flag.equals("0")){
			tvTitle.setText("시 작 시 간");
		}else{
			tvTitle.setText("종 료 시 간");
		}
		
	   	 ArrayList<String> ar = new ArrayList<String>();
	   	 Collections.addAll(ar, EmptyTime.time);
	   	     	
	   	// indexOf returns -1 when "Time" is missing or not in the list, and the whole array is
	   	// then copied.
	   	if(ar.indexOf(intent.getStringExtra("Time"))==-1){
	   		tempTime=new String[EmptyTime.time.length];
	   		for(int i=0; i<tempTime.length; i++){
	   			tempTime[i]=EmptyTime.time[i];
	   		}
	   		
	   	}
	   	else{
	   		// 전달된 시간까지만 목록에 표시
	   		tempTime=new String[ ar.indexOf(intent.getStringExtra("Time"))+1];
	   		for(int i=0; i<=ar.indexOf(intent.getStringExtra("Time")); i++){
	   			tempTime[i]=ar.get(i);
	   		}
	   	}

	   		btnClose=(Button)findViewById(R.id.btnClose);
	   	 	btnClose.setOnClickListener(this);
	   	 
			mListView = (ListView) findViewById(R.id.list_area);
			mArrayAdapter = new ArrayAdapter(this, R.layout.list_area, tempTime);
			   
			mListView.setAdapter(mArrayAdapter);

			mListView.setOnItemClickListener(mItemClickListener);

	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			getIntent().putExtra("RLT", mArrayAdapter.getItem(position).toString());
		    // The cut list always keeps a prefix of EmptyTime.time, so the position is also the
		    // index into that array.
		    getIntent().putExtra("timeCode", position);
		    
			setResult(RESULT_OK, getIntent());
			finish();


		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnClose:
			// Both paths reach finish() below; only the result code differs.
			setResult(RESULT_CANCELED, getIntent());
			break;
		}
		finish();
		
	}

}
