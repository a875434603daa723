package net.sf.evvovia.xml.id;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides which elements need an id, records ids already in use and generates new ones as the
 * local name plus a per-name counter. It keeps state across calls, so use one instance per
 * document pass.
 */
public class IdRegisterDetectorGeneratorBase
                implements IdTargetElementDetector, IdRegister, IdGenerator
{

        /** holds next ID number for each prefix */
        private Map idCounters;

        /** strategy for getting id value of an element */
        private IdGetterSetter idGetterSetter;

        /** elements up to this depth need ids; negative means only target elements do */
        private int level;

        /** this is the depth of visiting tree, used by other methods */
        private int depth;

        /** pattern describing characters not allowed in id values */
        private final Pattern pattern = Pattern.compile("[^\\w\\-]");

        /** this is a set of elements that require ids */
        private Set targetElements = new HashSet();

        /** this is a set of already assigned ids */
        private Set usedIds = new HashSet();

        public IdRegisterDetectorGeneratorBase() {
                super();
                this.idCounters = new HashMap();
                this.idGetterSetter = new SimpleIdGetterSetter();
                this.level = -1;
                this.depth = -1;
        }

        public void addTargetElement(Element e) {
                targetElements.add(e);
        }

        /**
         * Called once per element on the way down, and must be paired with endElement on the way
         * up so that depth tracks the current nesting. An existing id seen a second time counts as
         * a clash and asks for a new id. Otherwise the existing id is registered and kept.
         */
        public boolean elementNeedsId(Element e) {
                depth++;
                String id = idGetterSetter.getId(e);
                if (id != null) {
                        // element already has id
                        if (isIdUsed(id)) {
                                return true;
                        }
                        usedIds.add(id);
                        return false;
                }
                // With level >= 0 depth alone decides. For example, level 0 selects only the
                // element at depth 0, the first one visited. The target set is then ignored.
                if (level >= 0) {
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

        /**
         * Counters are kept per local name and start at 1, so "para" yields "para1", then "para2",
         * and so on.
         */
        protected String generateId(String localName) {
                Long numLong = (Long) idCounters.get(localName);
                long num;
                if (numLong == null) {
                        num = 1;
                } else {
                        num = numLong.longValue() + 1;
                }
                idCounters.put(localName, new Long(num));
                return localName + num;
        }

        /**
         * @return the idGetterSetter
         */
        public IdGetterSetter getIdGetterSetter() {
                return idGetterSetter;
        }

        /**
         * @return the level
         */
        public int getLevel() {
                return level;
        }

        /**
         * @return the usedIds
         */
        public Set getUsedIds() {
                return usedIds;
        }

        public boolean isIdUsed(String id) {
                return usedIds.contains(id);
        }

        /**
         * Skips counter values that collide with ids already seen. Because the counter only grows,
         * the loop ends once it passes every used id with this prefix. The returned id is
         * registered, so it is never returned again.
         */
        public String nextId(Element e) {
                String id = generateId(e.getLocalName());
                while (isIdUsed(id)) {
                        id = generateId(e.getLocalName());
                }
                usedIds.add(id);
                return id;
        }

        /**
         * Replaces all non id chars with _
         * 
         * @param input
         * @return the input with every non id char replaced by _
         */
        public String replaceNonIdChars(String input) {
                // Any character other than a word character or '-' becomes '_'. For example, "a
                // b;c-d" becomes "a_b_c-d".
                Matcher m = pattern.matcher(input);
                return m.replaceAll("_");
        }

        /**
         * @param idGetterSetter
         *                the idGetterSetter to set
         */
        public void setIdGetterSetter(IdGetterSetter idGetterSetter) {
                this.idGetterSetter = idGetterSetter;
        }

        /**
         * @param level
         *                the level to set
         */
        public void setLevel(int level) {
                this.level = level;
        }

}
