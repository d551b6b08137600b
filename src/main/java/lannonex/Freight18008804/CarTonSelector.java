/*
 * Shows a dimmed, title-less list of codes fetched from the server with CODE "02", lets the user
 * check rows, and stores the choice in the app-wide Condition object. onCreate styles the window,
 * wires the buttons and list, then starts SearchCarTon. The response handler builds the adapter,
 * and ReadSetting pre-checks rows from the names already stored in Condition. OK writes
 * comma-joined names and codes back to Condition, or empty strings when every row is checked.
 * Cancel returns RESULT_OK without touching Condition, and back just finishes.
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

public class CarTonSelector extends BaseActivity {

	Button btnOK, btnCancel, btnAllCheck, btnAllUnCheck;

	private ListView lvCode = null;
	/**
	 * Stays null until a non-empty list arrives, which is why the click handler lets only Cancel
	 * through before then.
	 */
	private CheckBoxCodeAdapter adapter = null;

	/**
	 * The application object, cast to Condition; it carries the selection to other screens, so
	 * nothing is returned in the Intent.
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
						// Nothing checked is taken to mean everything, so the count test below
						// then takes the "all" branch.
						adapter.setAllChecked(true);
					}
					// 전체차량이면 전체만 세팅
					// 아니면 개별 세팅
					if (adapter.getCount() == adapter.getChecked().size()) {
						// Empty strings stand for "all rows"; ReadSetting reads an empty name the
						// same way and checks every row on the next visit.
						cond.setCarTonCode("");
						cond.setCarTonName("");
					} else if (adapter.getCount() != adapter.getChecked().size()) {
						String tmpCarTonName = "";
						String tmpCarTonCode = "";
						// Joins checked rows in list order, each followed by a comma that is
						// trimmed below. Example: rows A, B, C with A and C checked give names
						// "A,C" and the matching two codes. At least one row is checked here, so
						// the trim never runs on an empty string.
						for (int i = 0, cnt = adapter.getCount() - 1; i <= cnt; i++) {
							if (adapter.getChecked(i)) {
								tmpCarTonName += adapter.getItem(i).getName() + ",";
								tmpCarTonCode += adapter.getItem(i).getCode() + ",";
							}
						}
						// 마지막 ',' 잘라주기
						tmpCarTonName = tmpCarTonName.substring(0, tmpCarTonName.length() - 1);
						tmpCarTonCode = tmpCarTonCode.substring(0, tmpCarTonCode.length() - 1);
						cond.setCarTonName(tmpCarTonName);
						cond.setCarTonCode(tmpCarTonCode);
					}
					// Reuses the launching Intent; the caller gets RESULT_OK back here and on
					// Cancel alike.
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
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.carton_selector);


		cond = (Condition) getApplicationContext();

		btnOK = (Button) findViewById(R.id.btnOK);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnAllCheck = (Button) findViewById(R.id.btnAllCheck);
		btnAllUnCheck = (Button) findViewById(R.id.btnAllUnCheck);
		btnOK.setOnClickListener(btnOnClick);
		btnCancel.setOnClickListener(btnOnClick);
		btnAllCheck.setOnClickListener(btnOnClick);
		btnAllUnCheck.setOnClickListener(btnOnClick);


		this.lvCode = (ListView) findViewById(R.id.list_carton);
		this.lvCode.setOnItemClickListener(mItemClickListener);
		// Runs last so the list and its click listener exist before the reply can arrive.
		SearchCarTon();
	}

	//백 버튼 제어
	@Override
	public void onBackPressed() {
		finish();
	}

	private void SearchCarTon() {

		Map<String, Object> Param = new HashMap<>();
		Param.put("COMPKEY", this.getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		// Picks the code group to fetch; CarTypeSelector sends "01" with otherwise identical
		// parameters.
		Param.put("CODE", "02");
		// The TypeToken gives the parser the element type, and the reply is delivered to
		// hSearchCarTon.
		super.getData(new TypeToken<Collection<Code>>() {
		}.getType(), this.getResources().getString(R.string.SEARCH_CODE), Param,
				hSearchCarTon, true);
	}

	Handler hSearchCarTon = new Handler() {
		public void handleMessage(Message msg) {
			// Assumes the reply is an ArrayList. An empty list leaves adapter null and the list
			// blank.
			ArrayList<Code> Codes = (ArrayList<Code>) msg.obj;

			if (Codes.size() != 0) {
				adapter = new CheckBoxCodeAdapter(CarTonSelector.this, Codes);
				lvCode.setAdapter(adapter);

				// Must follow the adapter assignment, because ReadSetting dereferences adapter.
				ReadSetting();
			}
		}
	};

	private void ReadSetting() {
		// An empty stored name means "all", so every row is checked.
		if (TextUtils.isEmpty(cond.getCarTonName()) || cond.getCarTonName().equals("")) {
			adapter.setAllChecked(true);
			adapter.notifyDataSetChanged();
		}
		// 선택차량 있을때
		else {
			// Checks each row whose name equals one of the stored names. Example: "A,C" checks
			// rows A and C. Stored names with no matching row are ignored.
			String[] tmp = cond.getCarTonName().split(",");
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
			// Rows exist only after the adapter is set, so adapter is non-null by the time a row
			// can be tapped.
			adapter.setChecked(index);
			adapter.notifyDataSetChanged();
		}
	};

}
