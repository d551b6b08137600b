/*
 * Holds the four join fields and joins them, in the order group, device ID, member ID, member
 * name, into the pipe-separated text that ReceiverTask sends as JOIN packet data.
 */
package lannonex.Freight18008804.SmartTRS.Protocol;

public class PacketJoin {
//	채널명(그룹명)	|	기기아이디	|	계정아이디	|	계정명(실명)
	private String GroupName;
	private String DeviceID;
	private String MembID;
	private String MembName;
	
	/**
	 * Example: group "G1", device "d1", member "m7", name "N" gives "G1|d1|m7|N"; a field never
	 * set appears as the text null.
	 */
	public String getData() {
		return GroupName + "|" + DeviceID + "|" + MembID + "|" + MembName ;
	}
		
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	public String getMembID() {
		return MembID;
	}
	public void setMembID(String membID) {
		MembID = membID;
	}
	public String getMembName() {
		return MembName;
	}
	public void setMembName(String membName) {
		MembName = membName;
	}
}
