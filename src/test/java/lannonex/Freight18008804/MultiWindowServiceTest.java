/*
 * Robolectric tests for MultiWindowService, which adds a floating order list to the window
 * manager, refreshes it on a timer, and marks, sounds and speaks new orders. The main test walks
 * one service through loading, paging, auto-refresh, zoom, hide and drag, opening a row's detail
 * and returning, and exiting during a refresh. The second test checks that an HTML error page in
 * place of the list leaves the rows and crashes nothing. Both read the stub server and the
 * service's adapter, views and params directly.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import lannonex.Freight18008804.SmartTRS.TRSService;
import lannonex.data.Order;

/** MultiWindowService: the floating list of orders over other apps. */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowServiceTest extends AppTestBase {

	/**
	 * SEQs of the adapter rows in display order, as a list string.
	 */
	static String seqs(MultiWindowService s) {
		List<Integer> l = new ArrayList<>();
		for (int i = 0; i < s.orderlistAdapter.getCount(); i++) l.add(((Order) s.orderlistAdapter.getItem(i)).getSEQ());
		return l.toString();
	}

	static void touch(View v, int action, float x, float y) {
		// Down time 0 and meta state 0; only the action and coordinates matter to the views under
		// test.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void floatsTheOrderList() throws Exception {
		Condition cond = signIn("01011112222");
		// With new-order notify on, new rows play the notify sound and are spoken.
		cond.setNewOrderNotify(true);
		cond.setMultiWindowHeight(200);
		TextToSpeech tts = TTSHelperTest.engine(cond);
		List<ShadowMediaPlayer> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((p, sp) -> played.add(sp));
		// as Setting's button starts it
		Intent i = new Intent(context(), MultiWindowService.class);
		// Only create() is called; the overlay and the first load start there.
		ServiceController<MultiWindowService> c = Robolectric.buildService(MultiWindowService.class, i).create();
		MultiWindowService s = c.get();
		WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) shadowOf(wm)).getViews().contains(s.topView));
		// The first page brings five rows.
		waitUntil(() -> s.orderlistAdapter.getCount() == 5);
		assertEquals("[1008, 1007, 1006, 1005, 1004]", seqs(s));
		assertTrue(((Order) s.orderlistAdapter.getItem(0)).isNewFL());
		assertEquals(View.VISIBLE, s.orderlistAdapter.getView(0, null, s.lvOrder).findViewById(R.id.ivNewOrder).getVisibility());
		assertEquals(R.raw.notify, played.get(0).getSourceResId());
		assertEquals(5, shadowOf(tts).getSpokenTextList().size());

		// the end of the list: one gesture (touch, fling, rest), the next page once; refresh: page 1 again
		OrderListTest.scrollToEnd(s.lvOnScroll, s.lvOrder);
		// ContentPage is checked right after the gesture; the next page's rows arrive later,
		// giving 8.
		assertEquals(3, s.ContentPage);
		waitUntil(() -> s.orderlistAdapter.getCount() == 8);
		s.btnRefresh.performClick();
		waitUntil(() -> s.orderlistAdapter.getCount() == 5);

		// a new order: the next auto-refresh shows it as new
		JsonObject o = web.data.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
		o.addProperty("SEQ", 1011);
		web.data.getAsJsonArray("orders").add(o);
		// Idling the main looper for the configured interval fires the auto-refresh timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(cond.getTimerInterval()));
		waitUntil(() -> ((Order) s.orderlistAdapter.getItem(0)).getSEQ() == 1011);
		assertTrue(((Order) s.orderlistAdapter.getItem(0)).isNewFL());
		assertFalse(((Order) s.orderlistAdapter.getItem(1)).isNewFL());
		// The counts rise from 1 sound and 5 spoken texts to 2 and 9.
		assertEquals(2, played.size());
		assertEquals(9, shadowOf(tts).getSpokenTextList().size());
		assertTrue(shadowOf(tts).getLastSpokenText().startsWith("5톤서울 중구 에서, "));

		// zoom: the list's height, kept in the settings
		int h = 200, sp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, s.getResources().getDisplayMetrics());
		assertEquals(h, s.lvOrder.getHeight());
		s.btnZoomOut.performClick();
		assertEquals(h + sp10, cond.getMultiWindowHeight());
		waitUntil(() -> s.lvOrder.getHeight() == h + sp10);
		s.btnZoomIn.performClick();
		assertEquals(h, cond.getMultiWindowHeight());

		// hide, then a tap on the logo shows it again; dragging the logo moves the window
		s.btnHide.performClick();
		assertEquals(View.GONE, s.lvOrder.getVisibility());
		assertEquals(View.GONE, s.btnExit.getVisibility());
		touch(s.ivLogo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(s.ivLogo, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.VISIBLE, s.lvOrder.getVisibility());
		touch(s.ivLogo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(s.ivLogo, MotionEvent.ACTION_MOVE, 70, 100);
		// The window's position moves by the drag's offsets: 70 - 10 = 60 and 100 - 10 = 90.
		assertEquals(60, s.params.x);
		assertEquals(90, s.params.y);

		// a tap on a row: its detail, the list hidden; back without a dispatch shows it again
		waitUntil(() -> s.orderlistAdapter.getCount() == 5 && s.lvOrder.getChildCount() > 0);
		View row = s.lvOrder.getChildAt(1);
		// Five pixels below the second row's top lands inside that row.
		touch(s.lvOrder, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5);
		touch(s.lvOrder, MotionEvent.ACTION_UP, 10, row.getTop() + 5);
		assertEquals(View.GONE, s.lvOrder.getVisibility());
		Application app = (Application) context();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(((Order) s.orderlistAdapter.getItem(1)).getSEQ(), detail.getIntExtra("SEQ", 0));
		assertTrue(detail.getBooleanExtra("FromMultiWindow", false));
		// Registers the service's binder, so OrderDetail's bind reaches this service when it
		// returns.
		shadowOf(app).setComponentNameAndServiceForBindService(i.getComponent(), s.onBind(i));
		OrderDetail d = Robolectric.buildActivity(OrderDetail.class, detail).setup().get();
		waitUntil(() -> d.order != null);
		d.onBackPressed();
		waitUntil(() -> s.lvOrder.getVisibility() == View.VISIBLE);

		// exit while a refresh is on its way: the overlay and the talk service stop, the late answer is dropped
		s.btnRefresh.performClick();
		s.btnExit.performClick();
		// Exit stops TRSService first, then the service itself.
		assertEquals(TRSService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(MultiWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		c.destroy();
		assertFalse(((ShadowWindowManagerImpl) shadowOf(wm)).getViews().contains(s.topView));
		// Gives the refresh still in flight time to answer, then runs the main looper so that
		// answer is handled after destroy.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An error page instead of the list: the window keeps its rows and the app goes on. */
	@Test
	public void anErrorPageLeavesTheList() throws Exception {
		signIn("01011112222");
		List<Throwable> crashed = new ArrayList<>();
		// Worker-thread exceptions would otherwise be lost; collecting them lets the test assert
		// none happened.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.add(e));
		MultiWindowService s = Robolectric.buildService(MultiWindowService.class).create().get();
		waitUntil(() -> s.orderlistAdapter.getCount() == 5);
		List<String> asked = new ArrayList<>();
		web.on("/app/OrderList.asp", p -> {
			asked.add(p.get("Page"));
			// Every list request now gets an HTML page instead of JSON.
			return "<html><body>Server Error</body></html>";
		});
		s.btnRefresh.performClick();
		waitUntil(() -> !asked.isEmpty());
		Thread.sleep(300);
		// Restores the default handler so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), crashed);
		assertEquals(5, s.orderlistAdapter.getCount());
	}
}
