package sollalix.tmp.helpers;

import java.awt.Color;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.curved.CircularArc;
import nl.rennovo.geometrycore.geometry.linear.LineSegment;
import nl.rennovo.geometrycore.geometry.linear.PolyLine;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.geometryrendering.styling.Dashing;

/**
 * Interprets the attribute values and path operators of IPE objects, and holds the layer that
 * the objects read so far are on. An IPE matrix "a b c d e f" maps (x, y) to (a x + c y + e,
 * b x + d y + f); it is kept here as the rows {a, c, e} and {b, d, f}.
 */
public class IPEParserHelper {

	/**
	 * The layer of the objects that are read, as set by the last object that named one.
	 */
	String _currentLayer;

	/**
	 * The pen widths and dash patterns of IPE's standard style sheet, by name; the reader skips
	 * style sheets, so other names get the defaults.
	 */
	private static final Map<String, Double> PENS = Map.of("normal", 0.4, "heavier", 0.8, "fat", 1.2, "ultrafat", 2.0);
	/**
	 * The named patterns use the same "[lengths] offset" syntax as explicit values, so
	 * interpretDash parses both the same way.
	 */
	private static final Map<String, String> DASHES = Map.of("dashed", "[4] 0", "dotted", "[1 3] 0",
			"dash dotted", "[4 2 1 2] 0", "dash dot dotted", "[4 2 1 2 1 2] 0");

	/**
	 * @param colorStr "r g b" or a single grey value, each in [0, 1], or a colour name that
	 * {@link Color} defines; {@code null} when absent or unknown
	 */
	public Color interpretColor(String colorStr) {
		if (colorStr == null) {
			return null;
		}
		// Any count of values other than three takes the first one as the grey value.
		String[] values = colorStr.trim().split("\\s+");
		try {
			if (values.length == 3) {
				// A value outside [0, 1] makes the Color constructor throw
				// IllegalArgumentException, which is not caught here.
				return new Color(Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2]));
			}
			float grey = Float.parseFloat(values[0]);
			return new Color(grey, grey, grey);
		} catch (NumberFormatException e) {
			try {
				// Looks up a public static field of Color by its exact name, such as "red" or
				// "RED"; the match is case-sensitive.
				return (Color) Color.class.getField(colorStr).get(null);
			} catch (ReflectiveOperationException | ClassCastException unknown) {
				return null;
			}
		}
	}

	/**
	 * @param penStr a width or a pen name; the normal pen when absent or another name
	 */
	public double interpretPen(String penStr) {
		// The null check comes first because containsKey(null) on a Map.of map throws. "heavier"
		// gives 0.8, "1.5" gives 1.5 and "thin" gives 0.4.
		return penStr != null && PENS.containsKey(penStr) ? PENS.get(penStr) : number(penStr, PENS.get("normal"));
	}

	/**
	 * @param matrixStr "a b c d e f"; the identity when absent
	 */
	public double[][] interpretMatrix(String matrixStr) {
		if (matrixStr == null) {
			return new double[][] { { 1, 0, 0 }, { 0, 1, 0 } };
		}
		double[] v = parseNumbers(matrixStr, 6);
		// "1 0 0 1 10 20" becomes {{1, 0, 10}, {0, 1, 20}}, a translation by (10, 20).
		return new double[][] { { v[0], v[2], v[4] }, { v[1], v[3], v[5] } };
	}

	/**
	 * @param dashStr "[lengths] offset" or a dash name; {@code null} (a solid line) when absent or
	 * another name
	 */
	public Dashing interpretDash(String dashStr) {
		// null is mapped to "" before the lookup, because getOrDefault(null) on a Map.of map
		// throws.
		String pattern = dashStr == null ? "" : DASHES.getOrDefault(dashStr, dashStr);
		if (!pattern.startsWith("[")) {
			return null;
		}
		// A "[" without a closing "]" makes substring throw StringIndexOutOfBoundsException.
		int close = pattern.indexOf(']');
		String lengths = pattern.substring(1, close).trim();
		// "[] 0" gives an empty array of lengths rather than null.
		double[] dashes = lengths.isEmpty() ? new double[0] : parseNumbers(lengths, 0);
		// The offset is required: "[4]" with nothing after it throws NumberFormatException.
		return new Dashing(dashes, Double.parseDouble(pattern.substring(close + 1).trim()));
	}

	/**
	 * @param opacityStr a fraction or a percentage such as "50%"; opaque when absent or a name
	 */
	public double interpretTransparency(String opacityStr) {
		if (opacityStr != null && opacityStr.endsWith("%")) {
			// "50%" gives 0.5. A bare "%" or "abc%" falls back to 100 and gives 1.
			return number(opacityStr.substring(0, opacityStr.length() - 1), 100.0) / 100.0;
		}
		return number(opacityStr, 1.0);
	}

	/**
	 * @param line a position "x y", possibly followed by a path operator
	 */
	public Vector interpretPosition(String line, double[][] m) {
		// Anything after the first two values, such as the operator "m", is ignored. Fewer than
		// two values throws ArrayIndexOutOfBoundsException.
		String[] values = line.trim().split("\\s+");
		return interpretPosition(values[0], values[1], m);
	}

	public Vector interpretPosition(String x, String y, double[][] m) {
		return apply(m, Double.parseDouble(x), Double.parseDouble(y));
	}

	/**
	 * @param line the ellipse operator "a b c d e f e", whose matrix maps the unit circle onto a
	 * circle
	 */
	public Circle interpretCircle(String line, double[][] m) {
		double[] v = parseNumbers(line, 6);
		// For a circle the ellipse matrix's determinant is r², and the outer matrix multiplies it
		// by its own determinant. "3 0 0 3 10 10 e" under a scale of 2 gives sqrt(4 * 9) = 6. abs
		// keeps a reflection from producing NaN.
		return new Circle(apply(m, v[4], v[5]), Math.sqrt(Math.abs(determinant(m) * (v[0] * v[3] - v[1] * v[2]))));
	}

	/**
	 * @param line the arc operator "a b c d e f x y a": the arc of the circle that the matrix maps
	 * the unit circle onto, from the previous point to (x, y); the matrix's orientation gives the
	 * direction
	 */
	public CircularArc interpretCircularArc(String line, Vector prev, double[][] m) {
		double[] v = parseNumbers(line, 8);
		// prev is stored without applying m, so it must already be in the coordinates that m
		// produces. A positive product of the two determinants means counterclockwise.
		return new CircularArc(apply(m, v[4], v[5]), prev, apply(m, v[6], v[7]), determinant(m) * (v[0] * v[3] - v[1] * v[2]) > 0);
	}

	/**
	 * Applies the matrix to the geometry in place, to the parts of a group too. A point that
	 * several parts share is moved once.
	 */
	public void applyMatrixToGeometry(BaseGeometry<?> geometry, double[][] m) {
		// Points are tracked by reference. Two distinct points at the same position are both
		// moved, and moving a point cannot change how the set finds it.
		applyMatrix(geometry, m, Collections.newSetFromMap(new IdentityHashMap<>()));
	}

	private void applyMatrix(BaseGeometry<?> geometry, double[][] m, Set<Vector> moved) {
		switch (geometry.getGeometryType()) {
		case VECTOR:
			move((Vector) geometry, m, moved);
			break;
		case LINESEGMENT:
			move(((LineSegment) geometry).getStart(), m, moved);
			move(((LineSegment) geometry).getEnd(), m, moved);
			break;
		case POLYLINE:
			((PolyLine) geometry).vertices().forEach(v -> move(v, m, moved));
			break;
		case POLYGON:
			((Polygon) geometry).vertices().forEach(v -> move(v, m, moved));
			break;
		case CIRCLE:
			Circle circle = (Circle) geometry;
			move(circle.getCenter(), m, moved);
			// The radius grows by the square root of the area scale; a uniform scale of 2 has
			// determinant 4 and doubles it. The result is exact only for uniform scales and
			// rotations.
			circle.setRadius(circle.getRadius() * Math.sqrt(Math.abs(determinant(m))));
			break;
		case CIRCULARARC:
			CircularArc arc = (CircularArc) geometry;
			move(arc.getCenter(), m, moved);
			move(arc.getStart(), m, moved);
			move(arc.getEnd(), m, moved);
			// a reflection reverses the direction of the arc
			if (determinant(m) < 0) {
				arc.setCounterclockwise(!arc.isCounterclockwise());
			}
			break;
		case GEOMETRYGROUP:
			for (BaseGeometry<?> part : ((GeometryGroup) geometry).getParts()) {
				// The same set goes into every part, so a point shared across parts of a group is
				// still moved once.
				applyMatrix(part, m, moved);
			}
			break;
		}
	}

	private void move(Vector v, double[][] m, Set<Vector> moved) {
		// add returns false for a point already moved, which skips it.
		if (moved.add(v)) {
			// Both new coordinates are computed from the old x and y before set. Assigning x first
			// would put the new x into the formula for y.
			Vector result = apply(m, v.getX(), v.getY());
			v.set(result.getX(), result.getY());
		}
	}

	private static Vector apply(double[][] m, double x, double y) {
		// x' = a x + c y + e and y' = b x + d y + f, with the rows {a, c, e} and {b, d, f}.
		return new Vector(m[0][0] * x + m[0][1] * y + m[0][2], m[1][0] * x + m[1][1] * y + m[1][2]);
	}

	private static double determinant(double[][] m) {
		// ad - bc of the linear part: its magnitude is the area scale, and a negative value means
		// a reflection.
		return m[0][0] * m[1][1] - m[0][1] * m[1][0];
	}

	private static double number(String str, double otherwise) {
		try {
			return Double.parseDouble(str);
		} catch (NullPointerException | NumberFormatException e) {
			return otherwise;
		}
	}

	/**
	 * The numbers of a string of white-space separated values, at most max of them (all when max
	 * is 0); a trailing operator is left out.
	 */
	private static double[] parseNumbers(String str, int max) {
		String[] values = str.trim().split("\\s+");
		// With a max, extra values such as a trailing operator are dropped, and too few values
		// throw ArrayIndexOutOfBoundsException. With 0, every value must be a number.
		int n = max > 0 ? max : values.length;
		double[] numbers = new double[n];
		for (int i = 0; i < n; i++) {
			numbers[i] = Double.parseDouble(values[i]);
		}
		return numbers;
	}
}
