/*
 * Reads start, via and goal rows from a CSV file and sends one route request per group of rows to
 * the server named on the command line. main stores the host and port in the statics, then loads
 * the rows through loadCSV_WGS84. Each group goes to routeCalc, which builds its own RouteClient
 * from those statics. Wall-clock milliseconds are printed before and after all requests.
 */
package rsearch.connector.test;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import petabyte.Transform.Coord;
import petabyte.Transform.TransCore;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

// 경유지 테스트용 코드
public class RouteTestCSV1 {

	static String serverhost = "";
	static int    serverport = 0;

	/**
	 * One CSV row: a type letter (S, M or E), two text fields kept as read, and the x and y
	 * coordinates.
	 */
	static class PointItem {
		char type;
		String date;
		String key;
		double x;
		double y;
		public String toString() {
			return new StringBuffer()
			   .append("{")
			   .append(type).append(",")
			   .append(date).append(",")
			   .append(key).append(",")
			   .append(x).append(",")
			   .append(y)
			   .append("}")
			   .toString();
		}
	}

	/**
	 * Expects the columns type,date,key,x,y after one header line, so the first non-empty line is
	 * skipped. Any failure, such as a short row or a bad number, prints the trace and returns
	 * null, which drops the rows already read.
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
					i.type = items[0].charAt(0);
					i.date = items[1];
					i.key  = items[2];
					i.x = Double.parseDouble( items[3] );
					i.y = Double.parseDouble( items[4] );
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
	
	/**
	 * Parses the same way as loadCSV, but each x,y pair is passed through
	 * TransCore.WGS84_to_KATECH into the shared Coord c and replaced by c.xlon and c.ylat.
	 */
	public static Vector loadCSV_WGS84(String filename) {
		String str = ""; 
		new TransCore();
		Coord c = new Coord();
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
					i.type = items[0].charAt(0);
					i.date = items[1];
					i.key  = items[2];
					i.x = Double.parseDouble( items[3] );
					i.y = Double.parseDouble( items[4] );
					TransCore.WGS84_to_KATECH( i.x, i.y, c );
					i.x = c.xlon;
					i.y = c.ylat;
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
	
	/**
	 * Reads the statics that main sets, so it must run after them; it returns -1 when the client
	 * gives no result.
	 */
	static double routeCalc(RouteParameters p) throws IOException {
		 RouteClient api = new RouteClient();
		 api.setServer(serverhost, serverport);
		 RouteResult result = api.routeCalc(p);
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
		
		Vector v = loadCSV_WGS84( args[2] );
		if( null == v ) // 파일을 읽지 못함
			return;
		System.out.println("===============================================");
		System.out.println( System.currentTimeMillis() );
		for( int i = 0; i < v.size(); i ++ ) {
			System.out.println("===============================================");
			RouteParameters p = new RouteParameters();
			p.setRouteMode( RouteParameters.ROUTE_OPTIMUM_SPEED );
			// Consumes rows up to an E row. S and M rows advance i and keep looping, while E
			// breaks out with i still on it, so the for loop's i++ steps past it. For rows
			// S,M,M,E,S,E, the first request has start row 0, passes rows 1 and 2 and goal row 3,
			// and the second has start row 4 and goal row 5. Running out of rows also ends this
			// loop.
			while( i < v.size() ) {
				PointItem pi = (PointItem)v.elementAt(i);
				switch( pi.type ) {
				case 'S': // 출발지
					System.out.println( "출발지: " + pi );
					p.setStart( pi.x, pi.y );
					++ i;
					continue;
				case 'E': // 도착지
					System.out.println( "목적지: " + pi );
					p.setGoal( pi.x, pi.y );
					break;
				case 'M': // 경유지
					System.out.println( "경유지: " + pi );
					p.addPass( pi.x, pi.y );
					++ i;
					continue;
				default:
					System.out.println("unknown type");
					// Any other type letter ends the whole process and skips the remaining
					// requests.
					System.exit(0);
					break;
				}
				break;
			}
			routeCalc(p);
			System.out.println("===============================================");
		}
		System.out.println( System.currentTimeMillis() );
		System.out.println("===============================================");
	}

}
