/*
 * An arc held as three points and a direction flag. The points are the caller's own Vector
 * objects, kept without copying, so a transformation moves them in place; only the direction can
 * be replaced.
 */
package nl.rennovo.geometrycore.geometry.curved;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;

/**
 * The arc of a circle around center, from start to end in the given direction.
 */
public class CircularArc extends BaseGeometry<CircularArc> {

	private final Vector center, start, end;
	/**
	 * Not final because a reflection must flip it for the arc to keep tracing the same curve.
	 */
	private boolean counterclockwise;

	public CircularArc(Vector center, Vector start, Vector end, boolean counterclockwise) {
		this.center = center;
		this.start = start;
		this.end = end;
		this.counterclockwise = counterclockwise;
	}

	public Vector getCenter() {
		return center;
	}

	public Vector getStart() {
		return start;
	}

	public Vector getEnd() {
		return end;
	}

	public boolean isCounterclockwise() {
		return counterclockwise;
	}

	public void setCounterclockwise(boolean counterclockwise) {
		this.counterclockwise = counterclockwise;
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.CIRCULARARC;
	}
}
