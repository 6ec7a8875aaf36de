/*
 * Necklace shape backed by a Circle: positions, bounds, length and type are all derived from the
 * circle's center and radius. getMinDistance returns the radius itself.
 */
package nl.rennovo.geometrycore.algo;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.util.Range;

public class NecklaceCircle implements INecklaceShape {
	Circle c;

	public NecklaceCircle(Circle c) {
		this.c = c;
	}

	@Override
	public Vector getCenter() {
		return this.c.getCenter();
	}

	@Override
	public Vector getPosAtAngle(double angle) {
		// Point on the circle at the angle in radians: for center (0,0), radius 2 and angle π/2
		// this gives about (0,2).
		Vector p = this.c.getCenter();
		double p_x = p.getX() + c.getRadius() * Math.cos(angle);
		double p_y = p.getY() + c.getRadius() * Math.sin(angle);

		return new Vector(p_x, p_y);
	}

	@Override
	public double getSizeOnShape(Range range, double size) {
		// Ignores the range; a symbol as large as the radius or larger takes the whole turn, 2π.
		if (size >= c.getRadius())
			return 2.0 * Math.PI;
		// Half-width angle of the symbol: size 1 on radius 2 gives asin(0.5) = π/6, about 0.524.
		return Math.asin(size / c.getRadius());
	}

	@Override
	public Range getXRange() {
		return new Range(c.getCenter().getX() - c.getRadius(), c.getCenter().getX() + c.getRadius());
	}

	@Override
	public Range getYRange() {
		return new Range(c.getCenter().getY() - c.getRadius(), c.getCenter().getY() + c.getRadius());
	}

	@Override
	public double getLength() {
		return 2.0 * Math.PI * this.c.getRadius();
	}

	@Override
	public int getType() {
		return NECKLACE_CIRCLE;
	}

	@Override
	public double getMinDistance() {
		return c.getRadius();
	}

}
