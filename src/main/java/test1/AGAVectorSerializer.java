/*
 * Writes a Vector as a two-number JSON array [x, y], with each coordinate divided by 10. For
 * example, the vector (523, 47) becomes [52.3, 4.7].
 */
package test1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import nl.rennovo.geometrycore.geometry.Vector;

public class AGAVectorSerializer extends JsonSerializer<Vector> {

    @Override
    public void serialize(Vector vector, JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonProcessingException {
        gen.writeStartArray();

        // Is the factor 10 correct?
        gen.writeNumber(vector.getX() / 10);
        gen.writeNumber(vector.getY() / 10);

        gen.writeEndArray();
    }

}
