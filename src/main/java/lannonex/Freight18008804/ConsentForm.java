/*
 * Shows the terms page in a web view and ends with RESULT_OK only when btnOK is pressed. Any other
 * click, btnCancel included, ends with RESULT_CANCELED, because onClick checks for btnOK alone.
 */
package lannonex.Freight18008804;

import android.os.Bundle;
import android.view.View;

/**
 * 이용 약관 동의 화면. 동의하면 RESULT_OK, 동의하지 않으면 RESULT_CANCELED 로 끝난다.
 */
public class ConsentForm extends WebPage {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.consent_form, getResources().getString(R.string.CONSENT_FORM_DETAIL));
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		// 동의하면 RESULT_OK, 동의하지 않으면 RESULT_CANCELED
		setResult(v.getId() == R.id.btnOK ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
