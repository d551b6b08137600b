/*
 * Holds one leg of a route; the constructor preallocates twenty distance-type slots, six _coin
 * slots and fresh start and goal points, leaving _points and _guide null until a parser fills
 * them.
 */
package rsearch.connector;

import rsearch.lib.RPoint;

public class RouteResultSection
{
	public double _distance;			// 거리
	public double[] _distanceType;		// 유형별 거리
	
	public RPoint _pointStart;			// 시작xy
	public RPoint _pointGoal;			// 도착xy
	
	public int _travelTime;				// 시간
	public int[] _coin;					// 요금
	
	public RPoint[] _points;				// 이동동선
	public String[] _guide;
	
	public RouteResultSection()
	{
		_distance = 0.0;
		_distanceType = new double[20];
		_pointStart = new RPoint();
		_pointGoal = new RPoint();
		_travelTime = 0;
		_coin = new int[6];
		_points = null;
		_guide = null;
	}
}
