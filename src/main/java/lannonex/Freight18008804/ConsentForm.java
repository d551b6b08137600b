package lannonex.Freight18008804;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * 이용 약관 동의 화면. 동의하면 RESULT_OK, 동의하지 않으면 RESULT_CANCELED 로 끝난다.
 */
public class ConsentForm extends Activity implements View.OnClickListener {
	ProgressBar pg_loading;
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consent_form);

		pg_loading = (ProgressBar) findViewById(R.id.pg_loading);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 링크 url을 같은 웹뷰에서 보여준다.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pg_loading.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				pg_loading.setVisibility(View.INVISIBLE);
			}
		});
		((Button) findViewById(R.id.btnOK)).setOnClickListener(this);
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
		mWebView.loadUrl(getResources().getString(R.string.CONSENT_FORM_DETAIL));
	}

	public void onClick(View v) {
		// 동의하면 RESULT_OK, 동의하지 않으면 RESULT_CANCELED
		setResult(v.getId() == R.id.btnOK ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
