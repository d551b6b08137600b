/*
 * Contract for route calculators: a debug switch and a server address, then routeCalc, which turns
 * RouteParameters into a RouteResult.
 */
package rsearch.connector;

import java.io.IOException;

interface CalcBase{
	void setDebug(boolean bActive);
	void setServer(String strIP, int nPort);
	RouteResult routeCalc(RouteParameters rp) throws IOException;
}
