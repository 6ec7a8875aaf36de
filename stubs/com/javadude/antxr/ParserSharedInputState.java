/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

/**
 * The input a parser reads: its token buffer and the name of the file, if any.
 */
public class ParserSharedInputState {

	public TokenBuffer input;
	public String filename;

	public ParserSharedInputState(TokenBuffer input) {
		this.input = input;
	}
}
