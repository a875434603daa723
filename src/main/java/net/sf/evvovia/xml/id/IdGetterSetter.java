package net.sf.evvovia.xml.id;

import org.xml.sax.Attributes;

/**
 *
 * This class provides common interface for getting and setting id attribute
 * from/on an element.
 *
 */
public interface IdGetterSetter {
    /**
     * Returns null when the element carries no id.
     */
    public String getId(Element e);
    /**
     * Returns attributes holding newId in place of any old id.
     */
    public Attributes setId(Attributes atts, String newId);
}
