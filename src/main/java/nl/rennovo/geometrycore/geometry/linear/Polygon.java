package nl.rennovo.geometrycore.geometry.linear;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;

/**
 * A simple polygon given by its vertices; the edge from the last vertex back to the first is
 * implied.
 */
public class Polygon extends BaseGeometry<Polygon> {

	private final List<Vector> vertices;

	public Polygon(Vector... vertices) {
		// Arrays.asList wraps the array, and the other constructor then copies it into a list of
		// its own.
		this(Arrays.asList(vertices));
	}

	public Polygon(List<Vector> vertices) {
		this.vertices = new ArrayList<>(vertices);
	}

	public List<Vector> vertices() {
		return vertices;
	}

	public Vector vertex(int index) {
		return vertices.get(index);
	}

	public int vertexCount() {
		return vertices.size();
	}

	/**
	 * The centroid of the enclosed area (shoelace formula).
	 */
	public Vector centroid() {
		// area collects twice the signed area, so dividing by 3 * area is the formula's division
		// by 6A. Both orientations work, because the sign cancels.
		double area = 0, cx = 0, cy = 0;
		for (int i = 0; i < vertices.size(); i++) {
			Vector a = vertices.get(i);
			Vector b = vertices.get((i + 1) % vertices.size());
			double cross = a.getX() * b.getY() - b.getX() * a.getY();
			area += cross;
			cx += (a.getX() + b.getX()) * cross;
			cy += (a.getY() + b.getY()) * cross;
		}
		// For the unit square (0,0), (1,0), (1,1), (0,1): area = 2 and cx = cy = 3, giving (0.5,
		// 0.5). Collinear points, or fewer than three vertices, give area 0 and a NaN or infinite
		// result.
		return new Vector(cx / (3 * area), cy / (3 * area));
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.POLYGON;
	}
}
