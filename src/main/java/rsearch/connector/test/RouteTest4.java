/*
 * Runs a batch of route requests, one per row of DataPoints, against the server given on the
 * command line and prints each result. For each row, main builds a fresh RouteParameters in
 * minimum-distance mode. It reads the first pair as the start, the last pair as the goal and the
 * pairs between as pass points, then sends it through a new RouteClient. Each printed result shows
 * the total distance, the section count and the per-type totals, and per section the distance,
 * per-type distances and points. A null result prints a failure and returns from main, so later
 * rows are not sent, and an IOException also ends the run.
 */
package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;
import rsearch.lib.RPoint;

/**
 * Each row of DataPoints is one request made of x,y pairs. Every row begins and ends with the same
 * pair, so start and goal coincide and the route loops through the pass points in the row's order.
 * Several rows hold the same set of points in a different order.
 */
public class RouteTest4 {

	// 좌표배열
	public static double[][] DataPoints = new double[][] 
        {
			{ 376663,588449, 376309,586313, 376374,586314, 376313,586264, 376274,586387, 374965,582215, 376346,586285, 376390,586290, 376301,586428, 376367,586339, 376455,586191, 376663,588449, },
			{ 376663,588449, 376309,586313, 376283,586371, 376455,586191, 376346,586285, 376374,586314, 376367,586339, 377482,582988, 378545,583828, 376274,586387, 376312,586438, 378087,583298, 374965,582215, 376663,588449, },
			{ 376663,588449, 342831,579763, 357178,580907, 342839,579781, 357440,580508, 342798,579730, 357278,580888, 342811,579726, 357115,581006, 357469,580464, 357558,580141, 342851,579736, 357615,579881, 343277,579752, 355442,580817, 342798,579754, 357469,580443, 357479,580554, 376663,588449, },
			{ 376663,588449, 350537,569453, 348926,570680, 376274,586387, 349128,570872, 355077,564176, 355407,563996, 355402,563925, 355339,564064, 348929,570735, 374965,582215, 376663,588449, },
			{ 376663,588449, 348929,570735, 357469,580464, 357278,580888, 349128,570872, 357414,580588, 357115,581006, 357440,580508, 357469,580443, 348926,570680, 357558,580141, 357178,580907, 396614,524777, 357615,579881, 376663,588449, },
			{ 376663,588449, 376390,586290, 376309,586313, 376274,586387, 376374,586314, 376346,586285, 376455,586191, 376313,586264, 376301,586428, 376367,586339, 374965,582215, 376663,588449, },
			{ 376663,588449, 376283,586371, 376309,586313, 376374,586314, 374965,582215, 376274,586387, 376346,586285, 378087,583298, 377482,582988, 378545,583828, 376367,586339, 376455,586191, 376312,586438, 376663,588449, },
			{ 376663,588449, 342811,579726, 357115,581006, 355442,580817, 357479,580554, 357469,580464, 357558,580141, 357440,580508, 342831,579763, 342798,579730, 357178,580907, 357469,580443, 342851,579736, 342839,579781, 342798,579754, 343277,579752, 357278,580888, 357615,579881, 376663,588449, },
			{ 376663,588449, 355339,564064, 348926,570680, 355077,564176, 349128,570872, 355407,563996, 376274,586387, 355402,563925, 374965,582215, 350537,569453, 348929,570735, 376663,588449, },
			{ 376663,588449, 357469,580464, 396614,524777, 349128,570872, 357278,580888, 348926,570680, 348929,570735, 357615,579881, 357115,581006, 357178,580907, 357440,580508, 357469,580443, 357414,580588, 357558,580141, 376663,588449, },
			{ 376663,588449, 376346,586285, 374965,582215, 376309,586313, 376313,586264, 376390,586290, 376274,586387, 376455,586191, 376301,586428, 376367,586339, 376374,586314, 376663,588449, },
			{ 376663,588449, 376374,586314, 378545,583828, 376346,586285, 376312,586438, 376455,586191, 376283,586371, 376274,586387, 374965,582215, 376367,586339, 378087,583298, 377482,582988, 376309,586313, 376663,588449, },
			{ 376663,588449, 355442,580817, 357469,580464, 342831,579763, 357615,579881, 343277,579752, 357115,581006, 342851,579736, 342811,579726, 342839,579781, 342798,579754, 357178,580907, 357479,580554, 357440,580508, 357469,580443, 357278,580888, 342798,579730, 357558,580141, 376663,588449, },
			{ 376663,588449, 376274,586387, 349128,570872, 348926,570680, 374965,582215, 355339,564064, 350537,569453, 355077,564176, 355407,563996, 355402,563925, 348929,570735, 376663,588449, },
			{ 376663,588449, 357414,580588, 357278,580888, 357115,581006, 349128,570872, 357615,579881, 357469,580443, 396614,524777, 348929,570735, 357178,580907, 357558,580141, 357440,580508, 348926,570680, 357469,580464, 376663,588449, },
			{ 376663,588449, 376367,586339, 376346,586285, 376455,586191, 376390,586290, 376313,586264, 376301,586428, 376309,586313, 376374,586314, 374965,582215, 376274,586387, 376663,588449, },
			{ 376663,588449, 376312,586438, 376455,586191, 376367,586339, 376309,586313, 378545,583828, 376374,586314, 376346,586285, 377482,582988, 378087,583298, 376274,586387, 376283,586371, 374965,582215, 376663,588449, },
			{ 376663,588449, 376455,586191, 377482,582988, 378087,583298, 376346,586285, 376367,586339, 376309,586313, 376312,586438, 374965,582215, 376283,586371, 376374,586314, 378545,583828, 376274,586387, 376663,588449, },
			{ 376663,588449, 343277,579752, 357469,580443, 357479,580554, 357278,580888, 357178,580907, 342798,579754, 357615,579881, 357115,581006, 342839,579781, 342831,579763, 355442,580817, 357469,580464, 357558,580141, 342811,579726, 342798,579730, 342851,579736, 357440,580508, 376663,588449, },
			{ 376663,588449, 348926,570680, 349128,570872, 355339,564064, 350537,569453, 355407,563996, 355077,564176, 348929,570735, 376274,586387, 374965,582215, 355402,563925, 376663,588449, },
			{ 376663,588449, 349128,570872, 357469,580443, 357615,579881, 348929,570735, 348926,570680, 357178,580907, 357278,580888, 357440,580508, 357558,580141, 357469,580464, 357414,580588, 396614,524777, 357115,581006, 376663,588449, },
        };
        	
	//----------------------------------------------- 
	// Class Method (Static)
	//----------------------------------------------- 
	
	/**
	 * Exception이발생하면 실행에러.
	 */
	public static void main(String[] args) throws IOException {

		// Exactly two arguments, host then port, are required. Otherwise only the usage line is
		// printed and no row is sent.
		if (2 == args.length)
		{
			// 데이터셋
			for( int datapos = 0; datapos < DataPoints.length; datapos++)
			{
				// A row needs at least one x,y pair for the start and goal indexes below to land
				// inside it. With an odd length, the integer division below drops the last lone
				// value.
				double[] testPoints = DataPoints[ datapos];
				{
					System.out.println("=======================================================================");

					RouteParameters param = new RouteParameters();
					param.setRouteMode( RouteParameters.ROUTE_MIN_DISTANCE);

					// (!) 경유지설정전에 넣어야 한다
					int testPointCount = testPoints.length / 2;

					// 출발지
					param.setStart( testPoints[ 0], testPoints[ 1]);
					System.out.println( "출발지: "+testPoints[ 0]+" , "+testPoints[ 1]);

					// 도착지
					param.setGoal( testPoints[ (testPointCount-1)*2 ], testPoints[ (testPointCount-1)*2 + 1]);
					// The first row has 12 pairs, so testPointCount is 12 and the goal is read
					// from indexes 22 and 23, which hold the same pair as the start.
					System.out.println( "도착지: "+testPoints[ (testPointCount-1)*2 ]+" , "+testPoints[ (testPointCount-1)*2 + 1]);

					// 경유지
					for (int temp = 0; temp < testPointCount - 2; temp++)
					{
						// Pairs 1 through testPointCount-2 become pass points in row order. For
						// the first row, temp runs from 0 to 9 and reads indexes 2 to 21, giving
						// ten pass points.
						param.addPass( testPoints[ (temp+1)*2 ], testPoints[ (temp+1)*2 + 1]);
						System.out.println( "경유지: "+testPoints[ (temp+1)*2 ]+", "+testPoints[ (temp+1)*2 + 1]);
					}

					// A new client is created for every row and given the same host and port.
					// Integer.parseInt throws NumberFormatException for a non-numeric port before
					// the first request.
					RouteClient client = new RouteClient();
					client.setServer( args[0], Integer.parseInt( args[1]));
	
					RouteResult result = client.routeCalc( param);
			
					// Returning here, rather than moving to the next row, drops every remaining
					// row after the first failed search.
					if (result == null)
					{
						System.out.println("탐색실패");
						return;
					}
					System.out.println("전체거리: "+result.totalDistance);
					System.out.println("탐색구간수: "+result.sections.length);
				
		
					// 종별 거리
					for (int temp = 0; temp < result.totalDistanceType.length; temp++)
						System.out.println("종별거리[" + temp + "] = "+result.totalDistanceType[ temp]);
		
					// For each section only the distance, per-type distances and points are
					// printed. Travel time, coins and guide lines are not printed in this loop.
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
