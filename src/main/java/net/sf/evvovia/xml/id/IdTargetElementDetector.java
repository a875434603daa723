package net.sf.evvovia.xml.id;

/**
 * This interface defines methods for deciding if element needs id attribute.
 * End element event passes needs to be passed to properly evaluate state
 * of implementation object.
 */

public interface IdTargetElementDetector {
    public boolean elementNeedsId(Element e);
    public void endElement();
}
