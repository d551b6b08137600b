/*
 * Holds a result as RLT, MSG and CODE; the fields are public, so callers can bypass the getters
 * and setters.
 */
package lannonex.data;

public class Result {
	
	public String RLT;
	public String MSG;
	public int CODE;

	public String getRLT() {
		return RLT;
	}
	public void setRLT(String pRLT) {
		RLT = pRLT;
	}

	public String getMSG() {
		return MSG;
	}
	public void setMSG(String pMSG) {
		MSG = pMSG;
	}
	public int getCODE() {
		return CODE;
	}
	public void setCODE(int pCode) {
		CODE = pCode;
	}
}
