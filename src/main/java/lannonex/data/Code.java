/*
 * Serializable, so a Code can be put in an Intent extra; the public fields and the getters read
 * the same values.
 */
package lannonex.data;

import java.io.Serializable;

/**
 * 코드와 그 이름 (차종, 톤수, 콜센터 등).
 */
public class Code implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Code;
	public String Name;

	public String getCode() {
		return Code;
	}
	public String getName() {
		return Name;
	}
}
