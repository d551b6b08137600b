/*
 * Loads the route server with 100 threads started together, each sending 1000 identical route
 * requests one after another, for 100,000 in all, each over a fresh RouteClient.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

public class RouteTestStress1 implements Runnable {

	public static void main(String[] args) throws IOException {
		Thread[] t = new Thread[ 100 ];
		for ( int i = 0; i < t.length; i ++ )
			t[ i ] = new Thread( new RouteTestStress1() );
		for ( int i = 0; i < t.length; i ++ )
			t[ i ].start();
	}

	/**
	 * requestNum counts within one thread, so each number from 1 to 1000 appears once per thread
	 * in the output.
	 */
	private static void requestRoute( int requestNum  ) throws IOException
	{
		RouteParameters p = new RouteParameters();
		p.setRouteMode( RouteParameters.ROUTE_OPTIMUM_SPEED );
		p.setStart( 309907, 552083 );
		p.setGoal( 498496, 287294 );

		RouteClient api = new RouteClient();
		api.setServer( "localhost", 5099 );
		RouteResult result = api.routeCalc( p );
		if( null == result ) {
			System.out.println( "[" + requestNum + "] 탐색실패" );
			return;
		}
		System.out.println( "[" + requestNum + "] 전체거리: " + result.totalDistance + ", 탐색구간수: " + result.sections.length );
	}

	public void run()
	{
		for ( int i = 0; i < 1000; i ++ ) {
			try {
				requestRoute( i + 1 );
			}
			catch ( IOException e ) {
				e.printStackTrace();
			}
		}
	}
}
