/*
 * Holds a parsed document as a flat list of nodes in document order, so elements can find their
 * content by list position. It also keeps an index from id attribute value to the first element
 * carrying that id, and a set of ids seen more than once. Static helpers read the unnamespaced id
 * attribute and derive dotted follow-on ids. They remember, across all instances, the last id
 * issued for each base.
 */
package net.sf.evvovia.xml.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * Document
 *
 *
 */

public class Document {

    public static final String ID_LOCALNAME = "id";
    public static final String ID_NAMESPACE = "";
    public static final String ID_QNAME = "id";

    public static final String ID_TYPE = "CDATA";

    protected List nodes;
    protected Map index;
    protected Set duplicateIds;

    /**
     * Static and shared by every Document: maps a base id to the last id derived from it.
     */
    protected static Map nextIds = new HashMap();

    public static String extractId(Element e) {
	return extractId(e.getAttributes());
    }

    public static String extractId(Attributes atts) {
	return atts.getValue(ID_NAMESPACE, ID_LOCALNAME);
    }


    /** Creates a new <code>Document</code> instance. */
    public Document() {
	nodes = new ArrayList();
	index = new HashMap();
	duplicateIds = new HashSet();
    }

    /**
     * Overloads are chosen at compile time. An Element passed through a Node-typed reference lands
     * here and is not indexed by id.
     */
    public void add(Node node) {
	nodes.add(node);
    }

    public Node get(int pos) {
	return (Node)nodes.get(pos);
    }

    public int size() {
	return nodes.size();
    }

    public void add(Element e) {
	// detect duplicates and deal with 'em
	String id = extractId(e);
	if (id != null) {
	    // Later duplicates are only recorded, so findElement keeps returning the first element
	    // with that id.
	    if (index.containsKey(id)) {
		duplicateIds.add(id);
	    } else {
		index.put(id,e);
	    }
	}
	nodes.add(e);
    }

    /**
     * Example: the first call with "a" returns "a.1", the next returns "a.2", because "a.1" is
     * stored and then incremented.
     */
    public static String nextId(String id) {
	String nextId = null;
	// find "global" next
	String lastNextId = (String)nextIds.get(id);
	if (lastNextId == null) {
	    nextId = makeNextId(id);
	} else {
	    nextId = makeNextId(lastNextId);
	}
	nextIds.put(id, nextId);
	return nextId;
    }

    /**
     * Examples: "sec.3" gives "sec.4"; "x" gives "x.1"; "a.b" gives "a.b.1", because "b" fails to
     * parse; "a." gives "a..1".
     */
    public static String makeNextId(String id) {
	int lastDot = id.lastIndexOf('.');
	if (lastDot == -1) {
	    return id + ".1";
	} else {
	    try {
		String beforeAndLastDot = id.substring(0,lastDot + 1);
		String lastNumStr = id.substring(lastDot + 1);
		int nextNum = Integer.parseInt(lastNumStr) + 1;
		return beforeAndLastDot + nextNum;
	    } catch (NumberFormatException nfe) {
		return id + ".1";
	    }
	}
    }

    /**
     * Returns null for an id that no indexed element carries.
     */
    public Element findElement(String id) {
	return (Element)index.get(id);
    }

    public void dump() {
	for (int i = 0; i < nodes.size(); i++) {
	    System.out.println(get(i));
	}
    }

    public void dump(Attributes atts) {
	for (int i = 0; i < atts.getLength(); i++) {
	    System.out.println("attribute: {" + atts.getURI(i) + "}" + atts.getLocalName(i) + "=" + atts.getValue(i));
	}
    }
}// Document
