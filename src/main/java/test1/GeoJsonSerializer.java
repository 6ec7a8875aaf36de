/*
 * Prints the first page of a GeometryCollection as GeoJSON to standard output. A static block
 * registers the Page, Polygon and Vector serializers in one shared ObjectMapper, so they chain:
 * page to polygons to vertex arrays.
 */
package test1;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

public class GeoJsonSerializer {

    private static ObjectMapper objectMapper = new ObjectMapper();

    static {
        SimpleModule objectMapperModule = new SimpleModule();
        objectMapperModule.addSerializer(Polygon.class, new AGAPolygonSerializer());
        objectMapperModule.addSerializer(Vector.class, new AGAVectorSerializer());
        objectMapperModule.addSerializer(Page.class, new AGAPageSerializer());
        objectMapper.registerModule(objectMapperModule);
    }

    public static void serialize(GeometryCollection document) throws JsonProcessingException {
        // Only the first page is written. An empty pages list makes get(0) throw
        // IndexOutOfBoundsException.
        Page p = document.pages.get(0);
        System.out.println(objectMapper.writeValueAsString(p));
    }

}
