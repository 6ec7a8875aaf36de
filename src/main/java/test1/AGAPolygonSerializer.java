/*
 * Writes a Polygon as a GeoJSON Feature with an empty "properties" object and a "Polygon"
 * geometry. Its coordinates hold a single ring: the vertices, then the first vertex again, so the
 * ring is closed as GeoJSON requires.
 */
package test1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.linear.Polygon;

public class AGAPolygonSerializer extends JsonSerializer<Polygon> {

    @Override
    public void serialize(Polygon poly, JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonProcessingException {
        gen.writeStartObject();
        gen.writeStringField("type", "Feature");

        writeProperties(gen);
        writeGeometry(gen, poly);

        gen.writeEndObject();
    }

    private void writeGeometry(JsonGenerator gen, Polygon poly) throws IOException {
        gen.writeFieldName("geometry");
        gen.writeStartObject();

        gen.writeStringField("type", "Polygon");
        gen.writeFieldName("coordinates");
        // This outer array holds the list of rings, and writeVertices puts exactly one ring in it,
        // so no holes are ever written.
        gen.writeStartArray();
        writeVertices(gen, poly);
        gen.writeEndArray();

        gen.writeEndObject();
    }

    private void writeProperties(JsonGenerator gen) throws IOException {
        gen.writeFieldName("properties");
        gen.writeStartObject();
        gen.writeEndObject();
    }

    private void writeVertices(JsonGenerator gen, Polygon poly) throws IOException {
        List<Vector> circularVertices = new ArrayList<>(poly.vertices());
        // The guard avoids calling vertex(0) on an empty polygon, which then yields an empty ring.
        // A triangle a, b, c becomes a, b, c, a.
        if (poly.vertexCount() > 0) {
            circularVertices.add(poly.vertex(0));
        }
        // The list goes through the mapper, so the serializer registered for Vector decides how
        // each point is written.
        gen.writeObject(circularVertices);
    }
}
