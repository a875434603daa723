/*
 * Reads and writes one id attribute, named by namespace URI and local name, with an optional
 * prefix for its qualified name. setId copies the given attributes and removes an existing
 * attribute of that name. It then appends the new value with type CDATA, so the caller's
 * attributes object is not modified.
 */
package net.sf.evvovia.xml.id;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class SimpleIdGetterSetter implements IdGetterSetter {
    public final String idLocalName;
    public final String idNS;
    public final String idNSPrefix;

    protected String getId(Attributes atts) {
        return atts.getValue(idNS, idLocalName);
    }

    protected int getIdIndex(Attributes atts) {
        return atts.getIndex(idNS, idLocalName);
    }

    public SimpleIdGetterSetter() {
        // Defaults to an unnamespaced attribute called "id".
        this("id");
    }

    public SimpleIdGetterSetter(String localName) {
        this("", localName);
    }

    public SimpleIdGetterSetter(String ns, String localName) {
        // An empty prefix makes the qualified name just the local name.
        this(ns, localName, "");
    }

    public SimpleIdGetterSetter(String ns, String localName, String nsPrefix) {
        idNS = ns;
        idLocalName = localName;
        idNSPrefix = nsPrefix;
    }

    public String getId(Element e) {
        return getId(e.getAttributes());
    }

    public Attributes setId(Attributes atts, String newId) {
        AttributesImpl atts2 = new AttributesImpl(atts);

        // -1 means the attribute is absent.
        int idIndex = getIdIndex(atts2);
        if (idIndex > -1) {
            // there is id attribute already
            // so replace that
            atts2.removeAttribute(idIndex);
        }
        // Example: namespace "urn:x", local name "id", prefix "p" gives qualified name "p:id". A
        // null or empty prefix gives "id". Any replaced attribute moves to the end of the list.
        if (idNSPrefix != null && idNSPrefix.length() != 0) {
            atts2.addAttribute(idNS, idLocalName, idNSPrefix + ":" + idLocalName, "CDATA", newId);
        }
        else {
            atts2.addAttribute(idNS, idLocalName, idLocalName, "CDATA", newId);
        }
        return atts2;
    }

}
