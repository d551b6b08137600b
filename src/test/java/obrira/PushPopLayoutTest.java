/*
 * Checks the popup that GCMIntentService opens for an order push. The popup shows the order's
 * fields in the member's font colour and size settings, plays the push sound, opens the order
 * detail on Look, dispatches on Call except for free members, and closes on Cancel or when its
 * expiry time runs out. push() builds the RECEIVE intent from the stored order's fields and runs
 * the service. It then waits for the activity the service starts and creates that activity from
 * the captured intent.
 */
package obrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
import org.robolectric.util.ReflectionHelpers;

import lannonex.Freight18008804.AppTestBase;
import lannonex.Freight18008804.GCMIntentService;
import lannonex.Freight18008804.OrderDetail;
import lannonex.Freight18008804.R;
import lannonex.data.OrderListFont;

/** PushPopLayout: an order pushed to the member, opened by GCMIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushPopLayoutTest extends AppTestBase {
	/**
	 * The array holds pairs: each even entry names a push extra, and the odd entry after it names
	 * the order's JSON field copied into that extra.
	 */
	static final String[] FIELDS = { "UPLOAD", "UpLoadNm", "DNLOAD", "DnLoadNm", "UPLOADDATE", "UpLoadDate", "DNLOADDATE",
			"DnLoadDate", "UPLOADTIME", "UpLoadTime", "DNLOADTIME", "DnLoadTime", "GOODSNM", "Goods", "CARTYPE", "CarType",
			"CARTON", "CarTon", "MONEY", "Fee", "TELNUM", "CustTel", "COMMISSION", "Commission" };

	JsonObject order(int seq) {
		for (JsonElement e : web.data.getAsJsonArray("orders"))
			if (e.getAsJsonObject().get("SEQ").getAsInt() == seq) return e.getAsJsonObject();
		// push() needs the SEQ to exist, since it reads fields straight from the returned object.
		return null;
	}

	/** The push service delivers the order's push to GCMIntentService; the popup it opens, as the system starts it. */
	PushPopLayout push(int seq) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("CMD", "ORDER_PUSH")
				.putExtra("TRANSNO", "" + seq).putExtra("POPUP_EXPIRED_SECOND", "30");
		for (int f = 0; f < FIELDS.length; f += 2) i.putExtra(FIELDS[f], order(seq).get(FIELDS[f + 1]).getAsString());
		// The shadow player needs media info for any source it is given; a 100 ms duration with no
		// preparation delay lets it load and start the push sound.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Robolectric.buildService(GCMIntentService.class, i).create().startCommand(0, 1);
		Application app = (Application) context();
		// The service starts the popup on the application rather than on an activity, and not at
		// once, so this waits until a started activity shows up.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(PushPopLayout.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void pushShowsTheOrderAndLooksAtIt() {
		signIn("01011112222");
		// Clearing the font settings instance makes getInstance build a new one for this test
		// before the colour and size are set.
		ReflectionHelpers.setStaticField(OrderListFont.class, "instance", null);
		OrderListFont.getInstance(context()).setFeeColor(Color.MAGENTA);
		OrderListFont.getInstance(context()).setUpLoadNmSize(30);
		List<ShadowMediaPlayer> played = new ArrayList<>();
		// Collects every shadow player the app creates, so the test can check which sound was
		// played and that it started.
		ShadowMediaPlayer.setCreateListener((p, sp) -> played.add(sp));
		PushPopLayout p = push(1007);
		assertEquals("경기 김포시", p.tvUpLoad.getText().toString());
		assertEquals("부산 강서구", p.tvDnLoad.getText().toString());
		assertEquals("470,000 원 ", p.tvMoney.getText().toString());
		assertEquals("(15,000 원) ", p.tvCommission.getText().toString());
		assertEquals(View.VISIBLE, p.rlCommission.getVisibility());
		// The upload time is expected in red, which the test does not set; the fee uses the
		// magenta set above.
		assertEquals(Color.RED, p.tvUpLoadTime.getCurrentTextColor());
		assertEquals(Color.MAGENTA, p.tvMoney.getCurrentTextColor());
		// The upload-name size of 30 is expected back as 30 from getTextSize.
		assertEquals(30f, p.tvUpLoad.getTextSize(), 0.01);
		assertEquals(R.raw.order_push_notification, played.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());

		p.btnLook.performClick();
		Intent detail = shadowOf(p).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1007, detail.getIntExtra("SEQ", 0));
		// Opening the detail also finishes the popup.
		assertTrue(p.isFinishing());
	}

	@Test
	public void callDispatchesExceptForFreeMembers() {
		signIn("01055556666");
		// The same order is pushed to two members in turn. The free member's Call shows a refusal
		// and leaves the order without a CID.
		PushPopLayout p = push(1001);
		p.btnCall.performClick();
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
		assertEquals("무료회원은  배차신청 할 수 없습니다.", title.getText().toString());
		assertFalse(order(1001).has("CID"));

		signIn("01011112222");
		PushPopLayout q = push(1001);
		q.btnCall.performClick();
		// After a successful dispatch, the button is disabled and relabelled with the assignment
		// message, a tel: intent is started, and the order's CID becomes the member's phone.
		waitUntil(() -> !q.btnCall.isEnabled());
		assertEquals("김기사님께 배정되었습니다.", q.btnCall.getText().toString());
		assertEquals("tel:02)1234-5678", shadowOf(q).getNextStartedActivity().getDataString());
		assertEquals("01011112222", order(1001).get("CID").getAsString());
	}

	@Test
	public void cancelOrTimeCloses() {
		signIn("01011112222");
		PushPopLayout p = push(1001);
		p.btnCancel.performClick();
		assertTrue(p.isFinishing());
		PushPopLayout q = push(1001);
		// The push asked for a 30-second expiry. At 29 seconds of main-looper time the popup is
		// still open, and the 30th second closes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(q.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(q.isFinishing());
	}
}
