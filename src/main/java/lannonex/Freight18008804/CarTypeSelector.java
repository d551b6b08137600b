/*
 * Same flow as the sibling selector, but it fetches the code group "01" and reads and writes the
 * car-type name and code in the shared Condition. After the dimmed dialog window is set up,
 * SearchCarType requests the list, and hSearchCarType builds a CheckBoxCodeAdapter from the reply.
 * ReadSetting then restores earlier checks by name. OK stores the joined selection, or empty
 * strings for all rows, before finishing with RESULT_OK.
 */
package lannonex.Freight18008804;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.view.list.adapter.CheckBoxCodeAdapter;
import lannonex.data.Code;

public class CarTypeSelector extends BaseActivity {

	Button btnOK, btnCancel, btnAllCheck, btnAllUnCheck;

	private ListView lvCode = null;
	/**
	 * Remains null until a non-empty reply is received; until then, every button except Cancel is
	 * ignored.
	 */
	private CheckBoxCodeAdapter adapter = null;

	/**
	 * The application object acts as shared state, and it is where the chosen types are stored.
	 */
	private Condition cond;

	View.OnClickListener btnOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 목록을 받기 전이나 받은 코드가 없으면 취소만 처리한다.
			if (adapter == null && v.getId() != R.id.btnCancel)
				return;
			// 각 버튼에 따른 분기처리
			switch (v.getId()) {
				case R.id.btnCancel:
					setResult(RESULT_OK, getIntent());
					finish();
					break;
				case R.id.btnAllUnCheck:
					adapter.setAllChecked(false);
					break;
				case R.id.btnAllCheck:
					adapter.setAllChecked(true);
					break;
				case R.id.btnOK:
					// 아무것도 선택하지 않았을때 전체 선택으로 변경
					if (adapter.getChecked().size() == 0) {
						// Treats an empty selection as "all", which then falls into the first
						// branch below.
						adapter.setAllChecked(true);
					}
					// 전체차량이면 전체만 세팅
					// 아니면 개별 세팅
					if (adapter.getCount() == adapter.getChecked().size()) {
						// Empty code and name mean every type; ReadSetting turns an empty name
						// back into all rows checked.
						cond.setCarTypeCode("");
						cond.setCarTypeName("");
					} else if (adapter.getCount() != adapter.getChecked().size()) {
						String tmpCarTypeName = "";
						String tmpCarTypeCode = "";
						// Appends each checked row's name and code plus a trailing comma. Example:
						// checked rows X and Z produce "X,Z" once the last comma is cut. Because
						// not every row is checked and at least one is, the strings are never
						// empty here.
						for (int i = 0, cnt = adapter.getCount() - 1; i <= cnt; i++) {
							if (adapter.getChecked(i)) {
								tmpCarTypeName += adapter.getItem(i).getName() + ",";
								tmpCarTypeCode += adapter.getItem(i).getCode() + ",";
							}
						}
						// 마지막 ',' 잘라주기
						tmpCarTypeName = tmpCarTypeName.substring(0, tmpCarTypeName.length() - 1);
						tmpCarTypeCode = tmpCarTypeCode.substring(0, tmpCarTypeCode.length() - 1);
						cond.setCarTypeName(tmpCarTypeName);
						cond.setCarTypeCode(tmpCarTypeCode);
					}
					// Cancel also returns RESULT_OK, so only the contents of Condition show
					// whether anything changed.
					setResult(RESULT_OK, getIntent());
					finish();
					break;
			}
		}

	};

	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		// Has to come before setContentView; requesting a window feature after content is added
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.cartype_selector);


		cond = (Condition) getApplicationContext();
		
		btnOK = (Button) findViewById(R.id.btnOK);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnAllCheck = (Button) findViewById(R.id.btnAllCheck);
		btnAllUnCheck = (Button) findViewById(R.id.btnAllUnCheck);
		btnOK.setOnClickListener(btnOnClick);
		btnCancel.setOnClickListener(btnOnClick);
		btnAllCheck.setOnClickListener(btnOnClick);
		btnAllUnCheck.setOnClickListener(btnOnClick);


		this.lvCode = (ListView) findViewById(R.id.list_cartype);
		this.lvCode.setOnItemClickListener(mItemClickListener);
		// Started after the list is wired so the handler can attach the adapter straight away.
		SearchCarType();
	}

	//백 버튼 제어
	@Override
	public void onBackPressed() {
		finish();
	}

	private void SearchCarType() {

		Map<String, Object> Param = new HashMap<>();
		Param.put("COMPKEY", this.getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		// Code group requested from the SEARCH_CODE endpoint; the CarTon selector uses "02"
		// instead.
		Param.put("CODE", "01");
		super.getData(new TypeToken<Collection<Code>>() {
		}.getType(), this.getResources().getString(R.string.SEARCH_CODE), Param,
				hSearchCarType, true);
	}

	Handler hSearchCarType = new Handler() {
		public void handleMessage(Message msg) {
			// The cast assumes the parsed reply is an ArrayList of Code; an empty reply leaves the
			// screen without rows.
			ArrayList<Code> Codes = (ArrayList<Code>) msg.obj;

			if (Codes.size() != 0) {
				adapter = new CheckBoxCodeAdapter(CarTypeSelector.this, Codes);
				lvCode.setAdapter(adapter);

				// Depends on adapter having just been created.
				ReadSetting();
			}
		}
	};

	private void ReadSetting() {
		// No stored type name means "all types", so every row starts checked.
		if (TextUtils.isEmpty(cond.getCarTypeName()) || cond.getCarTypeName().equals("")) {
			adapter.setAllChecked(true);
			adapter.notifyDataSetChanged();
		}
		// 선택차량 있을때
		else {
			// Splits the stored names on commas and checks each row whose name matches exactly.
			// Example: "X,Z" checks rows X and Z; unknown names have no effect.
			String[] tmp = cond.getCarTypeName().split(",");
			for (int i = 0, cnt = tmp.length - 1; i <= cnt; i++) {
				for (int pos = 0; pos <= adapter.getCount() - 1; pos++) {
					if (tmp[i].equals(adapter.getItem(pos).getName())) {
						adapter.setChecked(pos);
					}
				}
			}
		}
	}




	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
			// Tapping is only possible once the adapter has supplied rows, so adapter is set here.
			adapter.setChecked(index);
			adapter.notifyDataSetChanged();
		}
	};

}
