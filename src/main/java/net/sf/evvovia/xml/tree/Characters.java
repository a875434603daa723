/*
 * A tree node holding a slice of a character array. Sending it replays one characters event for
 * that slice.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Characters
 *
 *
 */

public class Characters extends Node {

    protected char[] chars;
    protected int start;
    protected int len;


    /** Creates a new <code>Characters</code> instance. */
    public Characters(char[] chars, int start, int len) {
	this.chars = chars;
	this.start = start;
	this.len = len;
    }

    public int send(ContentHandler handler) throws SAXException {
	handler.characters(chars, start, len);
	// Text takes exactly one position in the document's node list.
	return 1;
    }

    public String toString() {
	return "characters=" + new String(chars, start, len);
    }
}// Characters
