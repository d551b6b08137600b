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
 * OMS 화면. 로그인 형태에 따라 회원/화주 페이지를 열고, extra "Flag" 가 "R" 이면 등록, "L" 이면 목록을 보여준다.
 */
public class OMS extends Activity implements View.OnClickListener {
	ProgressBar pg_loading;
	WebView mWebView;
	Condition cond;
	// 탭 안에서 열리면 뒤로가기 버튼을 쓰지 않는다.
	boolean disableBackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oms);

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
		cond = (Condition) getApplicationContext();
		disableBackButton = getIntent().getBooleanExtra("DisableBackButton", false);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		if (disableBackButton) btnBack.setVisibility(View.GONE);
		mWebView.loadUrl(getResources().getString("MEMBER".equals(cond.getLoginType()) ? R.string.OMS_MEMBER_LOGIN : R.string.OMS_CUST_LOGIN)
				+ "?Flag=" + getIntent().getStringExtra("Flag") + "&MembSEQ=" + cond.getMembSeq());
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (disableBackButton) return;
		if (mWebView.canGoBack()) mWebView.goBack();
		else finish();
	}
}
