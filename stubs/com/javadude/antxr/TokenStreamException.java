/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

/**
 * The token stream could not read its input.
 */
public class TokenStreamException extends Exception {

	private static final long serialVersionUID = 1L;

	public TokenStreamException(String message, Throwable cause) {
		super(message, cause);
	}
}
