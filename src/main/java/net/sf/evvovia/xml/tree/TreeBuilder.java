/*
 * A SAX handler that records a parse into a Document as a flat node list. A stack of open elements
 * gives each new element its parent. Each text, whitespace, entity or instruction node bumps the
 * innermost open element's followingSiblingIndex. When an element closes, its end position is
 * passed up to its parent. Prefix mappings reported before a start tag form a chain that is
 * attached to the next element and then cleared. startDocument must run before any element event,
 * because it creates the stack.
 */
package net.sf.evvovia.xml.tree;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TreeBuilder extends DefaultHandler {

    protected Document document;
    protected PrefixMapping mapping = null;
    protected Element top;
    protected List stack;


    /** Creates a new <code>TreeBuilder</code> instance. */
    public TreeBuilder(Document document) {
	this.document = document;
    }

    public TreeBuilder() {
	this(new Document());
    }


    public Document getDocument() {
	return document;
    }

    protected void push(Element e) {
	stack.add(e);
    }

    protected Element pop() {
	int origSize = stack.size();
	// Returns the new top, which is the closed element's parent, or null once the root has closed.
	stack.remove(origSize-1);

	// return top element left on stack
	if (origSize > 1) {
	    return (Element)stack.get(origSize-2);
	} else {
	    return null;
	}
    }


    public void startDocument() throws SAXException {
	stack = new ArrayList();
	// Resets the parse state only. The Document is not cleared, so a second parse appends to the
	// same list.
	mapping = null;
	top = null;
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
	mapping = new PrefixMapping(mapping, prefix, uri);
    }


    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
	throws SAXException {
	// The list size before adding is this element's own position.
	top = newElement(document, document.size(), top, mapping, uri, localName, qName, atts);
	document.add(top);
	push(top);
	// The pending mappings now belong to this element; start an empty chain for the next one.
	mapping = null;
    }

    public Element newElement(Document doc,
			      int index,
			      Element parent,
			      PrefixMapping mapping,
			      String nsURI,
			      String localName,
			      String qName,
			      Attributes atts) {
	return new Element(doc, index, parent, mapping,
			   nsURI, localName, qName, atts);
    }


    public void endElement(String uri, String localName, String qName) throws SAXException {
	// The closed element's range ends where the parent's content continues. Example: a child at 4
	// ending at 6 sets the parent's followingSiblingIndex to 6.
	int i = top.followingSiblingIndex;
	top = pop();
	if (top != null) {
	    top.followingSiblingIndex = i;
	}
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
	// the parser may reuse its buffer, so keep a private copy
	char[] copy = new char[length];
	System.arraycopy(ch, start, copy, 0, length);
	document.add(new Characters(copy, 0, length));
	// Counts the new node inside the innermost open element's range.
	top.followingSiblingIndex++;
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	char[] copy = new char[length];
	System.arraycopy(ch, start, copy, 0, length);
	document.add(new IgnorableWhitespace(copy, 0, length));
	top.followingSiblingIndex++;
    }

    public void processingInstruction(String target, String data) throws SAXException {
	document.add(new ProcessingInstruction(target,data));
	// instructions may come before the document element
	if (top != null) {
	    top.followingSiblingIndex++;
	}
    }

    public void skippedEntity(String name) throws SAXException {
	document.add(new SkippedEntity(name));
	top.followingSiblingIndex++;
    }
}// TreeBuilder
