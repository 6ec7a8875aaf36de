/*
 * Generic XML element with a name, a map of named attribute properties and an ordered child list,
 * written out recursively through an XMLStreamWriter. serialize writes the start tag and
 * attributes, then hands the body to serializeContent, which subclasses override to add text.
 */
package nl.rennovo.win.aga.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Element {

	protected String localname;
	protected Map<String, Property> properties;
	protected List<Element> children;

	protected Element() {
		this("");
	}

	public Element(String localname) {
		this.localname=localname;
		// Because this is a HashMap, attributes come out in hash order, not in the order the
		// properties were added.
		properties = new HashMap<String, Property>();
		children = new ArrayList<Element>();
	}

	protected boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	protected void addProperty(Property property) {
		String name = property.getName();
		// Names must be unique per element; a second property with the same name is rejected
		// rather than replacing the first.
		if( hasProperty(name) ) {
			throw new IllegalArgumentException(new StringBuilder("Element already contains property with name ").append(name).toString());
		}
		properties.put(name, property);
	}

	protected Property getProperty(String name) {
		return properties.get(name);
	}

	protected Collection<Property> getProperties() {
		return properties.values();
	}

	protected void addChild(Element element) {
		children.add(element);
	}

	public void serialize(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement(localname);
		// Attributes must be written straight after the start tag and before any content. Empty
		// properties are skipped, so their toString is never reached.
		for( Property property: getProperties() ) {
			if( !property.isEmpty() ) {
				writer.writeAttribute(property.getName(), property.toString());
			}
		}
		serializeContent(writer);
		writer.writeEndElement();
	}

	protected void serializeContent(XMLStreamWriter writer) throws XMLStreamException {
		for( Element element: children ) {
			element.serialize(writer);
		}
	}
}
