/*
 * Tests DocumentWriter, which writes a GeometryCollection as an IPE file. The checks cover a blank
 * document, a write followed by a read back through DocumentStream and DocumentParser, and failure
 * on a path that cannot be written and on a null document. Output goes to fixed files under
 * junit-data/io, and each run overwrites them.
 */
package nl.rennovo.test.io;

import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.win.aga.ipe.DocumentParser;
import nl.rennovo.win.aga.ipe.DocumentStream;
import nl.rennovo.win.aga.ipe.DocumentWriter;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.junit.Assert;
import org.junit.Test;

public class IPEWriterTest {
	
	@Test
	public void testWriteBlank () throws IOException, XMLStreamException {
		
		String testFile = "junit-data/io/sampleWrite-1.ipe";
		GeometryCollection document = new GeometryCollection();
		
		// Besides not throwing, the write must leave the file closed afterwards.
		DocumentWriter.write(testFile, document);
		// no descriptor of this process is left open on the written file
		for (File fd : new File("/proc/self/fd").listFiles())
			Assert.assertNotEquals("The file should be closed", new File(testFile).getCanonicalFile(), fd.getCanonicalFile());
	}

	
	@Test
	public void testWriteAndLoadBack () throws IOException, XMLStreamException, RecognitionException, TokenStreamException {
		
		String testFile = "junit-data/io/sampleWrite-2.ipe";
		
		GeometryCollection origDoc = new GeometryCollection();
		{
			Page origPage = new Page();
			{
				Vector v = new Vector(1, 1);
				origPage.addItem(v);
				
				Polygon poly = new Polygon(
						new Vector(2, 2),
						new Vector(2, 3),
						new Vector(3, 3),
						new Vector(2, 2)
					);
				origPage.addItem(poly);
				
				Circle circ = new Circle(new Vector(4, 4), 1);
				origPage.addItem(circ);
				
				Polygon poly2 = new Polygon(
						new Vector(10, 10),
						new Vector(10, 11),
						new Vector(11, 11),
						new Vector(10, 10)
					);
				Polygon poly3 = new Polygon(
						new Vector(11, 11),
						new Vector(11, 12),
						new Vector(12, 12),
						new Vector(11, 11)
					);
				Polygon poly4 = new Polygon(
						new Vector(12, 12),
						new Vector(12, 13),
						new Vector(13, 13),
						new Vector(12, 12)
					);				
				GeometryGroup gg = new GeometryGroup(poly2, poly3, poly4);
				origPage.addItem(gg);
			}
			origDoc.addPage(origPage);
		}
		
		DocumentWriter.write(testFile, origDoc);
		
		// now, load the file again...
		TokenStream stream = DocumentStream.fromFile(testFile, true);
		DocumentParser parser = new DocumentParser(stream);

		// setup done: parse the file
		GeometryCollection loadedDoc = parser.getGeometries();

		Page p = loadedDoc.pages.get(0);
		List<Vector> vectors = p.byGeometryType(Vector.class);
		Assert.assertEquals("IPE file should contain a vector", 1, vectors.size());
		
		List<Polygon> polygons = p.byGeometryType(Polygon.class);
		// Prints the polygon count, which helps show what was read when the assertion below fails.
		System.err.println("N polys: " + polygons.size());
		// Unlike the GeoJSON round trip, only the one page-level polygon is expected, because the
		// group's polygons stay inside the group and the circle stays a circle.
		Assert.assertEquals("IPE file should contain a polygon", 1, polygons.size());
		
		List<Circle> circles = p.byGeometryType(Circle.class);
		Assert.assertEquals("IPE file should contain a circle", 1, circles.size());
		
		List<GeometryGroup> groups = p.byGeometryType(GeometryGroup.class);
		// The three polygons must come back as a single group, not as loose items.
		Assert.assertEquals("IPE file should contain a group", 1, groups.size());
	}


    @Test
	public void testWriteFail () throws IOException, XMLStreamException {
		
		// try to write to a path below a plain file, which fails for every user, root too
		File f = File.createTempFile("junit-",".tmp");
		try {
			// The parent of this path is a regular file, so the file cannot be created and the
			// writer must report an IOException.
			DocumentWriter.write(new File(f, "out").getPath(), new GeometryCollection());
			Assert.fail("Should have failed to write file");
		} catch (IOException ex) {
			f.delete();
		}
		
		// try to write a null document
		try {
			String testFile = "junit-data/io/sampleWrite-3.ipe";
			// A null document is expected to end in a NullPointerException and not to produce an
			// empty file.
			DocumentWriter.write(testFile, null);
			Assert.fail("Should have failed to write null document");
		} catch (NullPointerException ex) {
			
		}
		
	}
}
