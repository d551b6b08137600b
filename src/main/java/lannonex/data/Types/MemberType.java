/*
 * Final code strings for the shipper and vehicle-owner roles and for the full and free membership
 * grades.
 */
package lannonex.data.Types;

public class MemberType {
	public static final String		화주 = "CUST";
	public static final String		차주 = "MEMBER";

	public static final String		정회원 = "001";
	public static final String		무료회원 = "005";
}
