/*
 * Computes the distance between two points in two ways. The first is a closed-form ellipsoid
 * formula on latitude and longitude that returns a kilometre string. The second is a route-server
 * request whose total distance and travel time are packed into a Distance and posted to an Android
 * Handler. The ellipsoid path uses the WGS-84 semi-axes and the terms of Vincenty's inverse
 * formula, evaluated once with λ taken as the plain longitude difference. Both public route
 * methods pass only a different route mode to the private Distance method, which returns after
 * routeCalc has returned and one message has been sent.
 */
package lannonex.com.util;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

import lannonex.data.Distance;

import rsearch.connector.RouteClient;
import rsearch.connector.RouteParameters;
import rsearch.connector.RouteResult;

public class LocationUtil
{
	  // 두 좌표의 거리(km 단위 문자열) 구하기
	public static String getDistance(double P1_latitude, double P1_longitude, double P2_latitude, double P2_longitude)
	{
		double DistanceValue = 0.0;

		// Exactly equal points return "0" here, not the "0.0" the formatter would give, before sin
		// σ would become zero.
		if (P1_latitude == P2_latitude && P1_longitude == P2_longitude)
			return "0";

		// 라디안값 계산
		double radLatitude1 = Math.PI * P1_latitude / 180;
		double radLatitude2 = Math.PI * P2_latitude / 180;
		double radLongitude1 = Math.PI * P1_longitude / 180;
		double radLongitude2 = Math.PI * P2_longitude / 180;

		double radiusC = 6378137;           // 장축 반경(m)
		double radiusC2 = 6356752.31414091; // 단축 반경(m)

		// Flattening f = (a − b) / a: (6378137 − 6356752.314) / 6378137 ≈ 0.0033528.
		double f = 0.0033528107;
		double coefficient1 = ((f + f * f) / 2);
		double coefficient2 = (((f * f) / 2));
		double coefficient3 = (((f * f) / 8));
		double coefficient4 = (((f * f) / 16));

		// L, the longitude difference in radians, stands in for λ in every later term.
		double coeLongitude = radLongitude2 - radLongitude1;

		// Reduced latitude U1 = atan((1 − f)·tan φ1); for φ1 = 45° the tangent is 1, so U1 =
		// atan(0.99665) ≈ 44.904°.
		double coeLatitude1 = (1 - f) * Math.tan(radLatitude1);
		double latitude1 = Math.atan(coeLatitude1);
		double coeSinLatitude1 = Math.sin(latitude1);
		double coeCosLatitude1 = Math.cos(latitude1);

		double coeLatitude2 = (1 - f) * Math.tan(radLatitude2);
		double latitude2 = Math.atan(coeLatitude2);
		double coeSinLatitude2 = Math.sin(latitude2);
		double coeCosLatitude2 = Math.cos(latitude2);

		// (cos U2·sin λ)², the first of the two squares summed into sin²σ.
		double coefficientSinLatStart1 = coeCosLatitude2 * coeCosLatitude2 * Math.sin(coeLongitude) * Math.sin(coeLongitude);  //coeCosLatitude2제곱 * sin(경도차값) 제곱

		double coefficientSinLatStart2 = coeCosLatitude2 * Math.cos(coeLongitude);
		// The value just stored is only cos U2·cos λ; it is reused to form cos U1·sin U2 − sin
		// U1·cos U2·cos λ, the second term of sin²σ.
		coefficientSinLatStart2 = (coeCosLatitude1 * coeSinLatitude2) - (coeSinLatitude1 * coefficientSinLatStart2);   // (coeCosLatitude1*coeSinLatitude2) - (coeSinLatitude1*coefficientSinLatStart2)
		coefficientSinLatStart2 = coefficientSinLatStart2 * coefficientSinLatStart2;                                  // coefficientSinLatStart2 제곱

		// sin²σ is kept before the root because the Δσ series below needs it squared.
		double coefficientSinLatStart = coefficientSinLatStart1 + coefficientSinLatStart2;
		double coefficientSinLatRoot = Math.sqrt(coefficientSinLatStart);                                   // sqrt()함수를 이용하여 제곱근 구하기

		// cos σ by the spherical law of cosines on the reduced latitudes.
		double coefficientCosLatStart1 = (coeSinLatitude1 * coeSinLatitude2) + (coeCosLatitude1 * coeCosLatitude2 * Math.cos(coeLongitude));

		// tan σ = sin σ / cos σ; an atan of it stays within ±90°, which is why σ is taken again
		// with atan2 further down.
		double coeSinLatitude = coefficientSinLatRoot / coefficientCosLatStart1;

		double coeCosLatitude = Math.atan(coeSinLatitude); // atan 을 이용하여 arctan 구하기

		double coefficientSinLatStart3 = 0;

		// sin α = cos U1·cos U2·sin λ / sin σ, with the division skipped when sin²σ is exactly
		// zero.
		if (coefficientSinLatStart == 0)
		{
			coefficientSinLatStart3 = 0;
		}
		else
		{
			coefficientSinLatStart3 = coeCosLatitude1 * coeCosLatitude2 * Math.sin(coeLongitude) / coefficientSinLatRoot;
		}

		double coefficientSinLatStart4 = 0;

		// cos²α, built as cos(asin(sin α))², is zero when sin α = ±1, e.g. both points on the
		// equator; cos 2σm is then taken as 0 instead of dividing by zero.
		if ((Math.cos(Math.asin(coefficientSinLatStart3)) * Math.cos(Math.asin(coefficientSinLatStart3))) == 0)
		{
			coefficientSinLatStart4 = 0;
		}
		else
		{
			// cos 2σm = cos σ − 2·sin U1·sin U2 / cos²α.
			coefficientSinLatStart4 = coefficientCosLatStart1 - ((2 * coeSinLatitude1 * coeSinLatitude2) / (Math.cos(Math.asin(coefficientSinLatStart3)) * Math.cos(Math.asin(coefficientSinLatStart3))));
		}

		// u² = cos²α·(a² − b²)/b², the second eccentricity squared scaled by cos²α.
		double coefficientCosLatStart3 = Math.cos(Math.asin(coefficientSinLatStart3)) * Math.cos(Math.asin(coefficientSinLatStart3)) * (radiusC * radiusC - radiusC2 * radiusC2) / (radiusC2 * radiusC2);

		// Series A = 1 + u²/16384·(4096 + u²(−768 + u²(320 − 175u²))); for u² = 0 it is exactly 1.
		double coefficientCosLatStart4 = coefficientCosLatStart3 / 16384 * (4096 + coefficientCosLatStart3 * (-768 + coefficientCosLatStart3 * (320 - 175 * coefficientCosLatStart3)));
		       coefficientCosLatStart4 = 1 + coefficientCosLatStart4;

		// Series B = u²/1024·(256 + u²(−128 + u²(74 − 47u²))); it is 0 when u² = 0, which makes Δσ
		// vanish.
		double coefficientCosLatStart5 = coefficientCosLatStart3 / 1024 * (256 + coefficientCosLatStart3 * (-128 + coefficientCosLatStart3 * (74 - 47 * coefficientCosLatStart3)));

		// Δσ, the ellipsoid correction to σ; the factor (−3 + 4 sin²σ) uses
		// coefficientSinLatStart, the value before the square root.
		double coefficientCosLatStart6 = coefficientSinLatRoot * coefficientCosLatStart5 * (coefficientSinLatStart4 + (coefficientCosLatStart5 / 4 * (coefficientCosLatStart1 * ((-1) + (2 * (coefficientSinLatStart4 * coefficientSinLatStart4))) - (coefficientCosLatStart5 / 6) * coefficientSinLatStart4 * (-3 + 4 * coefficientSinLatStart) * (-3 + 4 * (coefficientSinLatStart4 * coefficientSinLatStart4)))));
		// σ from sin σ and cos σ, so a cos σ below 0 (points over a quarter of the globe apart) keeps σ above 90°.
		coeSinLatitude = Math.atan2(coefficientSinLatRoot, coefficientCosLatStart1);

		double coefficientCosLatStart7 = (f / 16) * Math.cos(Math.asin(coefficientSinLatStart3)) * Math.cos(Math.asin(coefficientSinLatStart3)) * (4 + f * (4 - 3 * Math.cos(Math.asin(coefficientSinLatStart3)) * Math.cos(Math.asin(coefficientSinLatStart3))));

		double coefficientSinLatStart5 = coeLongitude + (1 - coefficientCosLatStart7) * f * coefficientSinLatStart3 * (Math.acos(coefficientCosLatStart1) + Math.sin(Math.acos(coefficientCosLatStart1)) * coefficientCosLatStart7 * (coefficientCosLatStart7 * coefficientCosLatStart1 * ((-1) + (2 * (coefficientSinLatStart4 * coefficientSinLatStart4))) + coefficientSinLatStart4));

		// s = b·A·(σ − Δσ) in metres, with b the semi-minor axis.
		DistanceValue = (radiusC2 * coefficientCosLatStart4) * (coeSinLatitude - coefficientCosLatStart6);

		// A negative length yields an empty string, unlike the "0" for equal points, so callers
		// must handle both.
		if (DistanceValue < 0) // 음수로 표현될 경우 초기값
		{
			DistanceValue = 0.0;

			return "";
		}

		// Metres to kilometres with thousands grouping and one decimal under DecimalFormat's
		// default half-even rounding: 1234567 m gives "1,234.6".
		DecimalFormat df = new DecimalFormat("###,##0.0");
		return df.format(DistanceValue / 1000);
	}

    /**
     * 2지점간 전체 거리 구하기 (kilo meter)
     * @param start_x        시작 좌표 (x)
     * @param start_y        시작 좌표 (y)
     * @param end_x          도착 좌표 (x)
     * @param end_y          도착 좌표 (y)
     * @param handler
     * @throws Exception
     */
    public static void getDistance(double start_x, double start_y, double end_x, double end_y, final Handler handler) throws Exception
    {
        // Overloads the string getDistance by its extra Handler parameter; nothing is returned,
        // the Distance arrives as the handler's message.
        Distance(start_x, start_y, end_x, end_y, handler, RouteParameters.ROUTE_OPTIMUM_SPEED);
    }

    /**
     * 2지점간 전체 거리 구하기 (교통정보 무/실시간)
     * @param start_x        시작 좌표 (x)
     * @param start_y        시작 좌표 (y)
     * @param end_x          도착 좌표 (x)
     * @param end_y          도착 좌표 (y)
     * @param handler
     * @throws Exception
     */
    public static void getTrafficDistance(double start_x, double start_y, double end_x, double end_y, final Handler handler) throws Exception
    {
        // Identical to the Handler overload of getDistance except for the route mode passed.
        Distance(start_x, start_y, end_x, end_y, handler, RouteParameters.ROUTE_OPTIMUM_SPEED_TRAFFIC);
    }

    /**
     * Runs the whole request on the calling thread; a failure reading the server setting or in
     * routeCalc propagates as an exception and no message is posted.
     */
    private static void Distance(double start_x, double start_y, double end_x, double end_y, final Handler handler, int RouteMode) throws Exception
    {
        final Distance distance = new Distance();

        RouteParameters param = new RouteParameters();
        param.setRouteMode(RouteMode);

        param.setMakeGuide(true);

        String serverAddr = null;
        int serverPort = 0;

        // The server comes from the route.server system property as host:port split on ':'; a
        // value with no ':' throws ArrayIndexOutOfBoundsException at the port read, and a
        // non-numeric port throws NumberFormatException.
        String[] server = System.getProperty("route.server", "203.0.113.1:4801").split(":");
        serverAddr = server[0];
        serverPort = Integer.parseInt(server[1]);

        RouteClient client = new RouteClient();
        client.setServer(serverAddr, serverPort);
        param.setStart(start_x, start_y);           // 시작좌표
        param.setGoal(end_x, end_y);              // 목적좌표

        // The result is returned directly; its totals are copied into distance below.
        RouteResult result = client.routeCalc(param);

        distance.setDistance(result.totalDistance); // 총 거리
        // Divided by 60, e.g. 5400 becomes 90, matching the minutes unit noted on the setter
        // calls.
        distance.setTime(result.totalTraveTime / 60); // 총 예상소요시간 (분 기준)

        //// 잘못된 요청에 대한 데이타 셋팅
        if (result.sections.length == 0)
        {
            // A route with no sections overrides both values with zero, whatever the totals held.
            distance.setDistance(0d);		// 총 거리
            distance.setTime(0d);			// 총 예상소요시간 (분 기준)
        }

        // Message what is 0 and obj is the Distance; receivers must cast msg.obj and cannot tell
        // an empty route from a real zero by what alone.
        handler.sendMessage(Message.obtain(handler,0, distance));
    }

}//^ class LocationUtil
