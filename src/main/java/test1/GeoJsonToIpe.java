package test1;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;

import de.uniwue.smooth.draw.IpeDraw;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import nl.rennovo.geometrycore.geometry.Vector;

import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.geojson.feature.FeatureJSON;
import org.geotools.geojson.geom.GeometryJSON;
import org.opengis.feature.Feature;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Reads test.geojson and prints the polygons as IPE XML.
 */
public class GeoJsonToIpe {

    /**
     * Reads test.geojson and prints its polygons as raw IPE XML.
     *
     * @param args the command line arguments
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.IllegalArgumentException
     * @throws javax.xml.bind.JAXBException
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException, IllegalArgumentException, JAXBException {
        // GeometryJSON keeps up to 15 decimal places of each coordinate.
        int decimals = 15;
        GeometryJSON gjson = new GeometryJSON(decimals);
        FeatureJSON fjson = new FeatureJSON(gjson);
        fjson.setEncodeFeatureCRS(true);

        String json = getFileContent("test.geojson");
        // The CRS84 URN is swapped for EPSG:4326 before the reader sees it.
        json = json.replace("urn:ogc:def:crs:OGC:1.3:CRS84", "EPSG:4326");

        System.out.println(json);

        FeatureCollection fcol = fjson.readFeatureCollection(json);
        FeatureIterator it = fcol.features();

        System.out.println("Empty? " + fcol.isEmpty());
        StringBuffer ipe = new StringBuffer();

        ipe.append(IpeDraw.getIpePreamble());
        ipe.append(IpeDraw.getIpeConf());
        while (it.hasNext()) {
            System.out.println(" +++++ ");
            // Feature should be SimpleFeature as we would assume...
            Feature f = it.next();
            if (f instanceof SimpleFeature) {
                SimpleFeature sf = (SimpleFeature) f;

                //JTS internal geometries will be special geometry classes
                //the abstract used is: class org.locationtech.jts.geom.Geometry
                Polygon p = (Polygon) sf.getAttribute("geometry");

                System.out.println("  G: " + p);
                // getCoordinates includes the closing vertex that repeats the first, so the first
                // point appears twice in the IPE path.
                Coordinate[] vertices = p.getCoordinates();
                for (Coordinate v : vertices) {
                    System.out.println("   > c : " + v);
                }
                double[] x = new double[vertices.length];
                double[] y = new double[vertices.length];

                for (int i = 0; i < vertices.length; i++) {
                    x[i] = vertices[i].x;
                    y[i] = vertices[i].y;
                }

                // The path is written as closed.
                ipe.append(IpeDraw.drawIpePath(x, y, true));

            }

            System.out.println("  F: " + f.toString());

            System.out.println(" ----- ");
        }
        it.close();
        

        // The end is appended after all features so the XML stays well formed even when the
        // collection is empty.
        ipe.append(IpeDraw.getIpeEnd());

        System.out.println("As XML: ===============================================");
        System.out.println(ipe.toString());
    }

    /**
     * Converts a JTS polygon into a geometrycore polygon.
     *
     * @param orig
     * @return
     */
    private static nl.rennovo.geometrycore.geometry.linear.Polygon polyToPoly(Polygon orig) {
        List<Vector> vertices = new ArrayList<Vector>();
        for (Coordinate c : orig.getCoordinates()) {
            vertices.add(new Vector(c.x, c.y));
        }
        // Drop the last vertex (a repetition)
        vertices.remove(vertices.size() - 1);

        return new nl.rennovo.geometrycore.geometry.linear.Polygon(vertices);
    }

    /**
     * Reads the whole content of a file as a string.
     *
     * @param filename
     *
     * @return
     *
     * @throws IOException
     */
    private static String getFileContent(String filename) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(filename));
        // GeoJSON is UTF-8, whatever the platform default charset
        return new String(encoded, StandardCharsets.UTF_8);
    }

}
