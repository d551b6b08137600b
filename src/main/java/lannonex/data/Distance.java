/*
 * Holds a road distance in metres and a travel time in minutes, and formats them as display text.
 * getViewStr() gives the plain form, and getViewStr(Condition) adds a fuel cost when a fuel price
 * is stored, using the average efficiency for the vehicle's tonnage. Both report a failure when
 * the distance is zero.
 */
package lannonex.data;

import java.text.DecimalFormat;

import lannonex.Freight18008804.Condition;
import lannonex.com.util.SP;
import lannonex.com.util.TextUtil;

public class Distance
{
	private double distance;
	private double time;

	public double getDistance()
	{
		return this.distance;
	}

	public void setDistance( double distance )
	{
		this.distance = distance;
	}

	public double getTime()
	{
		return this.time;
	}

	public void setTime( double time )
	{
		this.time = time;
	}
	
	/**
	 * Above 1000 the metres are shown as km with at most two decimals, so 12340 becomes "12.34km".
	 * At or below 1000 the raw double is kept, so 500 becomes "500.0m".
	 */
	public String getDistanceViewStr()
	{
		StringBuilder rtn = new StringBuilder();

		if ( distance > 1000 )
		{
	         DecimalFormat twoDForm = new DecimalFormat(".##");  
	         rtn.append(twoDForm.format(distance / 1000 ));
	         rtn.append("km");
		}
		else
			rtn.append( distance ).append("m");
		
		return rtn.toString();
	}
	
	/**
	 * Over 60 the minutes split into hours and the remainder, so 125 becomes "2시간5분", while 60
	 * itself stays "60분". The int cast drops any fraction.
	 */
	public String getTimeViewStr()
	{
		StringBuilder rtn = new StringBuilder();
		
		if( time > 60 )
		{
			rtn.append(Integer.toString((int)time/60)).append("시간");
			rtn.append(Integer.toString((int)time%60)).append("분");
		}
		else
			rtn.append(Integer.toString((int)time)).append("분");

		return rtn.toString();
	}

	public String getViewStr() {
		StringBuilder rtn = new StringBuilder();

		if (distance == 0)
			rtn.append("소요시간 계산에 실폐하였습니다");
		else {
			rtn.append("● 도로거리 : ");
			rtn.append(getDistanceViewStr()).append("\n");

			rtn.append("● 소요시간 : ");
			rtn.append( getTimeViewStr() ).append("   ");

		}

		return rtn.toString();
	}

	public CharSequence getViewStr( Condition cond )
	{
		StringBuilder rtn = new StringBuilder();
		String fuelPrice = SP.getData( cond, "fuel", "0");
		// Commas are stripped so the price can be parsed, and a missing price reads as "0", which
		// takes the plain branch below.
		fuelPrice = fuelPrice.replace(",", "");

		if( !fuelPrice.equals("0") )
		{
			String ton = cond.getVehicleTon();
			String fuelEfficiency = TextUtil.avgFuelEfficiency( ton );
			String distanceText = getDistanceViewStr();
			// "km" has to be removed before "m"; otherwise a trailing "k" would stay and the parse
			// would fail.
			distanceText = distanceText.replace("km", "");
			distanceText = distanceText.replace("m", "");
			String result = null;

			try
			{
				// Fuel cost is price × distance / average efficiency. For example, 12.34 km at 5
				// km and a price of 1500 gives 3702 before commas are added. Up to 1000 the view
				// string is in metres, so it is turned into km first.
				String fuelLitres = String.valueOf( Double.valueOf(distanceText) / (distance > 1000 ? 1 : 1000) / Double.valueOf(fuelEfficiency) );
				result = TextUtil.InsertComma( String.format( "%.0f", Double.valueOf(fuelPrice) * Double.valueOf( fuelLitres ) ) );

			} catch ( NumberFormatException e1 ) {
				e1.printStackTrace();
				// Failure leaves result null, so this call reports the failure message and the
				// distance on this object is kept.

			} catch ( Exception e1 ) {
				e1.printStackTrace();
			}

			// A zero distance is reported as a failure even when a cost could be computed.
			if (distance == 0 || result == null)
				rtn.append("소요시간 계산에 실패하였습니다");
			else
			{
				rtn.append("거리 : ");
				rtn.append(getDistanceViewStr()).append("   ");

				rtn.append("시간 : ");
				rtn.append(getTimeViewStr()).append("   ");
				rtn.append("\n");

				rtn.append("유류비 : ");
				rtn.append( result + " 원");
				rtn.append("\n");
				rtn.append("[ 유가정보 : ");
				// The price is shown as stored, including any commas it had.
				rtn.append( SP.getData( cond, "fuel", "") + " 원 ,");
				rtn.append( ton + "톤 평균연비 : " + fuelEfficiency + " km ]");

			}
		}
		else
		{
			// Without a stored price, the distance and time are shown even when the distance is
			// zero.
			rtn.append("● 도로거리 : ");
			rtn.append(getDistanceViewStr()).append("\n");

			rtn.append("● 소요시간 : ");
			rtn.append( getTimeViewStr() ).append("   ");
		}
		return rtn.toString();
	}
}
