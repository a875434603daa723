/*
 * Runs IdAdderFilter over XML parsed by a namespace-aware JAXP parser and compares the serialized
 * output, covering both selection modes, a bad mode name and the cleanup of id characters.
 */
package net.sf.evvovia.xml.id;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.SAXParserFactory;

import net.sf.evvovia.xml.wiki.AbstractWikiReaderTest;

import org.junit.Test;

public class IdAdderFilterTest {

    private static String addIds(String k, String v, String xml) throws Exception {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        IdAdderFilter filter = new IdAdderFilter();
        filter.setParameter(k, v);
        filter.setParent(f.newSAXParser().getXMLReader());
        return AbstractWikiReaderTest.toXml(filter, xml);
    }

    @Test
    public void elementsGetNewIdsKeepingUniqueOnes() throws Exception {
        // Trace: the first p1 is kept, the bare p gets p2, the repeated p1 becomes p3, q is not
        // listed and stays bare, and the last p gets p4.
        assertEquals("<r><p id=\"p1\"/><p id=\"p2\"/><p id=\"p3\"/><q/><p id=\"p4\"/></r>",
                addIds("elements", "p x", "<r><p id=\"p1\"/><p/><p id=\"p1\"/><q/><p/></r>"));
    }

    @Test
    public void levelTakesDepthInsteadOfNames() throws Exception {
        // With level 1, r and its child p get ids while the grandchild q does not.
        assertEquals("<r id=\"r1\"><p id=\"p1\"><q/></p></r>", addIds("level", "1", "<r><p><q/></p></r>"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownParameterThrows() {
        new IdAdderFilter().setParameter("depth", "1");
    }

    @Test
    public void replaceNonIdChars() {
        // Space, semicolon and caret become underscores; the hyphen is kept.
        assertEquals("a_b_c-d_", new IdRegisterDetectorGeneratorBase().replaceNonIdChars("a b;c-d^"));
    }
}
