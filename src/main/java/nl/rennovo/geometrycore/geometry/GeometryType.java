/*
 * Links each kind of geometry to the class that implements it. Each geometry class returns its own
 * constant from getGeometryType, and code such as the IPE helper switches on that constant and
 * then casts to the matching class.
 */
package nl.rennovo.geometrycore.geometry;

import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.curved.CircularArc;
import nl.rennovo.geometrycore.geometry.linear.LineSegment;
import nl.rennovo.geometrycore.geometry.linear.PolyLine;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;

/**
 * The kinds of geometry, each with the class that implements it.
 */
public enum GeometryType {
	VECTOR(Vector.class),
	LINESEGMENT(LineSegment.class),
	POLYLINE(PolyLine.class),
	POLYGON(Polygon.class),
	CIRCLE(Circle.class),
	CIRCULARARC(CircularArc.class),
	GEOMETRYGROUP(GeometryGroup.class);

	/**
	 * Bounded to subclasses of BaseGeometry.
	 */
	private final Class<? extends BaseGeometry<?>> implementingClass;

	private GeometryType(Class<? extends BaseGeometry<?>> implementingClass) {
		this.implementingClass = implementingClass;
	}

	public Class<? extends BaseGeometry<?>> implementingClass() {
		return implementingClass;
	}
}
