/*
 * Holds six integer attributes of one road record as public fields that callers fill and read
 * directly.
 */
package rsearch.connector;

public class RoadInfo {
	// identity
	public int id;
	
	// 차선수
	public int lane;

	// 제한속도
	public int speedLimit;

	// 도로 등급
	public int roadCate;

	// 링크 등급
	public int linkCate;

	// 거리
	public int distance;
	
	/**
	 * Formats every field in declaration order for debug output.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("RoadInfo [id=");
		sb.append(id);
		sb.append(", lane=");
		sb.append(lane);
		sb.append(", speedLimit=");
		sb.append(speedLimit);
		sb.append(", roadCate=");
		sb.append(roadCate);
		sb.append(", linkCate=");
		sb.append(linkCate);
		sb.append(", distance=");
		sb.append(distance);
		sb.append("]");
		return sb.toString();
	}
}
