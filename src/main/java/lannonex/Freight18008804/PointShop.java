/*
 * Shows a web page whose address comes from the "URL" extra and lets that page end the screen with
 * a result. Links on the same host load in place, and others go to an external viewer through
 * ACTION_VIEW. Page JavaScript calls Success on the object named "mobile" to finish with
 * RESULT_AUTH_SUCCESS for "auth" or RESULT_OK otherwise. JavaScript alerts are shown in a Cdialog
 * that confirms them. A progress bar is visible while a page loads and tracks its percentage.
 */
package lannonex.Freight18008804;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.CLog;
import lannonex.com.widget.Cdialog;
import lannonex.data.ActivityResult;

public class PointShop  extends Activity implements View.OnClickListener{
	
	ProgressBar pg_loading;	
	WebView mWebView;
	Button btnBack;
	ImageView ivBack;
	
	/**
	 * Start address, also used as the host reference in shouldOverrideUrlLoading.
	 */
	String Url;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_shop);
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		ivBack = (ImageView)findViewById(R.id.ivBack);

		pg_loading = (ProgressBar)findViewById(R.id.pg_loading);
		
		mWebView = (WebView)findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes WebViewBridge to page scripts as window.mobile.
		mWebView.addJavascriptInterface(new WebViewBridge(), "mobile");
		mWebView.setWebViewClient(new farmWebViewClient());
		mWebView.setVerticalScrollbarOverlay(true);
		
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		mWebView.setWebChromeClient(new farmWebWebChromeClient());
		
		// The launching Intent must carry extras with a "URL" string; otherwise getExtras()
		// returns null and this line throws.
		Url = getIntent().getExtras().getString("URL");
		mWebView.loadUrl(Url);
	}
	
	private class farmWebViewClient extends WebViewClient {
		public farmWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 포인트샵 주소의 페이지만 이 화면(mobile 브리지)에서 열고, 다른 곳은 브라우저로 넘긴다.
			if (Uri.parse(Url).getHost().equals(Uri.parse(url).getHost()))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true tells the WebView that the navigation is handled here, in both
			// branches.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pg_loading.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pg_loading.setVisibility(View.INVISIBLE);
		}
	}
	
	private class farmWebWebChromeClient extends WebChromeClient {
		Cdialog cd;
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The page's alert call stays blocked until result.confirm() runs, which happens only
			// when the view with id btnLeft is tapped.
			cd = new Cdialog(PointShop.this, message,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btnLeft:
								result.confirm();
								cd.dismiss();
								break;
							default:
								break;
							}
						}
					});
			cd.setBtnTitle("확인");
			cd.show();

			// Returning true marks the alert as handled, so the WebView shows no default dialog of
			// its own.
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 for the current page load.
			pg_loading.setProgress(newProgress);
		}
	}
	
	private class WebViewBridge {
		public WebViewBridge() { }
		
		@JavascriptInterface
		public void Success(String arg) {
			CLog.i("httpOnSuccess", arg);
			
			// Any argument other than "auth" yields RESULT_OK. finish() then delivers the chosen
			// code together with the launching Intent.
			if(arg.equals("auth"))
				setResult(ActivityResult.RESULT_AUTH_SUCCESS, getIntent());
			else
				setResult(RESULT_OK, getIntent());
			
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBack:
			{
				CanimationUtil.scaleAnimation(ivBack);
				// The delay lets the ivBack animation play first; no result is set here, unlike in
				// Success.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						PointShop.this.finish();
					}
				}, 200);
			}
			break;
		}
	}
}
