package javanet.staxutils;

/**
 * This interface is implemented by the stream readers or writers that
 * allow fine-grained control over the indentation and new line
 * characters.
 *
 */
public interface Indentation {

    /**
     * The DEFAULT_INDENT property specifies the default indent string.
     * The default value is two spaces, ie "  ".
     */
    public static final String DEFAULT_INDENT = "  ";

    /**
     * The NORMAL_END_OF_LINE property specifies the default new line
     * string.  The default value is "\n".
     */
    public static final String NORMAL_END_OF_LINE = "\n";

    /**
     * Allows the default indenting string to be changed on a per
     * stream basis. This method must be called before the first
     * startElement is called.
     */
    public void setIndent(String c);

    /**
     * Returns the string used for indenting (default is two spaces).
     */
    public String getIndent();

    /**
     * Allows the default new line string to be changed on a per-stream
     * basis. This method must be called before the first startElement is
     * called.
     */
    public void setNewLine(String newLine);

    /**
     * Returns the string used for new lines (default is Unix new lines).
     */
    public String getNewLine();
}
