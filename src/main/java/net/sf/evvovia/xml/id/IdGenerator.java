/*
 * Produces the next id string for a given element.
 */
package net.sf.evvovia.xml.id;

public interface IdGenerator {
    public String nextId(Element e);

}
