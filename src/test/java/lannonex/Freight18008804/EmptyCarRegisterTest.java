/*
 * Drives EmptyCarRegister through the screens and dialogs it opens. Each screen is built by hand
 * from the intent that was started, and its result is handed back through receiveResult. Each test
 * signs in a seeded member and opens the register screen from EmptyCar. It then picks places,
 * dates, hours or the fare, presses btnRegister and checks both the text shown and what the stub
 * server stored.
 */
package lannonex.Freight18008804;

import static lannonex.Freight18008804.EmptyCarTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** EmptyCarRegister: places, dates, hours and fare picked, then registered on the server. */
@RunWith(RobolectricTestRunner.class)
public class EmptyCarRegisterTest extends AppTestBase {
	EmptyCarRegister reg;

	/** EmptyCar's btnSave for a member with no registration opens this screen. */
	EmptyCar openRegister() {
		signIn("01033334444");
		EmptyCar car = Robolectric.buildActivity(EmptyCar.class).setup().get();
		// tvInDt fills in once EmptyCar has handled its server reply, so the click below acts on a
		// loaded screen.
		waitUntil(() -> text(car, R.id.tvInDt).length() > 0);
		car.findViewById(R.id.btnSave).performClick();
		// Advances the main looper clock 150 ms, so work posted with a short delay runs before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		reg = Robolectric.buildActivity(EmptyCarRegister.class, shadowOf(car).getNextStartedActivity()).setup().get();
		return car;
	}

	LocationSelector selector(int place) {
		reg.findViewById(place).performClick();
		LocationSelector s = Robolectric.buildActivity(LocationSelector.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		// SidoAdapter is set once the selector's data has arrived; only then can its wheels be
		// turned.
		waitUntil(() -> s.SidoAdapter != null);
		return s;
	}

	static void turn(LocationSelector s, int wheel, int item) {
		((WheelView) s.findViewById(wheel)).setCurrentItem(item);
	}

	void apply(LocationSelector s) {
		s.findViewById(R.id.btnRight).performClick();
		// Robolectric does not pass the selector's result back on its own, so the request intent,
		// result code and data are handed to reg here.
		shadowOf(reg).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	void hour(int button, int item) {
		reg.findViewById(button).performClick();
		Intent i = shadowOf(reg).getNextStartedActivity();
		// The row clicked sets the selector's result; item 9 shows as 9:00 in the test below.
		EmptyCarTimeSelector t = Robolectric.buildActivity(EmptyCarTimeSelector.class, i).setup().get();
		((ListView) t.findViewById(R.id.list_area)).performItemClick(null, item, item);
		shadowOf(reg).receiveResult(i, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
	}

	void date(int button, int y, int m, int d) {
		reg.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 appears as the third month in the expected text.
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's button posts its click
	}

	/** btnRegister, then the screen it goes back to. */
	Intent register() {
		reg.findViewById(R.id.btnRegister).performClick();
		// btnRegister moves on only after the server replies, so the test polls until the next
		// screen is started.
		waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
		return shadowOf(reg).getNextStartedActivity();
	}

	JsonObject saved() {
		for (JsonElement e : web.data.getAsJsonArray("emptycars"))
			if (e.getAsJsonObject().get("MEMBSEQ").getAsString().equals("102")) return e.getAsJsonObject();
		return null;
	}

	@Test
	public void registersPlacesThroughLocationSelector() {
		openRegister();
		LocationSelector s = selector(R.id.tvUpLoad);
		// The selector's title names which place is being picked.
		assertEquals("상 차 지", text(s, R.id.tvRetunTitle));
		// Province wheel first, then district; the second selector below turns only the province
		// wheel.
		turn(s, R.id.whSido, 1);
		turn(s, R.id.whGugun, 1);
		apply(s);
		s = selector(R.id.tvDnLoad);
		turn(s, R.id.whSido, 3);
		apply(s);
		assertEquals("서울 송파구", text(reg, R.id.tvUpLoad));
		Intent back = register();
		// Registering returns to a fresh EmptyCar, which must then show the places just saved,
		// read back from the server.
		assertEquals(EmptyCar.class.getName(), back.getComponent().getClassName());
		EmptyCar car = Robolectric.buildActivity(EmptyCar.class, back).setup().get();
		waitUntil(() -> text(car, R.id.tvUpLoad).equals("서울 송파구"));
		assertEquals("부산 해운대구", text(car, R.id.tvDnLoad));
	}

	@Test
	public void datesAndHoursFromThePickers() {
		openRegister();
		date(R.id.btnUpDate, 2026, 2, 5);
		date(R.id.btnDnDate, 2026, 2, 6);
		hour(R.id.btnUpTime, 9);
		hour(R.id.btnDnTime, 18);
		// Hours are shown unpadded on screen but sent zero-padded, as STDT and ENDT below show.
		assertEquals("2026-03-05 9:00 ~ 2026-03-06 18:00", text(reg, R.id.tvLookDate));
		register();
		assertEquals("2026-03-05 09", saved().get("STDT").getAsString());
		assertEquals("2026-03-06 18", saved().get("ENDT").getAsString());
	}

	@Test
	public void fareThroughTheMoneyDialog() {
		openRegister();
		reg.findViewById(R.id.tvMoney).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("희망운임 등록", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
		((EditText) d.findViewById(R.id.edtInput)).setText("150000");
		d.findViewById(R.id.btnOK).performClick();
		// Shown with thousands separators on screen, while the server stores the plain digits.
		assertEquals("150,000", text(reg, R.id.tvMoney));
		register();
		assertEquals("150000", saved().get("MONEY").getAsString());
	}

	@Test
	public void districtWheelTurnedFirstKeepsAll() {
		openRegister();
		LocationSelector s = selector(R.id.tvUpLoad);
		turn(s, R.id.whGugun, 2); // threw before GugunAdapter was set on load
		// Turning the district wheel before any province leaves the chosen place empty.
		assertEquals("", text(s, R.id.tvReturn));
	}
}
