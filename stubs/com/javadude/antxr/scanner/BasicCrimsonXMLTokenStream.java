/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr.scanner;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.javadude.antxr.Token;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;

/**
 * Reads XML with the JDK's SAX parser and hands it out as tokens: a start tag as the type whose
 * entry in the parser class's _tokenNames is "\"&lt;tag&gt;\"", any other start tag as OTHER_TAG,
 * an end tag as XML_END_TAG and text as PCDATA, trimmed (text that is only white space is
 * dropped), then EOF. XML that is not well-formed makes nextToken throw TokenStreamException.
 * No DTD is read, so the validating flag is not applied.
 */
public class BasicCrimsonXMLTokenStream implements TokenStream {

	private final Reader reader;
	private final List<String> tokenNames;
	private final boolean namespaceAware;
	private List<Token> tokens;
	private int next;

	public BasicCrimsonXMLTokenStream(Reader reader, Class<?> parserClass, boolean namespaceAware, boolean validating) {
		this.reader = reader;
		this.namespaceAware = namespaceAware;
		try {
			this.tokenNames = Arrays.asList((String[]) parserClass.getField("_tokenNames").get(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Parser class without _tokenNames: " + parserClass, e);
		}
	}

	static String key(String namespace, String localName) {
		return namespace == null || namespace.isEmpty() ? localName : "{" + namespace + "}" + localName;
	}

	@Override
	public Token nextToken() throws TokenStreamException {
		if (tokens == null) {
			tokens = new ArrayList<>();
			read();
		}
		return next < tokens.size() ? tokens.get(next++) : new Token(Token.EOF_TYPE, null);
	}

	private void read() throws TokenStreamException {
		StringBuilder text = new StringBuilder();
		DefaultHandler handler = new DefaultHandler() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				flushText(text);
				String name = namespaceAware ? localName : qName;
				Map<String, String> attributes = new HashMap<>();
				for (int i = 0; i < atts.getLength(); i++) {
					attributes.put(namespaceAware ? key(atts.getURI(i), atts.getLocalName(i)) : atts.getQName(i), atts.getValue(i));
				}
				int type = tokenNames.indexOf("\"<" + name + ">\"");
				tokens.add(new XMLToken(type >= 0 ? type : tokenNames.indexOf("OTHER_TAG"), name, attributes));
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				flushText(text);
				tokens.add(new Token(tokenNames.indexOf("XML_END_TAG"), qName));
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(namespaceAware);
			factory.newSAXParser().parse(new InputSource(reader), handler);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new TokenStreamException("Cannot read the XML: " + e.getMessage(), e);
		}
	}

	private void flushText(StringBuilder text) {
		String trimmed = text.toString().trim();
		if (!trimmed.isEmpty()) {
			tokens.add(new Token(tokenNames.indexOf("PCDATA"), trimmed));
		}
		text.setLength(0);
	}
}
