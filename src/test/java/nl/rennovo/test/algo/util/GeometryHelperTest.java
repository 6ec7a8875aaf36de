/*
 * Checks the circle that GeometryHelper.getEnclosingCircle builds around every polygon of the
 * province map, called with 1.2 as its second argument. It compares the radius and both centre
 * coordinates with fixed values within 0.01.
 */
package nl.rennovo.test.algo.util;

import java.io.IOException;
import java.util.List;

import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.geometrycore.util.GeometryHelper;
import nl.rennovo.win.aga.ipe.GeometryCollection;

import org.junit.Assert;
import org.junit.Test;

public class GeometryHelperTest {

	@Test
	public void test() throws IOException { 	

		String inputMapFile = "junit-data/algo/provinces.geojson";
		GeometryCollection inputGeometries = GeoJsonReader.read(inputMapFile);
		List<Polygon> polygons = inputGeometries.pages.get(0).byGeometryType(Polygon.class);

		// Only the polygons are passed in; other item types on the page are left out by
		// byGeometryType.
		Circle circ = GeometryHelper.getEnclosingCircle(polygons, 1.2);

		// A tolerance of 0.01 allows for floating-point differences in the search but still pins
		// the values to two decimals.
		Assert.assertEquals("Radius should be about 2.87", circ.getRadius(), 2.87, 0.01);
		Assert.assertEquals("Centre should be close to [ 5.52, 61.56 ]", circ.getCenter().getX(), 5.52, 0.01);
		Assert.assertEquals("Radius should be close to [ 5.52, 61.56 ]", circ.getCenter().getY(), 61.56, 0.01);
	}
}
