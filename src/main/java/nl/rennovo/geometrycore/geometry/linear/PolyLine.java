/*
 * An open chain of vertices; the constructor copies the list, so later changes to the caller's
 * list leave it alone, but the Vector objects stay shared.
 */
package nl.rennovo.geometrycore.geometry.linear;

import java.util.ArrayList;
import java.util.List;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;

/**
 * An open chain of line segments through its vertices.
 */
public class PolyLine extends BaseGeometry<PolyLine> {

	private final List<Vector> vertices;

	public PolyLine(List<Vector> vertices) {
		this.vertices = new ArrayList<>(vertices);
	}

	public List<Vector> vertices() {
		return vertices;
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.POLYLINE;
	}
}
