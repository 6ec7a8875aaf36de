/*
 * Writes a Page as a GeoJSON FeatureCollection. The output holds a "crs" member naming CRS84 and a
 * "features" array with the page's polygons. Each polygon is written by whatever serializer the
 * mapper has registered for Polygon.
 */
package test1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.win.aga.ipe.Page;

public class AGAPageSerializer extends JsonSerializer<Page> {

    @Override
    public void serialize(Page page, JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonProcessingException {

        // Only Polygon geometries are taken from the page, so other geometry types on it are left
        // out of the output.
        List<Polygon> polygons = page.byGeometryType(Polygon.class);

        gen.writeStartObject();

        gen.writeStringField("type", "FeatureCollection");
        writeCRS(gen);
        gen.writeFieldName("features");
        gen.writeObject(polygons);

        gen.writeEndObject();
    }

    private void writeCRS(JsonGenerator gen) throws IOException {
        gen.writeFieldName("crs");
        gen.writeStartObject();

        gen.writeStringField("type", "name");
        gen.writeFieldName("properties");
        gen.writeStartObject();
        // CRS84 is WGS84 with longitude before latitude, matching the x, y order in which vertices
        // are written.
        gen.writeStringField("name", "urn:ogc:def:crs:OGC:1.3:CRS84");
        gen.writeEndObject();

        gen.writeEndObject();
    }
}
