/*
 * Checks the saved-money history screen opened from the others menu. It pages back month by month
 * across a year boundary, lists each month's entries and shows an empty notice for a month with
 * none. Each month change loads behind a progress dialog. For that reason click() and the opening
 * step wait for that dialog to close before reading the list.
 */
package lannonex.Freight18008804.VirtualAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lannonex.Freight18008804.AppTestBase;
import lannonex.Freight18008804.OthersMenu;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.view.list.VMoneyHistoryListView;

@RunWith(RobolectricTestRunner.class)
public class VMoneyHistoryTest extends AppTestBase {

	/** Clicks a month button and waits for that month's answer (its progress dialog closes). */
	static void click(VMoneyHistory h, int id) {
		h.findViewById(id).performClick();
		// The latest dialog is the one the click opened, and once it has closed the month's rows
		// are in the list.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The rows shown, "date memo money balance" each. */
	static String rows(VMoneyHistory h) {
		ListView lv = (ListView) h.findViewById(R.id.lvVmHistory);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The adapter builds each row fresh with no convert view. Its four text fields are
			// then joined with spaces, ending in a newline after the balance.
			VMoneyHistoryListView row = (VMoneyHistoryListView) lv.getAdapter().getView(i, null, lv);
			for (int id : new int[] { R.id.tvAccDt, R.id.tvMemo, R.id.tvMoney, R.id.tvBalance })
				s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tvBalance ? "\n" : " ");
		}
		return s.toString();
	}

	static String month(VMoneyHistory h) {
		return ((TextView) h.findViewById(R.id.tvYear)).getText() + "" + ((TextView) h.findViewById(R.id.tvMonth)).getText();
	}

	@Test
	public void pagesMonthsAcrossYears() {
		signIn("01011112222");
		OthersMenu menu = Robolectric.buildActivity(OthersMenu.class).setup().get();
		menu.findViewById(R.id.btnSavedMoney).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		VMoneyHistory h = Robolectric.buildActivity(VMoneyHistory.class, next).setup().get();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		LocalDate now = LocalDate.now();
		// Steps back from the current month to January 2026. In March 2027, for example, that is
		// (2027 - 2026) * 12 + 3 - 1 = 14 clicks.
		for (int i = (now.getYear() - 2026) * 12 + now.getMonthValue() - 1; i > 0; i--) click(h, R.id.btnPrevious);
		assertEquals("2026년 1월", month(h));
		assertEquals("2026-01-10 운송료 적립 사용 : 25000 잔액 : 55000\n2026-01-15 정보이용료 사용 : -5000 잔액 : 50000\n", rows(h));
		click(h, R.id.btnPrevious);
		assertEquals("2025년 12월", month(h));
		assertEquals("2025-12-20 운송료 적립 사용 : 30000 잔액 : 30000\n", rows(h));
		click(h, R.id.btnPrevious);
		// One more step back reaches November 2025, which has no entries, so the list is empty and
		// the empty notice shows.
		assertEquals("", rows(h));
		assertEquals(View.VISIBLE, h.findViewById(R.id.tvEmpty).getVisibility());
		// Two steps forward return to January 2026, where the notice hides again and the list
		// holds its two rows.
		click(h, R.id.btnNext);
		click(h, R.id.btnNext);
		assertEquals("2026년 1월", month(h));
		assertEquals(View.GONE, h.findViewById(R.id.tvEmpty).getVisibility());
		assertEquals(2, ((ListView) h.findViewById(R.id.lvVmHistory)).getAdapter().getCount());
	}
}
