package rsearch.connector;

import java.util.Vector;

import rsearch.lib.RPoint;

/**
 * <p>
 * Title: RouteParameters
 * </p>
 * <p>
 * Description: 경로계산 서비스에 전송할 parameters 객체. addStart()/addGoal() 함수를 사용하여
 * 출발,도착지를 등록한다. setMultipointType()를 사용하여 다중지점 연산 형태(1:N or N:1)를 정한다. 1:N 연산인 경우,
 * addGoal() N:1 연산인 경우, addStart()를 사용한다. 호출 예)
 * 
 * RouteParameters params = new RouteParameters(); params.setStart(127.1245,
 * 37.12356); params.addPass(121.6435, 36.5424); params.addGoal(123.4566,
 * 38.12595); params.setRouteMode(RouteParameters.ROUTE_OPTIMUM_SPEED);
 * new RouteClient().routeCalc( params );
 * 
 * </p>
 */
public class RouteParameters {
	// 거리
	public static final int ROUTE_CALC_DISTANCE	= 0;
	// 최단거리
	public static final int ROUTE_MIN_DISTANCE	= 1;
	// 최적주행
	public static final int ROUTE_OPTIMUM_SPEED	= 2;
	// 실시간
	public static final int ROUTE_OPTIMUM_SPEED_TRAFFIC	= 5;
	// 직선거리
	public static final int ROUTE_CALC_RIGHT_ANGLE_DISTANCE	= 4;

	RPoint _pointStart;
	RPoint _pointGoal;
	Vector _lstPass; // 경유지 목록. Vector<RPoint>

	Vector _lstStart; // 다중 출발지
	Vector _lstGoal; // 다중 목적지

	// 회피지점 처리.
	Vector _lstAvoid;
	/**
	 * Radius list kept index-aligned with _lstAvoid: both addAvoid overloads append to both, and
	 * clearAvoid clears both.
	 */
	Vector _lstAvoidRadius;

	String _sessionIdentity;
	/**
	 * The defined modes are 0, 1, 2, 4 and 5; there is no mode 3.
	 */
	int _routeMode;
	boolean _makeGuide; // 빠른 운전안내조합을 수행할 것인가?

	// 다중지점 연산 형태 0:1:1, 1:1:n, 2:n:1
	int _multipointType;
	
	public static final int PointToPoint      = 0; // 출발 => 도착까지
	public static final int PointToMultipoint = 1; // 출발 => (각각) 도착까지
	public static final int MultipointToPoint = 2; // 출발..(각각) => 도착

	/**
	 * 생성자
	 */
	public RouteParameters() {
		_pointStart = new RPoint();
		_pointGoal = new RPoint();
		_lstPass = new Vector();
		_lstStart = new Vector();
		_lstGoal = new Vector();
		_lstAvoid = new Vector();
		_lstAvoidRadius = new Vector();

		// The default identity is the creation time in milliseconds, so two instances made in the
		// same millisecond share it.
		_sessionIdentity = Long.toString(System.currentTimeMillis());
		_routeMode = ROUTE_CALC_DISTANCE;
		_makeGuide = false;
		_multipointType = PointToPoint;
	}

	/**
	 * 세션 식별자 지정. 기본값은 생성 시각(ms)이다.
	 */
	public void setSessionIdentity(String identity) {
		_sessionIdentity = identity;
	}

	/**
	 * Route 계산 알고리즘 지정. ROUTE_* 상수 중 하나, 그 외 값은 무시한다.
	 */
	public void setRouteMode(int routeMode) {
		// Any value other than a ROUTE_* constant is ignored and the previous mode is kept.
		switch (routeMode) {
		case ROUTE_CALC_DISTANCE :
		case ROUTE_MIN_DISTANCE :
		case ROUTE_OPTIMUM_SPEED :
		case ROUTE_CALC_RIGHT_ANGLE_DISTANCE :
		case ROUTE_OPTIMUM_SPEED_TRAFFIC:
			_routeMode = routeMode;
			break;
		}
	}

	/**
	 * 출발지 좌표 지정
	 * 
	 * @param x        : 경도
	 * @param y        : 위도
	 */
	public void setStart(double x, double y) {
		_pointStart.set(x, y);
	}

	/**
	 * 다중 출발지 추가 N:1 이동동선 호출시
	 * 
	 * @param x        : 경도
	 * @param y        : 위도
	 */
	public void addStart(double x, double y) {
		// The check runs before adding, so the list can reach 301 entries; later calls are
		// silently dropped.
		if (_lstStart.size() <= 300) { // 지점 수 제한
			_lstStart.add(new RPoint(x, y));
		}
	}
	
	/**
	 * 다중 출발지 리스트 clear
	 */
	public void clearStart() {
		_lstStart.clear();
	}

	/**
	 * 목적지 좌표 지정
	 * 
	 * @param x        : 경도
	 * @param y        : 위도
	 */
	public void setGoal(double x, double y) {
		_pointGoal.set(x, y);
	}

	/**
	 * 다중 목적지 추가
	 * 
	 * @param x        : 경도
	 * @param y        : 위도
	 */
	public void addGoal(double x, double y) {
		if (_lstGoal.size() <= 300) { // 지점 수 제한
			_lstGoal.add(new RPoint(x, y));
		}
	}
	
	/**
	 * 다중 목적지 리스트 clear
	 */
	public void clearGoal() {
		_lstGoal.clear();
	}

	/**
	 * 경유지 좌표 추가 설정된 순서대로 차례로 경유한다.
	 * 
	 * @param x        : 경도
	 * @param y        : 위도
	 */
	public void addPass(double x, double y) {
		if (_lstPass.size() <= 300) { // 지점 수 제한
			_lstPass.add(new RPoint(x, y));
		}
	}
	
	/**
	 * 다중 경유지 리스트 clear
	 */
	public void clearPass() {
		_lstPass.clear();
	}

	/**
	 * 회피지 좌표 추가 기본 반경은 0 으로 지정한다.
	 * 
	 * @param x : 경도
	 * @param y : 위도
	 */
	public void addAvoid(double x, double y) {
		// Radius 0 is appended alongside the point so the two lists stay the same length.
		if (_lstAvoid.size() <= 300) { // 지점 수 제한
			_lstAvoid.add(new RPoint(x, y));
			_lstAvoidRadius.add(new Integer(0));
		}
	}

	/**
	 * 회피지 좌표 추가
	 * 
	 * @param x : 경도
	 * @param y : 위도
	 * @param radius : 반경
	 */
	public void addAvoid(double x, double y, int radius) {
		if (_lstAvoid.size() <= 300) { // 지점 수 제한
			_lstAvoid.add(new RPoint(x, y));
			_lstAvoidRadius.add(new Integer(radius));
		}
	}

	/**
	 * 다중 회피지 리스트 clear
	 */
	public void clearAvoid() {
		_lstAvoid.clear();
		_lstAvoidRadius.clear();
	}

	public void setMakeGuide(boolean bMake) {
		_makeGuide = bMake;
	}

	/**
	 * 다중지점 연산 형태 0:1:1, 1:1:n, 2:n:1
	 */
	public void setMultipointType(int type) {
		// Not validated. CalcRoute treats unknown values as point-to-point.
		_multipointType = type;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("RouteParameters [_pointStart=");
		sb.append(_pointStart);
		sb.append(", _pointGoal=");
		sb.append(_pointGoal);
		sb.append(", _lstPass=");
		// Lists are cut to their first 10 entries to keep log lines short.
		sb.append(_lstPass != null ? _lstPass.subList(0, Math.min(_lstPass.size(), 10)) : null);
		sb.append(", _lstStart=");
		sb.append(_lstStart != null ? _lstStart.subList(0, Math.min(_lstStart.size(), 10)) : null);
		sb.append(", _lstGoal=");
		sb.append(_lstGoal != null ? _lstGoal.subList(0, Math.min(_lstGoal.size(), 10)) : null);
		sb.append(", _sessionIdentity=");
		sb.append(_sessionIdentity);
		sb.append(", _routeMode=");
		sb.append(_routeMode);
		sb.append(", _makeGuide=");
		sb.append(_makeGuide);
		sb.append(", _multipointType=");
		sb.append(_multipointType);
		sb.append("]");
		return sb.toString();
	}
}
