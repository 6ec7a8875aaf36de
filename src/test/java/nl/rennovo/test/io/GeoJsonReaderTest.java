/*
 * Tests GeoJsonReader on sample files, on an inline document holding a hole and a null property,
 * and on missing and malformed input. Each read returns a GeometryCollection, and only its first
 * page is inspected.
 */
package nl.rennovo.test.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.junit.Assert;
import org.junit.Test;

public class GeoJsonReaderTest {
	
	@Test
	public void testLoadElements () throws IOException {
		
		String testFile = "junit-data/io/sampleElements.geojson";
		GeometryCollection document = GeoJsonReader.read(testFile);
		
		Page p = document.pages.get(0);

		List<Vector> vectors = p.byGeometryType(Vector.class);
		Assert.assertEquals("IPE file should contain no vectors", vectors.size(), 1);
		
		List<Polygon> polygons = p.byGeometryType(Polygon.class);
		// The file's circles are expected to come back as polygons, so the count is 3 + 4 = 7.
		Assert.assertEquals("IPE file should contain 3 polygons + 4 circles", polygons.size(), 7);
	}
	
	@Test
	public void testHoleAndNullProperty () throws IOException {
		File file = File.createTempFile("junit-", ".geojson");
		file.deleteOnExit();
		// The outer ring lists 5 positions, the last repeating the first, and the inner ring is a
		// hole.
		Files.writeString(file.toPath(), "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\","
				+ "\"properties\":{\"name\":\"square\",\"note\":null},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":"
				+ "[[[0,0],[4,0],[4,4],[0,4],[0,0]],[[1,1],[2,1],[2,2],[1,1]]]}}]}");
		
		Polygon square = GeoJsonReader.read(file.getPath()).pages.get(0).byGeometryType(Polygon.class).get(0);
		// the outline alone, without the hole's vertices
		Assert.assertEquals(4, square.vertices().size());
		Assert.assertEquals("square", square.getProperty("name"));
		// The key must be present even though its value is JSON null, which tells an explicit null
		// apart from a property that is missing.
		Assert.assertTrue(square.getPropertyNames().contains("note"));
		Assert.assertNull(square.getProperty("note"));
	}
	
	@Test
	public void testFailOnMissingGeoJson () {
		
		String testFile = "junit-data/io/no-file.geojson";
		
		try {
			GeoJsonReader.read(testFile);
			// Assert.fail throws an AssertionError, which is not an Exception, so the catch below
			// cannot swallow it and the test fails if reading succeeds.
			Assert.fail("Should fail to load missing document");
		} catch (Exception ex) {
			// everything ok
		}
	}
	
	
	@Test
	public void testFailOnInvalidGeoJson () {
		
		String[] testFiles = {
				"junit-data/io/invalid-0.geojson"
			};
		
		// Each file must fail on its own, and the first one that loads without error ends the test
		// with a failure.
		for (String testFile : testFiles) {
			try {
				GeoJsonReader.read(testFile);
				Assert.fail("We should not be able to load geojson file: " + testFile);
			} catch (Exception ex) {
				// everything ok
			}
		}
	}
 
}
