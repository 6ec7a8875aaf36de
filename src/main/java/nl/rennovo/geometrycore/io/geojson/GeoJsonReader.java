/*
 * Reads a GeoJSON file into a geometry collection with one page. The file is read as UTF-8 text
 * and the CRS84 urn is rewritten as EPSG:4326. org.json then splits out the "features" array, and
 * GeoTools parses each feature again on its own. Points become vectors and polygons become tool
 * polygons, each carrying the feature's other properties as strings. Every other geometry is
 * reported on standard error and skipped.
 */
package nl.rennovo.geometrycore.io.geojson;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Objects;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.util.WebMercator;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.geotools.geojson.feature.FeatureJSON;
import org.geotools.geojson.geom.GeometryJSON;
import org.json.JSONArray;
import org.json.JSONObject;
import org.opengis.feature.Property;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Reads the points and polygons of a GeoJSON feature collection into a geometry collection
 *
 */
public class GeoJsonReader {

    /**
     * Main method for reading the entire file from disk
     *
     * @param inputFile
     * @return
     * @throws IOException
     */
    public static GeometryCollection read(String inputFile) throws IOException {
        GeometryCollection document = new GeometryCollection();
        Page page = new Page(); //create 1 page

        GeometryJSON gjson = new GeometryJSON();
        FeatureJSON fjson = new FeatureJSON(gjson);
        fjson.setEncodeFeatureCRS(true);

        String json = getFileContent(inputFile);
        // This is a plain text replacement over the whole file, so the urn is changed wherever it
        // occurs, property values included.
        json = json.replace("urn:ogc:def:crs:OGC:1.3:CRS84", "EPSG:4326");
        JSONObject jobj = new JSONObject(json);

        // A file without a "features" member makes getJSONArray throw a JSONException, so a bare
        // geometry or a single feature is not accepted.
        JSONArray feats = jobj.getJSONArray("features");
        for (int i = 0; i < feats.length(); i++) {
            // Each feature is turned back into a string so that FeatureJSON parses one feature at
            // a time.
            SimpleFeature feat = fjson.readFeature(feats.getJSONObject(i).toString());
            Object geom = feat.getAttribute("geometry");
            // A null geometry fails both instanceof tests and is printed as "null".
            if (geom instanceof Polygon) {
                page.addItem(buildPolygon((Polygon) geom, feat));
            } else if (geom instanceof Point) {
                page.addItem(buildVector((Point) geom, feat));
            } else {
                System.err.println(" GEOM TYPE " + geom);
            }
        }
        // The page is added only after every feature has been read, so a file with no features
        // gives one empty page.
        document.addPage(page);
        return document;
    }

    private static BaseGeometry<Vector> buildVector(Point point, SimpleFeature feat) {
        // The point's coordinates are stored as read, with no projection step.
        Vector v = new Vector(point.getX(), point.getY());
        setProperties(v, feat.getProperties());
        return v;
    }

    private static void setProperties(BaseGeometry<?> v, Collection<Property> properties) {
        for (Property prop : properties) {
            // The geometry is itself one of the feature's properties, so it is skipped here rather
            // than stored as text.
            if (!"geometry".equals(prop.getName().toString())) {
                // Every non-geometry property is stored as its toString form; a null value stays
                // null.
                v.setProperty(prop.getName().toString(), Objects.toString(prop.getValue(), null));
            }
        }
    }

    private static BaseGeometry<nl.rennovo.geometrycore.geometry.linear.Polygon> buildPolygon(Polygon poly, SimpleFeature feat) {
        // Only the outline is kept; holes are dropped
        Coordinate[] vertices = poly.getExteriorRing().getCoordinates();
        // The last coordinate repeats the first one, so it is skipped
        Vector[] tueVertices = new Vector[vertices.length - 1];
        // The ring must hold at least one coordinate. For example, a closed square ring of five
        // coordinates gives four vertices.
        for (int j = 0; j < vertices.length - 1; j++) {
            tueVertices[j] = new Vector(vertices[j].x, vertices[j].y);
        }
        nl.rennovo.geometrycore.geometry.linear.Polygon tuePoly = new nl.rennovo.geometrycore.geometry.linear.Polygon(tueVertices);
        // Each vertex's y goes through WebMercator.untransform, and x is kept.
        tuePoly = WebMercator.untransform(tuePoly);
        setProperties(tuePoly, feat.getProperties());
        return tuePoly;
    }

    private static String getFileContent(String filename) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(filename));
        // GeoJSON is UTF-8, whatever the platform default charset
        return new String(encoded, StandardCharsets.UTF_8);
    }

}
