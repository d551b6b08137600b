/*
 * Builds the OMS url from the login type held by Condition, the Flag extra and the member
 * sequence, then loads it in the web view set up by WebPage. The back key walks the web view's
 * history first and closes the screen only at its start.
 */
package lannonex.Freight18008804;

import android.os.Bundle;
import android.view.View;

/**
 * OMS 화면. 로그인 형태에 따라 회원/화주 페이지를 열고, extra "Flag" 가 "R" 이면 등록, "L" 이면 목록을 보여준다.
 */
public class OMS extends WebPage {
	Condition cond;
	// 탭 안에서 열리면 뒤로가기 버튼을 쓰지 않는다.
	boolean disableBackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cond = (Condition) getApplicationContext();
		// MEMBER picks the member page and any other login type the customer page; e.g. Flag R
		// with MembSEQ 7 appends ?Flag=R&MembSEQ=7.
		showPage(R.layout.oms, getResources().getString("MEMBER".equals(cond.getLoginType()) ? R.string.OMS_MEMBER_LOGIN : R.string.OMS_CUST_LOGIN)
				+ "?Flag=" + getIntent().getStringExtra("Flag") + "&MembSEQ=" + cond.getMembSeq());
		disableBackButton = getIntent().getBooleanExtra("DisableBackButton", false);
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		if (disableBackButton) btnBack.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// While the button is hidden, the back key does nothing, so it cannot leave this screen.
		if (disableBackButton) return;
		if (mWebView.canGoBack()) mWebView.goBack();
		else finish();
	}
}
