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
 * 지역 정보 페이지를 보여준다.
 */
public class InformArea extends Activity implements View.OnClickListener {
	ProgressBar pg_loading;
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inform_area);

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
		((Button) findViewById(R.id.btnBack)).setOnClickListener(this);
		mWebView.loadUrl(getResources().getString(R.string.INFORM_AREA));
	}

	public void onClick(View v) {
		finish();
	}
}
