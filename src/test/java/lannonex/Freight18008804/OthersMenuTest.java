/*
 * Tests the others menu. Each button opens its screen, and the web screens load a page from the
 * test server whose HTML the test fetches and searches. Free members are refused with an alert.
 * Logout, exit and back presses stop the background services and end the app, which assertExits
 * checks around the action. Stopped services are read back in the order they were stopped, so
 * assertStopped lists them in that order.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lannonex.Freight18008804.SmartTRS.SmartTRSActivity;
import lannonex.Freight18008804.SmartTRS.TRSService;
import lannonex.Freight18008804.VirtualAccount.VMoneyHistory;
import lannonex.com.util.SP;
import lannonex.data.Types.Const;

@RunWith(RobolectricTestRunner.class)
public class OthersMenuTest extends AppTestBase {

	private OthersMenu menu(String phone) {
		signIn(phone);
		return Robolectric.buildActivity(OthersMenu.class).setup().get();
	}

	/** Builds the screen the button started and returns the page its web view shows. */
	private String pageOf(Activity from, int button, Class<? extends Activity> screen) throws Exception {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(screen, next).setup().get();
		// Takes the URL the web view last loaded and fetches it again as UTF-8 to get the page's
		// content.
		return HostScreensTest.fetch(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl(), "UTF-8");
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception {
		OthersMenu m = menu("01011112222");
		assertTrue(pageOf(m, R.id.btnOMS, OMS.class).contains("화물 등록"));
		// The list page includes the one registered item.
		assertTrue(pageOf(m, R.id.btnOMSList, OMS.class).contains("<h4>등록 화물 목록</h4><ul><li>서울 마포구 → 인천 중구 이삿짐</li></ul>"));
		assertTrue(pageOf(m, R.id.btnNotice, Notice.class).contains("설 연휴 안내 (2026-01-20)"));
		assertTrue(pageOf(m, R.id.btnAreaInfo, InformArea.class).contains("지역 정보"));
		m.findViewById(R.id.btnSavedMoney).performClick();
		// For VMoneyHistory and SmartTRSActivity, only the started target is checked.
		assertEquals(VMoneyHistory.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.btnSmartTRS).performClick();
		assertEquals(SmartTRSActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customerGetsTheCustomerOmsPage() throws Exception {
		// Signed in as the customer account "shipper", the OMS page carries the customer's name as
		// a heading.
		assertTrue(pageOf(menu("shipper"), R.id.btnOMS, OMS.class).contains("<h3>최화주</h3><h4>화물 등록"));
	}

	@Test
	public void freeMemberIsRefusedOms() {
		OthersMenu m = menu("01055556666");
		m.findViewById(R.id.btnOMS).performClick();
		// No activity starts, and the alert shows at once.
		assertNull(shadowOf(m).getNextStartedActivity());
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("무료회원은 사용할 수 없습니다.", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
		// a double tap shows the alert twice: each OK closes its own
		m.findViewById(R.id.btnOMS).performClick();
		// OK on the first alert closes only that alert; the second one stays showing.
		first.findViewById(R.id.btnLeft).performClick();
		assertFalse(first.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutForgetsTheLoginStopsServicesAndEnds() {
		// Auto-login and the stored credentials are set first, so logout has something to clear.
		SP.setData(context(), Const.AUTO_LOGIN, true);
		SP.setData(context(), Const.CUST_ID, "shipper");
		SP.setData(context(), Const.CUST_PW, "1234");
		OthersMenu m = menu("shipper");
		assertExits(() -> m.findViewById(R.id.btnLogout).performClick());
		// Auto-login reads false even with true as the default, so logout wrote false.
		assertFalse(SP.getData(context(), Const.AUTO_LOGIN, true));
		// Both values read "" rather than the "?" default, so id and password were stored as empty
		// strings.
		assertEquals("", SP.getData(context(), Const.CUST_ID, "?") + SP.getData(context(), Const.CUST_PW, "?"));
		// The notify service must be stopped first, then the location service.
		assertStopped(FreightNotifyService.class, LocationService.class);
	}

	@Test
	public void exitStopsServicesAndEnds() {
		SP.setData(context(), Const.AUTO_LOGIN, true);
		OthersMenu m = menu("01011112222");
		assertExits(() -> m.findViewById(R.id.btnExit).performClick());
		// Exit keeps auto-login as it was.
		assertTrue(SP.getData(context(), Const.AUTO_LOGIN, false));
		assertStopped(FreightNotifyService.class, LocationService.class);
	}

	private static void assertStopped(Class<?>... services) {
		// Each call takes the next stopped service in order, so a different order or a missing
		// stop fails.
		for (Class<?> s : services)
			assertEquals(s.getName(), shadowOf((Application) context()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() {
		OthersMenu m = menu("01011112222");
		m.onBackPressed();
		// The first back press only shows the quit toast.
		assertEquals(context().getString(R.string.MSG_QUIT), ShadowToast.getTextOfLatestToast());
		// a second press after 2 s counts as a first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		m.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		// The third press comes within 2 s of the second and ends the app.
		assertExits(m::onBackPressed);
	}

	@Test
	public void backTwiceOnlyClosesTheScreenWhileTheNotifierOrTheFloatingWindowRuns() {
		// With the notify service flag on, back twice finishes only this screen and stops
		// TRSService, without ending the app.
		SP.setData(context(), Const.NOTIFY_SERVICE, true);
		OthersMenu m = menu("01011112222");
		m.onBackPressed();
		m.onBackPressed();
		assertTrue(m.isFinishing());
		assertEquals(TRSService.class.getName(), shadowOf(m).getNextStoppedService().getComponent().getClassName());

		// notifier off, the floating window running
		SP.setData(context(), Const.NOTIFY_SERVICE, false);
		ActivityManager.RunningServiceInfo window = new ActivityManager.RunningServiceInfo();
		window.service = new ComponentName(context(), MultiWindowService.class);
		// The shadow ActivityManager now lists MultiWindowService as running, which the menu
		// checks on back.
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(window));
		OthersMenu m2 = menu("01011112222");
		m2.onBackPressed();
		m2.onBackPressed();
		assertTrue(m2.isFinishing());
		assertEquals(TRSService.class.getName(), shadowOf(m2).getNextStoppedService().getComponent().getClassName());
	}
}
