/*
 * Computes route results locally, with no server, by measuring each section as rightAngleDistance
 * between its two endpoints. routeCalc builds the sections for the chosen multipoint type, and
 * _processSection fills each section's distance and two-point path before the distances are
 * summed.
 */
package rsearch.connector;

import rsearch.lib.RPoint;

// 구간별 거리를 rightAngleDistance 로 계산한다.
class CalcRightAngleDistance implements CalcBase {

	/**
	 * The debug and server settings are accepted but ignored because no connection is made.
	 */
	@Override
	public void setDebug(boolean bDebug) { }
	@Override
	public void setServer(String strIP, int serverPort) { }

    // 구간별 거리와 토탈 거리를 산출한다.
    //
	@Override
	public RouteResult routeCalc(RouteParameters parameters) {
		RouteResult result = new RouteResult();
		
		switch(parameters._multipointType) {
		default:
		
			// N pass points give N+1 chained sections. Example: with pass points p0 and p1 the
			// sections are start→p0, p0→p1 and p1→goal.
			result.sections = new RouteResultSection[parameters._lstPass.size()+1];
			
			for(int i = 0; i < result.sections.length; i++)
				result.sections[i] = new RouteResultSection();

			result.sections[0]._pointStart = parameters._pointStart;
			result.sections[result.sections.length-1]._pointGoal = parameters._pointGoal;
			
			if (!parameters._lstPass.isEmpty()) {
				for(int i = 0; i < parameters._lstPass.size(); i++) {
					result.sections[i]._pointGoal = (RPoint)parameters._lstPass.elementAt(i);
					result.sections[i+1]._pointStart = (RPoint)parameters._lstPass.elementAt(i);
				}
			}
			
			break;
		case RouteParameters.PointToMultipoint:
		
			// One section per goal, each starting at the shared start point. An empty goal list
			// gives zero sections and a total of 0.
			result.sections = new RouteResultSection[parameters._lstGoal.size()];
			
			for(int i = 0; i < result.sections.length; i++)
				result.sections[i] = new RouteResultSection();

			if (!parameters._lstGoal.isEmpty()) {
				for(int i = 0; i < parameters._lstGoal.size(); i++) {
					result.sections[i]._pointStart = parameters._pointStart;
					result.sections[i]._pointGoal = (RPoint)parameters._lstGoal.elementAt(i);
				}
			}
		
			break;
		case RouteParameters.MultipointToPoint:
		
			result.sections = new RouteResultSection[parameters._lstStart.size()];
			
			for(int i = 0; i < result.sections.length; i++)
				result.sections[i] = new RouteResultSection();

			if (!parameters._lstStart.isEmpty()) {
				for(int i = 0; i < parameters._lstStart.size(); i++) {
					result.sections[i]._pointStart = (RPoint)parameters._lstStart.elementAt(i);
					result.sections[i]._pointGoal = parameters._pointGoal;
				}
			}
		
			break;
		}

		// Only the distances are filled and summed. Travel time and coins keep whatever values
		// RouteResult starts with.
		for(int i = 0; i < result.sections.length; i++) {
			_processSection(result.sections[i]);
			result.totalDistance += result.sections[i]._distance;
		}

		return result;
	}
	
	boolean _processSection(RouteResultSection section) {
		section._distance = section._pointStart.rightAngleDistance(section._pointGoal);

		// The path is just the two endpoint objects themselves, shared with the section's start
		// and goal.
		section._points = new RPoint[2];
		section._points[0] = section._pointStart;
		section._points[1] = section._pointGoal;
		
		return true;
	}
}
