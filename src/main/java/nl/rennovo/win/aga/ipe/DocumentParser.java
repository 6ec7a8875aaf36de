/*
 * Builds a GeometryCollection from the XML tokens of an Ipe document by recursive descent: each
 * element method matches its start tag, reads attributes from the XMLToken, parses its content and
 * matches the end tag. getGeometries starts the parse, and __xml_ipe fills the collection with
 * info, preamble, bitmaps, stylesheets and pages. __xml_page and __xml_group pass path, text and
 * group elements to one IPEObjectBuilder, whose ReadItem results become page items or group
 * members. Unknown elements are skipped with any(). Each method reports and recovers from its own
 * RecognitionException, so a malformed element leaves a partial or null result instead of aborting
 * the parse.
 */
package nl.rennovo.win.aga.ipe;

import com.javadude.antxr.LLkParser;
import com.javadude.antxr.NoViableAltException;
import com.javadude.antxr.ParserSharedInputState;
import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.Token;
import com.javadude.antxr.TokenBuffer;
import com.javadude.antxr.TokenStream;
import com.javadude.antxr.TokenStreamException;
import com.javadude.antxr.collections.impl.BitSet;
import com.javadude.antxr.scanner.XMLToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.mix.GeometryGroup;
import nl.rennovo.geometrycore.io.ReadItem;
import nl.rennovo.win.aga.pdf.PDFDateFormat;

import sollalix.tmp.helpers.IPEObjectBuilder;
import sollalix.tmp.helpers.IPEParserHelper;

/**
 * XML parser for Ipe documents. Token types 4 and 6 to 19 are the start
 * tags listed in {@link #_tokenNames}.
 */
public class DocumentParser extends LLkParser implements DocumentParserTokenTypes {

	/**
	 * Prefix-to-URI map, static and so shared by every parser instance; resolveNamespace reads it
	 * only for non-empty prefixes.
	 */
	private static Map __xml_namespaceMap = new HashMap();

	public static Map getNamespaceMap() {
		return __xml_namespaceMap;
	}

	/**
	 * A null or empty prefix resolves to the empty string without touching the map; other prefixes
	 * give the mapped URI, or null when unmapped. Every attribute lookup below passes "", so it
	 * always reads the empty namespace.
	 */
	public static String resolveNamespace(String prefix) {
		if (prefix == null || "".equals(prefix))
			return "";
		return (String) __xml_namespaceMap.get(prefix);
	}

	
	/**
	 * Declared before _objectBuilder because field initializers run in order; if the two were
	 * swapped, the builder would receive null.
	 */
	private IPEParserHelper _helper = new IPEParserHelper();
	private IPEObjectBuilder _objectBuilder = new IPEObjectBuilder(_helper);
	
	/**
	 * k is the number of lookahead tokens; the public constructors fix it at 1, which is all the
	 * LA(1) decisions below need. Setting tokenNames lets error messages show tag names instead of
	 * numbers.
	 */
	protected DocumentParser(TokenBuffer tokenBuf, int k) {
		super(tokenBuf, k);
		tokenNames = _tokenNames;
	}

	public DocumentParser(TokenBuffer tokenBuf) {
		this(tokenBuf, 1);
	}

	protected DocumentParser(TokenStream lexer, int k) {
		super(lexer, k);
		tokenNames = _tokenNames;
	}

	public DocumentParser(TokenStream lexer) {
		this(lexer, 1);
	}

	public DocumentParser(ParserSharedInputState state) {
		super(state, 1);
		tokenNames = _tokenNames;
	}

	/**
	 * Entry point: parses the whole document, then requires end of input. If tokens remain after
	 * the closing tag, the error is reported and the collection built so far is still returned.
	 */
	public final GeometryCollection getGeometries() throws RecognitionException, TokenStreamException {
		GeometryCollection document = null;
		try { // for error handling
			document = __xml_ipe();
			match(Token.EOF_TYPE);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_0);
		}
		return document;
	}

	/**
	 * Accepts, in order, an optional <info>, an optional <preamble>, any number of <bitmap> and
	 * <ipestyle> in any order, then one or more <page> and the closing tag. Example: a document
	 * with a preamble, one <ipestyle> and two <page> elements yields a preamble, one stylesheet
	 * entry and two pages. A bitmap or stylesheet placed after the first page is not accepted.
	 */
	public final GeometryCollection __xml_ipe() throws RecognitionException, TokenStreamException {
		GeometryCollection document = new GeometryCollection();

		Token __xml_startTag = null;

		try { // for error handling
			__xml_startTag = LT(1);
			match(4); // <ipe>
			// creator is optional; when it is absent, the collection keeps its default.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "creator") != null)
				document.setCreator(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "creator"));

			{
				// The empty cases let <info> be left out when the next tag is preamble, bitmap,
				// ipestyle or page; any other token is an error.
				switch (LA(1)) {
				case 6: { // <info>
					__xml_info(document.getDocumentInfo());
					break;
				}
				case 7:
				case 10:
				case 11:
				case 12: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			{
				switch (LA(1)) {
				case 7: { // <preamble>
					String preamble = __xml_preamble();
					document.setPreamble(preamble);
					break;
				}
				case 10:
				case 11:
				case 12: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			{
				// Loops over bitmaps and stylesheets; the first other token falls into the default
				// branch, which reads the pages and returns.
				for (;;) {
					switch (LA(1)) {
					case 10: { // <bitmap>
						Bitmap bitmap = __xml_bitmap();
						document.addBitmap(bitmap);
						break;
					}
					case 11: { // <ipestyle>
						Stylesheet style = __xml_ipestyle();
						document.addStylesheet(style);
						break;
					}
					default: {
						{
							// _cnt11 counts the pages read, so a document without any <page> fails
							// with NoViableAltException instead of ending quietly.
							int _cnt11 = 0;
							for (;;) {
								if ((LA(1) == 12)) { // <page>
									Page page = __xml_page();
									document.addPage(page);
								} else {
									if (_cnt11 >= 1) {
										break;
									} else {
										throw new NoViableAltException(LT(1), getFilename());
									}
								}

								_cnt11++;
							}
						}
						match(XML_END_TAG);
						return document;
					}
					}
				}
			}
		} catch (RecognitionException ex) {
			// Reached only on error; the partly filled document is returned.
			reportError(ex);
			recover(ex, _tokenSet_0);
		}
		return document;
	}

	/**
	 * Copies the optional attributes of <info> into info; an absent attribute leaves the matching
	 * field untouched.
	 */
	public final void __xml_info(DocumentInfo info) throws RecognitionException, TokenStreamException {

		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(6); // <info>
			PDFDateFormat  pdfdate = new PDFDateFormat();
			// A date that PDFDateFormat cannot parse is logged to stderr and skipped, so one bad
			// date does not abort the element.
			try
			{if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "created") != null)
				info.setCreationDate(pdfdate.parse(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "created"))); } catch (ParseException e)
			{System.err.println("Parsing field [created] failed : " + e); }
			try
			{if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "modified") != null)
				info.setLastModifiedDate(pdfdate.parse(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "modified"))); } catch (ParseException e)
			{System.err.println("Parsing field [modified] failed : " + e); }
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "title") != null)
				info.setTitle(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "title"));
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "subject") != null)
				info.setSubject(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "subject"));
			// Authors and keywords are split on a semicolon plus a space: "A; B" gives two
			// entries, while "A;B" stays a single entry.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "author") != null)
				for (String author : ((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "author").split("; "))
				  info.addAuthor(author);
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "keywords") != null)
				for (String keyword : ((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "keywords").split("; "))
				  info.addKeyword(keyword);
			
			// Only the exact value "yes" turns numbering on; any other value that is present turns
			// it off.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "numberpages") != null)
				info.setNumberingVisible("yes".equals(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "numberpages")));
			// The null check also guards the string switch, which would throw NullPointerException
			// on null. Any value other than "fullscreen" maps to Default.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "pagemode") != null)
				switch (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "pagemode"))
				{
					case "fullscreen":
						info.setPageMode(DocumentInfo.PageMode.FullScreen);
						break;
					default:
						info.setPageMode(DocumentInfo.PageMode.Default);
						break;
				}	
			// The string switch is case-sensitive, so unlisted names, including "XeTeX" with
			// different capitals, fall back to Default.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "tex") != null)
				switch (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "tex"))
				{			
					case "pdftex":
						info.setTexEngine(DocumentInfo.TeXEngine.PDFTeX);
						break;
					case "xetex":
						info.setTexEngine(DocumentInfo.TeXEngine.XeTeX);
						break;
					case "luatex":
						info.setTexEngine(DocumentInfo.TeXEngine.LuaTeX);
						break;
					default:
						info.setTexEngine(DocumentInfo.TeXEngine.Default);
						break;
				}		
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			// recover skips tokens until one in the given set, so parsing resumes at an element
			// the caller can handle.
			recover(ex, _tokenSet_1);
		}
	}

	/**
	 * Expects exactly one text token between the tags; if it is missing, the error is reported and
	 * null is returned, which __xml_ipe still stores as the preamble.
	 */
	public final String __xml_preamble() throws RecognitionException, TokenStreamException {
		String preamble = null;
		Token __xml_startTag = null;
		Token pcdata = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(7); // <preamble>
			pcdata = LT(1);
			match(PCDATA);
			preamble = pcdata.getText();
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
		return preamble;
	}

	public final Bitmap __xml_bitmap() throws RecognitionException, TokenStreamException {
		Bitmap bitmap = null;
		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(10); // <bitmap>
			// TODO: implement

			System.err.println("Tag <bitmap> to be implemented");

			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
		return bitmap;
	}

	public final Stylesheet __xml_ipestyle() throws RecognitionException, TokenStreamException {
		Stylesheet style = null;
		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(11); // <ipestyle>
			// TODO: implement

			System.err.println("Tag <ipestyle> to be implemented");

			{
				// Child elements are consumed through any() so that the closing tag can be
				// matched.
				for (;;) {
					if ((LA(1) == OTHER_TAG)) {
						any();
					} else {
						break;
					}

				}
			}
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
		return style;
	}

	/**
	 * Reads the page attributes, then in order an optional <notes>, any <layer> tags, any <view>
	 * tags, a mixed run of group, path, text, image and use elements, unknown elements skipped
	 * with any(), and the end tag. Once an unknown element has been skipped, no further drawable
	 * elements are accepted before the end tag.
	 */
	public final Page __xml_page() throws RecognitionException, TokenStreamException {
		Page page = new Page();
		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(12); // <page>
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "title") != null)
				page.setTitle(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "title"));
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "section") != null)
				page.setSection(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "section"));
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "subsection") != null)
				page.setSubsection(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "subsection"));
			// marked sets visibility: "yes" gives true, and any other value that is present gives
			// false.
			if (((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "marked") != null)
				page.setVisible("yes".equals(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "marked")));

			String notes = "";
			Layer layer = null;
			ReadItem item = null;

			{
				// These tokens may follow when <notes> is left out; in that case page notes stay
				// unset.
				switch (LA(1)) {
				case XML_END_TAG:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case OTHER_TAG: {
					break;
				}
				case 9: { // <notes>
					notes = __xml_notes();
					page.setNotes(notes);
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			{
				for (;;) {
					if ((LA(1) == 13)) { // <layer>
						layer = __xml_layer();
						page.addLayer(layer);
					} else {
						break;
					}

				}
			}
			{
				for (;;) {
					if ((LA(1) == 14)) { // <view>
						__xml_view();
					} else {
						break;
					}

				}
			}
			{
				// Each drawable element is added as the geometry of its ReadItem. A null item,
				// from the builder or from error recovery inside the element, is dropped. <image>
				// and <use> are consumed without adding anything.
				for (;;) {
					switch (LA(1)) {
					case 15: { // <group>
						item = __xml_group();
						if (item != null) page.addItem(item.getGeometry());
						break;
					}
					case 16: { // <path>
						item = __xml_path();
						if (item != null) page.addItem(item.getGeometry());
						break;
					}
					case 17: { // <text>
						item = __xml_text();
						if (item != null) page.addItem(item.getGeometry());
						break;
					}
					case 18: { // <image>
						__xml_image();
						break;
					}
					case 19: { // <use>
						__xml_use();
						break;
					}
					default: {
						{
							for (;;) {
								if ((LA(1) == OTHER_TAG)) {
									any();
								} else {
									break;
								}

							}
						}
						// Unknown trailing elements are skipped so that the page's end tag can be
						// matched.
						match(XML_END_TAG);
						return page;
					}
					}
				}
			}
		} catch (RecognitionException ex) {
			// On error, the page keeps whatever was added before the failure and is returned to
			// __xml_ipe.
			reportError(ex);
			recover(ex, _tokenSet_3);
		}
		return page;
	}

	/**
	 * As in __xml_preamble, a missing text token yields null after the error is reported.
	 */
	public final String __xml_notes() throws RecognitionException, TokenStreamException {
		String notes = null;
		Token __xml_startTag = null;
		Token pcdata = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(9); // <notes>
			pcdata = LT(1);
			match(PCDATA);
			notes = pcdata.getText();
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
		return notes;
	}

	/**
	 * Consumes one unknown element and everything in it, recursing for nested unknown elements.
	 * Example: <a>x<b>y</b>z</a> reads OTHER_TAG and PCDATA, then a recursive call consumes
	 * OTHER_TAG, PCDATA and XML_END_TAG for <b>, then PCDATA and the outer XML_END_TAG. Any other
	 * token in content position must be the end tag.
	 */
	public final void any() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(OTHER_TAG);
			{
				for (;;) {
					switch (LA(1)) {
					case PCDATA: {
						match(PCDATA);
						break;
					}
					case OTHER_TAG: {
						any();
						break;
					}
					default: {
						match(XML_END_TAG);
						return;
					}
					}
				}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_5);
		}
	}

	public final Layer __xml_layer() throws RecognitionException, TokenStreamException {
		Layer layer = null;
		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(13); // <layer>
			// The name attribute is passed as is, so a <layer> without one gives a Layer built
			// from null.
			layer = new Layer(((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "name"));
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
		return layer;
	}

	public final void __xml_view() throws RecognitionException, TokenStreamException {

		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(14); // <view>
			System.err.println("Tag <view> to be implemented");

			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_6);
		}
	}

	/**
	 * Collects child group, path and text items, recursing for nested groups. When a token other
	 * than a child element appears, it hands them, with the layer and matrix attributes, to
	 * buildGroup. The group is built before the end tag is matched, so if that match fails, the
	 * built group is still returned after recovery.
	 */
	public final ReadItem<GeometryGroup> __xml_group() throws RecognitionException, TokenStreamException {
		ReadItem<GeometryGroup> group = null;
	
		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(15); // <group>
			List<ReadItem<?>> items = new ArrayList<ReadItem<?>>();
			
			{
				for (;;) {
					
					ReadItem<?> item = null;
					switch (LA(1)) {
					case 15: { // <group>
						item = __xml_group();
						// Null children are left out, so buildGroup receives only items that were
						// built.
						if (item != null) items.add(item);
						break;
					}
					case 16: { // <path>
						item = __xml_path();
						if (item != null) items.add(item);
						break;
					}
					case 17: { // <text>
						item = __xml_text();
						if (item != null) items.add(item);
						break;
					}
					case 18: { // <image>
						__xml_image();
						break;
					}
					case 19: { // <use>
						__xml_use();
						break;
					}
					default: {
						group = _objectBuilder.buildGroup(
								((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "layer"),
								((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "matrix"), items);	

						match(XML_END_TAG);
						return group;
					}
					}
				}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
		return group;
	}

	public final void __xml_image() throws RecognitionException, TokenStreamException {

		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(18); // <image>
			// TODO: implement

			System.err.println("Tag <image> to be implemented");

			match(PCDATA);
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	public final void __xml_use() throws RecognitionException, TokenStreamException {

		Token __xml_startTag = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(19); // <use>
			// TODO: implement

			System.err.println("Tag <use> to be implemented");

			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	/**
	 * Passes the attribute strings unparsed, null where absent, together with the single text
	 * token to buildText, which interprets them. If the text token is missing, no item is built
	 * and null is returned.
	 */
	public final ReadItem<Vector> __xml_text() throws RecognitionException, TokenStreamException {
		ReadItem<Vector> item = null;
		Token __xml_startTag = null;
		Token pcdata = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(17); // <text>

			pcdata = LT(1);
			match(PCDATA);
			
			item = _objectBuilder.buildText(
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "layer"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "stroke"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "matrix"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "pos"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "opacity"),
					pcdata.getText());
			
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
		return item;
	}

	/**
	 * Works like __xml_text, but the text token holds the path data, and stroke, fill, pen, dash
	 * and opacity are forwarded as raw strings.
	 */
	public final ReadItem<BaseGeometry<?>> __xml_path() throws RecognitionException, TokenStreamException {
		ReadItem<BaseGeometry<?>> item = null;
		Token __xml_startTag = null;
		Token pcdata = null;
		try { // for error handling
			__xml_startTag = LT(1);
			match(16); // <path>

			pcdata = LT(1);
			match(PCDATA);
			item = _objectBuilder.buildPath(
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "layer"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "stroke"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "fill"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "pen"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "matrix"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "dash"),
					((XMLToken) __xml_startTag).getAttribute(resolveNamespace(""), "opacity"),
					pcdata.getText());
			match(XML_END_TAG);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
		return item;
	}

	/**
	 * Indexed by token type, so the order must match DocumentParserTokenTypes and the numeric
	 * cases above: index 5 is XML_END_TAG, 8 is PCDATA and 20 is OTHER_TAG.
	 */
	public static final String[] _tokenNames = { "<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD",
			"\"<ipe>\"", "XML_END_TAG", "\"<info>\"", "\"<preamble>\"", "PCDATA",
			"\"<notes>\"", "\"<bitmap>\"", "\"<ipestyle>\"", "\"<page>\"", "\"<layer>\"",
			"\"<view>\"", "\"<group>\"", "\"<path>\"", "\"<text>\"", "\"<image>\"",
			"\"<use>\"", "OTHER_TAG" };

	/**
	 * Each mk_tokenSet_N supplies the bit words of one BitSet of token types; a set bit at
	 * position n marks type n as a point where recover stops skipping.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L };
		return data;
	}

	/**
	 * Used by getGeometries and __xml_ipe after an error at document level.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

	private static final long[] mk_tokenSet_1() {
		long[] data = { 7296L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	private static final long[] mk_tokenSet_2() {
		long[] data = { 7168L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

	private static final long[] mk_tokenSet_3() {
		long[] data = { 4128L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	private static final long[] mk_tokenSet_4() {
		long[] data = { 2088992L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

	private static final long[] mk_tokenSet_5() {
		long[] data = { 1048864L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());

	private static final long[] mk_tokenSet_6() {
		long[] data = { 2080800L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());

	private static final long[] mk_tokenSet_7() {
		long[] data = { 2064416L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());

}
