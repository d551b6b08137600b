/*
 * Hosts a web complaint form in a WebView. The URL is the COMPLAIN resource plus EUC-KR-encoded ID
 * and CNAME extras and the phone number and company sequence from Condition. The WebChromeClient
 * bridges page features to the app. A JS alert of "home" closes the screen, other alerts become
 * blocking dialogs, location is granted only to the form's own host, and every file request goes
 * through one image picker. That picker's result reaches the page through mUploadMessage in
 * onActivityResult. The WebViewClient shows a progress bar while a page loads and toasts load
 * errors.
 */
package lannonex.Freight18008804;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lannonex.com.util.CheckUtil;

public class Complain extends BaseActivity {

	private static final String TAG = "Complain";
	/**
	 * An Activity context, which AlertDialog.Builder needs to show the alert dialogs below.
	 */
	private Context myApp = this;
	// 파일 선택 요청 코드
	private static final int FILECHOOSER_RESULTCODE = 1;
	// 파일 업로드 결과를 넘겨줄 콜백
	private ValueCallback<Uri> mUploadMessage;

	private ProgressDialog progressDialog;
	Condition cond;
	private WebView wvBoard;
	private Intent intent;
	ProgressBar progressBar;

	/**
	 * Hold the URL-encoded ID and CNAME extras for the query string.
	 */
	private String id, cName;
	
	
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only picker results are handled. A null callback means no upload is pending, so the
		// result is dropped.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null)
				return;
 
			Uri uri = null;
			// A cancelled pick or missing data yields null, which is still delivered so the page's
			// pending file request completes.
			if (intent != null && resultCode == RESULT_OK) {
				uri = intent.getData();
			}
			mUploadMessage.onReceiveValue(uri);
			// Clearing it lets the next chooser request start fresh and stops a late result from
			// reaching an old callback.
			mUploadMessage = null;

		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		setContentView(R.layout.board);

		cond = (Condition) getApplicationContext();
		
		intent = getIntent();
		try {
			// Both extras are required, since URLEncoder.encode rejects null. EUC-KR matches the
			// page encoding set below, so a space becomes "+" and non-ASCII text becomes %XX byte
			// pairs.
			id = URLEncoder.encode(intent.getStringExtra("ID"), "EUC-KR");
			cName = URLEncoder.encode(intent.getStringExtra("CNAME"), "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		wvBoard = (WebView) findViewById(R.id.wvBoard);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Parameters are appended directly, so the COMPLAIN string must already end where a query
		// parameter can start.
		wvBoard.loadUrl(this.getResources().getString(R.string.COMPLAIN) + "ID=" + id + "&CNAME="
				+ cName + "&telNum=" + cond.getMobileNum() + "&CompSEQ=" + cond.getCompSEQ());
		wvBoard.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wvBoard.getSettings().setDefaultTextEncodingName("EUC-KR");
		wvBoard.getSettings().setJavaScriptEnabled(true);  
		wvBoard.getSettings().setDomStorageEnabled(true); 
		wvBoard.getSettings().setGeolocationEnabled(true);
		wvBoard.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvBoard.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Location is granted only to the board's own server, without retaining it, so each
				// request is asked again.
				callback.invoke(origin, Uri.parse(origin).getHost().equals(
						Uri.parse(getString(R.string.COMPLAIN)).getHost()), false);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The page sends "home" to ask the app to close this screen; confirm first so the
				// page's alert call returns.
				if ("home".equals(message)) {
					result.confirm();
					finish();
				} else {
					// Not cancelable, so the only way out is OK, which always confirms the JS
					// result.
					new AlertDialog.Builder(myApp).setTitle("필수 사항")
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											result.confirm();
										}
									}).setCancelable(false).create().show();
				}
				// True tells the WebView the alert was handled here, so its own dialog is not
				// shown.
				return true;
			}

			// The overloads all end in the two-argument version, which ignores acceptType and
			// capture.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, ""); }

			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
				// Kept until onActivityResult delivers the picked Uri or null.
				mUploadMessage = uploadMsg; 
				Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
				i.addCategory(Intent.CATEGORY_OPENABLE); 
				i.setType("image/*"); 
				// The request code is what lets onActivityResult route the result back to
				// mUploadMessage.
				startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE ); 
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture ) {
				openFileChooser(uploadMsg, ""); }

			// Android 5.0 부터는 이 메서드로 파일 선택을 요청한다.
			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Adapts the single-Uri callback to the array form: a picked Uri becomes a
				// one-element array, and a cancel stays null.
				openFileChooser(new ValueCallback<Uri>() {
					public void onReceiveValue(Uri uri) {
						filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri }); } });
				// True promises the WebView that filePathCallback will be called, which happens
				// via onActivityResult.
				return true; } });
		
		//progressBar start
		wvBoard.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				// Shown for each page load and hidden again in onPageFinished.
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			
			public void onPageFinished(WebView view, String url){
				progressBar.setVisibility(View.INVISIBLE);
			}
			
			//에러 처리
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Shows the WebView's error description so a failed load is visible to the user.
				Toast.makeText(Complain.this, "Err : " + description, Toast.LENGTH_LONG).show();
		        
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	
	

	@Override
	public void onBackPressed(){
		//안드로이드의 백버튼이 눌러 졌을때 처리
		
		boolean result = CheckUtil.webViewBack(wvBoard.getUrl(), "board_complain.asp");
		// When the check on the current URL against board_complain.asp returns true, back leaves
		// the screen.
		if(result){
			this.finish();
		} else {
			// Otherwise back steps through the page history. With no history, nothing happens and
			// the screen stays open.
			if (wvBoard.canGoBack()) {
				wvBoard.goBack();
			} 
		}
	}
}
