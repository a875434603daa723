/*
 * A node storing a processing instruction's target and data, replayed as one processingInstruction
 * event occupying one list position.
 */
package net.sf.evvovia.xml.tree;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * ProcessingInstruction
 *
 *
 */

public class ProcessingInstruction extends Node {

    protected String target;
    protected String data;

    /** Creates a new <code>ProcessingInstruction</code> instance. */
    public ProcessingInstruction(String target,
				 String data) {
	this.target = target;
	this.data = data;
    }

    public int send(ContentHandler handler) throws SAXException {
	handler.processingInstruction(target, data);
	return 1;
    }
}// ProcessingInstruction
