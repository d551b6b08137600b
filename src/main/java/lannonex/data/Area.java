/*
 * Maps region names to string codes and keeps two parallel arrays, where areaCode[i] is the code
 * for the label area[i]. The arrays follow their own order, not code order: index 2, for example,
 * pairs "3" with 인천, and the code "2" (경기) appears in neither array.
 */
package lannonex.data;

public class Area
{
	public static final String 전국 = "0";

	public static final String 서울 = "1";
	public static final String 경기 = "2";
	public static final String 인천 = "3";

	public static final String 부산 = "5";
	public static final String 경남 = "12";
	public static final String 울산 = "8";

	public static final String 대구 = "4";
	public static final String 경북 = "11";

	public static final String 광주 = "6";
	public static final String 전남 = "10";

	public static final String 대전 = "7";
	public static final String 충남 = "14";

	public static final String 전북 = "9";
	public static final String 충북 = "13";

	public static final String 강원 = "15";
	public static final String 제주 = "16";
	public static final String 세종 = "17";

	public static final String 경기북부 = "18";
	public static final String 경기남부 = "21";

	/**
	 * Both arrays have 21 entries, and indexes 18 and 19 hold bare literals with no named
	 * constant. The pairing holds only while every addition goes into both arrays at the same
	 * index.
	 */
	public static final String[] areaCode =
	{
			전국,
			서울,
			인천,
			대구,
			부산,
			광주,
			대전,
			울산,
			전북,
			전남,
			경북,
			경남,
			충북,
			충남,
			강원,
			제주,
			세종,
			경기북부,
			"19",
			"20",
			경기남부
	};

	public static final String[] area =
	{
			"전국",
			"서울",
			"인천",
			"대구",
			"부산",
			"광주",
			"대전",
			"울산",
			"전북",
			"전남",
			"경북",
			"경남",
			"충북",
			"충남",
			"강원",
			"제주",
			"세종",
			"경기북부",
			"경기서부",
			"경기동부",
			"경기남부",
	};
}
