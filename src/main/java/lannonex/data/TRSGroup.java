/*
 * Serializable holder of a group name and the IP and port stored for its server; the public fields
 * and the accessors reach the same values, and Port is 0 until set.
 */
package lannonex.data;

import java.io.Serializable;

/**
 * SmartTRS 대화 그룹과 그 TRS 서버의 주소.
 */
public class TRSGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Name;
	public String IP;
	public int Port;

	public String getName() {
		return Name;
	}
	public void setName(String pName) {
		Name = pName;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String pIP) {
		IP = pIP;
	}
	public int getPort() {
		return Port;
	}
	public void setPort(int pPort) {
		Port = pPort;
	}
}
