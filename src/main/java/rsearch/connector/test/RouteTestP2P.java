/*
 * Sends one N:1 route request, with two start points, one goal and guidance requested, to
 * localhost port 5099, and prints the result through printResult.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;
import rsearch.lib.RPoint;

public class RouteTestP2P {

	public static void main(String[] args) throws IOException {

		RouteParameters p = new RouteParameters();
		p.setRouteMode( RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC );
		p.setMakeGuide( true );

		// addStart collects several starts, and setMultipointType below tells the request to treat
		// them as many-to-one.
		p.addStart( 127.616196, 37.2421341 );
		p.addStart( 127.616195, 37.2421345 );
		p.setGoal( 127.608286, 37.237749 );

		RouteClient api = new RouteClient();
		api.setDebug( true );
		api.setServer("localhost", 5099);

		System.out.println( "****************** N:1 ************" );
		p.setMultipointType( RouteParameters.MultipointToPoint );
		printResult( api.routeCalc(p) );
	}

	/**
	 * Prints the total distance, then the per-type distances, then the distance and per-type
	 * distances of each section; a null result prints only the failure message.
	 */
	public static void printResult( RouteResult result ) {
		if( null == result ) {
			System.out.println( "탐색실패" );
		} else {
			System.out.println( "전체거리: " + result.totalDistance );
			System.out.println( "탐색구간수: " + result.sections.length );
			// Per-type entries are printed by their array index alone, with no label for what each
			// type is.
			for( int i = 0; i < result.totalDistanceType.length; i ++ ) {
				System.out.println( "종별거리[" + i + "] = " + result.totalDistanceType[i] );
			}
			for( int secpos = 0; secpos < result.sections.length; secpos ++ ) {
				System.out.println( "========= 구간 " + (secpos+1) + " ===========" );
				System.out.println( "구간거리: " + result.sections[secpos]._distance );
				for( int i = 0; i < result.sections[secpos]._distanceType.length; i ++ ) {
					System.out.println( "종별거리[" + i + "] = " + result.sections[secpos]._distanceType[i] );
				}
				for( int i = 0; i < result.sections[secpos]._points.length; i ++ ) {
					RPoint p = result.sections[secpos]._points[i];
				}
			}
		}
	}

}
