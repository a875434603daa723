package net.sf.evvovia.xml.id;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tracks seen ids, decides which elements need one and makes new ones, all in one object whose
 * state lasts across a whole document.
 */
public class IdRegisterDetectorGeneratorBase
    implements IdTargetElementDetector, IdRegister, IdGenerator {

    private int level;

    private Set targetElements;
    private int depth;
    private Map idCounters;
    private Set usedIds;

    /**
     * Anything but word chars and hyphen, used to turn text into an id-safe form.
     */
    private final Pattern nonIdChars = Pattern.compile("[^\\w\\-]");
    private IdGetterSetter idGetterSetter;

    public IdRegisterDetectorGeneratorBase() {
        targetElements = new HashSet();
        usedIds = new HashSet();
        idCounters = new HashMap();
        idGetterSetter = new SimpleIdGetterSetter();

        // -1 for level means "use the target element set"; depth -1 makes the root element depth
        // 0.
        level = -1;
        depth = -1;
    }

    public void addTargetElement(Element e) {
        targetElements.add(e);
    }

    public boolean elementNeedsId(Element e) {
        // Depth rises before any early return, keeping it paired with endElement for every
        // element.
        depth++;

        // First check if there is id already...
        String id = idGetterSetter.getId(e);
        if (id != null) {
            // The first element with a given id keeps it; later duplicates are sent for a new id.
            if (isIdUsed(id)) {
                // there is another element with the same id,
                // so new id must be used
                return true;
            }
            else {
                // register id
                usedIds.add(id);
                // and return false
                return false;
            }
        }

        if (level >= 0) {
            // With level set, all elements from the root down to that depth get ids, e.g. level 1
            // covers the root and its children.
            if (depth <= level) {
                return true;
            }
            return false;
        }
        return targetElements.contains(e);
    }

    public void endElement() {
        depth--;
    }

    protected String generateId(String localName) {
        // Counters are per local name: "p" gives p1, p2, and so on, independent of "div".
        Long numLong = (Long) idCounters.get(localName);
        long num;
        if (numLong == null) {
            num = 1;
        }
        else {
            num = numLong.longValue() + 1;
        }
        idCounters.put(localName, new Long(num));
        return localName + num;
    }

    public IdGetterSetter getIdGetterSetter() {
        return idGetterSetter;
    }

    /** Getter for property level.
     * @return Value of property level.
     */
    public int getLevel() {
        return level;
    }

    public Set getUsedIds() {
        return usedIds;
    }

    public boolean isIdUsed(String id) {
        return usedIds.contains(id);
    }

    public String nextId(Element e) {
        String id = generateId(e.getLocalName());
        // Skips numbers already used, such as an existing p2 in the input, and registers the
        // result so it is not given out again.
        while (isIdUsed(id)) {
            id = generateId(e.getLocalName());
        }
        usedIds.add(id);
        return id;
    }

    public String replaceNonIdChars(String input) {
        Matcher m = nonIdChars.matcher(input);
        return m.replaceAll("_");
    }

    /** Setter for property idGetterSetter.
     * @param idGetterSetter New value of property idGetterSetter.
     */
    public void setIdGetterSetter(IdGetterSetter idGetterSetter) {
        this.idGetterSetter = idGetterSetter;
    }

    /** Setter for property level.
     * @param level New value of property level.
     */
    public void setLevel(int level) {
        this.level = level;
    }

}
