/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

/**
 * No alternative of a rule starts with the given token.
 */
public class NoViableAltException extends RecognitionException {

	private static final long serialVersionUID = 1L;

	public NoViableAltException(Token token, String fileName) {
		super(fileName + ": unexpected token of type " + token.getType());
	}
}
