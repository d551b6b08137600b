/*
 * Shows the member's current empty-vehicle registration and lets them register or delete it.
 * onResume posts a request through GetPostData, and AfterDown receives the reply tagged with
 * MSG_SCH_EMPTYCAR. The reply either fills the detail views or hides the frame and shows the
 * member's own vehicle data. The frame's visibility then serves as the registered / not-registered
 * state that the Save and Delete handlers check. Deleting sends the SEQ shown on screen, shows the
 * server's RLT text and fetches again.
 */
package lannonex.Freight18008804;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.JsonUTIL;
import lannonex.com.util.SP;
import lannonex.com.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class EmptyCar extends BaseActivity  implements View.OnClickListener {

	/**
	 * The shared Condition application object, assigned in onCreate.
	 */
	private Condition cond;
	/**
	 * Message codes that tell AfterDown which request a reply belongs to.
	 */
	private static final int MSG_SCH_EMPTYCAR    = 0;
	private static final   int MSG_DELETE_EMPTYCAR    = 1;

	LinearLayout lyot_frame;
    RelativeLayout rlTop;
    TextView tvTitle;		
    TextView tvInDt;
    TextView tvCarNum;
    TextView tvCarInfo;
    TextView tvMobile;
    TextView tvUpLoad;
    TextView tvDnLoad;
    TextView tvMoney;
    TextView tvLookDate;
    ImageView ivBack;	
    
    Button btnBack,btnSave,btnDelete;
    TextView  tvDelete,tvSave,tvSeq;
    /**
     * Reused by both reply types in AfterDown.
     */
    JSONArray jsonArray;
    JSONObject obj;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptycar);

		// Relies on the application object being a Condition; otherwise this cast throws
		// ClassCastException.
		cond = (Condition) getApplicationContext();
		
		lyot_frame = (LinearLayout)findViewById(R.id.lyot_frame);
		
		rlTop   = (RelativeLayout)findViewById(R.id.rlTop);
		tvTitle = (TextView)findViewById(R.id.tvTitle);	

        tvInDt            = (TextView)findViewById(R.id.tvInDt);	
        tvCarNum      = (TextView)findViewById(R.id.tvCarNum);
        tvCarInfo	     = (TextView)findViewById(R.id.tvCarInfo);
        tvMobile         = (TextView)findViewById(R.id.tvMobile);		
        tvUpLoad        = (TextView)findViewById(R.id.tvUpLoad);			
        tvDnLoad        = (TextView)findViewById(R.id.tvDnLoad);	
        tvMoney         = (TextView)findViewById(R.id.tvMoney);	
        tvLookDate      = (TextView)findViewById(R.id.tvLookDate);	
        ivBack 	         =  (ImageView)findViewById(R.id.ivBack);		

        tvDelete	         =  (TextView)findViewById(R.id.tvDelete);		
        tvSave	         =  (TextView)findViewById(R.id.tvSave);	
        tvSeq	         =  (TextView)findViewById(R.id.tvSeq);	

        btnBack           =  (Button)findViewById(R.id.btnBack);		
        btnSave 	     =  (Button)findViewById(R.id.btnSave);	
        btnDelete	     =  (Button)findViewById(R.id.btnDelete);	

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);        
    
	    rlTop               = (RelativeLayout)findViewById(R.id.rlTop);
	    tvTitle              = (TextView)findViewById(R.id.tvTitle);
	}


	@Override
	protected void onResume() {
       // Fetching on every resume refreshes the screen after returning from EmptyCarRegister.
       GetEmptyCar();

		super.onResume();
	}

	private  void GetEmptyCar(){
		Map<String, Object> Param = new HashMap<String, Object>();
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("MEMBID", cond.getMembID());
		Param.put("MEMBSEQ",cond.getMembSeq());
		// The reply is delivered to AfterDown with what set to MSG_SCH_EMPTYCAR.
		super.GetPostData(getResources().getString(R.string.EMPTYCAR),Param, AfterDown,MSG_SCH_EMPTYCAR, true);
	}

	Handler AfterDown = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String message ="";
			switch(msg.what){
				case MSG_SCH_EMPTYCAR:
					jsonArray = JsonUTIL.getJsonArray(httpResult);
					// An empty array means no registration. The frame is hidden, and onClick later
					// reads that visibility as the state.
					if(jsonArray.length() == 0) {
						
						lyot_frame.setVisibility(View.INVISIBLE);
						tvInDt.setText("등록되지 않았습니다.");			

				        // With no server record, the vehicle data comes from Condition instead.
				        tvCarNum.setText(cond.getVehicleNum());	
				        tvCarInfo.setText(cond.getVehicleKind()+" / "+cond.getVehicleTon());	
				        tvMobile.setText(cond.getMobileNum());			        	
						
						break;
					}else {

						try {
							
							lyot_frame.setVisibility(View.VISIBLE);
							// Only the first element of the array is displayed.
							obj = jsonArray.getJSONObject(0);
							tvInDt.setText(obj.getString("REGDT"));			
						    tvCarNum.setText(obj.getString("차량번호"));	
						    tvCarInfo.setText(obj.getString("차량종류")+" / "+obj.getString("톤"));	
						    tvMobile.setText(obj.getString("대표휴대전화"));	
						    // getString returns the text "null" for a JSON null, and this removes
						    // it; the same happens to "null" inside a name.
						    tvUpLoad.setText(obj.getString("UPLOADNM").replace("null", ""));
						    // Example: STDT "9" and ENDT "18" display as "9시 ~ 18시".
						    tvLookDate.setText(obj.getString("STDT")+"시 ~ "+obj.getString("ENDT")+"시");			
				            tvDnLoad.setText(obj.getString("DNLOADNM").replace("null", ""));
				            tvMoney.setText(TextUtil.InsertComma(obj.getString("MONEY"))+"  원");	
				            tvSeq.setText(obj.getString("SEQ"));	
				            // Stored under the "EmptyCarSeq" key, which Condition.getEmptyCarSeq
				            // reads when its field is empty.
				            cond.setEmptyCarSeq(obj.getString("SEQ"));
						    SP.setData(getApplicationContext(), "EmptyCarSeq",cond.getEmptyCarSeq());
					    
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}				
					}
					break;
					
				case MSG_DELETE_EMPTYCAR:
					jsonArray = JsonUTIL.getJsonArray(httpResult);
					// An empty delete reply shows no toast and triggers no refresh.
					if(jsonArray.length() != 0) {
				         try
				         {
				        	 obj = jsonArray.getJSONObject(0);
				        	 message = obj.getString("RLT");
				        	 Toast.makeText(EmptyCar.this, message, Toast.LENGTH_SHORT).show();	
				        	 // Refetching updates the frame visibility, so Save and Delete see the
				        	 // new state.
				        	 GetEmptyCar();
				         }catch(JSONException e){
				           e.printStackTrace();
				         }
					}
					break;
			}
		}
	};
    /**
     * Back only finishes this screen.
     */
    public void onBackPressed() {
       finish();
     }
	
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSave:		// 등록
			{
				// A visible frame means a registration exists, so a second one is refused.
				if(lyot_frame.getVisibility() == View.VISIBLE){
					Toast.makeText(getApplicationContext(),"이미 공차로 등록 되어 있습니다.", Toast.LENGTH_LONG).show();
					return;
				}

				CanimationUtil.scaleAnimation( tvSave);		
	    		// The 100 ms delay lets the scale animation play before the next screen opens.
	    		new Handler().postDelayed(new Runnable() {
	    			@Override
	    			public void run() {
						Intent i = new Intent(EmptyCar.this, EmptyCarRegister.class);
						// No result is read here; the refresh comes from onResume.
						startActivityForResult(i, 1);
	    			}
	    		}, 100);
			}
			return;
			
			case R.id.btnDelete:	// 삭제	
			{

				// A hidden frame means there is nothing to delete.
				if(lyot_frame.getVisibility() == View.INVISIBLE){
					Toast.makeText(getApplicationContext(),"공차로 등록되지 않았습니다.", Toast.LENGTH_LONG).show();
					return;
				}

			   CanimationUtil.scaleAnimation( tvDelete);		
	    		new Handler().postDelayed(new Runnable() {
	    			@Override
	    			public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(EmptyCar.this);
						// Not cancellable, so a button must be chosen. The "아니오" button only
						// closes the dialog; "네" calls DeleteEmptyCar.
						builder.setMessage("공차정보를 삭제하시겠습니까?").setCancelable(false)
								.setPositiveButton("아니오", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).setNegativeButton("네", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										DeleteEmptyCar();
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
	    			}
	    		}, 100);
	    	}	
			return;
			
		   // Waits 200 ms so the back icon's animation can play.
		   case R.id.btnBack:	CanimationUtil.scaleAnimation( ivBack);		
		   						    	new Handler().postDelayed(new Runnable() {
		    			                @Override
					                        public void run() {
		    			                	onBackPressed(); }
		                           }, 200);			
		   	return;
		}
	}	
	
	private  void DeleteEmptyCar(){
		Map<String, Object> Param = new HashMap<String, Object>();
		// SEQ is read from tvSeq, which the last successful fetch filled.
		Param.put("SEQ", tvSeq.getText().toString());
		Param.put("COMPSEQ", cond.getCompSEQ());
		super.GetPostData(getResources().getString(R.string.EMPTYCAR_DELETE),Param, AfterDown,MSG_DELETE_EMPTYCAR, true);
	}

}
