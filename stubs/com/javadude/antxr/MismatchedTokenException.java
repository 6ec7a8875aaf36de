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
		super(fileName + ": expecting " + name(tokenNames, expecting) + ", found " + name(tokenNames, token.getType()));
	}

	private static String name(String[] tokenNames, int type) {
		return tokenNames != null && type < tokenNames.length ? tokenNames[type] : "<" + type + ">";
	}
}
