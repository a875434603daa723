/*
 * Turns line-oriented wiki text into SAX events sent to the inherited content handler. parse opens
 * the element named by rootElement, passes lines starting with '.' to processAttributes and all
 * other lines to the subclass's process, then closes every open element and ends the document. A
 * stack of element names, with top caching its last entry, pairs each startElement with an
 * endElement. Attributes gathered from '.' lines wait in currentAttributes until the next
 * startElement merges them in. processInline scans one line for %name markup and braces, using its
 * own stack of Element objects whose tags go through that same name stack.
 */
package net.sf.evvovia.xml.wiki;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.evvovia.xml.CharReader;
import net.sf.evvovia.xml.sax.AbstractXMLReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class AbstractWikiReader extends AbstractXMLReader {

    /**
     * List-backed stack of open Element objects, local to one processInline call; pop and top on
     * an empty stack throw IndexOutOfBoundsException from ArrayList, so callers test isEmpty
     * first.
     */
    public class EStack {
        List st;

        public EStack() {
            st = new ArrayList();
        }

        public boolean isEmpty() {
            return st.isEmpty();
        }

        public Element pop() {
            return (Element) st.remove(st.size() - 1);
        }

        public void push(Element e) {
            st.add(e);
        }

        public Element top() {
            return (Element) st.get(st.size() - 1);
        }
    }

    /**
     * Stands for a literal brace pair on the element stack: its tags emit '{' and '}' as character
     * data instead of element events, so it never touches the name stack, and its depth stays 0,
     * which stops the popping loop in closeNesting(es).
     */
    protected class Brackets extends Element {
        public Brackets() {
            super("{");
        }

        public void emptyTag() throws SAXException {
            characters("{");
        }

        public void endTag() throws SAXException {
            characters("}");
        }

        public void startTag() throws SAXException {
            characters("{");
        }
    }

    /**
     * One element met by processInline; it buffers attributes until startTag hands name and
     * attributes to the reader's startElement, while endTag ends whatever name is on top of the
     * reader's stack, so tags must go out in stack order.
     */
    protected class Element {
        private String name; // Element name
        /**
         * Position of this element in a chain of elements opened back to back in one markup run; 0
         * unless the two-argument constructor sets it.
         */
        private int depth;
        private AttributesImpl attrs = new AttributesImpl();
        private String attrName;
        private String attrValue;
        private char avDelim;

        public Element(String name) {
            this.name = name;
        }

        public Element(String name, int d) {
            this(name);
            depth = d;
        }

        /**
         * Pairs the value with the name from the last newAttrName call, so a name must come before
         * its value; the name is used as both local and qualified name with no namespace URI.
         */
        protected void addAttribute() {
            attrs.addAttribute("", attrName, attrName, "CDATA", attrValue);
        }

        public int depth() {
            return depth;
        }

        public void emptyTag() throws SAXException {
            startTag();
            endTag();
        }

        public void endTag() throws SAXException {
            AbstractWikiReader.this.endElement();
        }

        public Attributes getAttributes() {
            return attrs;
        }

        public String getName() {
            return name;
        }

        public void newAttrName(String name) {
            attrName = name;
        }

        public void newAttrValue(String value) {
            // Note: doesn't remove backslashed quotes
            attrValue = value;
            addAttribute();
        }

        /**
         * Attributes must be complete before this call, since they leave with the start event.
         */
        public void startTag() throws SAXException {
            AbstractWikiReader.this.startElement(name, attrs);
        }
    }

    protected final static AttributesImpl EMPTY_ATTRS = new AttributesImpl();

    /**
     * Appends every attribute of b to a and returns a itself, so the caller's object is changed; a
     * null b leaves a as it was.
     */
    public static AttributesImpl appendAttributes(AttributesImpl a, Attributes b) {
        if (b != null) {
            for (int i = 0; i < b.getLength(); i++) {
                a.addAttribute(b.getURI(i), b.getLocalName(i), b.getQName(i), b.getType(i), b.getValue(i));
            }
        }
        return a;
    }

    private String currentAttributeName;

    private AttributesImpl currentAttributes;

    private String namespacePrefix;

    private String namespaceURI;

    /**
     * Names of open elements, innermost last; top mirrors the last entry, or is null when the list
     * is empty.
     */
    private List stack;

    protected String top;

    private boolean verbose = true;

    public AbstractWikiReader() {
        super();
        stack = new ArrayList();
        top = null;
        namespaceURI = "";
        namespacePrefix = "";
        currentAttributes = null;
        currentAttributeName = null;
    }

    /**
     * Pops and ends entries while the top has depth above 0, then ends one more, the depth-0
     * element or brace pair that began the group. After '%a%b{', the stack [a(0), b(1)] is closed
     * by '}' as b, then a.
     */
    public void closeNesting(EStack es) throws SAXException {
        while (!es.isEmpty() && es.top().depth() > 0)
            es.pop().endTag();
        if (!es.isEmpty())
            es.pop().endTag();
    }

    /**
     * Ends at most depth entries from the top, stops early if the stack empties, and does nothing
     * for depth 0 or less.
     */
    public void closeNesting(EStack es, int depth) throws SAXException {
        while (!es.isEmpty() && depth > 0) {
            es.pop().endTag();
            depth--;
        }
    }

    /**
     * Names the element from top, so it must run before pop; with an empty prefix the qualified
     * name equals the local name, otherwise it is prefix:name.
     */
    protected void doEndElement() throws SAXException {
        if ("".equals(namespacePrefix)) {
            contentHandler.endElement(namespaceURI, top, top);
        }
        else {
            contentHandler.endElement(namespaceURI, top, namespacePrefix + ":" + top);
        }
        System.out.println("Element " + top + " ended");
    }

    protected void doStartElement(String element, Attributes atts) throws SAXException {
        if ("".equals(namespacePrefix)) {
            contentHandler.startElement(namespaceURI, element, element, atts);
        }
        else {
            contentHandler.startElement(namespaceURI, element, namespacePrefix + ":" + element, atts);
        }
        System.out.println("Element " + element + " started");
    }

    /**
     * Ending before popping matters: popping first would send the end event for the parent's name
     * instead.
     */
    protected void endElement() throws SAXException {
        doEndElement();
        pop();
    }

    /**
     * Closes every open element, root included, innermost first, so each start event gets its end
     * before endDocument.
     */
    protected void endElementsOnStack() throws SAXException {
        while (!isEmpty()) {
            doEndElement();
            pop();
        }
    }

    public String getCurrentAttributeName() {
        return this.currentAttributeName;
    }

    public AttributesImpl getCurrentAttributes() {
        return this.currentAttributes;
    }

    /**
     * Sends the whole string as one characters event.
     */
    protected void characters(String s) throws SAXException {
        char[] cha = s.toCharArray();
        contentHandler.characters(cha, 0, cha.length);
    }

    /**
     * Decides whether elt2 may open inside elt1: an empty stack (elt1 null) accepts anything, a
     * null elt2 makes startElement close every open element, and two names throw, so startElement
     * with an element open and a named new one throws unless a subclass overrides this.
     */
    protected boolean isDeeperThan(String elt1, String elt2) {
        if (elt1 == null)
            return true; // as deep as we may get
        if (elt2 == null)
            return false; // can't go any deeper
        throw new IllegalArgumentException("Don't know how to compare depth of '" + elt1 + "' and '" + elt2 + "'");
    }

    protected boolean isEmpty() {
        return stack.isEmpty();
    }

    /**
     * Characters allowed in an element name after '%'.
     */
    public boolean isNamechar(char c) {
        return (Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.');
    }

    public boolean isQuote(char c) {
        return (c == '\'' || c == '\"');
    }

    public boolean isTagMark(char c) {
        return (c == '%');
    }

    public boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }

    /**
     * Characters that end a plain-text scan in processInline, so text is emitted in pieces up to
     * each of them.
     */
    public boolean markup(char c) {
        return (c == '%' || c == '{' || c == '}' || c == '_' || c == '*' || c == '[');
    }

    public void msg(String s) {
        if (verbose)
            System.err.print(s);
    }

    protected void newAttrName(String s) {
        setCurrentAttributeName(s);
    }

    /**
     * Ignored while no name is pending; the name is not cleared, so a later value without a new
     * name reuses it.
     */
    protected void newAttrValue(String s) {
        if (currentAttributeName != null) {
            System.out.println("attribute: " + currentAttributeName + "=\'" + s + "\'");
            currentAttributes.addAttribute("", currentAttributeName, currentAttributeName, "CDATA", s);
        }
    }

    public boolean notMarkup(char c) {
        return !markup(c);
    }

    /**
     * Reads the input line by line; lines starting with '.' hold attributes
     * for the next element, all other lines are passed to process.
     */
    public void parse(InputSource input) throws IOException, SAXException {
        // Without a content handler no input is read and no events are sent.
        if (contentHandler == null) {
            return;
        }

        String line;
        BufferedReader br = getBufferedReader(input);

        contentHandler.startDocument();
        // The root element opens before any line is read, so every event from process lands inside
        // it.
        startElement(rootElement(), EMPTY_ATTRS);
        line = br.readLine();
        while (line != null) {
            System.out.println("Line:" + line);
            if (line.startsWith(".")) {
                processAttributes(line);
            }
            else {
                process(line);
            }
            line = br.readLine();
        }
        endElementsOnStack();
        contentHandler.endDocument();
    }

    /**
     * Drops the last name and refreshes the cached top; on an empty stack the remove throws
     * IndexOutOfBoundsException.
     */
    protected void pop() {
        stack.remove(stack.size() - 1);

        if (stack.isEmpty()) {
            top = null;
        }
        else {
            top = (String) stack.get(stack.size() - 1);
        }
    }

    /**
     * Implemented by subclasses to process one line of input.
     */
    protected abstract void process(String s) throws SAXException;

    /**
     * Parses a line such as .id="x" class='y' into currentAttributes, creating that set on first
     * use; pairs pile up across several '.' lines until the next startElement takes and clears
     * them.
     */
    protected void processAttributes(String s) throws SAXException {
        int nameBegin;
        int valueBegin;
        char c;
        CharReader r;

        if (currentAttributes == null) {
            setCurrentAttributes(new AttributesImpl());
        }

        r = new CharReader(s);

        // The first read yields the leading '.', the second the first character of the name, which
        // is why the name starts one index before the reader's position.
        c = r.next();
        c = r.next();
        while (!r.eof()) {
            nameBegin = r.index() - 1;
            while (!r.eof() && c != '=' && !isWhitespace(c)) {
                c = r.next();
            }
            newAttrName(r.substring(nameBegin, r.index() - 1));
            while (!r.eof() && !isQuote(c)) {
                c = r.next();
            }
            // Stepping back and rereading takes whichever quote was found as the delimiter, so
            // both quote kinds work and the other kind may appear inside the value.
            r.pushback();
            char quote = r.next();
            valueBegin = r.index();
            c = ' ';
            while (!r.eof() && c != quote) {
                c = r.next();
            }
            // The value runs from just after the opening quote up to, not including, the matching
            // closing quote.
            newAttrValue(r.substring(valueBegin, r.index() - 1));

            // Steps past the closing quote and any spaces to the next attribute name.
            c = r.next();
            c = r.nextNonspace(c);
        }
    }

    /**
     * Processes inline markup of a single line.
     */
    protected void processInline(String s) throws SAXException {
        CharReader r;
        EStack es;
        char c = 0;
        int nameBegin;
        int valueBegin;
        int textBegin;

        Element e = null;

        boolean isInText;
        boolean emptyElt;

        // separate character stream so pushbacks and lookaheads can be done
        // easily
        r = new CharReader(s);

        // termination condition
        // when the entire row is processed or exception is thrown

        // assume text until other event occurs
        isInText = true;

        emptyElt = false; // must be cleared by processing another element

        es = new EStack(); // stack of currently open elements

        int depth = 0; // nesting level for disambiguating %j%%j2%%%%j etc.

        textBegin = r.index();
        int afterName = 0;
        try {

            while (!r.eof()) {
                // Each pass starts a new token, and textBegin marks where its pending plain text
                // begins.
                textBegin = r.index(); // de facto looking behind

                c = r.next();
                // A '%' starts markup only when followed by a name character or another '%'; a
                // lone '%' and every other character take the text branch.
                if (c != '%' || (!isNamechar(r.at()) && r.at() != '%')) {
                    // text check -----------------------------------
                    if (c == '{') {
                        // open {
                        e = new Brackets();
                        // The brace pair joins the element stack so a later '}' can close the
                        // elements opened inside it.
                        es.push(e);
                        e.startTag();
                    }
                    else if (c == '}') {
                        // close }
                        closeNesting(es);
                        isInText = true;
                    }
                    else {
                        // A lone '%' is itself a markup character, so the scan steps past it
                        // first; otherwise the loop below would stop at once and cut the '%' off
                        // from the text after it.
                        if (c == '%' && !r.eof()) {
                            c = r.next();
                        }
                        while (!r.eof() && notMarkup(c)) {
                            c = r.next();
                        }
                        r.pushback();

                        int firstMarkup;

                        // When the line ran out before any markup, one is added so the last
                        // character stays in the text.
                        firstMarkup = r.eof() ? r.index() + 1 : r.index();

                        text(r.substring(textBegin, firstMarkup));
                    } // end: else

                }
                else {
                    // markup check -----------------------------------------
                    do {
                        // Note: control may flow up twice through this block
                        // if we encounter '%%' - ending one element and
                        // beginning another

                        int afterPercent = r.index(); // skip over %

                        // Flushes text gathered before this '%' only if some exists and the scan
                        // was in text mode.
                        if (isInText && afterPercent - 1 > textBegin) {
                            text(r.substring(textBegin, afterPercent - 1));
                        }
                        isInText = false;

                        c = r.next();
                        // '%%name' is an empty element, started and ended at once.
                        if (c == '%') {
                            // implement empty element
                            emptyElt = true;
                            // skip rest of name
                            c = r.next();
                            while (!r.eof() && isNamechar(c)) {
                                c = r.next();
                            }
                            afterName = r.eof() ? r.index() + 1 : r.index();
                            e = new Element(r.substring(afterPercent + 1,
                                    afterName - 1), depth);
                            e.emptyTag();
                            r.pushback(); // don't skip the non-name character
                            // An empty element ends the chain and closes as many open elements as
                            // the chain opened. For '%a%%b ', a opens at depth 0 and depth rises
                            // to 1, then b (name cut after afterPercent + 1 to skip the second
                            // '%') is emitted empty inside a, and closeNesting(es, 1) ends a.
                            closeNesting(es, e.depth());
                            // A non-markup character after the name, or a '{', sends the next pass
                            // into text mode from here; any other markup character leaves text
                            // mode off.
                            if (markup(r.at())) {
                                if (r.at() == '{') {
                                    // treat as text
                                    isInText = true;
                                }
                            }
                            else {
                                // implied space
                                isInText = true;
                            }

                            if (isInText)
                                textBegin = r.index();
                            break;
                        }
                        else if (isNamechar(c)) {
                            // regular element
                            // skip rest of name
                            c = r.next();
                            while (!r.eof() && isNamechar(c)) {
                                c = r.next();
                            }
                            afterName = r.eof() ? r.index() + 1 : r.index();
                            // Each element in a chain gets the current depth and depth then rises,
                            // so closeNesting can later tell how many entries belong to the chain.
                            e = new Element(r.substring(afterPercent, afterName - 1), depth);
                            es.push(e);
                            depth++;

                            c = r.nextNonspace(c);

                            // A '{' read here is taken as the start of the element's content, so
                            // no Brackets entry is pushed, and the matching '}' ends the element
                            // through closeNesting(es).
                            if (c == '{' || c == '%') {
                                // begin new element
                                e.startTag();
                            }
                            else {
                                // collect attributes
                                while (!r.eof() && c != '{' && c != '%') {
                                    // Attributes are parsed as in processAttributes and collected
                                    // on the element before its start tag goes out.
                                    nameBegin = r.index() - 1;
                                    while (!r.eof() && c != '=' && !isWhitespace(c)) {
                                        c = r.next();
                                    }
                                    e.newAttrName(r.substring(nameBegin, r.index() - 1));
                                    while (!r.eof() && !isQuote(c)) {
                                        c = r.next();
                                    }
                                    r.pushback();
                                    char quote = r.next();
                                    valueBegin = r.index();
                                    c = ' ';
                                    while (!r.eof() && c != quote) {
                                        c = r.next();
                                    }
                                    e.newAttrValue(r.substring(valueBegin, r.index() - 1));

                                    c = r.next();
                                    c = r.nextNonspace(c);
                                }
                                e.startTag();
                            }

                        }
                        else {
                            // literal text
                            isInText = true;
                        }
                    } while (c == '%' && !r.eof()); // inner loop termination

                    depth = 0; // depth applies pairwise only
                } // end: else - markup check -------------------------------
            } // end: while

            // close the rest of the elements
            while (!es.isEmpty()) {
                // Elements still open at line end are closed here, so each line's markup is
                // balanced on its own.
                e = es.pop();
                e.endTag();
            }

        }

        catch (StringIndexOutOfBoundsException aioob) {
            // close the rest of the elements
            while (!es.isEmpty()) {
                // When the scan throws StringIndexOutOfBoundsException the same cleanup runs, so
                // no start event from this line is left without its end.
                e = es.pop();
                e.endTag();
            }
        }
    }

    protected void push(String s) {
        stack.add(s);
        top = s;
    }

    protected abstract String rootElement() throws SAXException;

    public void setCurrentAttributeName(String currentAttributeName) {
        this.currentAttributeName = currentAttributeName;
    }

    public void setCurrentAttributes(AttributesImpl currentAttributes) {
        this.currentAttributes = currentAttributes;
    }

    /**
     * Accepts any parameter and ignores it.
     */
    public void setParameter(String k, Object v) {
    }

    protected void startElement(String element) throws SAXException {
        startElement(element, null);
    }

    /**
     * Closes open elements until isDeeperThan allows the new one inside top, then puts pending
     * '.'-line attributes ahead of atts and clears them so they apply to this element only.
     */
    protected void startElement(String element, Attributes atts) throws SAXException {

        while (!isDeeperThan(top, element)) {
            doEndElement();
            pop();
        }

        AttributesImpl currentAttributes = getCurrentAttributes();
        if (currentAttributes == null) {
            // With neither pending nor given attributes, the shared empty set is passed so the
            // handler never gets null.
            if (atts == null) {
                atts = EMPTY_ATTRS;
            }
        }
        else {
            atts = appendAttributes(currentAttributes, atts);
            setCurrentAttributes(null);
        }

        doStartElement(element, atts);
        push(element);
    }

    /**
     * Emits the given string as character data.
     */
    public void text(String s) throws SAXException {
        characters(s);
    }

    protected void textElement(String element, String text) throws SAXException {
        textElement(element, text, null);
    }

    /**
     * Emits an element holding only text; endElement ends the name that startElement just pushed.
     */
    protected void textElement(String element, String text, Attributes atts) throws SAXException {

        startElement(element, atts);
        characters(text);
        endElement();
    }

    /**
     * Returns the name of the innermost open element.
     */
    protected String top() {
        return top;
    }
}
