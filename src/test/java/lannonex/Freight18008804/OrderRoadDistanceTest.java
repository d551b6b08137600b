/*
 * Tests OrderDetail's road distances using a RouteServer on the port named in the route.server
 * system property. The server is started before each test and stopped after it. calc signs in,
 * sets the member's position, opens order 1001 and presses the calculate button. The button hides
 * itself at once, and the wait on tvUpDnDistance marks the answer for the second leg.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.route.RouteServer;

/** OrderDetail's road distance: member's position to pickup, then pickup to drop-off, from the route server. */
@RunWith(RobolectricTestRunner.class)
public class OrderRoadDistanceTest extends AppTestBase {
	RouteServer route;

	@Before
	public void startRoute() throws Exception {
		// LocationUtil asks the address in route.server (the build sets it to this machine)
		route = RouteServer.start(Integer.parseInt(System.getProperty("route.server").split(":")[1]));
	}

	@After
	public void stopRoute() throws Exception {
		// Stopping frees the port, so the next test's start can bind to it again.
		route.stop();
	}

	OrderDetail calc(String lat, String lon) {
		Condition cond = signIn("01011112222");
		// the position LocationService leaves
		cond.loc.setLatitude(lat);
		cond.loc.setLongitide(lon);
		OrderDetail d = OrderDetailTest.open(1001);
		d.btnCalcUpDistance.performClick();
		// The button is hidden at once, before either answer arrives, so it cannot be pressed
		// twice.
		assertEquals(View.GONE, d.btnCalcUpDistance.getVisibility());
		// The drop-off leg is the last text to be filled, so once it has text both legs are shown.
		waitUntil(() -> d.tvUpDnDistance.getText().length() > 0);
		return d;
	}

	@Test
	public void roadDistanceToPickupAndDropOff() {
		OrderDetail d = calc("37.4979", "127.0276");
		assertEquals("● 도로거리 : 8.79km\n● 소요시간 : 8분   ", d.tvUpDistance.getText().toString());
		assertEquals("● 도로거리 : 331.04km\n● 소요시간 : 5시간31분   ", d.tvUpDnDistance.getText().toString());
	}

	// no position yet: the server finds no route to the pickup, the pickup to drop-off leg still comes
	@Test
	public void noPositionNoRouteToPickup() {
		OrderDetail d = calc("0", "0");
		// The failed pickup leg still shows zero distance and zero time in the usual format. The
		// second leg is unchanged, since it uses only the order's two places.
		assertEquals("● 도로거리 : 0.0m\n● 소요시간 : 0분   ", d.tvUpDistance.getText().toString());
		assertEquals("● 도로거리 : 331.04km\n● 소요시간 : 5시간31분   ", d.tvUpDnDistance.getText().toString());
	}
}
