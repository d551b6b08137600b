/*
 * Robolectric tests for three screens that read their start extras: PointShop, Complain and
 * CenterTelSelector. The WebView screens are checked through their shadow clients: loaded address,
 * link handling, JavaScript interface, geolocation prompts and the file chooser. fetch() reads the
 * stub server's page in the given charset to confirm the loaded address serves the expected
 * content.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lannonex.data.ActivityResult;
import lannonex.data.Code;

/** The screens the host starts with the extras they read: PointShop, Complain, CenterTelSelector. */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest extends AppTestBase {

	/** The page the stub serves at this address, read in its charset. */
	static String fetch(String url, String charset) throws Exception {
		// try-with-resources closes the stream even if reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), charset);
		}
	}

	@Test
	public void pointShopShowsTheShopAndItsPageEndsIt() throws Exception {
		String url = context().getString(R.string.POINT_SHOP);
		PointShop shop = Robolectric.buildActivity(PointShop.class,
				new Intent(context(), PointShop.class).putExtra("URL", url)).setup().get();
		WebView wv = (WebView) shop.findViewById(R.id.webview);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		assertTrue(fetch(url, "UTF-8").contains("mobile.Success('auth')"));

		// a link to another site opens in the browser; the shop's own pages stay in the screen
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://example.com/");
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		Intent browser = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url + "?page=2");
		assertEquals(url + "?page=2", shadowOf(wv).getLastLoadedUrl());

		// what the page's script does: mobile.Success("auth")
		Object mobile = shadowOf(wv).getJavascriptInterface("mobile");
		Method success = mobile.getClass().getMethod("Success", String.class);
		assertTrue(success.isAnnotationPresent(JavascriptInterface.class));
		// setAccessible lets reflection call the method even if the interface's class is not
		// public.
		success.setAccessible(true);
		success.invoke(mobile, "auth");
		// Calling Success with "auth" sets RESULT_AUTH_SUCCESS and finishes the screen.
		assertEquals(ActivityResult.RESULT_AUTH_SUCCESS, shadowOf(shop).getResultCode());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void complainShowsTheMembersBoardInEucKr() throws Exception {
		signIn("01011112222");
		Complain board = Robolectric.buildActivity(Complain.class, new Intent(context(), Complain.class)
				.putExtra("ID", "driver1").putExtra("CNAME", "김기사")).setup().get();
		String url = shadowOf((WebView) board.findViewById(R.id.wvBoard)).getLastLoadedUrl();
		assertEquals(context().getString(R.string.COMPLAIN)
				+ "ID=driver1&CNAME=%B1%E8%B1%E2%BB%E7&telNum=01011112222&CompSEQ=1", url);
		assertTrue(fetch(url, "EUC-KR").contains("<h3>불편신고 - 김기사</h3><ul><li>배차 후 화주와 연락이 되지 않습니다.</li></ul>"));

		// the board's server gets the location, a page elsewhere does not
		WebChromeClient chrome = shadowOf((WebView) board.findViewById(R.id.wvBoard)).getWebChromeClient();
		List<String> granted = new ArrayList<>();
		// Each origin is offered in turn; the callback records only those allowed, so the list
		// shows which origins got the location.
		for (String origin : new String[] { "http://localhost:18804/", "http://example.com/" })
			chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> { if (allow) granted.add(o); });
		assertEquals(List.of("http://localhost:18804/"), granted);

		// the page's file input opens the image chooser and gets the picked image
		List<Uri> picked = new ArrayList<>();
		// true means the client takes over the chooser and will deliver the result through the
		// callback.
		assertTrue(chrome.onShowFileChooser(null, files -> picked.addAll(List.of(files)), null));
		Intent chooser = shadowOf(board).getNextStartedActivityForResult().intent;
		// Feeds a picked image back as the chooser's result, which the screen passes on to the
		// page's callback.
		shadowOf(board).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals(List.of(Uri.parse("content://media/1")), picked);

		// back on the board's own page closes the screen
		board.onBackPressed();
		assertTrue(board.isFinishing());
	}

	@Test
	public void centerTelSelectorReturnsTheTappedCentre() {
		Activity sel = Robolectric.buildActivity(CenterTelSelector.class).setup().get();
		ListView lv = (ListView) sel.findViewById(R.id.list_code);
		// The centre codes load after setup; once both rows exist, position 1 is the second
		// centre.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		shadowOf(lv).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals("0515880000", ((Code) shadowOf(sel).getResultIntent().getSerializableExtra("Code")).getCode());
		assertTrue(sel.isFinishing());
	}
}
