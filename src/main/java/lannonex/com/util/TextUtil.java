/*
 * Stateless string helpers: reformatting date strings, taking a string's tail, formatting the
 * current time, adding thousands separators, mapping booleans to "1"/"0", truncating with an
 * ellipsis, testing null or empty, giving the current hour, and mapping fuel-efficiency codes to
 * fixed values. Every formatter is built inside the call that uses it, so nothing is shared
 * between calls.
 */
package lannonex.com.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class TextUtil
{
	// 날짜 String 포맷 변환
	public static String formattedDate(String dateString, String originalFormat, String userFormat)
	{
		// Both patterns use the default locale; an invalid pattern throws IllegalArgumentException
		// before any parsing.
		SimpleDateFormat format1 = new SimpleDateFormat(originalFormat); // 기존 포맷
		SimpleDateFormat format2 = new SimpleDateFormat(userFormat); // 사용자가 변경할 포맷
		Date oneDate = null;

		try {
			// parse reads from the start of the string; an unparseable string falls back to the
			// current time below, so bad input formats the same as now.
			oneDate = format1.parse(dateString);

		} catch (ParseException e) {
			oneDate = new Date(); // 기본값
		}

		return format2.format(oneDate);
	}

	/**
	 * Last length characters, or the whole string when shorter: Right("12345", 2) is "45",
	 * Right("ab", 5) is "ab"; a negative length throws StringIndexOutOfBoundsException.
	 */
	public static String Right(String value,int length)
	{
		int length2 = length;

		if (value.length() < length)
			length2 = value.length();
		
		return value.substring(value.length() - length2,value.length());
	}
	
	/**
	 * _format is a SimpleDateFormat pattern formatted with the default locale; an invalid pattern
	 * throws IllegalArgumentException.
	 */
	public static String GetCurrentDate(String _format)
	{
		// 현재 KST 날자 가져오기..
		Calendar cal = Calendar.getInstance(new SimpleTimeZone(9 * 3600000, "KST")); 
	    java.util.Date dateNow = cal.getTime();
	        
	    // Date -> String 변경
	    SimpleDateFormat formatter = new SimpleDateFormat(_format, Locale.getDefault());
	    
	    return formatter.format(dateNow);
	}
	
	public static String InsertComma(String source)
	{
		try {
			// Grouping with no fraction digits, so the value is rounded half-even: "1234567.8"
			// becomes "1,234,568".
			DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
			source = myFormatter.format(Double.valueOf(source).doubleValue());
		} catch (Exception e) {
		}
		
		// Any parse failure, including a null source, is swallowed and the input is returned
		// unchanged.
		return source;
		
	}
	// boolean -> String
	public static String BoolToString(boolean source)
	{
		return source ? "1" : "0";
	}
	
	// boolean -> int(byte)
	public static int BoolToInt(boolean source)
	{
		return source ? 1 : 0;
	}
	
	// String -> boolean
	public static boolean StringToBool(String source)
	{
		// Only the exact string "1" is true; "true" or " 1" is false, and null throws
		// NullPointerException.
		return source.equals("1") ? true : false;
	}
	
	/**
	 * Null or empty gives ""; longer strings keep length characters plus "...", so ("abcdef", 3)
	 * gives "abc..." of length 6.
	 */
	public static String CuttingStr(String source,int length)
	{
		if (IsNullOrEmpty(source))
			source = "";
		else
		{
			// length 길이만큼 만 처리
			if (source.length() > length)
				source = source.substring(0, length) + "...";
		}
		
		return source;
	}
	
	public static boolean IsNullOrEmpty(String src)
	{
		return src == null || src.equals("");
	}
	
	
    /**
     * Returns only the current hour of day in the default time zone as "H:00" without zero
     * padding, e.g. "9:00".
     */
    public static String nowTime()
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.ms", Locale.KOREA );
        Date current = new Date();
        String formatNowTime = formater.format(current);

        Calendar cal = new GregorianCalendar();
        int mHour = cal.get(Calendar.HOUR_OF_DAY);

        String nowTime = Integer.toString(mHour)+":00";
        return nowTime;
    }
    public static String avgFuelEfficiency(String fuelEfficiency)
	{
		// Matching is by exact text, so "1.0" does not match "1"; any value not listed is returned
		// unchanged, e.g. "2" stays "2" while "2.5" becomes "6.6", and null throws
		// NullPointerException.
		if(fuelEfficiency.equals("0") || fuelEfficiency.equals("1") || fuelEfficiency.equals("1.2") || fuelEfficiency.equals("1.3") || fuelEfficiency.equals("1.4") || fuelEfficiency.equals("1.5")){
			fuelEfficiency = "7.7";
		}else if (fuelEfficiency.equals("2.5")){
			fuelEfficiency = "6.6";
		}else if (fuelEfficiency.equals("3.5")){
			fuelEfficiency = "6.0";
		}else if (fuelEfficiency.equals("4.5") || fuelEfficiency.equals("5.5") || fuelEfficiency.equals("6.5") || fuelEfficiency.equals("5")){
			fuelEfficiency = "4.7";
		}else if (fuelEfficiency.equals("7.5") || fuelEfficiency.equals("8") || fuelEfficiency.equals("9.5")){
			fuelEfficiency = "3.9";
		}else if (fuelEfficiency.equals("11") || fuelEfficiency.equals("11.5") || fuelEfficiency.equals("12") || fuelEfficiency.equals("12.5") || fuelEfficiency.equals("13") || fuelEfficiency.equals("13.5")){
			fuelEfficiency = "2.8";
		}else if (fuelEfficiency.equals("14") || fuelEfficiency.equals("14.5") || fuelEfficiency.equals("15") || fuelEfficiency.equals("15.5") || fuelEfficiency.equals("16") || fuelEfficiency.equals("18")  || fuelEfficiency.equals("22") || fuelEfficiency.equals("22.5") || fuelEfficiency.equals("25")){
			fuelEfficiency = "2.5";
		}
		return fuelEfficiency;
	}
	
}//^ class TextUtil
