/*
 * Numeric token types used by DocumentParser, whose start-tag types appear there as literals.
 */
package nl.rennovo.win.aga.ipe;

public interface DocumentParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int XML_END_TAG = 5;
	int PCDATA = 8;
	int OTHER_TAG = 20;
}
