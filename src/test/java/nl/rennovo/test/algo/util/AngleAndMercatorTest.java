package nl.rennovo.test.algo.util;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.util.AngleUtils;
import nl.rennovo.geometrycore.util.Range;
import nl.rennovo.geometrycore.util.WebMercator;

import org.junit.Assert;
import org.junit.Test;

/**
 * The angle ranges that the necklace optimiser works with, and the Mercator step of the GeoJSON
 * reader and writer.
 */
public class AngleAndMercatorTest {

	@Test
	public void testAngleRanges() {
		// from greater than to: the range wraps through pi
		Range wrapped = new Range(3.0, -3.0);
		Assert.assertTrue(wrapped.containsAngle(Math.PI));
		Assert.assertFalse(wrapped.containsAngle(0));
		// From 3.0 up through π to -3.0 is 2π - 6 ≈ 0.283.
		Assert.assertEquals(2 * Math.PI - 6.0, wrapped.getAngleSize(), 1e-12);
		// abs, because π and -π are the same angle and either may come back.
		Assert.assertEquals(Math.PI, Math.abs(wrapped.getMidAngle()), 1e-12);

		// ranges that only touch do not intersect
		Assert.assertFalse(new Range(0, 1).intersectsAngle(new Range(1, 2)));
		Assert.assertTrue(new Range(0, 1).intersectsAngle(new Range(0.5, 2)));

		// 4 maps to 4 - 2π ≈ -2.28, so this input comes out below zero rather than in [0, 2π).
		Assert.assertEquals(4 - 2 * Math.PI, AngleUtils.normalizeAngle(4), 1e-12);
	}

	@Test
	public void testWebMercator() {
		Coordinate back = WebMercator.untransform(WebMercator.transform(new Coordinate(5.0, 61.56)));
		Assert.assertEquals(5.0, back.x, 1e-12);
		Assert.assertEquals(61.56, back.y, 1e-9);
		Assert.assertEquals(50.5, WebMercator.untransform(new Vector(0, 45)).getY(), 0.05);

		// a polygon with a hole: its outline is transformed, the hole is dropped
		GeometryFactory factory = new GeometryFactory();
		// Rings repeat their first coordinate to close, so each triangle has four coordinates.
		LinearRing shell = factory.createLinearRing(new Coordinate[] { new Coordinate(0, 0), new Coordinate(4, 0),
				new Coordinate(4, 4), new Coordinate(0, 0) });
		LinearRing hole = factory.createLinearRing(new Coordinate[] { new Coordinate(2, 1), new Coordinate(3, 1),
				new Coordinate(3, 2), new Coordinate(2, 1) });
		Polygon outline = WebMercator.transform(factory.createPolygon(shell, new LinearRing[] { hole }));
		Assert.assertEquals(0, outline.getNumInteriorRing());
		// Four coordinates are the shell alone; with the hole there would be eight.
		Assert.assertEquals(4, outline.getCoordinates().length);
	}
}
