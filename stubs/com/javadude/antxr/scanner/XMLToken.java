/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr.scanner;

import java.util.Map;

import com.javadude.antxr.Token;

/**
 * A start tag with its attributes.
 */
public class XMLToken extends Token {

	private final Map<String, String> attributes;

	public XMLToken(int type, String text, Map<String, String> attributes) {
		super(type, text);
		this.attributes = attributes;
	}

	/**
	 * The value of the attribute, or null when the tag has none of that name.
	 */
	public String getAttribute(String namespace, String localName) {
		return attributes.get(BasicCrimsonXMLTokenStream.key(namespace, localName));
	}
}
