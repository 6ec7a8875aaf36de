/*
 * Command-line entry that reads "provinces.geojson" through GeoJsonReader and announces start and
 * finish on standard output. The result of the read is not used.
 */
package test1;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;

public class GeoJsonToGeometry {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException, ClassNotFoundException, IllegalArgumentException, JAXBException {

        String json = "provinces.geojson";
        System.out.println("Reading " + json + "...");

        GeoJsonReader.read(json);

        System.out.println("Finished!");
    }
}
