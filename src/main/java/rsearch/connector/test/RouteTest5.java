/*
 * Sends one request in right-angle distance mode with a long chain of pass points to the server
 * named on the command line. It then prints the total distance, the section count, the per-type
 * totals, and each section's distance, per-type distances and points. main reads testPoints as x,y
 * pairs: the first pair is the start, the last pair is the goal, and the rest are pass points in
 * order. A null result prints a failure and returns, and an IOException leaves main.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;
import rsearch.lib.RPoint;

/**
 * testPoints has 25 pairs, and the first and last are equal. Pairs 3 and 4 are identical, so two
 * consecutive pass points coincide. The pair at position 6 appears again at positions 9 and 23.
 */
public class RouteTest5 {

	// 좌표배열
	public static double[] testPoints = new double[] {
			126.7024065957, 37.3467800727,
			126.828416255846, 37.3424602909589,
			126.85676362712, 37.3090919801048,
			126.85676362712, 37.3090919801048,
			126.871453210013, 37.3104584325942,
			126.847118572792, 37.308358651458,
			126.863236209321, 37.3160024249409,
			126.861347791944, 37.2856183391279,
			126.847118572792, 37.308358651458,
			126.851220797717, 37.3086148012313,
			126.838240627616, 37.3171653121427,
			126.837993664793, 37.3185505220886,
			126.863738989462, 37.3020857977945,
			126.863823113518, 37.3099889505837,
			126.835600400372, 37.3179142731387,
			126.831782540574, 37.3094607246801,
			126.828902088907, 37.3118921525027,
			126.871858081774, 37.2946846141879,
			126.828270278555, 37.3366019705367,
			126.864729693445, 37.3022124443362,
			126.815796924381, 37.3087972385023,
			126.789535515704, 37.3271023147674,
			126.847118572792, 37.308358651458,
			126.809848821858, 37.303277135737,
			126.7024065957, 37.3467800727,
	};

	//----------------------------------------------- 
	// Class Method (Static)
	//----------------------------------------------- 
	
	/**
	 * Exception이발생하면 실행에러.
	 */
	public static void main(String[] args) throws IOException {

		// Exactly two arguments are needed, host then port. Any other count prints the usage line
		// and sends nothing.
		if (2 == args.length)
		{
			{
				// 좌표수
				int testPointCount = testPoints.length / 2;

				// 파라미터
				RouteParameters param = new RouteParameters();
				param.setRouteMode( RouteParameters.ROUTE_CALC_RIGHT_ANGLE_DISTANCE);

				// 출발지
				param.setStart( testPoints[ 0], testPoints[ 1]);
				System.out.println( "출발지: "+testPoints[ 0]+" , "+testPoints[ 1]);

				// 도착지
				param.setGoal( testPoints[ (testPointCount-1)*2 ], testPoints[ (testPointCount-1)*2 + 1]);
				// With 25 pairs the goal index is (25-1)*2 = 48, so x and y are read from indexes
				// 48 and 49.
				System.out.println( "도착지: "+testPoints[ (testPointCount-1)*2 ]+" , "+testPoints[ (testPointCount-1)*2 + 1]);

				// 경유지
				for (int temp = 0; temp < testPointCount - 2; temp++)
				{
					// temp runs from 0 to 22, so 23 pass points are added from indexes 2 through
					// 47, leaving out only the first and last pairs.
					param.addPass( testPoints[ (temp+1)*2 ], testPoints[ (temp+1)*2 + 1]);
					System.out.println( "경유지: "+testPoints[ (temp+1)*2 ]+", "+testPoints[ (temp+1)*2 + 1]);
				}

				System.out.println("전체 좌표수: "+testPoints.length/2 );

				// 거리측정 결과탐색
				RouteClient client = new RouteClient();
				// Integer.parseInt throws NumberFormatException for a non-numeric port, before the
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
					System.out.println("전체거리: "+result.totalDistance);
					System.out.println("탐색구간수: "+result.sections.length);
		
					// 종별 거리
					for (int temp = 0; temp < result.totalDistanceType.length; temp++)
						System.out.println("종별거리[" + temp + "] = "+result.totalDistanceType[ temp]);
				
					// For each section, the distance, per-type distances and points are printed.
					// Travel time, coins and guide lines are not printed.
					for (int secpos = 0; secpos < result.sections.length; secpos++)
					{
						System.out.println("========= 구간 " + (secpos + 1) + " ===========");
						System.out.println("구간거리: " + result.sections[ secpos]._distance);
		
						for (int temp = 0; temp < result.sections[ secpos]._distanceType.length; temp++)
							System.out.println("종별거리[" + temp + "] = "+result.sections[ secpos]._distanceType[ temp]);

						for (int temp = 0; temp < result.sections[ secpos]._points.length; temp++)
						{
							RPoint p = result.sections[ secpos]._points[ temp];
							System.out.println("좌표[" + temp + "] = "+p.x+","+p.y);
						}
					}
				}
			}
		}
		else
		{
			System.out.println("사용법: [exec] IP PORT");
		}
	}
}
