/*
 * Robolectric tests for HistoryDetail, which shows one dispatched order, dials its customer, and
 * toggles the transport-complete state. open() builds the screen from an intent carrying SEQ and
 * DATE and waits for tvRegdt to be filled. finalizeYes() taps btnFinalize and confirms in the
 * Cdialog. The tests read the stub's orders array to see whether FinishDT was set or removed, and
 * check that a confirmed order is refused without any request.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lannonex.com.widget.Cdialog;

/** HistoryDetail: one dispatched order, calling its customer, and marking the transport complete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDetailTest extends AppTestBase {

	/**
	 * Linear search of the stub's orders by SEQ; returns null when no order has it.
	 */
	JsonObject order(int seq) {
		for (JsonElement e : web.data.getAsJsonArray("orders"))
			if (e.getAsJsonObject().get("SEQ").getAsInt() == seq) return e.getAsJsonObject();
		return null;
	}

	static HistoryDetail open(Intent i) {
		HistoryDetail d = Robolectric.buildActivity(HistoryDetail.class, i).setup().get();
		// tvRegdt is empty until the order has loaded, so non-empty text marks the end of the
		// load.
		waitUntil(() -> d.tvRegdt.getText().length() > 0);
		return d;
	}

	static HistoryDetail open(int seq, String date) {
		return open(new Intent(context(), HistoryDetail.class).putExtra("SEQ", seq).putExtra("DATE", date));
	}

	/** Taps btnFinalize and answers 예 in its dialog. */
	static void finalizeYes(HistoryDetail d) {
		d.btnFinalize.performClick();
		Dialog c = ShadowDialog.getLatestDialog();
		// The question is built from the button's current label, so the same helper serves both
		// completing and cancelling.
		assertEquals(d.btnFinalize.getText() + "를 하시겠습니까?", ((TextView) c.findViewById(R.id.tvContent)).getText().toString());
		c.findViewById(R.id.btnLeft).performClick();
	}

	@Test
	public void orderOpensDetailAndDials() {
		signIn("01011112222");
		// The order is dispatched first and then reached through History's date row and order row,
		// so the DATE extra is whatever History passes on.
		HistoryTest.dispatch(1001);
		History h = HistoryTest.open();
		h.lvGroup.performItemClick(null, 0, 0);
		HistoryTest.loaded();
		h.lvOrder.performItemClick(null, 0, 0);
		Intent i = shadowOf(h).getNextStartedActivity();
		assertEquals(HistoryTest.TODAY, i.getStringExtra("DATE"));
		HistoryDetail d = open(i);
		String shown = "";
		// Joins every field with "|" so one assertion checks all values and their order.
		for (TextView t : new TextView[] { d.tvRegdt, d.tvCompany, d.tvCustTel, d.tvUpLoadNm, d.tvUpDate, d.tvDnLoadNm, d.tvDnDate,
				d.tvLclInfo, d.tvMoney, d.tvCommission, d.tvCarType, d.tvPayType, d.tvEtc, d.tvCompanName, d.tvAddress })
			shown += t.getText() + "|";
		assertEquals("01-20 08:10|한빛물류 / shipper|02)1234-5678|서울 중구|01-20 10:00|부산 해운대구|01-20 18:00|철근 5톤|450,000 원 |0 원|"
				+ "카고 5톤|인수증|독차 / 철근 5톤 / 5톤|● 상호 : 한빛물류|● 주소 : 서울 중구 1번지|", shown);
		assertEquals(View.VISIBLE, d.lyBizInfo.getVisibility());
		assertEquals(View.VISIBLE, d.btnFinalize.getVisibility());
		assertEquals("운송완료", d.btnFinalize.getText().toString());

		d.btnCall.performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number keeps only digits; the parenthesis and dash of the shown number are
		// dropped.
		assertEquals("tel:0212345678", call.getDataString());
	}

	@Test
	public void finalizeCompletesThenCancels() {
		signIn("01011112222");
		HistoryDetail d = open(1009, "2026-01-19");
		finalizeYes(d);
		// The label switches to the cancel form once the server has accepted the completion.
		waitUntil(() -> d.btnFinalize.getText().toString().equals("운송완료 취소"));
		assertEquals("운송완료 처리되었습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(order(1009).has("FinishDT"));

		finalizeYes(d);
		waitUntil(() -> d.btnFinalize.getText().toString().equals("운송완료"));
		assertEquals("운송완료가 취소되었습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(order(1009).has("FinishDT"));
	}

	@Test
	public void confirmedOrderIsRefused() {
		signIn("01033334444");
		// ConfirmNo is added to the stub order before the screen opens, so the loaded order is
		// already confirmed.
		order(1010).addProperty("ConfirmNo", "26011901");
		HistoryDetail d = open(1010, "2026-01-19");
		assertEquals(View.GONE, d.lyBizInfo.getVisibility());
		finalizeYes(d);
		// Waiting for the question dialog to close, rather than for a progress dialog, works
		// because a refused order sends nothing.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("확정된 배차건은 취소할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		// no request: the last dialog is still the question, and the order is unchanged
		assertTrue(ShadowDialog.getLatestDialog() instanceof Cdialog);
		assertFalse(order(1010).has("FinishDT"));
	}
}
