package nl.rennovo.geometrycore.util;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;

import org.geotools.geometry.jts.JTSFactoryFinder;

public class GeometryHelper {
	private static final GeometryFactory geometryFactory= JTSFactoryFinder.getGeometryFactory();
	/**
	 * Convert a tool polygon into a JTS polygon
	 * @param poly the tool polygon
	 * @return JTS polygon
	 */
	public static Polygon toJTSPoly(nl.rennovo.geometrycore.geometry.linear.Polygon poly) {
        List<Vector> vertices = poly.vertices();
        // The coordinates of the polygon (needs to be closed)
        Coordinate[] coordinates = new Coordinate[vertices.size() + 1];
        for (int i = 0; i < vertices.size(); i++) {
            Vector v = vertices.get(i);
            coordinates[i] = new Coordinate(v.getX(), v.getY());
        }
        // Copy the first coordinate to the end
        Vector v0 = vertices.get(0);
        coordinates[vertices.size()] = new Coordinate(v0.getX(), v0.getY());
        // Build the JTS geometry
        Polygon gisPoly = geometryFactory.createPolygon(coordinates);
        return gisPoly;
	}
	/**
	 * generates a circle that encloses the given list of polygons
	 * @param polygons list of polygons
	 * @param margin factor applied to the radius
	 * @return the enclosing circle
	 */
	public static Circle getEnclosingCircle(List<nl.rennovo.geometrycore.geometry.linear.Polygon> polygons, double margin) {
		// Compute the global centroid and bounding box
        List<Polygon> jtsPolygons = new ArrayList<>();
        for (nl.rennovo.geometrycore.geometry.linear.Polygon poly : polygons) {
            Polygon jtsPoly = toJTSPoly(poly);
            jtsPolygons.add(jtsPoly);
        }
        Geometry globalPoly = jtsPolygons.get(0).convexHull();
        for (int i = 1; i < jtsPolygons.size(); i++) {
            Geometry thisPoly = jtsPolygons.get(i).convexHull();
            // Unions the hulls without taking a hull of the result, so the centroid is of the
            // union area, not of the overall hull.
            globalPoly = thisPoly.union(globalPoly);
        }
        Point globalCentroid = globalPoly.getCentroid();
        Geometry bb = globalPoly.getEnvelope(); //BOUNDING BOX!
        // New location along with size
        double nl_x = globalCentroid.getX();
        double nl_y = globalCentroid.getY();
        // Radius of a circle with the same area as the bounding box, scaled by margin. Example: a
        // 2 by 2 box gives sqrt(4/pi), about 1.13, smaller than the half-diagonal 1.41, so with
        // margin 1 corners can lie outside.
        double nl_r = margin * Math.sqrt(bb.getArea() / Math.PI);
        return new Circle(new Vector(nl_x, nl_y), nl_r);
	}
}
