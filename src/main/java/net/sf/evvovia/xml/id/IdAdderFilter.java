/*
 * A SAX filter that sets an id attribute on selected elements as events pass through it.
 * Parameters name the target elements and set a level on one IdRegisterDetectorGeneratorBase
 * object. On each start element, that object decides whether the element needs an id, produces it,
 * and rewrites the attributes before they are forwarded.
 */
package net.sf.evvovia.xml.id;

import java.util.StringTokenizer;

import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdAdderFilter extends XTFilterImpl {
    private IdRegisterDetectorGeneratorBase rdg = new IdRegisterDetectorGeneratorBase();

    public void setParameter(String k, Object v) {
        if ("elements".equalsIgnoreCase(k)) {
            // Whitespace-separated names; each token becomes an Element with an empty namespace
            // URI.
            StringTokenizer st = new StringTokenizer((String) v);
            while (st.hasMoreTokens()) {
                rdg.addTargetElement(new Element(st.nextToken()));
            }
            return;
        }
        if ("element".equalsIgnoreCase(k)) {
            rdg.addTargetElement(new Element((String) v));
            return;
        }
        if ("level".equalsIgnoreCase(k)) {
            // A non-numeric value throws NumberFormatException.
            rdg.setLevel(Integer.parseInt((String) v));
            return;
        }
        throw new IllegalArgumentException("Cannot set parameter '" + k + "' to " + this);
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        Element e = new Element(uri, localName, qName, atts);
        if (rdg.elementNeedsId(e)) {
            String newId = rdg.nextId(e);
            atts = rdg.getIdGetterSetter().setId(atts, newId);
        }
        super.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Called for every end element, not only for elements that got an id, so the detector sees
        // each end event that matches the start events it checked.
        rdg.endElement();
        super.endElement(uri, localName, qName);
    }

}
