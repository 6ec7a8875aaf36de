/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr;

import com.javadude.antxr.collections.impl.BitSet;

/**
 * Base of a parser that decides on k tokens of lookahead.
 */
public class LLkParser {

	protected final ParserSharedInputState inputState;
	/**
	 * The names of the token types, for error messages.
	 */
	protected String[] tokenNames;

	/**
	 * k needs no storing: the token buffer looks as far ahead as LT asks.
	 */
	public LLkParser(ParserSharedInputState state, int k) {
		this.inputState = state;
	}

	public LLkParser(TokenBuffer tokenBuf, int k) {
		this(new ParserSharedInputState(tokenBuf), k);
	}

	public LLkParser(TokenStream lexer, int k) {
		this(new TokenBuffer(lexer), k);
	}

	public Token LT(int i) throws TokenStreamException {
		return inputState.input.LT(i);
	}

	public int LA(int i) throws TokenStreamException {
		return LT(i).getType();
	}

	public void consume() throws TokenStreamException {
		inputState.input.consume();
	}

	/**
	 * Consumes the next token if it has the given type.
	 */
	public void match(int type) throws RecognitionException, TokenStreamException {
		if (LA(1) != type) {
			throw new MismatchedTokenException(tokenNames, LT(1), type, getFilename());
		}
		consume();
	}

	public void reportError(RecognitionException ex) {
		System.err.println(ex.getMessage());
	}

	/**
	 * Skips the token in error and then every token up to one in the given set, or the end.
	 */
	public void recover(RecognitionException ex, BitSet tokenSet) throws TokenStreamException {
		consume();
		while (LA(1) != Token.EOF_TYPE && !tokenSet.member(LA(1))) {
			consume();
		}
	}

	public String getFilename() {
		return inputState.filename;
	}
}
