/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers the tokens of a stream for lookahead.
 */
public class TokenBuffer {

	private final TokenStream input;
	private final List<Token> queue = new ArrayList<>();

	public TokenBuffer(TokenStream input) {
		this.input = input;
	}

	/**
	 * The i-th token ahead, counting from 1.
	 */
	public Token LT(int i) throws TokenStreamException {
		while (queue.size() < i) {
			queue.add(input.nextToken());
		}
		return queue.get(i - 1);
	}

	public void consume() throws TokenStreamException {
		LT(1);
		queue.remove(0);
	}
}
