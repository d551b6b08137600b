package rsearch.connector.test;

import java.io.IOException;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

/**
 * Each call to testRoute sends one request and prints its total distance and travel time.
 */
public class RouteTest2Way {

	/**
		초단위의 시간을 스트링("xx분 xx초")으로 변환
	*/
	public static String secToStr( int sec)
	{
        // Integer division and remainder split the seconds, so 125 gives "2분 5초"; a negative value
        // makes both parts negative.
        return new StringBuffer().append(sec/60).append("분 ").append(sec%60).append("초").toString();
	}

	/**
		경로계산 테스트
	*/ 
	public static void testRoute(int opt, String server, int port, double sx, double sy, double ex, double ey) throws IOException
	{
		RouteParameters param = new RouteParameters();
		param.setRouteMode( opt);
		param.setStart( sx, sy);
		param.setGoal( ex, ey);
		param.setMakeGuide( true);
		RouteClient client = new RouteClient();
		client.setServer( server, port);
	
		// An IOException here leaves main, so the remaining calls are not made. A search that
		// finds nothing only prints so, and the next call goes on.
		RouteResult result = client.routeCalc( param);
		if( null == result ) {
			System.out.println( "탐색실패: "+server+":"+port+",   옵션:"+opt );
			return;
		}


		System.out.println("********************************************************");
		System.out.println("요청서버: "+server+":"+port+",   옵션:"+opt);
		System.out.println("전체거리: "+result.totalDistance);
		System.out.println("소요시간: "+result.totalTraveTime+"초 ("+secToStr(result.totalTraveTime)+")");
	}

	/**
	* Exception이발생하면 실행에러.
	*/
	public static void main(String[] args) throws IOException {

		// 출발지 x y, 도착지 x y
		double[] points = new double[] { 309770.0, 552875.0 , 501058.0, 283204.0};

		// The same start and goal go out with modes 2 and 5, first to the remote server and then
		// to the local one.
		testRoute( RouteParameters.ROUTE_OPTIMUM_SPEED, "route-server.example", 4781, points[0], points[1], points[2], points[3]);
		testRoute( RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC, "route-server.example", 4781, points[0], points[1], points[2], points[3]);

		testRoute( RouteParameters.ROUTE_OPTIMUM_SPEED, "localhost", 5099, points[0], points[1], points[2], points[3]);
		testRoute( RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC, "localhost", 5099, points[0], points[1], points[2], points[3]);
	}

}
