/*
 * Converts y, in degrees, between latitude and the Web Mercator northing, which is also expressed
 * in degrees; x is never changed. untransform applies ln(tan(π/4 + φ/2)) and transform applies the
 * inverse, 2·atan(e^y) − π/2. For example, 45 maps to about 50.50 and back again. The polygon
 * versions apply the same step to every vertex and return new objects.
 */
package nl.rennovo.geometrycore.util;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;

import org.geotools.geometry.jts.JTSFactoryFinder;

public class WebMercator {
	private static final GeometryFactory geometryFactory= JTSFactoryFinder.getGeometryFactory();
	
	public static Coordinate transform(Coordinate orig) {
        double y = orig.y;
        double y_p = Math.toDegrees(2.0 * Math.atan(Math.exp(Math.toRadians(y))) - Math.PI/2.0);
        return new Coordinate(orig.x, y_p);
	}

	public static Coordinate untransform(Coordinate orig) {
		double y = orig.y;
		double y_p = Math.toDegrees(Math.log(Math.tan(Math.PI/4.0 + Math.toRadians(y)/2.0)));
		return new Coordinate(orig.x, y_p);
	}

	public static Vector untransform(Vector orig) {
		double y = orig.getY();
		double y_p = Math.toDegrees(Math.log(Math.tan(Math.PI/4.0 + Math.toRadians(y)/2.0)));
		return new Vector(orig.getX(), y_p);
	}
	
	public static Polygon transform(Polygon poly) {
        // Covers the shell only; any holes of the input polygon are dropped.
        Coordinate[] origCoords = poly.getExteriorRing().getCoordinates();
        // The ring's closing coordinate equals the first one, so both map to the same point and
        // the ring stays closed.
        Coordinate[] newCoords = new Coordinate[origCoords.length];
        for (int i = 0; i < origCoords.length; i++) {
            newCoords[i] = transform(origCoords[i]);
        }
        return geometryFactory.createPolygon(newCoords);
	}
	
	public static nl.rennovo.geometrycore.geometry.linear.Polygon untransform(nl.rennovo.geometrycore.geometry.linear.Polygon poly) {
		List<Vector> vertices = poly.vertices();
		// The input polygon is left unchanged, and a new one is built from the converted vertices.
		List<Vector> newVertices = new ArrayList<>();
		for(Vector v : vertices) {
			newVertices.add(untransform(v));
		}
		return new nl.rennovo.geometrycore.geometry.linear.Polygon(newVertices);
	}
}
