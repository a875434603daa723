/*
 * Reads a wiki file through LineReader, lets IdAdderFilter add ids as its SAX events pass, and
 * collects the result in a TreeBuilder. main then prints the root element and the element found by
 * id, each through send, which serializes one subtree to standard output.
 */
import java.io.File;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.sf.evvovia.xml.id.IdAdderFilter;
import net.sf.evvovia.xml.tree.Document;
import net.sf.evvovia.xml.tree.Element;
import net.sf.evvovia.xml.tree.TreeBuilder;
import net.sf.evvovia.xml.wiki.AbstractWikiReader;

import org.xml.sax.SAXException;

/**
 * Usage: WikiExample file.wiki elements|level value id
 * Reads wiki text, adds ids, builds a tree, prints it and then the element with the given id.
 */
public class WikiExample {

    /** One p element per line; inline elements may open inside any open element. */
    static class LineReader extends AbstractWikiReader {
        protected String rootElement() {
            return "doc";
        }

        /**
         * Wraps each input line in a p element; processInline must run between the start and the
         * end so that its inline elements nest inside p.
         */
        protected void process(String s) throws SAXException {
            startElement("p");
            processInline(s);
            endElement();
        }

        protected boolean isDeeperThan(String elt1, String elt2) {
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        IdAdderFilter filter = new IdAdderFilter();
        // args[1] names the mode, elements or level, and args[2] gives its value;
        // IdAdderFilterTest shows that an unknown mode throws IllegalArgumentException.
        filter.setParameter(args[1], args[2]);
        filter.setParent(new LineReader());
        TreeBuilder builder = new TreeBuilder();
        filter.setContentHandler(builder);
        filter.parse(new File(args[0]).toURI().toString());
        Document doc = builder.getDocument();

        System.out.println("Document:");
        send((Element) doc.get(0));
        System.out.println("Element " + args[3] + ":");
        send(doc.findElement(args[3]));
    }

    private static void send(Element e) throws Exception {
        TransformerHandler th = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
        th.setResult(new StreamResult(System.out));
        th.startDocument();
        // Declares the prefixes bound on ancestors first, so a subtree cut from the middle of the
        // document still serializes with its namespace declarations.
        e.sendAncestorsPrefixMappings(th);
        e.send(th);
        th.endDocument();
        System.out.println();
    }
}
