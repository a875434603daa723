/*
 * A node keeping the name of an entity the parser skipped. Sending it reports the skip again and
 * counts as one position.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * SkippedEntity
 *
 *
 */

public class SkippedEntity extends Node {

    protected String name;


    /** Creates a new <code>SkippedEntity</code> instance. */
    public SkippedEntity(String name) {
	this.name = name;
    }

    public int send(ContentHandler handler) throws SAXException {
	handler.skippedEntity(name);
	return 1;
    }
}// SkippedEntity
