/*
 * Tests GeoJsonWriter by building GeometryCollections in memory, writing them to files under
 * junit-data/io, and for most cases reading them back with GeoJsonReader to compare counts and
 * properties. Each test overwrites its own output file, and the failure test uses a temporary file
 * to force an I/O error. Writing a blank collection and an enclosing circle is only checked for
 * not throwing.
 */
package nl.rennovo.test.io;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.geometrycore.io.geojson.GeoJsonWriter;
import nl.rennovo.geometrycore.util.GeometryHelper;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.junit.Assert;
import org.junit.Test;

public class GeoJsonWriterTest {

    @Test
    public void testWriteBlank() throws IOException {

        String testFile = "junit-data/io/sampleWrite-1.geojson";
        GeometryCollection document = new GeometryCollection();

        // There is no assertion, so the test passes as long as writing an empty collection does
        // not throw.
        GeoJsonWriter.write(testFile, document);

    }

    @Test
    public void testWriteAndLoadBack() throws IOException {

        String testFile = "junit-data/io/sampleWrite-2.geojson";

        GeometryCollection origDoc = new GeometryCollection();

        Page origPage = new Page();

        Vector vector = new Vector(1, 1);
        origPage.addItem(vector);

        // The last vertex repeats the first, so the ring is closed explicitly.
        Polygon poly = new Polygon(
            new Vector(2, 2),
            new Vector(2, 3),
            new Vector(3, 3),
            new Vector(2, 2)
        );
        origPage.addItem(poly);

        Circle circ = new Circle(
            new Vector(5.26, 52.24),
            1.98
        );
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
        // The group is added as a single page item that holds three polygons.
        origPage.addItem(gg);

        origDoc.addPage(origPage);
        GeoJsonWriter.write(testFile, origDoc);

        GeometryCollection loadedDoc = GeoJsonReader.read(testFile);
        Page p = loadedDoc.pages.get(0);

        List<Vector> vectors = p.byGeometryType(Vector.class);
        Assert.assertEquals("IPE file should contain no vectors", 1L, vectors.size());

        List<Polygon> polygons = p.byGeometryType(Polygon.class);
        // The count of 5 expects the polygon, the circle read back as a polygon, and the group's
        // three polygons read back as separate polygons.
        Assert.assertEquals("IPE file should contain 1 polygon, 1 circle and one group (with 3 polygons)", 5L, polygons.size());
    }
    
    @Test
    public void testWriteFail() throws IOException {
        
        // try to write to a path below a plain file, which fails for every user, root too
        File f = File.createTempFile("junit-",".tmp");
        try {
            // f is a regular file, so a path below it has no directory to be created in, and
            // opening it raises IOException.
            GeoJsonWriter.write(new File(f, "out").getPath(), new GeometryCollection());
            Assert.fail("Should have failed to write file");
        } catch (IOException ex) {
            // The temporary file is deleted only when the expected IOException occurs.
            f.delete();
        }
        
        // try to write a null document
        try {
            String testFile = "junit-data/io/sampleWrite-3.geojson";
            // The expected failure on a null document is a NullPointerException, not an
            // IOException.
            GeoJsonWriter.write(testFile, null);
            Assert.fail("Should have failed to write null document");
        } catch (NullPointerException ex) {
            
        }
        
    }
    
    @Test
    public void testWriteProperties() throws IOException {
        
        String testFile = "junit-data/io/sampleWrite-4.geojson";
        
        GeometryCollection origDoc = new GeometryCollection();
        Page origPage = new Page();
        Polygon poly = new Polygon(
            new Vector(2, 2),
            new Vector(2, 3),
            new Vector(3, 3),
            new Vector(2, 2)
        );
        // Four properties with distinct names are set, and every one of them must survive the
        // round trip.
        poly.setProperty("Name", "some-name");
        poly.setProperty("Property1", "value1");
        poly.setProperty("Property2", "value2");
        poly.setProperty("Property3", "value3");
        origPage .addItem(poly);
        // a part of a group may carry a property that no item of the page has
        Polygon part = new Polygon(new Vector(5, 5), new Vector(5, 6), new Vector(6, 6));
        part.setProperty("Label", "in-group");
        origPage.addItem(new GeometryGroup(part));
        origDoc.addPage(origPage);
        
        GeoJsonWriter.write(testFile, origDoc);
        
        GeometryCollection loadedDoc = GeoJsonReader.read(testFile);
        
        Page p = loadedDoc.pages.get(0);
        List<BaseGeometry<?>> items = p.getItems();
        // Item 0 is expected to be the polygon, because it was added first.
        BaseGeometry<?> loadedPoly = items.get(0);
        
        Set<String> props = poly.getPropertyNames();
        Set<String> loadedProps = loadedPoly.getPropertyNames(); 
        
        // check if all properties of Poly are in loaded poly
        if(!loadedProps.containsAll(props)){
            Assert.fail("Some properties are missing on loaded object");
        }
        // Item 1 is expected to carry the Label that was set on the group's only part.
        Assert.assertEquals("in-group", items.get(1).getProperty("Label"));
        
    }
    
    @Test
    public void testWriteCircle () throws IOException { 	

		String inputMapFile = "junit-data/algo/provinces.geojson";
        String testOutFile = "junit-data/io/sampleWrite-circle.geojson";
		GeometryCollection inputGeometries = GeoJsonReader.read(inputMapFile);
		List<Polygon> polygons = inputGeometries.pages.get(0).byGeometryType(Polygon.class);

		// The province polygons are used with the same factor of 1.2 as in GeometryHelperTest.
		Circle circ = GeometryHelper.getEnclosingCircle(polygons, 1.2);
        
        GeometryCollection origDoc = new GeometryCollection();
        Page origPage = new Page();
        origPage.addItem(circ);
        origDoc.addPage(origPage);
        
        // Nothing is read back here, so the test only shows that a computed circle can be written.
        GeoJsonWriter.write(testOutFile, origDoc);
	}
    
}
