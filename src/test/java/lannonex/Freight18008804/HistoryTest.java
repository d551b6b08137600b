/*
 * Robolectric tests for History, the tab that lists the member's dispatches for a month grouped by
 * date, then a chosen date's orders. Orders are first dispatched through OrderDetail so the stub
 * server has history to return. open() and click() wait for the screen's progress dialog to close
 * after each request. dates() and month() turn the adapter rows and header into strings for direct
 * comparison.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** History (the 내역 tab): the member's dispatches a month, and a date's orders. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestBase {

	/**
	 * Formatted once when the class loads; dispatch dates are compared against it.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Dispatches the orders to the signed-in member through OrderDetail's call button. */
	static void dispatch(int... seqs) {
		for (int seq : seqs) {
			OrderDetail d = OrderDetailTest.open(seq);
			d.btnCall.performClick();
			// The call button becomes disabled once the dispatch has gone through, so the next
			// order is opened only after that.
			waitUntil(() -> !d.btnCall.isEnabled());
		}
	}

	/** Waits for the screen's answer: its progress dialog closes. */
	static void loaded() {
		// Assumes the latest dialog is the screen's progress dialog from the request just made.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static History open() {
		History h = Robolectric.buildActivity(History.class).setup().get();
		loaded();
		return h;
	}

	static void click(History h, View v) {
		v.performClick();
		loaded();
	}

	/** The date rows shown, "date count" each. */
	static String dates(History h) {
		String s = "";
		for (int i = 0; i < h.groupListAdapter.getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each position.
			View row = h.groupListAdapter.getView(i, null, h.lvGroup);
			s += ((TextView) row.findViewById(R.id.tvAlloMonth)).getText() + " " + ((TextView) row.findViewById(R.id.tvCount)).getText() + "\n";
		}
		return s;
	}

	static String month(History h) {
		return h.tvYear.getText() + " " + h.tvMonth.getText();
	}

	@Test
	public void monthShowsDispatchDatesAndPages() {
		signIn("01011112222");
		dispatch(1001, 1002);
		History h = open();
		assertEquals(new SimpleDateFormat("yyyy년 MM월").format(new Date()), month(h));
		assertEquals(TODAY + " 2\n", dates(h));
		assertEquals(View.INVISIBLE, h.tvEmpty.getVisibility());

		// The next month holds no dispatches, so the list is empty and tvEmpty shows.
		click(h, h.btnNext);
		LocalDate next = LocalDate.now().plusMonths(1);
		assertEquals(next.getYear() + "년 " + next.getMonthValue() + "월", month(h));
		assertEquals("", dates(h));
		assertEquals(View.VISIBLE, h.tvEmpty.getVisibility());

		click(h, h.btnPrevious);
		assertEquals(TODAY + " 2\n", dates(h));
		assertEquals(View.INVISIBLE, h.tvEmpty.getVisibility());
	}

	@Test
	public void dateShowsItsOrdersAndBackReturns() {
		signIn("01011112222");
		dispatch(1001, 1002);
		History h = open();
		h.lvGroup.performItemClick(null, 0, 0);
		loaded();
		// Child 1 of the flipper is the order list; child 0 is the date list shown again after
		// btnBack.
		assertEquals(1, h.flipper.getDisplayedChild());
		assertEquals(View.VISIBLE, h.btnBack.getVisibility());
		String rows = "";
		for (int i = 0; i < h.ListAdapter.getCount(); i++) {
			View row = h.ListAdapter.getView(i, null, h.lvOrder);
			for (int id : new int[] { R.id.tvOrderSeq, R.id.tvUpLoadNm, R.id.tvDnLoadNm, R.id.tvFee, R.id.tvCommission, R.id.tvAlloDate })
				rows += ((TextView) row.findViewById(id)).getText() + (id == R.id.tvAlloDate ? "\n" : " ");
		}
		// 1002 comes before 1001, and 1001's commission column is empty, hence the two spaces.
		assertEquals("1002 인천 남동구 대구 달서구 380,000 20,000 " + TODAY + "\n1001 서울 중구 부산 해운대구 450,000  " + TODAY + "\n", rows);

		click(h, h.btnBack);
		assertEquals(0, h.flipper.getDisplayedChild());
		assertEquals(View.GONE, h.btnBack.getVisibility());
		assertEquals(TODAY + " 2\n", dates(h));
	}
}
