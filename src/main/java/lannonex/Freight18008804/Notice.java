/*
 * Opens the notice page through WebPage.showPage; btnBack uses WebPage's onClick, which only
 * finishes the screen.
 */
package lannonex.Freight18008804;

import android.os.Bundle;

/**
 * 공지사항 페이지를 보여준다.
 */
public class Notice extends WebPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.notice, getResources().getString(R.string.NOTICE));
		findViewById(R.id.btnBack).setOnClickListener(this);
	}
}
