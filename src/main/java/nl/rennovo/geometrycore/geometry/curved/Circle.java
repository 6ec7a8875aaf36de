/*
 * A circle whose centre is the caller's own Vector object, not a copy, so moving that point in
 * place moves the circle; the radius has a setter, so a scaling transformation can change it too.
 */
package nl.rennovo.geometrycore.geometry.curved;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;

/**
 * A circle given by its centre and radius.
 */
public class Circle extends BaseGeometry<Circle> {

	private final Vector center;
	private double radius;

	public Circle(Vector center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	public Vector getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.CIRCLE;
	}
}
