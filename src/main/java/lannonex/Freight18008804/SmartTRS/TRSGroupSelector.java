/*
 * Shows a dialog-style list of TRS groups fetched from the server and returns the chosen group to
 * the calling activity. onCreate builds the dimmed, untitled window and wires the list and the
 * close button. It then calls Search, whose reply arrives in hSearch and fills the adapter. A
 * tapped row, or a reply holding exactly one group, is put in the intent extra "TRSGroup" and the
 * dialog finishes with RESULT_OK; the close button finishes with RESULT_CANCELED.
 */
package lannonex.Freight18008804.SmartTRS;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lannonex.Freight18008804.BaseActivity;
import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.view.list.adapter.TRSGroupListAdapter;
import lannonex.data.TRSGroup;

public class TRSGroupSelector extends BaseActivity{
	
	private ListView lvTrsGroup = null;
	private TRSGroupListAdapter adapter = null;
	private Condition cond;
	Button btnClose;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The fresh layout params carry FLAG_DIM_BEHIND with dimAmount 0.8, so the caller shows
        // through, darkened, behind the transparent window background set below.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        
        // requestFeature has to run before setContentView, which is why these window calls come
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lpWindow);
		
        setContentView(R.layout.trs_group_selector);
        // The application object is cast to Condition and supplies the COMPSEQ and device ID
        // values that Search sends.
        cond = (Condition) getApplicationContext();
        
        btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(btnOnClick);
        
		adapter = new TRSGroupListAdapter(this);
		
		lvTrsGroup = (ListView)findViewById(R.id.list_trs_group);
		lvTrsGroup.setOnItemClickListener(lvOnClick);
		lvTrsGroup.setAdapter(adapter);
		
		Search();
        
    }
	
	@Override
    public void onBackPressed() {
        finish();
    }	
	
	private void Search() {
        Map<String, Object> Param = new HashMap<String, Object>();
        
    	Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
    	Param.put("COMPSEQ",  cond.getCompSEQ());
    	Param.put("DeviceID", cond.getCid());
        
    	// The TypeToken keeps the generic element type, so the reply is built as a Collection of
    	// TRSGroup; super.getData delivers it to hSearch.
    	Type type = new TypeToken<Collection<TRSGroup>>(){}.getType();
    	super.getData(type, getResources().getString(R.string.TRS_SERVER_ADDRESS), Param, hSearch, false);			
    }
	
	// - 리스트 조회 핸들러.
	Handler hSearch = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Collection<TRSGroup> groups = (Collection<TRSGroup>)msg.obj;
			
			TRSGroup group = null;
			adapter.clearItems();
			
			Iterator<TRSGroup> it = groups.iterator(); 
			while(it.hasNext())  {
				group = it.next();
				
				adapter.addItem(group);
				// With a single group there is nothing to choose, so that group is returned at
				// once with RESULT_OK; with two or more groups the loop only fills the adapter.
				if(groups.size() == 1) {
					getIntent().putExtra("TRSGroup", group);
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}; 
	
	// - 버튼 이벤트.
	View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClose:
				setResult(Activity.RESULT_CANCELED, getIntent());
				finish();
				break;
			}
		}
	};
	
	// - 리스트 클릭 이벤트.
	AdapterView.OnItemClickListener lvOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Any failure while reading the tapped row is swallowed, and the dialog stays open.
			try {
				TRSGroup group = (TRSGroup)adapter.getItem(arg2);
				getIntent().putExtra("TRSGroup", group);
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} catch (Exception e) {
			}
		}
	};
}
