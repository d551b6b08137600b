/*
 * Checks RouteClient's route calculation and road-info lookup. Modes 0 and 4 run on a fresh
 * RouteClient that never has a server set. Modes 1, 2 and 5 and road info use the shared client,
 * pointed at a local RouteServer. Each test starts that server on port 15099 before running and
 * stops it afterwards, so the port is free for the next test to bind.
 */
package rsearch.connector;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.route.RouteServer;

/** Modes 0 and 4 are computed here; modes 1, 2 and 5 and road info ask the route server stand-in. */
public class RouteClientTest {
	RouteServer server;
	RouteClient client = new RouteClient();

	@Before
	public void startServer() throws Exception {
		server = RouteServer.start(15099);
		// The host and port must match the server started on the line above.
		client.setServer("127.0.0.1", 15099);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	// 모드 0: 출발 - 경유 - 도착을 잇는 구간의 거리 합
	@Test
	public void distanceModeChainsPassPoints() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_CALC_DISTANCE);
		// Start (0,0), pass (3,4), goal (3,10): the first leg is 5 (a 3-4-5 triangle) and the
		// second is 6, so the total is 11.
		params.setStart(0, 0);
		params.addPass(3, 4);
		params.setGoal(3, 10);
		RouteResult rr = new RouteClient().routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(5.0, rr.sections[0]._distance, 1e-9);
		assertEquals(11.0, rr.totalDistance, 1e-9);
	}

	// 모드 4: 1:N 은 목적지마다 한 구간
	@Test
	public void rightAngleModeOneToMany() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_CALC_RIGHT_ANGLE_DISTANCE);
		params.setMultipointType(RouteParameters.PointToMultipoint);
		params.setStart(0, 0);
		// Right-angle distance adds the x and y differences, each goal measured from the start.
		// (3,4) gives 3 + 4 = 7 and (-1,1) gives 1 + 1 = 2, for a total of 9.
		params.addGoal(3, 4);
		params.addGoal(-1, 1);
		RouteResult rr = new RouteClient().routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(7.0, rr.sections[0]._distance, 1e-9);
		assertEquals(9.0, rr.totalDistance, 1e-9);
	}

	// 모드 2: 출발 - 경유 - 도착 (KATEC 미터), 구간마다 안내문
	@Test
	public void optimumRouteWithPassPoint() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_OPTIMUM_SPEED);
		params.setMakeGuide(true);
		// In KATEC metres the legs are 5,000 m (3,000 by 4,000) and 6,000 m, making 11,000 m. At
		// the server's 60 km/h for mode 2 that takes 300 + 360 = 660 seconds.
		params.setStart(300000, 500000);
		params.addPass(303000, 504000);
		params.setGoal(303000, 510000);
		RouteResult rr = client.routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(11000.0, rr.totalDistance, 1e-6);
		assertEquals(660, rr.totalTraveTime);
		assertEquals(303000.0, rr.sections[1]._pointStart.x, 0);
		// The second leg ends at the goal, so its guide line names the destination and gives 6,000
		// m as 6.0 km.
		assertEquals("목적지까지 직진 6.0km", rr.sections[1]._guide[0]);
	}

	// 모드 1, 1:N: 한 연결에 목적지마다 한 구간 (WGS84 경위도는 타원체 거리)
	@Test
	public void shortestOneToMany() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_MIN_DISTANCE);
		params.setMultipointType(RouteParameters.PointToMultipoint);
		// Degree coordinates make the server measure on the ellipsoid. 0.01 degree north is about
		// 1,110 m and 0.01 degree east at 37N about 890 m. At mode 1's 40 km/h these round to 100
		// and 80 seconds.
		params.setStart(127.0, 37.0);
		params.addGoal(127.0, 37.01);
		params.addGoal(127.01, 37.0);
		RouteResult rr = client.routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(1109.78, rr.sections[0]._distance, 0.01);
		assertEquals(890.12, rr.sections[1]._distance, 0.01);
		assertEquals(100 + 80, rr.totalTraveTime);
	}

	// 모드 5, N:1
	@Test
	public void trafficManyToOne() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC);
		params.setMultipointType(RouteParameters.MultipointToPoint);
		// Two starts lead to one goal at (300000, 505000), giving legs of 5,000 m and 10,000 m. At
		// mode 5's 50 km/h those take 360 and 720 seconds.
		params.addStart(300000, 500000);
		params.addStart(300000, 495000);
		params.setGoal(300000, 505000);
		RouteResult rr = client.routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(10000.0, rr.sections[1]._distance, 1e-6);
		assertEquals(360 + 720, rr.totalTraveTime);
	}

	@Test
	public void roadInfoNearPoint() throws Exception {
		// A 250 m radius allows three roads (one per started 100 m), within the limit of 10. The
		// third road sits at 250 * 2 / 3 = 166 m. With a limit of 1, only one road comes back.
		RoadInfo[] roads = client.queryRoadInfo(300000, 500000, 250, 10);
		assertEquals(3, roads.length);
		assertEquals(166, roads[2].distance);
		assertEquals(1, client.queryRoadInfo(300000, 500000, 250, 1).length);
	}
}
