/*
 * Sends the same traffic-aware route request to localhost port 5099 in an endless loop, printing a
 * running count before each call. Each call builds new parameters and a new debug-enabled
 * RouteClient, and an IOException leaves main and stops the loop.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

public class RouteTestHard {

	public static void main(String[] args) throws IOException {
		long t = 0;
		while(true) {
			t++;
			System.out.println( "Request = " + t );
			routeTest();
		}
	}
		
	static void routeTest() throws IOException {
			RouteParameters p = new RouteParameters();
			p.setRouteMode( RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC );
			// The coordinates are fixed, so every request asks for the same route.
			p.setStart( 278614.2936326844, 554405.6302278028 );
			p.setGoal( 278630.0580216012, 554185.2269543168 );
			
			RouteClient api = new RouteClient();
			api.setDebug( true );
			api.setServer("localhost", 5099);
			
			RouteResult result = api.routeCalc(p);
			if( null == result ) {
				System.out.println( "탐색실패" );
			} else {
				System.out.println( "전체거리: " + result.totalDistance );
				System.out.println( "탐색구간수: " + result.sections.length );
			}
	}
}
