/*
 * Drives the order detail screen against the test web server, whose data lives in web.data. Each
 * test signs in a member, opens OrderDetail for one SEQ, and then reads its views or presses its
 * call button. The order helper reads and edits the server's orders array directly. A test can
 * therefore change an order before the screen loads it, and check afterwards what the server kept.
 * Both open and the first test wait on d.order, because the screen fills its views only after its
 * load finishes.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lannonex.com.widget.Cdialog;

/** OrderDetail: one order's fields, and dispatching it to the member. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends AppTestBase {

	/**
	 * Searches the server's orders array by SEQ and returns the live object, so addProperty
	 * changes what the server serves next; returns null when no order has that SEQ.
	 */
	JsonObject order(int seq) {
		for (com.google.gson.JsonElement e : web.data.getAsJsonArray("orders"))
			if (e.getAsJsonObject().get("SEQ").getAsInt() == seq) return e.getAsJsonObject();
		return null;
	}

	/**
	 * Static so that OrderRoadDistanceTest can reuse it. setup runs create, start and resume, and
	 * the wait then covers the load that fills d.order.
	 */
	static OrderDetail open(int seq) {
		Intent i = new Intent(context(), OrderDetail.class).putExtra("SEQ", seq);
		OrderDetail d = Robolectric.buildActivity(OrderDetail.class, i).setup().get();
		waitUntil(() -> d.order != null);
		return d;
	}

	@Test
	public void rowOpensTheDetail() {
		signIn("01011112222");
		// loading today, unloading tomorrow: only the unloading date is red
		SimpleDateFormat f = new SimpleDateFormat("MM-dd");
		// Dates are stored as MM-dd strings. They are set before OrderList opens, so both the list
		// and the detail read the edited values.
		order(1008).addProperty("UpLoadDate", f.format(new Date()));
		// 86400000 ms is one day, so this stores tomorrow's date as the unloading date.
		order(1008).addProperty("DnLoadDate", f.format(new Date(System.currentTimeMillis() + 86400000L)));
		OrderList list = OrderListTest.open();
		// Position 0 is order 1008, the newest, as OrderListTest's first page shows.
		list.lvOrder.performItemClick(null, 0, 0);
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(1008, i.getIntExtra("SEQ", 0));
		// The detail is built from the exact intent the list started, so the SEQ extra alone must
		// be enough for it to load the order.
		OrderDetail d = Robolectric.buildActivity(OrderDetail.class, i).setup().get();
		waitUntil(() -> d.order != null);
		assertEquals("한빛물류 / shipper", d.tvCompany.getText().toString());
		assertEquals("대구 북구", d.tvUpLoadNm.getText().toString());
		assertEquals("섬유원단", d.tvLclInfo.getText().toString());
		assertEquals("400,000 원", d.tvMoney.getText().toString());
		assertEquals("카고 11톤", d.tvCarType.getText().toString());
		assertEquals("0212345678", d.tvTelnumber.getText().toString());
		// For this order the pay-type label is hidden.
		assertEquals(View.GONE, d.tvPayType.getVisibility());
		assertNotEquals(Color.RED, d.tvUpDate.getCurrentTextColor());
		assertEquals(Color.RED, d.tvDnDate.getCurrentTextColor());
		assertEquals(View.VISIBLE, d.btnCalcUpDistance.getVisibility());
	}

	@Test
	public void callDispatchesAndDials() {
		signIn("01011112222");
		OrderDetail d = open(1001);
		d.btnCall.performClick();
		// The button turns disabled once the dispatch answer has arrived, so waiting on it puts
		// the later checks after the server's write.
		waitUntil(() -> !d.btnCall.isEnabled());
		assertEquals("김기사님께 배정되었습니다.", d.btnCall.getText().toString());
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The dispatch posts one notification in this test; its ticker joins the pickup and
		// drop-off areas with an arrow.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("[배정완료]서울 중구→부산 해운대구", n.tickerText.toString());
		// After the dispatch, the screen starts ACTION_CALL straight to the order's phone number.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());
		// the server now holds the order as this member's dispatch
		assertEquals("01011112222", order(1001).get("CID").getAsString());
		// AlloDate is compared with today's date in yyyy-MM-dd form, taken from the test machine's
		// clock.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order(1001).get("AlloDate").getAsString());
	}

	@Test
	public void takenOrderFailsWithMessage() {
		signIn("01033334444");
		OrderDetail d = open(1009);
		d.btnCall.performClick();
		// Order 1009 already carries a CID, so the server refuses it. The message arrives in a
		// Cdialog after the request returns, hence the wait.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Cdialog);
		TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
		assertEquals("이미 배차된 화물입니다.", msg.getText().toString());
		// A failed dispatch leaves the button enabled, and the server's CID stays with the member
		// who took the order first.
		assertTrue(d.btnCall.isEnabled());
		assertEquals("01011112222", order(1009).get("CID").getAsString());
	}

	@Test
	public void freeMemberCannotDispatch() {
		signIn("01055556666");
		OrderDetail d = open(1001);
		// There is no wait here: the refusal for a free member shows at once. Order 1001 still has
		// no CID, so no dispatch reached the server.
		d.btnCall.performClick();
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
		assertEquals("무료회원은  배차신청 할 수 없습니다.", title.getText().toString());
		assertFalse(order(1001).has("CID"));
	}
}
