/*
 * Serializes one FakeIpeDocument twice, through an ObjectMapper and an XmlMapper, each given its
 * own module of custom serializers. The JSON path replaces only the vector, which gives
 * {"vector":"1 in JSON"} for the default x=1. On the XML path the document serializer writes just
 * its vector, and the XML vector serializer turns that into the text "1,2".
 */
package test1;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.IOException;

public class JacksonXmlJsonSerializers {

  public static class IpeDocXmlSerializer extends JsonSerializer<FakeIpeDocument> {

    @Override
    public void serialize(FakeIpeDocument doc, JsonGenerator jsonGenerator, 
      SerializerProvider serializerProvider) throws IOException, JsonProcessingException {

      // writeObject hands doc.vector back to the mapper, so whatever serializer is registered for
      // FakeVector produces the document's whole content.
      jsonGenerator.writeObject(doc.vector);
    }
  }

  public static class VectorJsonSerializer  extends JsonSerializer<FakeVector> {

    @Override
    public void serialize(FakeVector pojoField, JsonGenerator jsonGenerator, 
      SerializerProvider serializerProvider) throws IOException, JsonProcessingException {

      // Only x is written, so y never reaches the JSON output.
      jsonGenerator.writeObject(pojoField.x+" in JSON");
    }
  }

  public static class VectorXmlSerializer  extends JsonSerializer<FakeVector> {

    @Override
    public void serialize(FakeVector pojoField, JsonGenerator jsonGenerator, 
      SerializerProvider serializerProvider) throws IOException, JsonProcessingException {

      jsonGenerator.writeObject(pojoField.x+","+pojoField.y);
    }
  }

  public static class FakeVector {
    public int x = 1, y = 2;
  }


  /**
   * No name is given, so the XML root element takes the class's simple name.
   */
  @JacksonXmlRootElement
    public static class FakeIpeDocument {
        FakeIpeDocument(){}

        @JsonProperty("vector")
        public FakeVector vector = new FakeVector();
    }

  public static void main(String[] args) throws IOException {

    FakeIpeDocument pojo = new FakeIpeDocument();
    
    SimpleModule objectMapperModule = new SimpleModule();
    
    // The JSON mapper gets no document serializer, so the document is written as a normal bean
    // with a single "vector" property.
    objectMapperModule.addSerializer(FakeVector.class, new VectorJsonSerializer());

    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.registerModule(objectMapperModule);
    
    System.out.println( "JSON: " + objectMapper.writeValueAsString(pojo));

    SimpleModule xmlMapperModule = new SimpleModule();

    xmlMapperModule.addSerializer(FakeVector.class, new VectorXmlSerializer());
    // Both serializers are registered so that the document serializer's writeObject call reaches
    // VectorXmlSerializer.
    xmlMapperModule.addSerializer(FakeIpeDocument.class, new IpeDocXmlSerializer());

    XmlMapper xmlMapper = new XmlMapper();
    xmlMapper.registerModule(xmlMapperModule);
    System.out.println( "XML : " + xmlMapper.writeValueAsString(pojo));
  }

}
