/*
 * Describes an element by namespace URI and local name, and also keeps the qualified name and
 * attributes it was built with. Equality and hash code use only the namespace URI and local name.
 * Instances built with different qualified names or attributes therefore compare equal.
 */
package net.sf.evvovia.xml.id;

import org.xml.sax.Attributes;

public class Element {
    private String namespaceURI;
    private String localName;
    private String qName;
    private Attributes atts;

    public Attributes getAttributes() {
        return atts;
    }

    /**
     * Uses an empty namespace URI, so this equals only elements whose namespace URI is also empty.
     */
    public Element(String localN) {
        this("", localN);
    }

    public Element(String nsURI, String localN) {
        this(nsURI, localN, localN);
    }

    /**
     * Without attributes, getAttributes returns null.
     */
    public Element(String nsURI, String localN, String qN) {
        this(nsURI, localN, qN, null);
    }

    public Element(String nsURI, String localN, String qN, Attributes ats) {
        namespaceURI = nsURI;
        localName = localN;
        qName = qN;
        atts = ats;
    }

    public boolean equals(Object o) {
        if (o instanceof Element) {
            Element e = (Element) o;
            // Both fields must be non-null, because equals and hashCode call methods on them.
            if (this.namespaceURI.equals(e.namespaceURI) && this.localName.equals(e.localName)) {
                return true;
            }
            else
                return false;
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        return this.namespaceURI.hashCode() ^ this.localName.hashCode();
    }

    public String getLocalName() {
        return localName;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getQName() {
        return qName;
    }
}
