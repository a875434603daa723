/*
 * An element node inside the flat Document list. It stores its own position and the position just
 * past its last descendant, so its content is the list range between them. send replays start,
 * content and end events, and each child reports how many positions it consumed so the walk can
 * skip over nested elements. It also holds a chain of the prefix mappings declared on it and a
 * parent link, so prefixes can be resolved or announced again up the ancestor chain.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Element
 *
 *
 */

public class Element extends Node {

    protected Document doc;

    // current element index
    public int index;

    // following sibling range index
    // basically, this points to index of the first following sibling
    public int followingSiblingIndex;

    protected String nsURI;
    protected String localName;
    protected String qName;
    protected Attributes attrs;

    // mapping for prefixes on this level
    protected PrefixMapping mapping;

    protected Element parent;

    /** Creates a new <code>Element</code> instance. */
    public Element(Document doc,
		   int index,
		   Element parent,
		   PrefixMapping mapping,
		   String nsURI,
		   String localName,
		   String qName,
		   Attributes atts) {
	this.doc = doc;
	this.index = index;
	// Starts as an empty range. The builder extends it as content arrives.
	this.followingSiblingIndex = index + 1;
	this.parent = parent;
	this.mapping = mapping;
	this.nsURI = nsURI;
	this.localName = localName;
	this.qName = qName;
	// Copies the attributes, so later changes to the parser's object do not affect this node.
	this.attrs = new AttributesImpl(atts);
    }

    public int send(ContentHandler handler) throws SAXException {
	// send start element
	sendStart(handler);

	int childCounter;
	Node child;

 	// Trace: an element at 2 with text at 3, a child element at 4 ending before 6, and
 	// followingSiblingIndex 6. The counter goes 3, then 4 (text returns 1), then 6 (the child
 	// returns 2), and the loop stops.
 	for (childCounter = index + 1; childCounter < followingSiblingIndex;) {
	    child = doc.get(childCounter);
	    childCounter += child.send(handler);
	}

	// send end element
	sendEnd(handler);

	// The number of positions this element covers, counting itself. In the trace, 6 - 2 = 4.
	return childCounter - index;
    }

    public void sendStart(ContentHandler handler) throws SAXException {
	sendPrefixMappings(handler);
	handler.startElement(nsURI, localName, qName, attrs);

    }

    public void sendEnd(ContentHandler handler) throws SAXException {
	handler.endElement(nsURI, localName, qName);
	// Ends each mapping declared on this element, newest first, the same order in which
	// sendPrefixMappings starts them.
	for (PrefixMapping pm = mapping; pm != null; pm = pm.previous) {
	    handler.endPrefixMapping(pm.prefix);
	}
    }

    public void setFollowingSiblingIndex(int followingSiblingIndex) {
	this.followingSiblingIndex = followingSiblingIndex;
    }

    public Attributes getAttributes() {
	return attrs;
    }

    public PrefixMapping getPrefixMapping() {
	return mapping;
    }

    public Element getParent() {
	return parent;
    }

    public Document getDocument() {
	return doc;
    }

    public void sendPrefixMappings(ContentHandler handler) throws SAXException {
	for (PrefixMapping pm = mapping; pm != null; pm = pm.previous) {
	    handler.startPrefixMapping(pm.prefix, pm.uri);
	}
    }

    /**
     * The recursion runs before the parent's own mappings are sent, so the outermost ancestor's
     * mappings go first. This element's own mappings are not included.
     */
    public void sendAncestorsPrefixMappings(ContentHandler handler) throws SAXException {
	if (parent != null) {
	    parent.sendAncestorsPrefixMappings(handler);
	    parent.sendPrefixMappings(handler);
	}
    }

    /**
     * Checks this element's declarations first, then each ancestor's, so the nearest declaration
     * wins. Returns null if no element up to the root declares the URI.
     */
    public String getPrefixForURI(String uri) {
	String prefix = null;
	if (mapping != null) {
	    prefix = mapping.getPrefixForURI(uri);
	}
	if (prefix != null) {
	    return prefix;
	} else {
	    if (parent == null) {
		// document element
		return null;
	    } else {
		return parent.getPrefixForURI(uri);
	    }
	}
    }

    public void dumpAllMappings() {
	for (PrefixMapping pm = mapping; pm != null; pm = pm.previous) {
	    System.out.println("mapping: " + pm.prefix + "=" + pm.uri);
	}
	if (parent != null) {
	    parent.dumpAllMappings();
	}
    }

    public String toString() {
	return "Element[" + index + "]" +
	    ", followingSiblingIndex=" + followingSiblingIndex +
	    ", uri=" + nsURI +
	    ", localname=" + localName +
	    ", attrs=" + attrs +
	    ", mappings=" + mapping;
    }
}// Element
