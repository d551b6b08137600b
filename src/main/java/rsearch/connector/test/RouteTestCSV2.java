/*
 * Runs one shortest-distance route request per CSV row, where each row holds a start and a goal,
 * and prints each row next to the returned distance. main stores the host and port, loadCSV reads
 * the rows, and routeCalc makes a fresh RouteClient per request from those statics.
 */
package rsearch.connector.test;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

// 다중탐색 테스트 코드 1
public class RouteTestCSV2 {

	static String serverhost = "";
	static int    serverport = 0;

	static class PointItem {
		double sx, sy;  // 출발지
		double ex, ey;  // 도착지
		public String toString() {
			return new StringBuffer()
			   .append("{")
			   .append(sx).append(",")
			   .append(sy).append(",")
			   .append(ex).append(",")
			   .append(ey)
			   .append("}")
			   .toString();
		}
	}

	/**
	 * Skips the first non-empty line as a header and reads sx,sy,ex,ey from each later row,
	 * ignoring extra columns. A short row or an unparsable number makes the whole load return
	 * null.
	 */
	public static Vector loadCSV(String filename) {
		String str = ""; 
		Vector pts = new Vector();
		boolean first = true;
		try ( RandomAccessFile f = new RandomAccessFile( filename, "r" ) ) { 
			while( true ) { 
				str = f.readLine();
				if( str == null ) 
					break;
				if( str.length() == 0 )
					continue;
				if( first != true ) { 
					String [] items = str.split( "," );
					PointItem i = new PointItem();
					i.sx = Double.parseDouble( items[0] );
					i.sy = Double.parseDouble( items[1] );
					i.ex = Double.parseDouble( items[2] );
					i.ey = Double.parseDouble( items[3] );
					pts.add( i ); 
				} 
				first = false; 
			} 
		} catch( Exception ex ) { 
			ex.printStackTrace();
			return null;
		} 
		System.out.println( "Item Count = " + pts.size() );
		return pts;
	}
	
	static double routeCalc(RouteParameters p) throws IOException {
		 RouteClient api = new RouteClient();
		 api.setServer(serverhost, serverport);
		 RouteResult result = api.routeCalc(p);
		 // Returns -1 for a failed search, so the pair printed in main then shows -1 in place of a
		 // distance.
		 if( null == result ) {
			System.out.println( "탐색실패" );
			return -1;
		 } else {
			System.out.println( "전체거리: " + result.totalDistance );
			return result.totalDistance;
		 }
	}

	public static void main(String[] args) throws IOException {
		if( 3 != args.length ) {
			System.out.println("사용법: [exec] IP PORT [test.csv]");
			return;
		}
		serverhost = args[0];
		serverport = Integer.parseInt(args[1]);
		
		Vector v = loadCSV( args[2] );
		if( null == v ) // 파일을 읽지 못함
			return;
		System.out.println("===============================================");
		System.out.println( System.currentTimeMillis() );
		for( int i = 0; i < v.size(); i ++ ) {
			// A new RouteParameters per row keeps one row's start and goal from carrying into the
			// next request.
			RouteParameters p = new RouteParameters();
			p.setRouteMode( RouteParameters.ROUTE_MIN_DISTANCE );
			PointItem pi = (PointItem)v.elementAt(i);
			p.setStart( pi.sx, pi.sy );
			p.setGoal( pi.ex, pi.ey );
			double dist = routeCalc(p);
			System.out.println( pi + "=" + dist );
		}
		System.out.println( System.currentTimeMillis() );
		System.out.println("===============================================");
	}

}
