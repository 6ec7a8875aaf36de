package nl.rennovo.geometrycore.algo;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.util.Range;

/**
 * Specification for the shape on which the symbols should be placed
 * @see Range
 */
public interface INecklaceShape {
	
	/**
	 * These are the values returned by getType, one per shape kind.
	 */
	public  int NECKLACE_CIRCLE = 0;
	public int NECKLACE_ELLIPSE = 1;
	public int NECKLACE_SPLINE = 2;
		
	/**
	 * Get the represented shape type
	 * @return correct integer that represent a shape type
	 */
	public int getType();
	
	/**
	 * The desired position on an angle for the symbol
	 *
	 * @param angle
	 *            - the angle
	 * @return The position vector
	 */
	public Vector getPosAtAngle(double angle);

	/**
	 * Get the x-boundary of the guide shape
	 *
	 * @return Range that captures all of the shape in only X
	 */
	public Range getXRange();

	/**
	 * Get the y-boundary of the guide shape
	 *
	 * @return Range that captures all of the shape in only Y
	 */
	public Range getYRange();

	/**
	 * Obtain the center of boundingbox of the guide shape
	 * @return Vector middle point of the shape
	 */
	public Vector getCenter();

	/**
	 * Obtain the range the size of an item will take when drawn on the guide
	 *
	 * @param range
	 *            glyph
	 * @param size
	 *            of glyph
	 * @return range taken on shape
	 */
	public double getSizeOnShape(Range range, double size);

	/**
	 * Get the length of the guide shape
	 * 
	 * @return length of the guide shape
	 */
	public double getLength();
	
	/**
	 * anglesToGeometry draws a guide circle with this radius. NecklaceCircle returns its own
	 * radius here.
	 */
	public double getMinDistance();

}
