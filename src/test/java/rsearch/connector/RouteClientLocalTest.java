package rsearch.connector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RouteClientLocalTest {

	// 모드 0: 출발 - 경유 - 도착을 잇는 구간의 거리 합
	@Test
	public void distanceModeChainsPassPoints() throws Exception {
		RouteParameters params = new RouteParameters();
		params.setRouteMode(RouteParameters.ROUTE_CALC_DISTANCE);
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
		params.addGoal(3, 4);
		params.addGoal(-1, 1);
		RouteResult rr = new RouteClient().routeCalc(params);
		assertEquals(2, rr.sections.length);
		assertEquals(7.0, rr.sections[0]._distance, 1e-9);
		assertEquals(9.0, rr.totalDistance, 1e-9);
	}
}
