/*
 * Chooses a CalcBase implementation from the route mode of the parameters, hands it the stored
 * debug flag and server address, and returns its result; road lookups always go through
 * CalcGuideRoute.
 */
package rsearch.connector;

import java.io.IOException;

/**
 * <p>
 * Title: RouteClient
 * </p>
 * <p>
 * Description: Rsearch Route Manager Client Helper class
 * </p>
 */
public class RouteClient {
	private boolean _debugFlag = false;
	private String _serverAddr = "";
	private int _serverPort = 5099;

	public void setDebug(boolean debugFlag) {
		_debugFlag = debugFlag;
	}
	
	public boolean setServer(String serverAddr, int serverPort) {
		_serverAddr = serverAddr;
		_serverPort = serverPort;
		return true;
	}

	public RouteResult routeCalc(RouteParameters params) throws IOException {
		CalcBase obj= null;
		// Every mode setRouteMode accepts maps to a case here: plain distance, straight-line
		// distance, or the remaining three modes.
		switch(params._routeMode)
		{
		case RouteParameters.ROUTE_CALC_DISTANCE:
			obj = new CalcDistance();
			break;
		case RouteParameters.ROUTE_CALC_RIGHT_ANGLE_DISTANCE:
			obj = new CalcRightAngleDistance();
			break;
		case RouteParameters.ROUTE_MIN_DISTANCE:
		case RouteParameters.ROUTE_OPTIMUM_SPEED:
		case RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC:
			obj = new CalcGuideRoute();
			break;
		default:
			break;
		}

		obj.setDebug(_debugFlag);
		obj.setServer(_serverAddr, _serverPort);
		return obj.routeCalc(params);
	}
	
	public RoadInfo[] queryRoadInfo(double x, double y, int r, int maxcount) throws IOException {
		CalcGuideRoute obj = new CalcGuideRoute();
		obj.setDebug(_debugFlag);
		obj.setServer(_serverAddr, _serverPort);
		return obj.queryRoadInfo(x, y, r, maxcount);
	}
}
