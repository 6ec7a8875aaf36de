/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

/**
 * The parser expected a token of another type.
 */
public class MismatchedTokenException extends RecognitionException {

	private static final long serialVersionUID = 1L;

	public MismatchedTokenException(String[] tokenNames, Token token, int expecting, String fileName) {
		super(fileName + ": expecting " + tokenNames[expecting] + ", found " + tokenNames[token.getType()]);
	}
}
