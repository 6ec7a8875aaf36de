/*
 * Tests IPEReader on a sample IPE file and on broken ones. The checks cover the count of each
 * geometry type, how path operators and transformation matrices turn into concrete geometry, and
 * the creation date stored in the document info. Invalid input is expected to fail with a
 * TokenStreamException, and a missing file with a FileNotFoundException.
 */
package nl.rennovo.test.io;

import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStreamException;

import java.io.FileNotFoundException;
import java.util.List;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.curved.CircularArc;
import nl.rennovo.geometrycore.geometry.linear.PolyLine;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.io.ipe.IPEReader;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;
import nl.rennovo.win.aga.pdf.PDFDateFormat;

import org.junit.Assert;
import org.junit.Test;

public class IPEReaderTest {

	@Test
	public void testLoadElements () throws Exception {
		
		String testFile = "junit-data/io/sampleElements.ipe";
		GeometryCollection collection = IPEReader.read(testFile);
		
		Assert.assertEquals("Document should have exactly one page", collection.pages.size(), 1);
		Page p = collection.pages.get(0);
		
		// byGeometryType counts only the items at page level, so the group's parts are not counted
		// again as polygons.
		List<GeometryGroup> groups = p.byGeometryType(GeometryGroup.class);
		Assert.assertEquals("IPE file should contain one group", groups.size(), 1);

		List<Vector> vectors = p.byGeometryType(Vector.class);
		Assert.assertEquals("IPE file should contain no vectors", vectors.size(), 0);
		
		List<Polygon> polygons = p.byGeometryType(Polygon.class);
		Assert.assertEquals("IPE file should contain 3 polygons", polygons.size(), 3);
		
		List<Circle> circles = p.byGeometryType(Circle.class);
		Assert.assertEquals("IPE file should contain 4 circles", circles.size(), 4);
	}
	
	@Test
	public void testPathOperatorsAndMatrices () throws Exception {
		
		Page p = IPEReader.read("junit-data/io/sampleElements.ipe").pages.get(0);
		// Parts are taken in file order: a polygon, a line segment, an arc and a sampled curve.
		List<BaseGeometry<?>> parts = p.byGeometryType(GeometryGroup.class).get(0).getParts();
		
		// the group's matrix moves each part by (10, 20)
		assertPoint(310, 320, ((Polygon) parts.get(0)).vertex(0));
		Assert.assertEquals(GeometryType.LINESEGMENT, parts.get(1).getGeometryType());
		CircularArc arc = (CircularArc) parts.get(2);
		// The start and end points lie 20 on either side of the centre along the same horizontal
		// line, so the arc is a half circle of radius 20.
		assertPoint(330, 420, arc.getCenter());
		assertPoint(310, 420, arc.getStart());
		assertPoint(350, 420, arc.getEnd());
		Assert.assertTrue(arc.isCounterclockwise());
		// a Bezier curve is sampled: its start, 18 points and its end
		List<Vector> curve = ((PolyLine) parts.get(3)).vertices();
		Assert.assertEquals(20, curve.size());
		// Index 19 is the last of the 20 points, so it must match the end point of the curve.
		assertPoint(350, 470, curve.get(19));
		
		// a path's own matrix scales the circle that it draws
		Circle circle = p.byGeometryType(Circle.class).get(3);
		assertPoint(400, 300, circle.getCenter());
		// A radius of exactly 20 after reading shows that the path's matrix was applied to the
		// radius as well as to the centre.
		Assert.assertEquals(20, circle.getRadius(), 1e-9);
	}
	
	/**
	 * Compares both coordinates with a 1e-9 tolerance, so only floating-point rounding is allowed.
	 */
	private static void assertPoint (double x, double y, Vector v) {
		Assert.assertEquals(x, v.getX(), 1e-9);
		Assert.assertEquals(y, v.getY(), 1e-9);
	}
	
	@Test
	public void testReadCreationDate () throws Exception {
		
		GeometryCollection collection = IPEReader.read("junit-data/io/sampleElements.ipe");
		
		// The date is formatted back with PDFDateFormat and compared as text, which checks that
		// the reader parsed it to the second.
		Assert.assertEquals("D:20200315103000", new PDFDateFormat().format(collection.getDocumentInfo().getCreationDate()));
	}
	
	@Test
	public void testFailOnMissingIPE () throws Exception {
		
		String testFile = "junit-data/io/no-file.ipe";
		
		try {
			// Any exception other than FileNotFoundException propagates through the throws clause
			// and fails the test.
			IPEReader.read(testFile);
			Assert.fail("Should fail to load missing document");
		} catch (FileNotFoundException ex) {
			// everything ok
		}
	}
	
	
	@Test
	public void testFailOnInvalidIPE () {
		
		String[] testFiles = {
				"junit-data/io/invalid-0.ipe",
				"junit-data/io/invalid-1.ipe",
				"junit-data/io/invalid-2.ipe",
				"junit-data/io/invalid-3.ipe",
				"junit-data/io/invalid-4.ipe",
				"junit-data/io/invalid-5.ipe",
				"junit-data/io/invalid-6.ipe",
				"junit-data/io/invalid-7.ipe"
			};
		
		// Each file must fail with a TokenStreamException. FileNotFoundException and
		// RecognitionException are turned into failures that name the file, so a missing fixture
		// cannot pass for invalid input.
		for (String testFile : testFiles) {
			try {
				IPEReader.read(testFile);
				Assert.fail("We should not be able to load ipe file: " + testFile);
			} catch (FileNotFoundException ex) {
				Assert.fail("File not found: " + testFile);
			} catch (RecognitionException ex) {
				Assert.fail("RecognitionException: " + testFile);
			} catch (TokenStreamException ex) {
				// everything ok
			}
		}
	} 
}
