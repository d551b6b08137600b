/*
 * Robolectric tests for FreightNotifyService, which polls the stub server on a timer and opens the
 * FreightNotify popup for orders it has not seen. start() switches the notifier setting on, makes
 * LocationService answer the bind, and makes media sources playable before it creates and starts
 * the service. tick() runs one timer pass by hand and builds the popup from the intent the service
 * started. The tests cover the popup's rows, sound and detail link, the hours window that gates
 * polling, and the restart alarm set on destroy.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import lannonex.com.util.SP;
import lannonex.data.Order;
import lannonex.data.Types.Const;

/** FreightNotifyService: new orders polled from ORDER_LIST_BACK open FreightNotify over the screen. */
@RunWith(RobolectricTestRunner.class)
public class FreightNotifyServiceTest extends AppTestBase {

	/** The notifier as TabPage starts it with the setting on (LocationService answers its bind). */
	static ServiceController<FreightNotifyService> start(Intent i) {
		((Condition) context()).setNotifyServiceUsing(true);
		// The service binds LocationService; without this stubbed binding, the bind would reach no
		// service.
		new StartActivityTest().bindLocation();
		// MediaInfo(100, 0) gives every source a 100 ms duration and no preparation delay, so the
		// notify sound can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// create() followed by startCommand(0, 1) matches a system start with no flags and start
		// id 1.
		return Robolectric.buildService(FreightNotifyService.class, i).create().startCommand(0, 1);
	}

	/** One 20 s tick of the service's timer; the popup it opens, as the system starts it. */
	static FreightNotify tick(ServiceController<FreightNotifyService> s) {
		// Runs the timer task directly on the test thread instead of waiting for the 20 s period.
		s.get().timerTask.run();
		Application app = (Application) context();
		// The popup is started from the application context, which is why the Application shadow
		// is read and why FLAG_ACTIVITY_NEW_TASK must be set.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(FreightNotify.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Built from the captured intent, so the popup reads the same extras the service put
		// there.
		return Robolectric.buildActivity(FreightNotify.class, i).setup().get();
	}

	static List<Integer> rows(FreightNotify n) {
		List<Integer> l = new ArrayList<>();
		// Lists the SEQ of each adapter row in display order.
		for (int i = 0; i < n.adapter.getCount(); i++) l.add(((Order) n.adapter.getItem(i)).getSEQ());
		return l;
	}

	@Test
	public void newOrdersPopUp() {
		Condition cond = signIn("01011112222");
		// Marking 1006 as already seen makes it the largest seen SEQ, so only 1007 and 1008 count
		// as new.
		cond.ViewFLAdd(1006);
		List<ShadowMediaPlayer> played = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, sp) -> played.add(sp));
		ServiceController<FreightNotifyService> s = start(new Intent(context(), FreightNotifyService.class));
		FreightNotify n = tick(s);
		// only the open orders above the largest seen, newest first
		assertEquals("[1008, 1007]", rows(n).toString());
		assertEquals(R.raw.notify, played.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
		assertTrue(cond.ViewFLcontains(1008));

		// Position 1 is the second row, which is 1007 in the newest-first order.
		n.lvOrder.performItemClick(null, 1, 1);
		Intent detail = shadowOf(n).getNextStartedActivity();
		assertEquals(OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1007, detail.getIntExtra("SEQ", 0));

		n.findViewById(R.id.btnNotifyOff).performClick();
		// btnLeft in the confirmation dialog turns the notifier off: both the Condition flag and
		// the stored preference become false.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		assertFalse(cond.isNotifyServiceUsing());
		assertFalse(SP.getData(context(), Const.NOTIFY_SERVICE, true));
		assertTrue(n.isFinishing());
		// turned off, the stopped notifier sets no alarm to start it again
		s.destroy();
		assertNull(shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	/** Outside the notifier hours a tick asks the server nothing; back within them, the next tick asks. */
	@Test
	public void outsideTheHoursTicksAskNothing() throws InterruptedException {
		Condition cond = signIn("01011112222");
		ServiceController<FreightNotifyService> s = start(new Intent(context(), FreightNotifyService.class));
		List<String> asked = new ArrayList<>();
		web.on("/app/OrderListBack.asp", p -> {
			asked.add(p.get("MAXSEQ"));
			return "[]";
		});
		// A start hour one past the current hour puts now outside the window, so this first pass
		// must not call the server.
		cond.setNotifyStartTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
		s.get().timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		cond.setNotifyStartTime(0);
		s.get().timerTask.run();
		waitUntil(() -> !asked.isEmpty());
		// The 300 ms pause gives any stray request from the first pass time to arrive before the
		// count is checked.
		Thread.sleep(300);
		assertEquals(1, asked.size());
		s.destroy();
	}

	/** Destroyed, the service sets an alarm to start it again; started again, it ends that alarm. */
	@Test
	public void restartAlarmEndsWhenRestarted() {
		signIn("01011112222");
		start(new Intent(context(), FreightNotifyService.class)).destroy();
		AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).peekNextScheduledAlarm());
		// Starts the service again from the intent saved in the alarm's PendingIntent, as the
		// alarm itself would.
		ServiceController<FreightNotifyService> s = start(shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());
		assertNull(shadowOf(am).peekNextScheduledAlarm());
		s.destroy();
	}
}
