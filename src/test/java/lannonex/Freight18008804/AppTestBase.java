package lannonex.Freight18008804;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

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
		web = WebServer.start(WebServer.PORT, "stubs/web-data.json");
	}

	@After
	public void stopWeb() {
		web.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The line number the device reports (Condition.getCid). */
	protected static void setPhone(String number) {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(number);
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
