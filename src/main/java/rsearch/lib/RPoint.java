/*
 * Mutable point with public coordinates; distance gives the straight-line length,
 * rightAngleDistance the sum of the axis gaps, both in the coordinates' own units.
 */
package rsearch.lib;

/**
 * 좌표 한 점 (x: 경도 또는 X, y: 위도 또는 Y).
 */
public class RPoint {
	public double x;
	public double y;

	public RPoint() {
	}

	public RPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	// 두 점 사이의 거리 (좌표 단위)
	public double distance(RPoint pt) {
		double dx = pt.x - x;
		double dy = pt.y - y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	// 두 점을 직각으로 잇는 가로, 세로 거리의 합 (좌표 단위)
	public double rightAngleDistance(RPoint pt) {
		// e.g. (0,0) to (3,4) gives 7, where distance gives 5.
		return Math.abs(pt.x - x) + Math.abs(pt.y - y);
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
