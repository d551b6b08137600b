/*
 * Opens the area information page through WebPage.showPage; btnBack falls through to WebPage's
 * onClick, which only finishes the screen.
 */
package lannonex.Freight18008804;

import android.os.Bundle;

/**
 * 지역 정보 페이지를 보여준다.
 */
public class InformArea extends WebPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.inform_area, getResources().getString(R.string.INFORM_AREA));
		findViewById(R.id.btnBack).setOnClickListener(this);
	}
}
