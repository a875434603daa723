/*
 * Tests AbstractWikiReader through a minimal subclass: lines become elements under a root,
 * attribute lines apply to one element, and inline % markup nests. toXml, also used by
 * IdAdderFilterTest, serializes whatever a reader emits.
 */
package net.sf.evvovia.xml.wiki;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AbstractWikiReaderTest {

    /** The caller's reader: one p element per line, inline markup nested freely. */
    static class LineReader extends AbstractWikiReader {
        protected String rootElement() {
            return "doc";
        }

        protected void process(String s) throws SAXException {
            startElement("p");
            processInline(s);
            endElement();
        }

        protected boolean isDeeperThan(String elt1, String elt2) {
            return true;
        }
    }

    /** Runs the reader as a SAXSource through an identity transformer. */
    public static String toXml(XMLReader reader, String text) throws Exception {
        // An identity transformer pulls the events by calling parse on the reader, so no other
        // driver is needed; the XML declaration is omitted so that results compare as plain
        // strings.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        t.transform(new SAXSource(reader, new InputSource(new StringReader(text))), new StreamResult(out));
        return out.toString();
    }

    @Test
    public void linesBecomeElementsUnderTheRoot() throws Exception {
        assertEquals("<doc><p>one</p><p>two</p></doc>", toXml(new LineReader(), "one\ntwo\n"));
    }

    @Test
    public void attributeLineGoesToTheNextElementOnly() throws Exception {
        // The expected string is written with single quotes and then converted, since the
        // serializer writes double quotes; the second line gets no attributes.
        assertEquals("<doc><p class=\"x\" n='1'>a</p><p>b</p></doc>".replace('\'', '"'),
                toXml(new LineReader(), ".class=\"x\" n='1'\na\nb\n"));
    }

    @Test
    public void inlineMarkup() throws Exception {
        // Trace: %b{...} opens b with the braced text as content, attributes may sit between the
        // name and the brace as in i, %%br gives an empty br, and braces or % without markup stay
        // literal.
        assertEquals("<doc><p>a <b>x <i k=\"v\">y</i></b> <br/> {lit} 5 % off</p></doc>",
                toXml(new LineReader(), "a %b{x %i k=\"v\"{y}} %%br {lit} 5 % off\n"));
    }
}
