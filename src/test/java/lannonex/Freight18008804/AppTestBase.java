/*
 * Each test gets its own stub web server on the fixed port the app calls, loaded fresh from
 * stubs/web-data.json and stopped afterwards, so one test's server-side writes never reach the
 * next. Tests set up login state with signIn, which copies a seeded record into the Condition
 * application object instead of driving the login screens. waitUntil runs the Robolectric main
 * looper, so replies the app's worker threads post back are handled while the test polls.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.web.WebServer;

/**
 * Starts the stub web server for each test, fresh from its data file, and waits for the app's
 * worker threads to answer on the main looper.
 */
public abstract class AppTestBase {
	protected WebServer web;

	@Before
	public void startWeb() throws Exception {
		// the port is the one the app's URLs name: wait while another run on this machine holds it
		for (int i = 0; ; i++) {
			try {
				web = WebServer.start(WebServer.PORT, "stubs/web-data.json");
				return;
			} catch (java.net.BindException e) {
				// 200 ms between tries and more than 1500 retries let a run wait about five
				// minutes for the port before it gives up.
				if (i > 1500) throw e;
				Thread.sleep(200);
			}
		}
	}

	@After
	public void stopWeb() {
		// Frees the port for the next test and for any other run waiting in startWeb.
		web.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The line number the device reports (Condition.getCid). */
	protected static void setPhone(String number) {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// The Robolectric shadow sets the line number TelephonyManager reports.
		shadowOf(tm).setLine1Number(number);
	}

	/**
	 * The state StartActivity's login leaves behind for the seeded member with this phone number
	 * (or the customer with this ID): the device's line number and Condition's member fields.
	 */
	protected Condition signIn(String phoneOrId) {
		Condition cond = (Condition) context();
		for (String list : new String[] { "members", "customers" }) {
			for (JsonElement e : web.data.getAsJsonArray(list)) {
				JsonObject m = e.getAsJsonObject();
				// Members are matched by CID and customers by ID; members are searched first, so a
				// value found in both lists picks the member.
				if (!phoneOrId.equals(m.has("CID") ? m.get("CID").getAsString() : m.get("ID").getAsString())) continue;
				// Only members get the device's line number set.
				if (m.has("CID")) setPhone(phoneOrId);
				cond.setLoginType(m.has("CID") ? "MEMBER" : "CUST");
				cond.setMembSeq(m.get("SEQ").getAsString());
				cond.setMemberType(m.get("MemberType").getAsString());
				cond.setMembID(m.get("ID").getAsString());
				cond.setMembName(m.get("Name").getAsString());
				cond.setMobileNum(m.get("MobileNum").getAsString());
				if (m.has("VehicleNum")) cond.setVehicleNum(m.get("VehicleNum").getAsString());
				return cond;
			}
		}
		throw new IllegalArgumentException(phoneOrId);
	}

	/** The app ends itself with System.exit: here that throws instead, so the test sees it and goes on. */
	protected static void assertExits(Runnable action) {
		// checkPermission allows everything else, so only System.exit becomes an exception.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			// fail throws AssertionError, which the catch below does not take, so an action that
			// returns without exiting fails the test.
			fail("the app goes on");
		} catch (SecurityException exited) {
		} finally {
			// Reset in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	protected static void waitUntil(BooleanSupplier condition) {
		waitUntil(10000, () -> shadowOf(Looper.getMainLooper()).idle(), condition);
	}

	/** Takes the step until the condition holds, for the given milliseconds at most. */
	protected static void waitUntil(long millis, Runnable step, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step.run();
			if (condition.getAsBoolean()) return;
			// The deadline is checked only after a step and a check, so a condition that already
			// holds never fails, even with millis 0.
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
