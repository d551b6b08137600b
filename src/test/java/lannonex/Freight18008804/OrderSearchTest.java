/*
 * Tests the search filter screens against the test server. The list's search button opens
 * AreaSelector, which in turn opens the car type and tonnage selectors. Each screen writes its
 * choice into Condition, and a refresh of the list then shows only the matching orders. next
 * checks each started intent's target before building the screen, so a wrong hop fails right
 * there.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lannonex.Freight18008804.view.list.adapter.CheckBoxCodeAdapter;

/** The search filter: AreaSelector, CarTypeSelector, CarTonSelector and OrderSearch, and the list they filter. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest extends AppTestBase {

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The intent carries a ComponentName, so the class names are compared.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static AreaSelector areas(OrderList list) {
		list.btnSearch.performClick();
		AreaSelector a = next(list, AreaSelector.class);
		// Waits until the nationwide button shows its count, which means the area counts have
		// arrived.
		waitUntil(() -> a.btnArea0.getText().toString().startsWith("전  국("));
		return a;
	}

	/** Unchecks all, checks the given row and presses OK. */
	static void pick(Activity sel, int listId, int row) {
		ListView lv = sel.findViewById(listId);
		// The adapter is set only when the code list arrives.
		waitUntil(() -> lv.getAdapter() != null);
		// Unchecking all first makes the clicked row the only choice.
		sel.findViewById(R.id.btnAllUnCheck).performClick();
		// row is passed as both the position and the id.
		lv.performItemClick(null, row, row);
		sel.findViewById(R.id.btnOK).performClick();
		// OK writes the choice into Condition and closes the selector.
		assertTrue(sel.isFinishing());
	}

	static String refreshed(OrderList list) {
		list.btnRefresh.performClick();
		// Reloads with the current Condition, then waits for the load the same way
		// OrderListTest.open does.
		waitUntil(() -> list.pgLoading.getVisibility() == android.view.View.INVISIBLE);
		return OrderListTest.seqs(list);
	}

	@Test
	public void areaCarTypeAndTonnageFilterTheList() {
		Condition cond = signIn("01011112222");
		OrderList list = OrderListTest.open();
		AreaSelector a = areas(list);
		assertEquals("전  국(8)", a.btnArea0.getText().toString());
		// The count in brackets is the number of orders whose pickup is in that area.
		assertEquals("서울\n(2)", a.btnArea1.getText().toString());
		assertEquals("경기서 (1)", a.btnArea19.getText().toString());
		a.btnArea1.performClick();
		// Checking any area unchecks nationwide, and each button's background drawable follows its
		// check state.
		assertFalse(a.btnArea0.ischeked());
		assertEquals(R.drawable.btn_checked, shadowOf(a.btnArea1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_uncheck, shadowOf(a.btnArea0.getBackground()).getCreatedFromResId());

		a.btnCarType.performClick();
		// Row 1 of the car type list gives code 02; row 4 of the tonnage list gives code 25.
		pick(next(a, CarTypeSelector.class), R.id.list_cartype, 1);
		assertEquals("윙바디", cond.getCarTypeName());
		assertEquals("02", cond.getCarTypeCode());
		a.btnCarTon.performClick();
		pick(next(a, CarTonSelector.class), R.id.list_carton, 4);
		assertEquals("25톤", cond.getCarTonName());
		assertEquals("25", cond.getCarTonCode());

		a.btnClose.performClick();
		// Closing stores the checked areas as a comma list; one area gives "1".
		assertEquals("1", cond.getUploadArea());
		// Only order 1006 matches area 1, car type 02 and tonnage 25 together.
		assertEquals("[1006]", refreshed(list));
	}

	/** Check all, or OK with nothing checked (which checks every row), both store "" = all. */
	@Test
	public void selectorsAllAndNoneMeanAll() {
		Condition cond = signIn("01011112222");
		cond.setCarTypeName("윙바디");
		cond.setCarTypeCode("02");
		cond.setCarTonName("25톤");
		cond.setCarTonCode("25");
		CarTypeSelector t = Robolectric.buildActivity(CarTypeSelector.class).setup().get();
		waitUntil(() -> ((ListView) t.findViewById(R.id.list_cartype)).getAdapter() != null);
		// Checking all and pressing OK stores an empty name and code, meaning no filter.
		t.btnAllCheck.performClick();
		t.btnOK.performClick();
		assertEquals("", cond.getCarTypeName());
		assertEquals("", cond.getCarTypeCode());

		CarTonSelector c = Robolectric.buildActivity(CarTonSelector.class).setup().get();
		ListView lv = c.findViewById(R.id.list_carton);
		waitUntil(() -> lv.getAdapter() != null);
		c.btnAllUnCheck.performClick();
		c.btnOK.performClick();
		CheckBoxCodeAdapter ad = (CheckBoxCodeAdapter) lv.getAdapter();
		// OK with nothing checked first checks every row, then stores "" just as check all does.
		assertEquals(ad.getCount(), ad.getChecked().size());
		assertEquals("", cond.getCarTonName());
		assertEquals("", cond.getCarTonCode());

		// no codes from the server: the buttons wait for a list, cancel still closes
		web.on("/app/SearchCode.asp", p -> "[]");
		CarTonSelector none = Robolectric.buildActivity(CarTonSelector.class).setup().get();
		waitUntil(() -> !none.mProgress.isShowing());
		// Runs the UI work still queued after the progress dialog closes, before the buttons are
		// pressed.
		shadowOf(Looper.getMainLooper()).idle();
		none.btnAllCheck.performClick();
		none.btnOK.performClick();
		// With no codes, OK leaves the screen open; only cancel closes it.
		assertFalse(none.isFinishing());
		none.btnCancel.performClick();
		assertTrue(none.isFinishing());
	}

	@Test
	public void downloadSideAndRadius() {
		Condition cond = signIn("01011112222");
		cond.loc.setLatitude("37.5665");
		cond.loc.setLongitide("126.978");
		OrderList list = OrderListTest.open();
		AreaSelector a = areas(list);
		a.btnArea19.performClick();
		// The download side shows its own checks, so area 19 from the upload side appears
		// unchecked.
		a.radDnload.performClick();
		// 19 checked on the upload side is not carried to the download side
		assertFalse(a.btnArea19.ischeked());
		a.btnArea5.performClick();
		a.btnClose.performClick();
		// Upload area 19 and download area 5 are stored apart, and together they leave only order
		// 1007.
		assertEquals("19", cond.getUploadArea());
		assertEquals("5", cond.getDnloadArea());
		assertEquals("[1007]", refreshed(list));

		// a radius on the upload side replaces its areas; nationwide clears the download side's
		a = areas(list);
		// On reopening, the stored upload area 19 is checked again.
		assertTrue(a.btnArea19.ischeked());
		// Setting a radius unchecks the upload areas.
		a.sbRadius.setProgress(20);
		assertFalse(a.btnArea19.ischeked());
		a.radDnload.performClick();
		// The download side still holds area 5 until nationwide is pressed.
		assertTrue(a.btnArea5.ischeked());
		a.btnArea0.performClick();
		a.btnClose.performClick();
		// The upload area becomes "0" and the radius 20, and the list then holds orders 1006 and
		// 1001.
		assertEquals("0", cond.getUploadArea());
		assertEquals(20, cond.getRadius());
		assertEquals("[1006, 1001]", refreshed(list));
	}

	@Test
	public void orderSearchShowsAndKeepsTheFilter() {
		Condition cond = signIn("01011112222");
		cond.setCarTypeName("윙바디");
		// "1,19" is a comma list of area codes; the screen shows their names joined by a comma.
		cond.setUploadArea("1,19");
		cond.setRadius(30);
		OrderSearch s = Robolectric.buildActivity(OrderSearch.class).setup().get();
		assertEquals("윙바디", s.btnCarType.getText().toString());
		// An unset tonnage shows the title that means all.
		assertEquals("전체", s.btnCarTon.getText().toString());
		assertEquals("서울,경기서부", s.btnUpArea.getText().toString());
		// A radius of 30 fills the description text.
		assertEquals("30 Km 이내 상차지를 조회 합니다.", s.tvRadiusDesc.getText().toString());
		s.btnUpArea.performClick();
		assertEquals(AreaSelector.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.sbRadius.setProgress(5);
		s.onBackPressed();
		// After the bar is set to 5 and back is pressed, the stored radius reads -1.
		assertEquals(-1, cond.getRadius());
	}
}
