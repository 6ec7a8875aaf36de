/*
 * Runs converter mains with an empty argument array, captures what they print and checks pieces of
 * that text. output swaps System.out for a buffer around one run; features cuts the
 * FeatureCollection out of that text and returns its features. One case creates test.geojson in
 * the working directory and deletes it in finally.
 */
package test1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;

/**
 * Runs the mains of package test1 as the README starts them, from the project's root, and checks
 * what they print.
 */
public class ConverterMainsTest {

	private interface Main {
		void run() throws Exception;
	}

	private static String output(Main main) throws Exception {
		// Kept so the finally block can restore it; otherwise a main that throws would leave later
		// code printing into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The same UTF-8 encoding writes and decodes the buffer, so non-ASCII output comes back
		// unchanged.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	private static JSONArray features(String output) {
		// The JSON is assumed to sit on one line: it runs from the collection's opening brace to
		// the next newline, and with no newline indexOf gives -1 and substring throws.
		String json = output.substring(output.indexOf("{\"type\":\"FeatureCollection\""));
		return new JSONObject(json.substring(0, json.indexOf('\n'))).getJSONArray("features");
	}

	@Test
	public void testIpeToGeoJsonWithJackson() throws Exception {
		JSONArray features = features(output(() -> IPEtoGeoJsonTest.main(new String[0])));

		Assert.assertEquals(3, features.length());
		JSONObject geometry = features.getJSONObject(0).getJSONObject("geometry");
		Assert.assertEquals("Polygon", geometry.getString("type"));
		// the sample's first polygon starts at (64, 64)
		JSONArray first = geometry.getJSONArray("coordinates").getJSONArray(0).getJSONArray(0);
		// The expected value for the sample's 64 is 6.4, a tenth of it.
		Assert.assertEquals(6.4, first.getDouble(0), 1e-9);
		Assert.assertEquals(6.4, first.getDouble(1), 1e-9);
	}

	@Test
	public void testIpeToGeoJsonWithGeoTools() throws Exception {
		JSONArray features = features(output(() -> IPEtoGeoJsonV2.main(new String[0])));

		int points = 0, polygons = 0;
		for (int i = 0; i < features.length(); i++) {
			String type = features.getJSONObject(i).getJSONObject("geometry").getString("type");
			points += "Point".equals(type) ? 1 : 0;
			polygons += "Polygon".equals(type) ? 1 : 0;
		}
		// the vector the main adds itself, then the sample's 3 polygons and 4 circles
		Assert.assertEquals(1, points);
		Assert.assertEquals(7, polygons);
	}

	@Test
	public void testGeoJsonWithCrs84ToIpe() throws Exception {
		File input = new File("test.geojson");
		Files.write(input.toPath(), ("{\"type\":\"FeatureCollection\",\"crs\":{\"type\":\"name\",\"properties\":"
				+ "{\"name\":\"urn:ogc:def:crs:OGC:1.3:CRS84\"}},\"features\":[{\"type\":\"Feature\",\"properties\":{},"
				+ "\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[1,2],[3,2],[3,4],[1,2]]]}}]}").getBytes("UTF-8"));
		try {
			String ipe = output(() -> GeoJsonToIpe.main(new String[0]));
			ipe = ipe.substring(ipe.indexOf("As XML:"));

			// The four positions become one move-to (m) and three line-tos (l), then h closes the
			// path.
			Assert.assertTrue(ipe, ipe.contains("<path stroke=\"black\">\n1.0 2.0 m\n3.0 2.0 l\n3.0 4.0 l\n1.0 2.0 l\nh\n</path>"));
		} finally {
			input.delete();
		}
	}

	@Test
	public void testJaxbXmlAndJson() throws Exception {
		String output = output(() -> JAXBTester.main(new String[0]));
		String xml = output.substring(output.indexOf("As XML:"), output.indexOf("As JSON:"));
		String json = output.substring(output.indexOf('{'));

		Assert.assertTrue(xml, xml.contains("<!DOCTYPE ipe SYSTEM \"ipe.dtd\">\n<ipe version=\"70000\"/>"));
		Assert.assertEquals(70000, new JSONObject(json).getJSONObject("ipe").getInt("version"));
	}

	@Test
	public void testJacksonXmlJsonSerializers() throws Exception {
		String[] lines = output(() -> JacksonXmlJsonSerializers.main(new String[0])).split("\\R");

		// The JSON serializer writes the vector as this one string, so the whole first line is
		// compared.
		Assert.assertEquals("JSON: {\"vector\":\"1 in JSON\"}", lines[0]);
		// the XML serializers write the vector as the one value "1,2"
		Assert.assertTrue(lines[1], lines[1].startsWith("XML : <") && lines[1].contains(">1,2</"));
	}
}
