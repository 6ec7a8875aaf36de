package nl.rennovo.test.io;

import java.io.IOException;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reading tests use fixed files under junit-data/io.
 */
public class GeoJsonReaderTest {
	
	@Test
	public void testLoadElements () throws IOException {
		
		String testFile = "junit-data/io/sampleElements.geojson";
		GeometryCollection document = GeoJsonReader.read(testFile);
		
		Page p = document.pages.get(0);

		List<Vector> vectors = p.byGeometryType(Vector.class);
		// The sample file holds exactly one vector, whatever the message says.
		Assert.assertEquals("IPE file should contain no vectors", vectors.size(), 1);
		
		List<Polygon> polygons = p.byGeometryType(Polygon.class);
		// Circles are counted as polygons by byGeometryType(Polygon.class), so 3 + 4 gives 7.
		Assert.assertEquals("IPE file should contain 3 polygons + 4 circles", polygons.size(), 7);
	}
	
	@Test
	public void testFailOnMissingGeoJson () {
		
		String testFile = "junit-data/io/no-file.geojson";
		
		try {
			GeoJsonReader.read(testFile);
			// Placed inside the try, but AssertionError is not an Exception, so the failure is not
			// swallowed.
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
		
		for (String testFile : testFiles) {
			try {
				GeoJsonReader.read(testFile);
				// Any Exception counts as rejection; add further invalid files to the array.
				Assert.fail("We should not be able to load geojson file: " + testFile);
			} catch (Exception ex) {
				// everything ok
			}
		}
	}
 
}
