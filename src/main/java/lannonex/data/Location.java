/*
 * Mutable holder of one position and its address, with latitude and longitude kept as text and
 * both starting at "0" until set.
 */
package lannonex.data;

/**
 * 회원의 현재 위치(위도, 경도)와 주소.
 */
public class Location {
	private String latitude = "0";
	private String longitude = "0";
	private String address = "";

	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String pLatitude) {
		latitude = pLatitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitide(String pLongitude) {
		longitude = pLongitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String pAddress) {
		address = pAddress;
	}
}
