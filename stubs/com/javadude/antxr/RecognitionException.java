/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

/**
 * The tokens do not follow the grammar.
 */
public class RecognitionException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecognitionException(String message) {
		super(message);
	}
}
