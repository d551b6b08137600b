/*
 * Plain holder of one area's code, name and freight count; the public fields and the getters read
 * the same values.
 */
package lannonex.data;

/**
 * 지역 코드별 화물 건수.
 */
public class AreaCount {
	public String Code;
	public String Name;
	public int Count;

	public String getCode() {
		return Code;
	}
	public String getName() {
		return Name;
	}
	public int getCount() {
		return Count;
	}
}
