/*
 * Shows a join guide page in a WebView, with a progress bar that tracks loading and hides when the
 * page finishes. The URL is the guide base string plus COMPSEQ plus .htm, loaded with JavaScript
 * on after history and cache are cleared. Links open in the same WebView, and since Back is
 * ignored the OK button is the way out.
 */
package lannonex.Freight18008804;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class MemberJoinGuide extends Activity {
	ProgressBar pg_loading;
	WebView mWebView;
	Button btnOK;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_join_guide);	
		
		pg_loading = (ProgressBar)findViewById(R.id.pg_loading);
	
		mWebView = (WebView) findViewById(R.id.webview);	
		mWebView.getSettings().setJavaScriptEnabled(true);	
		// Clearing the cache before loading makes the page come from the server.
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.clearView();
		String URL = getResources().getString(R.string.MEMBER_JOIN_GUIDE) 
				+ getResources().getString(R.string.COMPSEQ) + ".htm";
		mWebView.loadUrl(URL);		
	
		// 세로 스크롤바를 콘텐츠 위에 겹쳐 표시
		mWebView.setVerticalScrollbarOverlay(true);	
		mWebView.setWebViewClient(new farmWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				pg_loading.setProgress(newProgress);
			}
		});
		
		btnOK = (Button)findViewById(R.id.btnOK);
		btnOK.setOnClickListener(btnOnClick);
		
		
	}
	
	
	 /**
	  * Any click routed here closes the screen, whatever the view id.
	  */
	 View.OnClickListener btnOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnOK:
					finish();
					break;
				}
				
				finish();
			}
	};
	
	
	private class farmWebViewClient extends WebViewClient
	 {
	     @Override 
	     public boolean shouldOverrideUrlLoading(WebView view, String url)
	     {       
	         // 링크 url을 같은 웹뷰에서 보여준다.  	         
	         view.loadUrl(url);
	         
	         // Returning true marks the URL as handled here, so no outside browser opens.
	         return true;
	     }

	 
	    public void onPageStarted(WebView view, String url, Bitmap favicon) 
	    {
	         pg_loading.setVisibility(View.VISIBLE);
	    }

	     
	    public void onPageFinished(WebView view, String url) 
	    {
			pg_loading.setVisibility(View.INVISIBLE);
	    }	    
	 }   	


	    
	    // 뒤로가기 버튼 무시
	    @Override 
	    public void onBackPressed() {
	    }
	 
	    
}
