// Stand-in for petabyte.Transform.TransCore (WGS84 to KATEC transform of the petabyte library,
// which no registry serves): hands the transform on to proj4j.
package petabyte.Transform;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class TransCore {
	// KATEC: Bessel ellipsoid, Transverse Mercator at 38N 128E, Korean Bessel datum shift.
	static final String KATEC = "+proj=tmerc +lat_0=38 +lon_0=128 +k=0.9999 +x_0=400000 +y_0=600000"
			+ " +ellps=bessel +units=m +towgs84=-146.43,507.89,681.46";
	static CoordinateTransform toKatec;

	public static synchronized void WGS84_to_KATECH(double lon, double lat, Coord c) {
		if (toKatec == null) {
			CRSFactory f = new CRSFactory();
			toKatec = new CoordinateTransformFactory().createTransform(
					f.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs"),
					f.createFromParameters("KATEC", KATEC));
		}
		ProjCoordinate out = toKatec.transform(new ProjCoordinate(lon, lat), new ProjCoordinate());
		c.xlon = out.x;
		c.ylat = out.y;
	}
}
