/*
 * Robolectric tests for the EmptyCar screen, run against the stub server `web` from AppTestBase.
 * Each test signs a member in, builds the activity and waits until tvInDt has text, because the
 * registration arrives after setup. The tests then check the shown fields, the visibility of
 * lyot_frame, dialogs, toasts and the stub's emptycars array, covering showing, deleting and
 * refusing a second save.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** EmptyCar: showing and deleting the member's empty-car registration. */
@RunWith(RobolectricTestRunner.class)
public class EmptyCarTest extends AppTestBase {

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	EmptyCar open(String phone) {
		signIn(phone);
		return show();
	}

	/**
	 * tvInDt gets text both when a registration exists and when the not-registered message is
	 * shown, so any non-empty text means the load has finished.
	 */
	EmptyCar show() {
		EmptyCar a = Robolectric.buildActivity(EmptyCar.class).setup().get();
		waitUntil(() -> text(a, R.id.tvInDt).length() > 0);
		return a;
	}

	@Test
	public void showsMyRegistration() {
		EmptyCar a = open("01011112222");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyot_frame).getVisibility());
		assertEquals("2026-01-20 09:30", text(a, R.id.tvInDt));
		assertEquals("서울12가3456", text(a, R.id.tvCarNum));
		assertEquals("카고 / 5톤", text(a, R.id.tvCarInfo));
		assertEquals("서울 강남구", text(a, R.id.tvUpLoad));
		assertEquals("부산 해운대구", text(a, R.id.tvDnLoad));
		assertEquals("2026-01-21 08시 ~ 2026-01-21 18시", text(a, R.id.tvLookDate));
		assertEquals("350,000  원", text(a, R.id.tvMoney));
	}

	@Test
	public void showsNoneWhenNotRegistered() {
		setPhone("01033334444"); // logs in through StartActivity, which hands the member's car on
		StartActivityTest.start();
		StartActivityTest.next();
		// No signIn here: StartActivity already logged in, and the car number and car info below
		// come from what it handed on, not from a registration.
		EmptyCar a = show();
		assertEquals("등록되지 않았습니다.", text(a, R.id.tvInDt));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.lyot_frame).getVisibility());
		assertEquals("경기34나5678", text(a, R.id.tvCarNum));
		assertEquals("윙바디 / 2.5톤", text(a, R.id.tvCarInfo));
	}

	@Test
	public void deleteAsksThenRemovesAndReloads() {
		EmptyCar a = open("01011112222");
		a.findViewById(R.id.btnDelete).performClick();
		// Idling the main looper for 150 ms runs the click's posted work, so the confirmation
		// dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("공차정보를 삭제하시겠습니까?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "네"
		// The deletion is finished only when the screen has reloaded and shows the not-registered
		// text; the toast and the emptied stub array are checked after that.
		waitUntil(() -> text(a, R.id.tvInDt).equals("등록되지 않았습니다."));
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		assertEquals(0, web.data.getAsJsonArray("emptycars").size());
	}

	@Test
	public void saveRefusedWhileRegistered() {
		EmptyCar a = open("01011112222");
		a.findViewById(R.id.btnSave).performClick();
		// After the same 150 ms idle, no started activity shows that the refusal comes before any
		// move to a save screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals("이미 공차로 등록 되어 있습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
