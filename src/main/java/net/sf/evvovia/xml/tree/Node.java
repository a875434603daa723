/*
 * Base of tree nodes; send replays a node and returns the positions it consumed.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Node
 *
 *
 */

public abstract class Node {

    public Node() {
    }

    public abstract int send(ContentHandler handler) throws SAXException;




}// Node
