/*
 * Builds a one-page Ipe document in memory, writes it through a JDK StAX writer, parses the text
 * back into a DOM and checks the written elements and attributes by XPath. A second case shows
 * that a layer name containing white space is refused as soon as the layer is made.
 */
package nl.rennovo.test.io;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import nl.rennovo.win.aga.dom.ValidationException;
import nl.rennovo.win.aga.ipe.DocumentInfo;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Layer;
import nl.rennovo.win.aga.ipe.Page;
import nl.rennovo.win.aga.ipe.View;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Tests the Ipe document model written as XML through a JDK StAX writer.
 */
public class IPEDocumentModelTest {

	@Test
	public void testSerialize () throws Exception {
		
		GeometryCollection collection = new GeometryCollection();
		collection.setCreator("tester");
		DocumentInfo info = collection.getDocumentInfo();
		info.setTitle("Map");
		info.addAuthor("Ann");
		info.addAuthor("Bob");
		info.setTexEngine(DocumentInfo.TeXEngine.XeTeX);
		collection.setPreamble("\\usepackage{xcolor}");
		Page page = new Page("First");
		page.setNotes("some notes");
		Layer layer = new Layer("alpha");
		page.addLayer(layer);
		page.addView(new View(Arrays.asList(layer), layer));
		collection.addPage(page);
		
		StringWriter out = new StringWriter();
		XMLStreamWriter writer = XMLOutputFactory.newDefaultFactory().createXMLStreamWriter(out);
		collection.serialize(writer);
		writer.close();
		
		// The doctype is checked on the raw text, since the XPath checks below only look at
		// elements and attributes.
		Assert.assertTrue(out.toString(), out.toString().startsWith("<!DOCTYPE ipe SYSTEM \"ipe.dtd\">"));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// This parser feature keeps the builder from loading the ipe.dtd that the doctype names,
		// so parsing needs no such file.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
		XPath xpath = XPathFactory.newInstance().newXPath();
		Assert.assertEquals("tester", xpath.evaluate("/ipe/@creator", xml));
		// No version is set above, so 70000 is the value the model writes by default.
		Assert.assertEquals("70000", xpath.evaluate("/ipe/@version", xml));
		Assert.assertEquals("Map", xpath.evaluate("/ipe/info/@title", xml));
		// Two authors added one by one become a single attribute, joined by a semicolon and a
		// space.
		Assert.assertEquals("Ann; Bob", xpath.evaluate("/ipe/info/@author", xml));
		// The XeTeX constant is written in lower case.
		Assert.assertEquals("xetex", xpath.evaluate("/ipe/info/@tex", xml));
		// the default page mode is left out
		Assert.assertEquals("", xpath.evaluate("/ipe/info/@pagemode", xml));
		Assert.assertEquals("\\usepackage{xcolor}", xpath.evaluate("/ipe/preamble", xml));
		Assert.assertEquals("First", xpath.evaluate("/ipe/page/@title", xml));
		Assert.assertEquals("some notes", xpath.evaluate("/ipe/page/notes", xml));
		Assert.assertEquals("alpha", xpath.evaluate("/ipe/page/layer/@name", xml));
		// A layer added with no further settings is written as editable.
		Assert.assertEquals("yes", xpath.evaluate("/ipe/page/layer/@edit", xml));
		Assert.assertEquals("alpha", xpath.evaluate("/ipe/page/view/@layers", xml));
		Assert.assertEquals("alpha", xpath.evaluate("/ipe/page/view/@active", xml));
	}
	
	@Test(expected = ValidationException.class)
	public void testLayerNameWithWhiteSpace () {
		new Layer("two words");
	}
}
