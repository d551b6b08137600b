/*
 * Computes routes as straight lines between points, without any server. routeCalc splits the
 * parameters into sections, _processSection gives each section its direct distance and a two-point
 * path, and the section distances add up into totalDistance. setDebug and setServer do nothing in
 * this class.
 */
package rsearch.connector;

import rsearch.lib.RPoint;

class CalcDistance implements CalcBase {

	@Override
	public void setDebug(boolean bActive) {

	}

	@Override
	public void setServer(String strIP, int nPort) {

	}

	@Override
	public RouteResult routeCalc(RouteParameters rp) {
		RouteResult rr = new RouteResult();

		switch (rp._multipointType) {
			case RouteParameters.PointToMultipoint:
				// one start, many goals
				rr.sections = new RouteResultSection[rp._lstGoal.size()];

				// An empty goal list gives an empty sections array, so no section is processed.
				for (int i = 0; i < rr.sections.length; i++) {
					rr.sections[i] = new RouteResultSection();
				}

				if (rp._lstGoal.isEmpty() == false) {
					for (int i = 0; i < rp._lstGoal.size(); i++) {
						rr.sections[i]._pointStart = rp._pointStart;
						rr.sections[i]._pointGoal = (RPoint) rp._lstGoal.elementAt(i);
					}
				}
				break;

			case RouteParameters.MultipointToPoint:
				// many starts, one goal
				rr.sections = new RouteResultSection[rp._lstStart.size()];

				for (int i = 0; i < rr.sections.length; i++) {
					rr.sections[i] = new RouteResultSection();
				}

				if (rp._lstStart.isEmpty() == false) {
					for (int i = 0; i < rp._lstStart.size(); i++) {
						rr.sections[i]._pointStart = (RPoint) rp._lstStart.elementAt(i);
						rr.sections[i]._pointGoal = rp._pointGoal;
					}
				}
				break;

			default:
				// start, pass points, goal
				rr.sections = new RouteResultSection[rp._lstPass.size()+1];

				for (int i = 0; i < rr.sections.length; i++) {
					rr.sections[i] = new RouteResultSection();
				}

				// With pass points P1 and P2 there are three sections: start to P1, P1 to P2, and
				// P2 to goal. Each pass point ends section i and starts section i+1.
				rr.sections[0]._pointStart = rp._pointStart;
				rr.sections[rr.sections.length-1]._pointGoal = rp._pointGoal;

				if (rp._lstPass.isEmpty() == false) {
					for (int i = 0; i < rp._lstPass.size(); i++) {
						rr.sections[i]._pointGoal = (RPoint) rp._lstPass.elementAt(i);
						rr.sections[i+1]._pointStart = (RPoint) rp._lstPass.elementAt(i);
					}
				}
				break;
		}

		// Every section's _pointStart must be non-null by now, because _processSection calls
		// distance on it.
		for (int i = 0; i < rr.sections.length; i++) {
			_processSection(rr.sections[i]);
			rr.totalDistance += rr.sections[i]._distance;
		}

		return rr;
	}

	boolean _processSection(RouteResultSection sec) {
		sec._distance = sec._pointStart.distance(sec._pointGoal);

		sec._points = new RPoint[2];
		sec._points[0] = sec._pointStart;
		sec._points[1] = sec._pointGoal;

		return true;
	}
}
