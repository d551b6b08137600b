/*
 * Robolectric tests for LocationService, whose position Condition.getLocation copies into cond.loc
 * and whose new fixes are posted to the stub server's locations map. Two shadows stand in for the
 * platform: one accepts GpsStatus listeners, and one geocoder returns a fixed address. start()
 * seeds a cached fix, starts the service, registers its binder, and waits until Condition holds
 * the fix. fix() builds network fixes shifted by minutes so the tests can cross the service's time
 * checks.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** LocationService: the position Condition.getLocation copies, and the fixes it posts to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LocationServiceTest.ShadowOldLocationManager.class, LocationServiceTest.ShadowPlaceGeocoder.class })
public class LocationServiceTest extends AppTestBase {
	/** The platform still takes GpsStatus listeners from apps that target SDK 22 (Robolectric refuses them above SDK 30). */
	@Implements(LocationManager.class)
	public static class ShadowOldLocationManager extends ShadowLocationManager {
		/**
		 * Returning true lets the service's listener registration succeed under the newer SDK the
		 * tests run on.
		 */
		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return true;
		}
	}

	/** The device's geocoder: one address for any place. */
	@Implements(Geocoder.class)
	public static class ShadowPlaceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The same address is returned for any coordinates, so the address string is fixed in
			// every assertion.
			Address a = new Address(Locale.KOREA);
			a.setAdminArea("서울특별시");
			a.setLocality("중구");
			a.setThoroughfare("세종대로");
			a.setFeatureName("110");
			return Arrays.asList(a);
		}
	}

	// Captured once per test instance; every fix's time is an offset from it.
	long now = System.currentTimeMillis();

	/** A network fix taken this many minutes from now (the device's fixes come at least 5 min and 3 km apart). */
	Location fix(double lat, double lon, int minutes) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Both wall-clock time and elapsed realtime are shifted by the same minutes, so either
		// clock shows the same gap between fixes.
		l.setTime(now + minutes * 60000L);
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + minutes * 60000000000L);
		return l;
	}

	/** The device's cached fix; StartActivity starts the service, Condition.getLocation binds it. */
	LocationManager start(Condition cond) {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// The cached fix at offset 0 is what getLocation copies first.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.5665, 126.978, 0));
		Intent i = new Intent(context(), LocationService.class);
		LocationService s = Robolectric.buildService(LocationService.class, i).create().startCommand(0, 1).get();
		// Registers the service's binder, so the bind from Condition.getLocation reaches this
		// instance.
		shadowOf((Application) context()).setComponentNameAndServiceForBindService(i.getComponent(), s.onBind(i));
		cond.getLocation();
		waitUntil(() -> cond.loc.getLatitude().equals("37.5665"));
		return lm;
	}

	String posted(String field) {
		JsonObject l = web.data.getAsJsonObject("locations").getAsJsonObject("101");
		// Reads member 101's entry; returns null before anything has been posted.
		return l == null ? null : l.get(field).getAsString();
	}

	@Test
	public void copiesTheFixAndPostsNewOnes() {
		Condition cond = signIn("01011112222");
		LocationManager lm = start(cond);
		assertEquals("126.978", cond.loc.getLongitude());
		// The address is the admin area and locality run together, then the street and number,
		// each followed by a space.
		assertEquals("서울특별시중구 세종대로 110 ", cond.loc.getAddress());
		// Six minutes later and about 330 km away, this fix clears both the 5 min and 3 km gaps.
		shadowOf(lm).simulateLocation(fix(35.1631, 129.1636, 6));
		waitUntil(() -> "35.1631".equals(posted("LATITUDE")));
		assertEquals("129.1636", cond.loc.getLongitude());
		assertEquals("129.1636", posted("LONGITUDE"));
		assertEquals("서울특별시중구 세종대로 110 ", posted("ADDRESS"));
	}

	/**
	 * A fix within a minute of the last post (the device's clock) only updates loc; one more than a minute
	 * after is posted too (onLocationChanged keeps it for the check).
	 */
	@Test
	public void postsAgainAMinuteLater() throws InterruptedException {
		Condition cond = signIn("01011112222");
		LocationManager lm = start(cond);
		shadowOf(lm).simulateLocation(fix(35.1631, 129.1636, -6));
		waitUntil(() -> "35.1631".equals(posted("LATITUDE")));
		// This fix updates loc, but the 500 ms wait below shows it was not posted: the stored
		// latitude is still the earlier one.
		shadowOf(lm).simulateLocation(fix(37.4563, 126.7052, 0));
		waitUntil(() -> cond.loc.getLatitude().equals("37.4563"));
		Thread.sleep(500);
		assertEquals("35.1631", posted("LATITUDE"));
		// The fix six minutes on is posted, replacing the stored latitude.
		shadowOf(lm).simulateLocation(fix(36.3504, 127.3845, 6));
		waitUntil(() -> "36.3504".equals(posted("LATITUDE")));
	}
}
