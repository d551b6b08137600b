/*
 * Subclasses call showPage from onCreate after super.onCreate. It sets the layout, which must hold
 * R.id.webview and R.id.pg_loading, and loads the url. Both fields stay null until showPage runs,
 * so OMS's back handling relies on it having been called. The client keeps followed links in the
 * same web view and shows the progress bar while a page loads.
 */
package lannonex.Freight18008804;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 웹 페이지 한 장을 보여주는 화면(공지, 지역 정보, 약관 동의, OMS)의 공통 부분.
 * 버튼을 누르면 기본으로 화면을 닫는다.
 */
public abstract class WebPage extends Activity implements View.OnClickListener {
	ProgressBar pg_loading;
	WebView mWebView;

	/**
	 * layout 을 화면에 놓고, 그 안의 webview 에 url 을 연다.
	 */
	protected void showPage(int layout, String url) {
		setContentView(layout);

		pg_loading = (ProgressBar) findViewById(R.id.pg_loading);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 링크 url을 같은 웹뷰에서 보여준다.
				view.loadUrl(url);
				// Returning true tells the web view the load was handled here, by the loadUrl just
				// above.
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pg_loading.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				pg_loading.setVisibility(View.INVISIBLE);
			}
		});
		mWebView.loadUrl(url);
	}

	public void onClick(View v) {
		finish();
	}
}
