/*
 * Sends one route request to the server named on the command line and prints everything the result
 * carries. main turns the flat testPoints array into a start, a goal and any pass points on a
 * RouteParameters. It hands that to a RouteClient, then prints the per-type totals, each section's
 * distance, time, per-type distances and coins, points and guide lines, and finally the overall
 * totals. A null result prints a failure message and ends the run, and an IOException leaves main.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;
import rsearch.lib.RPoint;

/**
 * testPoints holds x,y pairs back to back. The first pair is the start, the last pair is the goal,
 * and any pairs between them become pass points in order.
 */
public class RouteTest3 {

	// 좌표배열
	public static double[] testPoints = new double[] {
			493715, 557955, // 출발지
			479048, 574150, // 도착지
	};	


	/**
	 * Exception이발생하면 실행에러.
	 */
	public static void main(String[] args) throws IOException {

		// Exactly two arguments are needed, the server host and then the port. Any other count
		// prints the usage line and sends nothing.
		if (2 == args.length)
		{
			RouteParameters param = new RouteParameters();
			param.setMakeGuide( true);
			param.setRouteMode( RouteParameters.ROUTE_OPTIMUM_SPEED);

			// (!) 경유지설정전에 넣어야 한다
			int testPointCount = testPoints.length / 2;

			// 출발지
			param.setStart( testPoints[ 0], testPoints[ 1]);
			System.out.println( "출발지: "+testPoints[ 0]+" , "+testPoints[ 1]);

			// 도착지
			param.setGoal( testPoints[ (testPointCount-1)*2 ], testPoints[ (testPointCount-1)*2 + 1]);
			// The goal pair starts at index (testPointCount-1)*2. With the two pairs here that is
			// (2-1)*2 = 2, so x and y come from indexes 2 and 3.
			System.out.println( "도착지: "+testPoints[ (testPointCount-1)*2 ]+" , "+testPoints[ (testPointCount-1)*2 + 1]);

			// 경유지
			for (int temp = 0; temp < testPointCount - 2; temp++)
			{
				// Pair temp+1 is read, so pairs 1 through testPointCount-2 are added and the first
				// and last pairs are skipped. With two pairs the loop bound is 0, so this body
				// never runs.
				param.addPass( testPoints[ (temp+1)*2 ], testPoints[ (temp+1)*2 + 1]);
				System.out.println( "경유지: "+testPoints[ (temp+1)*2 ]+", "+testPoints[ (temp+1)*2 + 1]);
			}

			System.out.println("전체 좌표수: "+testPoints.length/2 );

			RouteClient client = new RouteClient();
			// Integer.parseInt throws NumberFormatException for a non-numeric port, before any
			// request is sent.
			client.setServer( args[0], Integer.parseInt( args[1]));
		
			RouteResult result = client.routeCalc( param);
	
			if (result == null)
			{
				System.out.println("탐색실패");
				return;
			}
			else
			{
				{
					// 종별 거리
					for (int temp = 0; temp < result.totalDistanceType.length; temp++)
						System.out.println("종별거리[" + temp + "] = "+result.totalDistanceType[ temp]);
	
					// 종별 요금
					for (int temp = 0; temp < result.totalCoin.length; temp++)
						System.out.println("종별요금[" + temp + "] = "+result.totalCoin[ temp]);
				}
	
				for (int secpos = 0; secpos < result.sections.length; secpos++)
				{
					System.out.println("========= 구간 " + (secpos + 1) + " ===========");
					System.out.println("구간거리: " + result.sections[ secpos]._distance);
					System.out.println("구간시간: " + result.sections[ secpos]._travelTime);

					// 종별 거리
					for (int temp = 0; temp < result.sections[ secpos]._distanceType.length; temp++)
						System.out.println("종별거리[" + temp + "] = "+result.sections[ secpos]._distanceType[ temp]);

					// 종별 요금
					for (int temp = 0; temp < result.sections[ secpos]._coin.length; temp++)
						System.out.println("종별요금[" + temp + "] = "+result.sections[ secpos]._coin[ temp]);

					for (int temp = 0; temp < result.sections[ secpos]._points.length; temp++)
					{
						RPoint p = result.sections[ secpos]._points[ temp];
						System.out.println("좌표[" + temp + "] = "+p.x+","+p.y);
					}
					
					// Guide lines are printed only when _guide is non-null.
					if( (result.sections[ secpos]._guide) != null )
					{
						for (int temp = 0; temp < result.sections[ secpos]._guide.length; temp++)
							System.out.println("가이드[" + temp + "] = "+result.sections[ secpos]._guide[temp]);
					}
				}
			}

			System.out.println("전체거리: "+result.totalDistance);
			System.out.println("탐색구간수: "+result.sections.length);
			System.out.println("소요시간: "+result.totalTraveTime);
		}
		else
		{
			System.out.println("사용법: [exec] IP PORT");
		}
	
	
	}
}
