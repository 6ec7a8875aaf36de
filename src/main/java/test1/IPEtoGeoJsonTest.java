/*
 * Parses a sample IPE file into a GeometryCollection by feeding a DocumentStream token stream to a
 * DocumentParser. It then checks with JUnit assertions the page count and the number of groups,
 * vectors, polygons and circles on that page. Finally it prints the page as GeoJSON. A failed
 * assertion throws AssertionError, so nothing after it runs.
 */
package test1;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;

import java.io.FileNotFoundException;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.win.aga.ipe.DocumentParser;
import nl.rennovo.win.aga.ipe.DocumentStream;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.junit.Assert;

public class IPEtoGeoJsonTest {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws FileNotFoundException, RecognitionException, TokenStreamException, JsonProcessingException {
        String testFile = "junit-data/io/sampleElements.ipe";
        TokenStream stream = DocumentStream.fromFile(testFile, true);
        DocumentParser parser = new DocumentParser(stream);
        GeometryCollection document = parser.getGeometries();

        // should have exactly one page
        Assert.assertEquals("Document should have exactly one page", document.pages.size(), 1L);
        // The assertion above has already confirmed that this page is the only one.
        Page p = document.pages.get(0);
        // should be one group 
        List<GeometryGroup> groups = p.byGeometryType(GeometryGroup.class);
        // Each count is an int size compared with a long literal, so widening selects
        // assertEquals(String, long, long).
        Assert.assertEquals("IPE file should contain one group", groups.size(), 1L);
        // should be zero vectors
        List<Vector> vectors = p.byGeometryType(Vector.class);
        Assert.assertEquals("IPE file should contain no vectors", vectors.size(), 0L);
        // should be three polygons
        List<Polygon> polygons = p.byGeometryType(Polygon.class);
        Assert.assertEquals("IPE file should contain 3 polygons", polygons.size(), 3L);
        // should be four circles
        List<Circle> circles = p.byGeometryType(Circle.class);
        Assert.assertEquals("IPE file should contain 4 circles", circles.size(), 4L);

        System.out.println("IPE data loaded");

        // The serializer writes only the first page, which here is the whole document.
        GeoJsonSerializer.serialize(document);
        System.out.println("Paste your GeoJson on http://geojson.io");
    }
}
