/*
 * Reads a sample IPE drawing, checks its first page's element counts, converts the page's vectors,
 * polygons and circles into JTS geometries wrapped as GeoTools features, and prints them as one
 * GeoJSON feature collection. Two feature types come from getSimpleFeatureType, one for points and
 * one for polygons, and each has its own builder. Each element fills the matching builder and
 * builds a feature into a shared list, which FeatureJSON then writes to a string.
 */
package test1;

import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.util.GeometricShapeFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.win.aga.ipe.DocumentParser;
import nl.rennovo.win.aga.ipe.DocumentStream;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geojson.feature.FeatureJSON;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.junit.Assert;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.NoSuchAuthorityCodeException;

/**
 * Convert IPE to JSON, using GeoTools
 *
 */
public class IPEtoGeoJsonV2
{
    public static void main( String[] args ) throws RecognitionException, TokenStreamException, NoSuchAuthorityCodeException, FactoryException, IOException
    {

        // read from file
        String testFile = "junit-data/io/sampleElements.ipe";

        TokenStream stream = DocumentStream.fromFile(testFile, true);

            // parse it
            DocumentParser parser = new DocumentParser(stream);


            // The rest of main reads only the first page, so the next assertion stops the run on
            // any document that has more or fewer pages.
            GeometryCollection document = parser.getGeometries();
            Assert.assertEquals("Document should have exactly one page", document.pages.size(), 1);

            // take the first page
            Page p = document.pages.get(0);

            // filter each pages by type
            List<Vector> vectors = p.byGeometryType(Vector.class);
            Assert.assertEquals("IPE file should contain no vectors", vectors.size(), 0);

            List<Polygon> polygons = p.byGeometryType(Polygon.class);
            Assert.assertEquals("IPE file should contain 3 polygons", polygons.size(), 3);

            List<Circle> circles = p.byGeometryType(Circle.class);
            Assert.assertEquals("IPE file should contain 4 circles", circles.size(), 4);

            List<GeometryGroup> groups = p.byGeometryType(GeometryGroup.class);
            Assert.assertEquals("IPE file should contain one group", groups.size(), 1);

        System.out.println ("IPE data loaded");

        // Create geometrical types
        final SimpleFeatureType POINT_TYPE = getSimpleFeatureType( Point.class );
        final SimpleFeatureType POLYGON_TYPE = getSimpleFeatureType( org.locationtech.jts.geom.Polygon.class );

        System.out.println( "TYPE:" + POINT_TYPE);
        List<SimpleFeature> features = new ArrayList<SimpleFeature>();

        // Create features from IPE vectors
        /*
         * GeometryFactory will be used to create the geometry attribute of each
         * feature using a Point object for the location.
         */
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory();

        // Each builder is tied to one type, so point geometries and polygon geometries must go
        // through their own builder.
        SimpleFeatureBuilder simpleFeatureBuilder = new SimpleFeatureBuilder(POINT_TYPE);
        SimpleFeatureBuilder polygonFeatureBuilder = new SimpleFeatureBuilder(POLYGON_TYPE);
        // Add more features for more than one vector
        vectors.add(new Vector(1,1));

        for (Vector vector : vectors)
        {
            Point point = geometryFactory.createPoint(new Coordinate(vector.getX(), vector.getY()));
            // Only the_geom is filled, so the Name attribute stays null, and buildFeature(null)
            // lets GeoTools generate the feature id.
            simpleFeatureBuilder.add(point);
            SimpleFeature feature = simpleFeatureBuilder.buildFeature(null);
            features.add(feature);

        }

        // Add more features for the other IPE elements

        for (Polygon poly : polygons)
        {
            // An empty vertex list fails at vertices.get(0) below.
            List<Vector> vertices = poly.vertices();
            // JTS needs a closed ring, so there is one more slot than there are vertices; a
            // triangle with 3 vertices gives 4 coordinates, the last repeating the first.
            Coordinate[] coordinates = new Coordinate[vertices.size()+1 ];
            for (int i = 0; i < vertices.size(); i++)
            {
                Vector v = vertices.get(i);
                // Polygon and circle coordinates are divided by 10, but the point coordinates
                // above are not.
                coordinates[i] = new Coordinate( v.getX()/10 , v.getY()/10);
            }
            // Need to close the polygon
            Vector v0 = vertices.get(0);
            coordinates[vertices.size()] = new Coordinate( v0.getX()/10  ,  v0.getY()/10  );
            org.locationtech.jts.geom.Polygon gisPoly = geometryFactory.createPolygon(coordinates);
            polygonFeatureBuilder.add(gisPoly);
            SimpleFeature feature = polygonFeatureBuilder.buildFeature(null);
            features.add(feature);
        }


        for (Circle circle : circles)
        {
            Vector center = circle.getCenter();
            double radius = circle.getRadius();

            GeometricShapeFactory shape = new GeometricShapeFactory(geometryFactory);
            shape.setCentre( new Coordinate( center.getX()/10 , center.getY()/10 ));
            // setSize takes the diameter, so a radius of 30 gives a size of 6, which is a radius
            // of 3 after the same division by 10.
            shape.setSize( 2*radius/10);
            // The circle is approximated by a 36-point polygon, not stored as a true curve.
            shape.setNumPoints( 36);
            org.locationtech.jts.geom.Polygon c = shape.createCircle();

            polygonFeatureBuilder.add(c);
            SimpleFeature feature = polygonFeatureBuilder.buildFeature(null);
            features.add(feature);
        }




        FeatureJSON fjson = new FeatureJSON();

        StringWriter writer = new StringWriter();

        // Point and polygon features go into one collection declared with POINT_TYPE.
        fjson.writeFeatureCollection(new ListFeatureCollection(POINT_TYPE, features), writer);

        String json = writer.toString();
        System.out.println(json);

        System.out.println("Paste your GeoJson on http://geojson.io");

    }

    /**
     * Builds a feature type named "_" with a geometry attribute of the given JTS class followed by
     * a String attribute "Name".
     */
    private static SimpleFeatureType getSimpleFeatureType( Class<?> clz ) throws NoSuchAuthorityCodeException, FactoryException {
        /*
         * We use a SimpleFeatureTypeBuilder to create our FeatureType;
         * we give it a name and two attributes - the geometry of the
         * given class and a name.
         */
        SimpleFeatureTypeBuilder  builder = new SimpleFeatureTypeBuilder();
        builder.setName("_");
        builder.add("the_geom", clz );
        builder.add("Name", String.class );

        SimpleFeatureType TYPE = builder.buildFeatureType();

        return TYPE;
    }
}
