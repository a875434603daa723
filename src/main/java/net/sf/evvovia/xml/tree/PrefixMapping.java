/*
 * A linked chain of prefix-to-URI declarations, newest first, where each entry points to the one
 * declared before it. Lookups walk from the head backward, so the newest matching declaration
 * wins. Both lookups return null when no entry matches.
 */
package net.sf.evvovia.xml.tree;

/**
 * PrefixMapping
 *
 *
 */

public class PrefixMapping {

    public String prefix;
    public String uri;
    public PrefixMapping previous;


    /** Creates a new <code>PrefixMapping</code> instance. */
    public PrefixMapping(PrefixMapping previous,
			 String prefix,
			 String uri) {
	this.previous = previous;
	this.prefix = prefix;
	this.uri = uri;
    }

    public String getPrefixForURI(String u) {
	if (uri.equals(u)) {
	    return prefix;
	} else {
	    if (previous == null) {
		return null;
	    } else {
		return previous.getPrefixForURI(u);
	    }
	}
    }

    public String getURIForPrefix(String p) {
	if (prefix.equals(p)) {
	    return uri;
	} else {
	    if (previous == null) {
		return null;
	    } else {
		return previous.getURIForPrefix(p);
	    }
	}
    }

    public String toString() {
	return prefix + "=" + uri + (previous == null ? "" : ", previous: " + previous);
    }
}// PrefixMapping
