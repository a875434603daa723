/*
 * Builds a Document from parsed XML, then checks id lookup, prefix lookup through ancestors,
 * replay of a subtree or of the whole tree as SAX events, and dotted id numbering.
 */
package net.sf.evvovia.xml.tree;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TreeBuilderTest {

    @Test
    public void buildsTreeAndReplaysOneSubtree() throws Exception {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        XMLReader parser = f.newSAXParser().getXMLReader();
        TreeBuilder builder = new TreeBuilder();
        parser.setContentHandler(builder);
        parser.parse(new InputSource(new StringReader(
                "<r xmlns:x=\"urn:x\"><s id=\"a\">t<x:u>v</x:u></s><s id=\"a\">second</s></r>")));
        Document doc = builder.getDocument();

        Element s = doc.findElement("a");
        // Nodes are numbered in document order: r 0, s 1, t 2, x:u 3, v 4; with id a on two
        // elements, the first one, at index 1, is found.
        assertEquals(1, s.index);
        assertEquals("x", ((Element) doc.get(3)).getPrefixForURI("urn:x"));

        TransformerHandler th = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
        th.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        th.setResult(new StreamResult(out));
        th.startDocument();
        s.sendAncestorsPrefixMappings(th);
        // Without the ancestor mappings just sent, x:u would have no declaration for x; send
        // returns 4 here, which is the index of v, the last node of the subtree.
        assertEquals(4, s.send(th));
        th.endDocument();
        assertEquals("<s xmlns:x=\"urn:x\" id=\"a\">t<x:u>v</x:u></s>", out.toString());

        final StringBuilder events = new StringBuilder();
        ((Element) doc.get(0)).send(new DefaultHandler() {
            public void startPrefixMapping(String prefix, String uri) { events.append("+" + prefix); }
            public void endPrefixMapping(String prefix) { events.append("-" + prefix); }
            public void endElement(String uri, String localName, String qName) { events.append("/" + qName); }
        });
        // Only end tags and prefix mappings are recorded: x is mapped before r's content and
        // unmapped after /r, since it was declared on r.
        assertEquals("+x/x:u/s/s/r-x", events.toString());
    }

    @Test
    public void nextDottedId() {
        // A numeric last part is incremented; otherwise .1 is appended.
        assertEquals("sec.10", Document.makeNextId("sec.9"));
        assertEquals("a.1", Document.makeNextId("a"));
        assertEquals("a.b.1", Document.makeNextId("a.b"));
        // nextId keeps state across calls, so n yields n.1 and then n.2, and the result depends on
        // earlier calls in the same run.
        assertEquals("n.1", Document.nextId("n"));
        assertEquals("n.2", Document.nextId("n"));
    }
}
