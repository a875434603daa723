/*
 * A characters node that replays its slice as an ignorableWhitespace event instead, still taking
 * one list position.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * IgnorableWhitespace
 *
 *
 */

public class IgnorableWhitespace extends Characters {


    /** Creates a new <code>IgnorableWhitespace</code> instance. */
    public IgnorableWhitespace(char[] chars, int start, int len) {
	super(chars, start, len);
    }


    public int send(ContentHandler handler) throws SAXException {
	handler.ignorableWhitespace(chars, start, len);
	return 1;
    }

    public String toString() {
	return "ignorable-whitespace=" + new String(chars, start, len);
    }
}// IgnorableWhitespace
