package net.sf.evvovia.xml;

/**
 * Reads a string one char at a time; a char of 0 doubles as the end marker, so input holding real
 * NUL chars cannot be told apart from the end.
 */
public class CharReader {

    private String src;
    private int len;
    private int index;
    private boolean eof = false;

    /** Creates a new <code>CharReader</code> instance. */
    public CharReader(String src) {
	this.src = src;
	len = src.length();
    }

    /** returns next char from char sequence;
     *  if there's no such char, returns 0 */
    public char next() {
	// The eof flag is set only by next(), so it turns true on the first read past the end and
	// false again after a successful read.
	if (index < len) {
	    eof = false;
	    return (src.charAt(index++));
	}
	eof = true;
	return (char)0;
    }

    /** returns char from char sequence at current index;
     *  if there's no such char, returns 0 */
    public char at() {
	return at(index);
    }

    /** returns char from char sequence at position
     *   i;
     *  if there's no such char, returns 0 */
    public char at(int i) {
	if (i < len)
	    return (src.charAt(i));
	return (char)0;
    }

    /** returns true if index is at the end of char sequence
     * othewise returns false */
    public boolean eof() {
	return eof;
    }


    /** returns next non space char or 0 */
    public char nextNonspace(char c) {
	// The passed char is tested first, so a non-space c is returned without reading; if the input
	// ends mid-run, the result is 0.
	while (! eof() && Character.isWhitespace(c)) {
	    c = next();
	}
	return c;
    }


    /** returns current char index in char sequence */
    public int index() {
	return index;
    }

    /** index is decreased by 1 and
     * char at given index is returned */
    public char pushback() {
	// No lower bound check: calling this at index 0 makes the index -1, and then at() throws.
	index--;
	return at();
    }

    /** returns substring of a char sequence */
    public String substring(int textBegin, int textEnd) {
	return src.substring(textBegin, textEnd);
    }
}// CharReader
