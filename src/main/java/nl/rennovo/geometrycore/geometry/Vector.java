package nl.rennovo.geometrycore.geometry;

/**
 * A point or vector in the plane. It is mutable, so that a transformation can be applied in
 * place.
 */
public class Vector extends BaseGeometry<Vector> {

	private double x, y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * Moves this point in place, so every geometry that holds this same object sees the new
	 * position.
	 */
	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double distanceTo(Vector other) {
		// Math.hypot avoids overflowing the squared differences; from (0, 0) to (3, 4) it gives 5.
		return Math.hypot(other.x - x, other.y - y);
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.VECTOR;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
