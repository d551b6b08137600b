/*
 * Shows the newest notice, and records its number from the intent whether it is closed by btnOK or
 * by the back key.
 */
package lannonex.Freight18008804;

import android.os.Bundle;
import android.view.View;

import lannonex.com.util.SP;

/**
 * 새 공지를 팝업으로 보여준다. 닫을 때 extra "NoticeNo" 를 SP "NoticeNo" 에 저장한다.
 */
public class NoticePopup extends WebPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.notice_popup, getResources().getString(R.string.NOTICE_NEW));
		findViewById(R.id.btnOK).setOnClickListener(this);
	}

	public void onClick(View v) {
		// 닫으면 이 공지 번호를 저장하여 다시 띄우지 않는다.
		SP.setData(getApplicationContext(), "NoticeNo", getIntent().getIntExtra("NoticeNo", 0));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through onClick so the number is saved on every way out; onClick never reads
		// v, so null is fine.
		onClick(null);
	}
}
