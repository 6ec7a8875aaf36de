/*
 * Stand-in for the ANTXR parser runtime (com.javadude.antxr), which no registry serves: only the
 * members that the parser generated from the Ipe grammar (DocumentParser) uses.
 */
package com.javadude.antxr.collections.impl;

/**
 * A set of token types, bit i of the words standing for type i.
 */
public class BitSet {

	private final long[] bits;

	public BitSet(long[] bits) {
		this.bits = bits;
	}

	public boolean member(int type) {
		int word = type >> 6;
		return word < bits.length && (bits[word] & (1L << (type & 63))) != 0;
	}
}
