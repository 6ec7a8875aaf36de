/*
 * Writes every item of a geometry collection as one GeoJSON FeatureCollection. First the items of
 * all pages are gathered. The union of their property names, group parts included, becomes the
 * column set, and values an item lacks are filled with "-". Each item then becomes a GeoTools
 * feature with string columns: vectors become points, polygons and circles become JTS polygons,
 * groups are flattened into their parts, and other types are left out. The JSON is built in memory
 * and then printed to the stream as UTF-8.
 */
package nl.rennovo.geometrycore.io.geojson;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.util.GeometricShapeFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.util.GeometryHelper;
import nl.rennovo.geometrycore.util.WebMercator;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geojson.feature.FeatureJSON;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Writes a geometry collection as GeoJSON. The inputs are not validated.
 *
 */
public class GeoJsonWriter {

    /**
     * Shared JTS factory that builds the points and the circle polygons.
     */
    private static final GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory();

    /**
     * Writes a geometry collection as GeoJSON to the given file
     *
     * @param path
     * @param document
     */
    public static void write(String path, GeometryCollection document) throws IOException {
        // The file stream is closed once the document is written, or when writing fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            write(out, document);
        }
    }

    public static void write(OutputStream stream, GeometryCollection document) throws IOException {
        // The charset is set explicitly, so the output does not depend on the platform default.
        PrintStream out = new PrintStream(stream, false, StandardCharsets.UTF_8);
        FeatureJSON fjson = new FeatureJSON();
        StringWriter writer = new StringWriter();
        List<SimpleFeature> features = new ArrayList<>();
        // Holds only the top-level items of each page; groups are expanded later by asFeatures.
        List<BaseGeometry<?>> allItems = getAllItems(document);
        Set<String> propertyNames = getPropertyNames(allItems);
        // This changes the items themselves, so the "-" values stay on the geometries after
        // writing. It runs before asFeatures so that each top-level item has a value for every
        // column.
        fillMissingProperties(allItems, propertyNames);
        features.addAll(asFeatures(allItems, propertyNames));
        // The collection's feature type declares a Polygon geometry, while asFeatures builds each
        // feature with its own point or polygon type.
        SimpleFeatureTypeBuilder typeBuilder = getFeatureTypeBuilder(propertyNames, Polygon.class);
        SimpleFeatureType featureType = typeBuilder.buildFeatureType();
        // The JSON goes to a StringWriter first, so nothing reaches the stream if encoding throws.
        fjson.writeFeatureCollection(new ListFeatureCollection(featureType, features), writer);
        String json = writer.toString();
        out.println(json);
    }

    /*
     * Builds an object of type SimpleFeatureTypeBuilder. This builder is needed
     * to define the features of desired simple feature in the tool.
     */
    private static SimpleFeatureTypeBuilder getFeatureTypeBuilder(Set<String> propertyNames, Class<?> clz) {
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        // The geometry column "the_geom" is added before the property columns, so it is the first
        // attribute. The builder.add calls in asFeature fill exactly that slot.
        builder.setName("_");
        builder.add("the_geom", clz); // The geometry shape
        // The columns follow the iteration order of the HashSet, which is not sorted.
        for (String prop : propertyNames) {
            builder.add(prop, String.class); // Each property is a string; keep fillMissingProperties in line
                                             // when changing this
        }
        return builder;
    }

    /*
     * Builds An object that could convert geometries to features
     */
    private static SimpleFeatureBuilder getFeatureBuilder(Set<String> propertyNames, Class<?> clz) {
        // Each call builds a fresh feature type, so the point builder and the polygon builder get
        // separate types with the same columns.
        SimpleFeatureTypeBuilder typeBuilder = getFeatureTypeBuilder(propertyNames, clz);
        SimpleFeatureType featureType = typeBuilder.buildFeatureType();
        return new SimpleFeatureBuilder(featureType);
    }

    /*
     * Sets every property that an item lacks to "-", so that all items carry
     * the same properties. TODO: set specific values for each missing property
     */
    private static void fillMissingProperties(List<BaseGeometry<?>> allItems, Set<String> propertyNames) {
        // Only the items in the given list are visited; the parts inside a group are not.
        for (BaseGeometry<?> item : allItems) {
            for (String name : propertyNames) {
                if (item.getProperty(name) == null) {
                    item.setProperty(name, "-");
                }
            }
        }
    }

    private static Set<String> getPropertyNames(List<BaseGeometry<?>> allItems) {
        // A set, so a name used by many items becomes a single column.
        Set<String> names = new HashSet<>();
        for (BaseGeometry<?> item : allItems) {
            names.addAll(item.getPropertyNames());
            // the parts of a group are written as features of their own
            if (item.getGeometryType() == GeometryType.GEOMETRYGROUP) {
                // The recursion reaches groups nested to any depth.
                names.addAll(getPropertyNames(((GeometryGroup) item).getParts()));
            }
        }
        return names;
    }

    private static List<BaseGeometry<?>> getAllItems(GeometryCollection document) {
        List<BaseGeometry<?>> features = new ArrayList<>();
        for (Page pag : document.pages) {
            features.addAll(pag.getItems());
        }
        return features;
    }

    private static List<SimpleFeature> asFeatures(List<BaseGeometry<?>> items, Set<String> propertyNames) {
        // The two builders are reused for every item in this list. Each buildFeature call resets
        // its builder, so values do not carry over from one feature to the next.
        SimpleFeatureBuilder pointBuilder = getFeatureBuilder(propertyNames, Point.class);
        SimpleFeatureBuilder polyBuilder = getFeatureBuilder(propertyNames, Polygon.class);
        List<SimpleFeature> features = new ArrayList<>();
        for (BaseGeometry<?> item : items) {
            GeometryType geoType = item.getGeometryType();
            // An item of any other geometry type produces no feature.
            if (geoType == GeometryType.VECTOR) {
                features.add(asFeature(pointBuilder, (Vector) item));
            } else if (geoType == GeometryType.POLYGON) {
                features.add(asFeature(polyBuilder, (nl.rennovo.geometrycore.geometry.linear.Polygon) item));
            } else if (geoType == GeometryType.CIRCLE) {
                features.add(asFeature(polyBuilder, (Circle) item));
            } else if (geoType == GeometryType.GEOMETRYGROUP) {
                // A group gives one feature per part, through a recursive call with new builders.
                // The group's own properties are not written.
                features.addAll(asFeature((GeometryGroup) item, propertyNames));
            }
        }
        return features;
    }

    private static SimpleFeature asFeature(SimpleFeatureBuilder builder, Vector vector) {
        // Build the JTS geometry
        Point point = geometryFactory.createPoint(new Coordinate(vector.getX(), vector.getY()));
        // The geometry fills the first attribute, "the_geom", and copyProperties then sets the
        // other columns by name.
        builder.add(point);
        // A null ID lets the builder generate one.
        SimpleFeature featVector = builder.buildFeature(null);
        copyProperties(featVector, vector);
        return featVector;
    }

    private static SimpleFeature asFeature(SimpleFeatureBuilder builder, nl.rennovo.geometrycore.geometry.linear.Polygon poly) {
        // Build the JTS geometry
        Polygon gisPoly = GeometryHelper.toJTSPoly(poly);
        // Build the feature
        builder.add(gisPoly);
        SimpleFeature featPoly = builder.buildFeature(null);
        copyProperties(featPoly, poly);
        return featPoly;
    }

    private static SimpleFeature asFeature(SimpleFeatureBuilder builder, Circle circle) {
        Vector center = circle.getCenter();
        double radius = circle.getRadius();
        GeometricShapeFactory circleFactory = new GeometricShapeFactory(geometryFactory);
        circleFactory.setCentre(new Coordinate(center.getX(), center.getY()));
        // setSize takes the diameter, so a radius of 5 gives a size of 10.
        circleFactory.setSize(2.0 * radius);
        // The circle is approximated by a ring of 36 points.
        circleFactory.setNumPoints(36);
        Polygon polyCircle = circleFactory.createCircle();
        // Only y changes, as each ring coordinate goes through WebMercator.transform.
        polyCircle = WebMercator.transform(polyCircle);
        builder.add(polyCircle);
        SimpleFeature featCircle = builder.buildFeature(null);
        copyProperties(featCircle, circle);
        return featCircle;
    }

    private static List<SimpleFeature> asFeature(GeometryGroup group, Set<String> propertyNames) {
        return asFeatures(group.getParts(), propertyNames);
    }

    /*
     * Copy all the properties of the geometry to the simple geometry
     */
    private static void copyProperties(SimpleFeature feat, BaseGeometry<?> geom) {
        for (String name : geom.getPropertyNames()) {
            // Each name is a column of the feature type, because the names were gathered from
            // every item before the types were built.
            feat.setAttribute(name, geom.getProperty(name));
        }
    }

}
