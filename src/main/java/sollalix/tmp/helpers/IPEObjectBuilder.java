package sollalix.tmp.helpers;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.CircularArc;
import nl.rennovo.geometrycore.geometry.linear.LineSegment;
import nl.rennovo.geometrycore.geometry.linear.PolyLine;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.geometryrendering.styling.Dashing;
import nl.rennovo.geometrycore.io.ReadItem;

/**
 * Builder to build IPE elements into ReadItems. Depends on instance of
 * {@link IPEParserHelper} ({@code _helper}) for certain utility methods.
 *
 */
public class IPEObjectBuilder {

	private IPEParserHelper _helper;

	public IPEObjectBuilder(IPEParserHelper helper) {
		this._helper = helper;
	}

	/**
	 * Builds an IPE path.
	 *
	 * @param layerStr The layer on which this path should be - can be
	 * {@code null}
	 * @param strokeStr The string that indicates the stroke color
	 * @param fillStr The string that indicates the fill color
	 * @param penStr The string that indicates the pen width
	 * @param matrixStr The string that indicates the matrix transformation that
	 * is to be applied
	 * @param dashStr The string that indicates the dash pattern of the stroke
	 * @param opacityStr The string that indicates the opacity of the stroke
	 * @param pcData The PCDATA representation of the paths geometry
	 * @return {@link ReadItem} with the newly created path
	 */
	public ReadItem<BaseGeometry<?>> buildPath(String layerStr, String strokeStr, String fillStr, String penStr, String matrixStr,
			String dashStr, String opacityStr, String pcData) {
		// A path with a layer sets the current layer for everything read after it.
		if (layerStr != null) {
			this._helper._currentLayer = layerStr;
		}

		Color stroke = this._helper.interpretColor(strokeStr),
				fill = this._helper.interpretColor(fillStr);
		double strokewidth = this._helper.interpretPen(penStr);
		// The matrix is applied to every position read below, so all geometry is stored already
		// transformed.
		double[][] m = this._helper.interpretMatrix(matrixStr);
		Dashing dash = this._helper.interpretDash(dashStr);
		double alpha = this._helper.interpretTransparency(opacityStr);

		List<BaseGeometry<?>> complexgeos = new ArrayList<>();

		List<Vector> polyline = null;

		Vector first = null, prev = null;

		// Each line of pcData is one IPE path operator; the operator letter is the last token, so
		// lines are matched by suffix.
		BufferedReader reader = new BufferedReader(new StringReader(pcData));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// A close ("h") ends the current subpath: a polyline of three or more vertices becomes
				// a polygon, and otherwise the last point becomes a segment back to first.
				if (line.endsWith("h")) {
					// close path
					if (polyline != null && polyline.size() > 2) { // closed polygon made with l statements
						complexgeos.add(new Polygon(polyline));
					} else if (prev != null) { // single closed line made with l
						// statement
						complexgeos.add(new LineSegment(prev, first));
					}
					polyline = null;
					prev = null;
					first = null;
					continue;
				}
				// A moveto flushes the open polyline; one with fewer than two vertices is dropped.
				if (line.endsWith(" m")) {
					// moveto statement, end current polyline!
					if (polyline != null) { // generate LineSegment or PolyLine (if
						// size > 2)
						if (polyline.size() > 2) {
							complexgeos.add(new PolyLine(polyline));
						} else if (polyline.size() == 2) {
							complexgeos.add(new LineSegment(polyline.get(0), polyline.get(1)));
						}
					}
					// Starts a new subpath whose first vertex is also the anchor for a later "h"
					// or lineto.
					first = this._helper.interpretPosition(line, m);
					prev = first;
					polyline = new ArrayList<>();
					polyline.add(first);
					continue;
				}
				if (line.endsWith(" l")) {
					// lineto statement, if we are not yet in a polyline, this is now the
					// start of it!
					Vector loc = this._helper.interpretPosition(line, m);
					// After an arc the polyline is null while prev holds the arc end, so a
					// following lineto resumes from that point.
					if (polyline == null) {
						polyline = new ArrayList<>();
						polyline.add(prev);
					}
					polyline.add(loc);
					prev = loc;
					continue;
				}

				// An ellipse is a complete geometry of its own, so it clears prev and first; a
				// later lineto or curve without a moveto would then start from null.
				if (line.endsWith(" e")) { // found circle-id
					if (polyline != null) { // close previous polyline
						if (polyline.size() > 2) {
							complexgeos.add(new PolyLine(polyline));
						} else if (polyline.size() == 2) {
							complexgeos.add(new LineSegment(polyline.get(0), polyline.get(1)));
						}
					}
					complexgeos.add(this._helper.interpretCircle(line, m));
					// forget about previous polyline and vertex!
					prev = first = null;
					polyline = null;
					continue;
				}

				if (line.endsWith(" a")) {
					// arc to statement, end current polyline!
					if (polyline != null) { // generate LineSegment or PolyLine (if
						// size > 2)
						if (polyline.size() > 2) {
							complexgeos.add(new PolyLine(polyline));
						} else if (polyline.size() == 2) {
							complexgeos.add(new LineSegment(polyline.get(0), polyline.get(1)));
						}
					}
					// add arc
					CircularArc arc = this._helper.interpretCircularArc(line, prev, m);
					complexgeos.add(arc);
					// The arc end becomes the start for the next operator, but no polyline is kept
					// open.
					prev = arc.getEnd();
					polyline = null;
					continue;
				}

				// A cubic Bézier is flattened into the polyline instead of producing a curve
				// object.
				if (line.endsWith(" c")) {
					// bezier curve specification... cannot fully support this,
					// so add a polyline that approximates the curve
					Logger.getLogger(IPEObjectBuilder.class.getName()).log(Level.WARNING, "Encountered Bézier curve, sampling for now...");
					// With 20 samples, t runs 1/19 to 18/19 for 18 interior points; with the end
					// point the curve adds 19 vertices.
					int samples = 20;
					if (polyline == null) {
						polyline = new ArrayList<>();
						polyline.add(prev);
					}
					assert prev != null;

					// Expects "x1 y1 x2 y2 x3 y3 c": two control points and the end point.
					String[] coords = line.split(" ");
					Vector start = prev;
					Vector control1 = this._helper.interpretPosition(coords[0], coords[1], m);
					Vector control2 = this._helper.interpretPosition(coords[2], coords[3], m);
					Vector end = this._helper.interpretPosition(coords[4], coords[5], m);

					for (int i = 1; i < samples - 1; i++) {
						double t = (double) i / (samples - 1);
						// Bernstein form of a cubic Bézier; at t = 0.5 the weights are 1/8, 3/8,
						// 3/8, 1/8.
						double x = (1 - t) * (1 - t) * (1 - t) * start.getX() + 3 * (1 - t) * (1 - t) * t * control1.getX()
								+ 3 * (1 - t) * t * t * control2.getX() + t * t * t * end.getX();
						double y = (1 - t) * (1 - t) * (1 - t) * start.getY() + 3 * (1 - t) * (1 - t) * t * control1.getY()
								+ 3 * (1 - t) * t * t * control2.getY() + t * t * t * end.getY();

						Vector v = new Vector(x, y);
						polyline.add(v);
					}
					polyline.add(end);
					prev = end;
					continue;
				}

				Logger.getLogger(IPEObjectBuilder.class.getName()).log(Level.WARNING,
						new StringBuilder("Encountered unsupported path constructor! ").append(line).append("  Ignoring...").toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Flush an open polyline left when the data ends without "h".
		if (polyline != null) { // wrap up!
			if (polyline.size() > 2) {
				complexgeos.add(new PolyLine(polyline));
			} else if (polyline.size() == 2) {
				complexgeos.add(new LineSegment(polyline.get(0), polyline.get(1)));
			}
		}

		BaseGeometry<?> newgeom;
		// A single piece is returned unwrapped; zero or several pieces become a GeometryGroup,
		// which may be empty.
		if (complexgeos.size() == 1) {
			newgeom = complexgeos.get(0);
		} else {
			newgeom = new GeometryGroup(complexgeos);
		}

		// get current state of helper
		ReadItem<BaseGeometry<?>> item = new ReadItem<>();
		item.setGeometry(newgeom);
		item.setAlpha(alpha);
		item.setDash(dash);
		item.setFill(fill);
		item.setLayer(this._helper._currentLayer);
		item.setStroke(stroke);
		item.setStrokewidth(strokewidth);
		return item;
	}

	/**
	 * Builds an IPE text element.
	 *
	 * @param layerStr The layer on which this text element should be - can be
	 * {@code null}
	 * @param strokeStr The string that indicates the stroke color
	 * @param matrixStr The string that indicates the matrix transformation that
	 * is to be applied
	 * @param posStr The string that indicates the position of this text element
	 * before the transformation is applied
	 * @param opacityStr The string that indicates the opacity of the stroke
	 * @param pcData The text that is to be placed
	 * @return {@link ReadItem} with the text written in the String field and the
	 * position in the Geometry field
	 */
	public ReadItem<Vector> buildText(String layerStr, String strokeStr, String matrixStr, String posStr, String opacityStr, String pcData) {
		// A text element with a layer sets the current layer for everything read after it.
		if (layerStr != null) {
			this._helper._currentLayer = layerStr;
		}

		Color stroke = this._helper.interpretColor(strokeStr);
		double[][] m = this._helper.interpretMatrix(matrixStr);
		Vector pos = this._helper.interpretPosition(posStr, m);
		double alpha = this._helper.interpretTransparency(opacityStr);

		// text elements can have an alpha
		ReadItem<Vector> item = new ReadItem<>();
		item.setString(pcData);
		item.setGeometry(pos);
		item.setAlpha(alpha);
		item.setLayer(this._helper._currentLayer);
		item.setStroke(stroke);
		return item;
	}

	/**
	 * Builds an IPE group.
	 *
	 * @param layerStr The layer on which this group should be - can be {@code
	 * null} (but really, really shouldn't be)
	 * @param matrixStr The string that indicates the matrix transformation that
	 * is to be applied
	 * @param items The objects that are inside this group
	 * @return {@link ReadItem} with the group in the Geometry field
	 */
	public ReadItem<GeometryGroup> buildGroup(String layerStr, String matrixStr, List<ReadItem<?>> items) {
		// A group with a layer sets the current layer for everything read after it.
		if (layerStr != null) {
			this._helper._currentLayer = layerStr;
		}
		double[][] m = this._helper.interpretMatrix(matrixStr);

		Color stroke = null, fill = null;
		double strokewidth = -1, size = -1;
		Dashing dash = null;
		double alpha = -1;

		List<BaseGeometry<?>> parts = new ArrayList<>();
		String string = null;
		for (ReadItem<?> item : items) {
			BaseGeometry<?> geo = item.getGeometry();
			// Applies the group matrix to each child geometry in place before collecting it.
			this._helper.applyMatrixToGeometry(geo, m);
			parts.add(geo);
			if (item.getString() != null) {
				// Strings of all child items are joined with newlines in input order.
				if (string == null) {
					string = item.getString();
				} else {
					string = new StringBuilder(string).append("\n").append(item.getString()).toString();
				}
			}
		}
		ReadItem<GeometryGroup> groupItem = new ReadItem<>();
		// Style is taken from the last child only; an empty group keeps the ReadItem defaults.
		if (items.size() > 0) {
			ReadItem<?> item = items.get(items.size() - 1);
			stroke = item.getStroke();
			fill = item.getFill();
			strokewidth = item.getStrokewidth();
			size = item.getSymbolsize();
			dash = item.getDash();
			alpha = item.getAlpha();
			groupItem.setAlpha(alpha);
			groupItem.setDash(dash);
			groupItem.setFill(fill);
			groupItem.setStroke(stroke);
			groupItem.setStrokewidth(strokewidth);
			groupItem.setSymbolsize(size);
		}
		groupItem.setString(string);
		groupItem.setLayer(this._helper._currentLayer);
		groupItem.setGeometry(new GeometryGroup(parts));
		return groupItem;
	}
}
