/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

public interface TokenStream {

	/**
	 * The next token; once the input is used up, a token of type {@link Token#EOF_TYPE}.
	 */
	public Token nextToken() throws TokenStreamException;
}
