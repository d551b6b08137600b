/*
 * Tests the Setting tab. open builds TabPage, then builds Setting from the intent of its "Setting"
 * tab spec and sets TabPage as the parent. LocationService is bound first so the screen's bind
 * gets an answer. restart copies a fresh Condition's primitive and String fields into the app's
 * Condition and then runs LoadDefaultValue, so only what Setting saved survives. Each test pauses
 * the screen before restarting, so the values are saved first.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {
	TabPage tabs;
	ActivityController<Setting> screen;

	/** The Setting tab as TabPage's tab host starts it, with TabPage as its parent (LocationService answers its bind). */
	private Setting open() {
		signIn("01011112222");
		Intent loc = new Intent(context(), LocationService.class);
		shadowOf((Application) context()).setComponentNameAndServiceForBindService(loc.getComponent(),
				Robolectric.buildService(LocationService.class, loc).create().get().onBind(loc));
		tabs = Robolectric.buildActivity(TabPage.class).setup().get();
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("Setting")).getContentAsIntent();
		screen = Robolectric.buildActivity(Setting.class, tab).setup();
		// With TabPage as the parent, changes such as the my-info bar reach TabPage's views.
		shadowOf(screen.get()).setParent(tabs);
		return screen.get();
	}

	/** A new process: Condition's values as a new instance holds them, then the start's LoadDefaultValue. */
	private static void restart() throws Exception {
		Condition cond = (Condition) context(), fresh = new Condition();
		for (Field f : Condition.class.getDeclaredFields()) {
			// Only primitive and String fields are reset; object fields such as loc keep their
			// values.
			if (!f.getType().isPrimitive() && f.getType() != String.class) continue;
			f.setAccessible(true);
			f.set(cond, f.get(fresh));
		}
		// LoadDefaultValue reloads the saved values, as the app's start does.
		cond.LoadDefaultValue();
	}

	private static boolean checked(Setting s, int id) {
		return ((CheckBox) s.findViewById(id)).isChecked();
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		restart(); // the app's start: keep screen lit defaults to on
		Setting s = open();
		((SeekBar) s.findViewById(R.id.sbAutoRefresh)).setProgress(30);
		s.findViewById(R.id.chkNewOrderNofity).performClick();
		assertTrue(checked(s, R.id.chkLight));
		s.findViewById(R.id.chkLight).performClick();
		s.findViewById(R.id.chkNotify).performClick();
		// The notify hours 6 to 20 come back after the restart as the morning-to-evening time
		// text.
		s.sbTime.setSelectedMinValue(6);
		s.sbTime.setSelectedMaxValue(20);
		s.findViewById(R.id.chkDisplayMyInfoOnTop).performClick();
		// read aloud: the engine is missing, so the install is offered
		s.findViewById(R.id.chkTTSOnOff).performClick();
		// btnRight accepts the install offer, and the next started activity opens the market link.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertEquals("market://details?id=com.google.android.tts",
				shadowOf(s).getNextStartedActivity().getData().toString());
		((SeekBar) s.findViewById(R.id.sbTTSSpeed)).setProgress(15);
		// Pausing saves the values and also hides TabPage's my-info bar.
		screen.pause();
		assertEquals(View.GONE, tabs.findViewById(R.id.llDisplayMyInfo).getVisibility());

		restart();
		s = open();
		assertTrue(checked(s, R.id.chkAutoRefresh));
		assertEquals("30초", ((TextView) s.findViewById(R.id.tvAutoRefresh)).getText().toString());
		assertTrue(checked(s, R.id.chkNewOrderNofity) && checked(s, R.id.chkNotify));
		assertFalse(checked(s, R.id.chkLight));
		assertEquals("새벽 6:00 ~ 저녁 8:00", ((TextView) s.findViewById(R.id.tvTime)).getText().toString());
		assertFalse(checked(s, R.id.chkDisplayMyInfoOnTop));
		assertEquals(View.GONE, tabs.findViewById(R.id.llDisplayMyInfo).getVisibility());
		assertTrue(checked(s, R.id.chkTTSOnOff));
		assertEquals(15, ((SeekBar) s.findViewById(R.id.sbTTSSpeed)).getProgress());
	}

	@Test
	public void autoRefreshOffIsKeptAsOff() throws Exception {
		Setting s = open();
		// Unchecks auto refresh, which is on by default.
		s.findViewById(R.id.chkAutoRefresh).performClick();
		screen.pause();
		restart();
		s = open();
		assertFalse(checked(s, R.id.chkAutoRefresh));
		// the bar's 5-second floor
		assertEquals("5초", ((TextView) s.findViewById(R.id.tvAutoRefresh)).getText().toString());
	}

	@Test
	public void orderPushFlagIsKeptOnTheServer() {
		Setting s = open();
		assertTrue(checked(s, R.id.chkOrderPush));
		s.findViewById(R.id.chkOrderPush).performClick();
		// The flag reaches the server under key 101 through a request that finishes later, so the
		// test waits for the key.
		waitUntil(() -> web.data.getAsJsonObject("orderPush").has("101"));
		assertEquals("N", web.data.getAsJsonObject("orderPush").get("101").getAsString());
	}

	@Test
	public void orderPushSavedOffStaysOffAfterRestart() throws Exception {
		Setting s = open();
		s.findViewById(R.id.chkOrderPush).performClick();
		screen.pause();
		restart();
		// The off state read after the restart is the one saved when the screen paused.
		assertFalse(checked(open(), R.id.chkOrderPush));
	}

	@Test
	public void multiWindowStartsTheFloatingWindowAndClosesTheScreen() {
		Setting s = open();
		s.findViewById(R.id.btnMultiWindow).performClick();
		// The last started service is MultiWindowService, and the screen finishes right after
		// starting it.
		assertEquals(MultiWindowService.class.getName(), shadowOf(s).getAllStartedServices()
				.get(shadowOf(s).getAllStartedServices().size() - 1).getComponent().getClassName());
		assertTrue(s.isFinishing());
	}
}
