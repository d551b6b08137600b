/*
 * Order state codes, comma-joined code lists for each filter, and space-padded filter titles.
 */
package lannonex.data.Types;

public class OrderState { 
	public static String		접수 = "0";
	public static String		완료 = "5";
	public static String		예약 = "1";
	public static String		혼적 = "25";
	public static String		혼적예약 = "30";

	public static String		State전체 = "0,1,25,30";
	public static String		State독차 = "0";
	public static String		State혼적 = "25";
	/**
	 * This filter takes both plain reservation (1) and mixed-load reservation (30).
	 */
	public static String		State예약 = "1,30";

	public static String		Title전체 = "  전   체  ";
	public static String		Title독차 = "  독   차  ";
	public static String		Title혼적 = "  혼   적  ";
	public static String		Title예약 = "  예   약  ";
}
