/*
 * Tests the open-order list against the test server's orders. open waits for the progress bar to
 * turn INVISIBLE, which marks a finished load. seqs and row read the adapter directly, so the
 * checks do not depend on which rows the ListView has laid out. The first page holds five orders
 * and scrolling to the end loads the rest. A timer refreshes the list, a sound plays when new
 * orders appear, and btnState cycles a cargo-state filter that is kept for the next opening.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import lannonex.data.Order;
import lannonex.data.Types.OrderState;

/** OrderList: the open orders, their pages, refresh and the cargo-state filter. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTestBase {

	static OrderList open() {
		OrderList a = Robolectric.buildActivity(OrderList.class).setup().get();
		// The load is over once the bar is INVISIBLE, so every test reads the adapter only after
		// this wait.
		waitUntil(() -> a.pgLoading.getVisibility() == View.INVISIBLE);
		return a;
	}

	static String seqs(OrderList a) {
		List<Integer> l = new ArrayList<>();
		// Collects each Order's SEQ and returns List.toString, for example "[1008, 1007]", so
		// expectations can be literal strings.
		for (int i = 0; i < a.orderlistAdapter.getCount(); i++) l.add(((Order) a.orderlistAdapter.getItem(i)).getSEQ());
		return l.toString();
	}

	static String row(OrderList a, int pos, int id) {
		// With a null convertView, getView inflates a fresh row, so each call shows the current
		// binding for that position.
		return ((TextView) a.orderlistAdapter.getView(pos, null, a.lvOrder).findViewById(id)).getText().toString();
	}

	/** The row's NEW icon: the newfl bitmap scaled to 62 wide, or f_move for an order seen before. */
	static boolean showsNew(OrderList a, int pos) {
		ImageView iv = a.orderlistAdapter.getView(pos, null, a.lvOrder).findViewById(R.id.ivNewOrder);
		assertEquals(View.VISIBLE, iv.getVisibility());
		// A bitmap 62 wide is the scaled new icon. Anything else must be f_move, or the assert
		// fails instead of returning false.
		if (iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 62) return true;
		assertEquals(R.drawable.f_move, shadowOf(iv.getDrawable()).getCreatedFromResId());
		return false;
	}

	/** One gesture that ends with the last row shown: touch, fling, rest. */
	static void scrollToEnd(AbsListView.OnScrollListener l, AbsListView lv) {
		int n = lv.getCount();
		// First visible row 0, visible count n, total n: every row is on screen, so the listener
		// sees that the end has been reached.
		l.onScroll(lv, 0, n, n);
		// The states are sent in this order so the listener sees one whole gesture that comes to
		// rest.
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL,
				AbsListView.OnScrollListener.SCROLL_STATE_FLING, AbsListView.OnScrollListener.SCROLL_STATE_IDLE })
			l.onScrollStateChanged(lv, state);
	}

	@Test
	public void listsPagesRowsAndRefreshes() {
		Condition cond = signIn("01011112222");
		// A position is set so that rows can show a distance. setLongitide is the setter's own
		// spelling.
		cond.loc.setLatitude("37.5665");
		cond.loc.setLongitide("126.978");
		// With new-order notify on, a load that brings a new order plays a sound. The media
		// provider gives every source a 100 ms length so the player can start.
		cond.setNewOrderNotify(true);
		List<ShadowMediaPlayer> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Records every player created, so the test can count the sounds played.
		ShadowMediaPlayer.setCreateListener((p, s) -> played.add(s));

		OrderList a = open();
		assertEquals("[1008, 1007, 1006, 1005, 1004]", seqs(a));
		assertEquals("대구 북구", row(a, 0, R.id.tvUpLoadNm));
		assertEquals("섬유원단", row(a, 0, R.id.tvGoods));
		assertEquals("카고", row(a, 0, R.id.tvCarType));
		assertEquals("11톤", row(a, 0, R.id.tvCarTon));
		assertEquals("400,000", row(a, 0, R.id.tvFee));
		// Order 1008 shows an empty commission, while row 1 shows its commission in brackets with
		// a thousands comma.
		assertEquals("", row(a, 0, R.id.tvCommission));
		assertTrue(row(a, 0, R.id.tvDistance).endsWith("Km"));
		assertEquals("(15,000)", row(a, 1, R.id.tvCommission));
		// Row 3 shows no distance, unlike row 0.
		assertEquals("", row(a, 3, R.id.tvDistance));
		assertEquals(View.VISIBLE, a.orderlistAdapter.getView(0, null, a.lvOrder).findViewById(R.id.ivMix).getVisibility());
		assertEquals(View.VISIBLE, a.orderlistAdapter.getView(1, null, a.lvOrder).findViewById(R.id.ivBooking).getVisibility());
		assertTrue(showsNew(a, 0));
		// The first load plays one sound, and that player is started.
		assertEquals(1, played.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());

		// scrolled to the end: one gesture (touch, fling, rest) asks for the next page once
		scrollToEnd(a.lvOnScroll, a.lvOrder);
		// ContentPage reads 3 right after the gesture, before the extra rows arrive.
		assertEquals(3, a.ContentPage);
		waitUntil(() -> a.orderlistAdapter.getCount() == 8);
		assertEquals("[1008, 1007, 1006, 1005, 1004, 1003, 1002, 1001]", seqs(a));

		// a new order turns up at the next auto refresh, TimerInterval (10) seconds on
		JsonObject o = web.data.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
		o.addProperty("SEQ", 1011);
		web.data.getAsJsonArray("orders").add(o);
		// Moves the main looper's clock 10 seconds ahead so the refresh timer fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(() -> ((Order) a.orderlistAdapter.getItem(0)).getSEQ() == 1011);
		assertTrue(showsNew(a, 0));
		// Only the unseen 1011 shows the new icon; 1008, shown before, now gets f_move. The
		// refresh plays a second sound.
		assertFalse(showsNew(a, 1));
		assertEquals(2, played.size());
	}

	@Test
	public void stateButtonCyclesAndFilters() {
		signIn("01011112222");
		OrderList a = open();
		// Each press moves to the next state. Each pair gives the title expected and the orders
		// kept, ending back at all orders on the first page.
		String[][] cycle = { { OrderState.Title독차, "[1006, 1004, 1001]" }, { OrderState.Title혼적, "[1008, 1003]" },
				{ OrderState.Title예약, "[1007, 1005, 1002]" }, { OrderState.Title전체, "[1008, 1007, 1006, 1005, 1004]" } };
		for (String[] c : cycle) {
			a.btnState.performClick();
			waitUntil(() -> a.pgLoading.getVisibility() == View.INVISIBLE);
			assertEquals(c[0], a.btnState.getText().toString());
			assertEquals(c[1], seqs(a));
		}
		// A fifth press wraps round to the first state, which is the one a new list opens with.
		a.btnState.performClick();
		// kept for the next time the list opens
		OrderList b = open();
		assertEquals(OrderState.Title독차, b.btnState.getText().toString());
		assertEquals("[1006, 1004, 1001]", seqs(b));
	}

	@Test
	public void emptyAnswerShowsEmptyText() {
		signIn("01011112222");
		((Condition) context()).setCarTypeCode("99");
		OrderList a = open();
		waitUntil(() -> a.tvEmpty.getVisibility() == View.VISIBLE);
		assertEquals(0, a.orderlistAdapter.getCount());
	}

	@Test
	public void freeMemberIsRefusedTheDetail() {
		signIn("01055556666");
		OrderList a = open();
		a.lvOrder.performItemClick(null, 0, 0);
		// For a free member a row tap starts no activity. The refusal dialog shows instead,
		// without any wait.
		assertNull(shadowOf(a).getNextStartedActivity());
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
		assertEquals("무료회원은  배차신청 할 수 없습니다.", title.getText().toString());
	}
}
