/*
 * Default font sizes and colors for nine order list fields, with one size and one color per field.
 * Color.parseColor turns each hex string into an ARGB int once, when the class initializes.
 */
package lannonex.data.Types;

import android.graphics.Color;

public class OrderListDefaultFontSize {
	//Default Font Size
	public static float			UpLoadNmSize = 26f;
	public static float			DnLoadNmSize = 26f;
	public static float			GoodsSize = 22f;
	public static float			FeeSize = 22f;
	public static float			CommissionSize = 22f;
	public static float			CarTypeSize = 20f;
	public static float			CarTonSize = 20f;
	public static float			DistanceSize = 18f;
	public static float			RegDTSize = 14f;

	//Default Font Color
	public static int			UpLoadNmColor = Color.parseColor("#313131");
	public static int			DnLoadNmColor = Color.parseColor("#313131");
	public static int			GoodsColor = Color.parseColor("#313131");
	/**
	 * Fee and commission stand out in blue and red. The other seven fields share the same dark
	 * gray.
	 */
	public static int			FeeColor = Color.parseColor("#0000FF");
	public static int			CommissionColor = Color.parseColor("#FF0000");
	public static int			CarTypeColor = Color.parseColor("#313131");
	public static int			CarTonColor = Color.parseColor("#313131");
	public static int			DistanceColor = Color.parseColor("#313131");
	public static int			RegDTColor = Color.parseColor("#313131");

}
