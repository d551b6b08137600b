package rsearch.connector;

public class RouteResult
{
	public double totalDistance;			// 총거리
	public double[] totalDistanceType;		// 각 유형별 거리
	public int totalTraveTime;				// 총소요시간
	public int[] totalCoin;					// 총 요금
	// 구간별 정보
	public RouteResultSection[] sections;	// 구간별 정보 
	
	public RouteResult() {
		totalDistance = 0;
		// 20 entries, matching the 20 per-type distances in the response.
		totalDistanceType = new double[20];
		totalTraveTime = 0;
		totalCoin = new int[6];
		// Stays null until a calculation fills in the sections.
		sections = null;
	}

}
