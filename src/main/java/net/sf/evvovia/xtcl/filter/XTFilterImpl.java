package net.sf.evvovia.xtcl.filter;

import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Base of the project's SAX filters: passes every event on to the parent's handlers unless a
 * subclass overrides it.
 */
public class XTFilterImpl extends XMLFilterImpl {
}
