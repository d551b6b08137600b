/*
 * Lets the user preview and adjust the size and colour of each text field in an order list row,
 * then write them into the OrderListFont instance. A field is chosen through the spinner or by
 * tapping its sample TextView, and getTarget maps the spinner's selected title back to that view,
 * so Titles, the indices in tvOnClick and the cases in getTarget must stay in the same order and
 * spelling. Resize, colour and default changes touch only the previews until Save copies them back
 * from the views into OrderListFont. setCurrentValue loads the stored values on start.
 */
package lannonex.Freight18008804;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.ContextUtil;
import lannonex.com.widget.ColorPickerDialog;
import lannonex.data.OrderListFont;
import lannonex.data.Types.OrderListDefaultFontSize;

/**
 * 화물리스트 폰트 설정
 *
 */
public class OrderListFontSetting extends Activity {
	TextView tvUpLoadNm;
	TextView tvDnLoadNm;
	TextView tvGoods;
	TextView tvFee;
	TextView tvCommission;
	TextView tvCarType;
	TextView tvCarTon;
	TextView tvDistance;
	TextView tvRegDT;
	
	Button btnPlus;
	Button btnMinus;
	Button btnDefault;
	Button btnColor;
	Button btnSave;
	
	Spinner spTitle;

	/**
	 * Spinner entries: index i here must match the setSelection index in tvOnClick and the string
	 * case in getTarget.
	 */
	public final String[] Titles = {"상차지", "하차지", "화물정보", "수수료", "운임", "차종", "톤수", "직선거리", "등록시간"};
	
	/**
	 * Obtained through OrderListFont.getInstance, the same way OrderList gets the instance it
	 * hands to its adapter.
	 */
	OrderListFont size;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_font_setting);

		// setView must run before setListener, which uses the views it assigns.
		setView();
		setListener();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_order_list_font_setting, Titles);
		spTitle.setAdapter(adapter);
		
		// size must be assigned before setCurrentValue reads from it.
		size = OrderListFont.getInstance(getApplicationContext());
		setCurrentValue();
		
	}
	
	/**
	 * 뷰 리소스 연결 
	 */
	private void setView() {
		tvUpLoadNm = (TextView) findViewById(R.id.tvUpLoadNm);
		tvDnLoadNm = (TextView) findViewById(R.id.tvDnLoadNm);
		tvGoods = (TextView) findViewById(R.id.tvGoods);
		tvFee = (TextView) findViewById(R.id.tvFee);
		tvCommission = (TextView) findViewById(R.id.tvCommission);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarTon = (TextView) findViewById(R.id.tvCarTon);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvRegDT = (TextView) findViewById(R.id.tvRegDt);
		
		btnDefault = (Button) findViewById(R.id.btnDefault);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		btnPlus = (Button) findViewById(R.id.btnPlus);
		btnColor = (Button) findViewById(R.id.btnColor);
		btnSave = (Button) findViewById(R.id.btnSave);
		
		spTitle = (Spinner) findViewById(R.id.spTitle);
	}
	
	/**
	 * 버튼, 텍스트 리스너 연결 
	 */
	private void setListener() {
		tvUpLoadNm.setOnClickListener(tvOnClick);
		tvDnLoadNm.setOnClickListener(tvOnClick);
		tvGoods.setOnClickListener(tvOnClick);
		tvFee.setOnClickListener(tvOnClick);
		tvCommission.setOnClickListener(tvOnClick);
		tvCarType.setOnClickListener(tvOnClick);
		tvCarTon.setOnClickListener(tvOnClick);
		tvDistance.setOnClickListener(tvOnClick);
		tvRegDT.setOnClickListener(tvOnClick);
		btnMinus.setOnClickListener(btnOnClick);
		btnPlus.setOnClickListener(btnOnClick);
		btnColor.setOnClickListener(btnOnClick);
		btnDefault.setOnClickListener(btnOnClick);
		btnSave.setOnClickListener(btnOnClick);
	}
	
	
	View.OnClickListener tvOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			// Every tap animates the tapped view before the spinner selection changes.
			CanimationUtil.scaleAnimation(v);

			switch (v.getId()) {
			case R.id.tvUpLoadNm:
				spTitle.setSelection(0);
				CanimationUtil.scaleAnimation(v);
				break;
			case R.id.tvDnLoadNm:
				spTitle.setSelection(1);
				break;
			case R.id.tvGoods:
				spTitle.setSelection(2);
				break;
			// Commission maps to index 3 and Fee to index 4, following the order in Titles rather
			// than the order of these cases.
			case R.id.tvCommission:
				spTitle.setSelection(3);
				break;
			case R.id.tvFee:
				spTitle.setSelection(4);
				break;
			case R.id.tvCarType:
				spTitle.setSelection(5);
				break;
			case R.id.tvCarTon:
				spTitle.setSelection(6);
				break;
			case R.id.tvDistance:
				spTitle.setSelection(7);
				break;
			case R.id.tvRegDt:
				spTitle.setSelection(8);
				break;
			}
		}
	};
	
	View.OnClickListener btnOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 확인 버튼 
			case R.id.btnSave:
				// Saving happens only here, so leaving the screen any other way discards the
				// preview changes.
				SaveValue();
				finish();
				break;
			// 폰트 축소
			case R.id.btnMinus:
				Resize(false);
				break;
			// 폰트 확대
			case R.id.btnPlus:
				Resize(true);
				break;
			// 기본값 
			case R.id.btnDefault:
				// Defaults are only shown in the previews; they are stored only if Save is pressed
				// afterwards.
				setDefaultValue();
				break;
			// 색상 팔레트 
			case R.id.btnColor:
				ColorChange();
				break;
			}
		}
	};
	
	private void ColorChange() {		
	        // The dialog opens on a fixed starting colour, and the chosen colour is applied only
	        // to the field currently selected in the spinner.
	        ColorPickerDialog cpd = new ColorPickerDialog(this, 0xff4488cc,
	               new ColorPickerDialog.OnColorSelectedListener() {
	                   @Override
	                   public void colorSelected(Integer color) {
	                       TextView target = getTarget();                         
	                       target.setTextColor(color.intValue());
	                   }
	               });

	        cpd.setTitle("색상 선택");
	        cpd.show();
	    }	

	private void Resize(boolean isPlus) {		
		TextView target = getTarget();
		// getTextSize returns pixels, so it is converted to sp and each press changes the size by
		// exactly 1 sp; for example 14 sp becomes 15 sp. No bound is applied.
		float TextSize = ContextUtil.pixelsToSp(getApplicationContext(), target.getTextSize());
    	if(isPlus) {
    		target.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize + 1);
	    } else {
	    	target.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSize - 1);
	    }
	}	
	
	private TextView getTarget() {
		// The target is chosen by the selected title string, not by spinner position.
		String item = spTitle.getSelectedItem().toString(); 
    	TextView target = null;
    	switch(item) {
	    	case "상차지" :
	    		target = tvUpLoadNm;	    		
	    		break;
	    	case "하차지" :
	    		target = tvDnLoadNm;	    		
	    		break;
	    	case "화물정보" :
	    		target = tvGoods;	    		
	    		break;
	    	case "수수료" :
	    		target = tvCommission;	    		
	    		break;
	    	case "운임" :
	    		target = tvFee;	    		
	    		break;
	    	case "차종" :
	    		target = tvCarType;	    		
	    		break;
	    	case "톤수" :
	    		target = tvCarTon;	    		
	    		break;
	    	case "직선거리" :
	    		target = tvDistance;	    		
	    		break;
	    	case "등록시간" :
	    		target = tvRegDT;	    		
	    		break;
    	}
    	// Null only if the selected title matches no case; each entry in Titles has one.
    	return target;
	}
	
	private void SaveValue() {
		Context ctx = getApplicationContext();
		
		// Sizes are read back from the previews in sp, the unit setCurrentValue uses when applying
		// them.
		size.setUpLoadNmSize(ContextUtil.pixelsToSp(ctx, tvUpLoadNm.getTextSize()));
		size.setDnLoadNmSize(ContextUtil.pixelsToSp(ctx, tvDnLoadNm.getTextSize()));
		size.setGoodsSize(ContextUtil.pixelsToSp(ctx, tvGoods.getTextSize()));
		size.setFeeSize(ContextUtil.pixelsToSp(ctx, tvFee.getTextSize()));
		size.setCommissionSize(ContextUtil.pixelsToSp(ctx, tvCommission.getTextSize()));
		size.setCarTonSize(ContextUtil.pixelsToSp(ctx, tvCarTon.getTextSize()));
		size.setCarTypeSize(ContextUtil.pixelsToSp(ctx, tvCarType.getTextSize()));
		size.setDistanceSize(ContextUtil.pixelsToSp(ctx, tvDistance.getTextSize()));
		size.setRegDTSize(ContextUtil.pixelsToSp(ctx, tvRegDT.getTextSize()));
		
		// The colour saved is whatever each preview currently shows, whether it was loaded, picked
		// or reset to the default.
		size.setUpLoadNmColor(tvUpLoadNm.getCurrentTextColor());
		size.setDnLoadNmColor(tvDnLoadNm.getCurrentTextColor());
		size.setGoodsColor(tvGoods.getCurrentTextColor());
		size.setFeeColor(tvFee.getCurrentTextColor());
		size.setCommissionColor(tvCommission.getCurrentTextColor());
		size.setCarTonColor(tvCarTon.getCurrentTextColor());
		size.setCarTypeColor(tvCarType.getCurrentTextColor());
		size.setDistanceColor(tvDistance.getCurrentTextColor());
		size.setRegDTColor(tvRegDT.getCurrentTextColor());
	}
	
	private void setCurrentValue() {
		// Stored sizes are applied as sp, matching how SaveValue converts them.
		tvUpLoadNm.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getUpLoadNmSize());
		tvDnLoadNm.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getDnLoadNmSize());
		tvGoods.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getGoodsSize());
		tvFee.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getFeeSize());
		tvCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getCommissionSize());
		tvCarType.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getCarTypeSize());
		tvCarTon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getCarTonSize());
		tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getDistanceSize());
		tvRegDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.getRegDTSize());
		
		tvUpLoadNm.setTextColor(size.getUpLoadNmColor());
		tvDnLoadNm.setTextColor(size.getDnLoadNmColor());
		tvGoods.setTextColor(size.getGoodsColor());
		tvFee.setTextColor(size.getFeeColor());
		tvCommission.setTextColor(size.getCommissionColor());
		tvCarType.setTextColor(size.getCarTypeColor());
		tvCarTon.setTextColor(size.getCarTonColor());
		tvDistance.setTextColor(size.getDistanceColor());
		tvRegDT.setTextColor(size.getRegDTColor());
	}

	
	private void setDefaultValue() {
		// Only the previews change; nothing is written to OrderListFont here.
		tvUpLoadNm.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.UpLoadNmSize);
		tvDnLoadNm.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.DnLoadNmSize);
		tvGoods.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.GoodsSize);
		tvFee.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.FeeSize);
		tvCommission.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.CommissionSize);
		tvCarType.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.CarTypeSize);
		tvCarTon.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.CarTonSize);
		tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.DistanceSize);
		tvRegDT.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderListDefaultFontSize.RegDTSize);
		
		tvUpLoadNm.setTextColor(OrderListDefaultFontSize.UpLoadNmColor);
		tvDnLoadNm.setTextColor(OrderListDefaultFontSize.DnLoadNmColor);
		tvGoods.setTextColor(OrderListDefaultFontSize.GoodsColor);
		tvFee.setTextColor(OrderListDefaultFontSize.FeeColor);
		tvCommission.setTextColor(OrderListDefaultFontSize.CommissionColor);
		tvCarType.setTextColor(OrderListDefaultFontSize.CarTypeColor);
		tvCarTon.setTextColor(OrderListDefaultFontSize.CarTonColor);
		tvDistance.setTextColor(OrderListDefaultFontSize.DistanceColor);
		tvRegDT.setTextColor(OrderListDefaultFontSize.RegDTColor);
	}

}
