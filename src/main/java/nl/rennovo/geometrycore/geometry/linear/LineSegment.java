/*
 * A segment whose two endpoints are the caller's own Vector objects, not copies, so moving either
 * point in place moves the segment, and a point given to two segments is shared by both.
 */
package nl.rennovo.geometrycore.geometry.linear;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;

/**
 * The straight segment between two points.
 */
public class LineSegment extends BaseGeometry<LineSegment> {

	private final Vector start, end;

	public LineSegment(Vector start, Vector end) {
		this.start = start;
		this.end = end;
	}

	public Vector getStart() {
		return start;
	}

	public Vector getEnd() {
		return end;
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.LINESEGMENT;
	}
}
