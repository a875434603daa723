/*
 * Supplies the parts of a SAX XMLReader that do not depend on the input format: handler getters
 * and setters, fixed feature answers, no properties, and a helper that turns an InputSource into a
 * line reader. A subclass implements parse(InputSource), can call getBufferedReader on it, and
 * emits events to contentHandler; parse(String) wraps the system id in an InputSource and goes the
 * same way.
 */
package net.sf.evvovia.xml.sax;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Base for SAX readers of input that is not XML. Subclasses implement parse(InputSource) and send
 * their events to contentHandler. Events always carry namespace names and never xmlns attributes.
 */
public abstract class AbstractXMLReader implements XMLReader {

    protected static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
    protected static final String NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";

    /**
     * Null until setContentHandler is called; subclasses write their events here.
     */
    protected ContentHandler contentHandler;
    /**
     * Stored only for its getter; the shown code sends nothing to the DTD handler, entity resolver
     * or error handler.
     */
    protected DTDHandler dtdHandler;
    protected EntityResolver entityResolver;
    protected ErrorHandler errorHandler;

    /**
     * Reads the character stream of the input, else its byte stream, else its system id, the
     * bytes in the input's encoding when one is given.
     */
    protected BufferedReader getBufferedReader(InputSource input) throws IOException {
        // A character stream wins, and any encoding on the input is then ignored, since the text
        // is already decoded.
        Reader reader = input.getCharacterStream();
        if (reader == null) {
            InputStream in = input.getByteStream();
            // With neither stream set, the system id must be a URL; a null or malformed id gives
            // MalformedURLException, which is an IOException.
            if (in == null) {
                in = new URL(input.getSystemId()).openStream();
            }
            if (input.getEncoding() == null) {
                // Without an encoding, the bytes are decoded in the platform's default charset.
                reader = new InputStreamReader(in);
            }
            else {
                reader = new InputStreamReader(in, input.getEncoding());
            }
        }
        // The returned reader owns any stream opened here; closing it closes that stream.
        return new BufferedReader(reader);
    }

    public void parse(String systemId) throws IOException, SAXException {
        parse(new InputSource(systemId));
    }

    public boolean getFeature(String name) throws SAXNotRecognizedException {
        if (NAMESPACES.equals(name)) {
            return true;
        }
        if (NAMESPACE_PREFIXES.equals(name)) {
            return false;
        }
        throw new SAXNotRecognizedException(name);
    }

    /**
     * Accepts only the values that getFeature reports.
     */
    public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
        // Setting a feature to the value it already has is a no-op, so setFeature(NAMESPACES,
        // true) passes while setFeature(NAMESPACES, false) throws SAXNotSupportedException; an
        // unknown name fails inside getFeature with SAXNotRecognizedException.
        if (getFeature(name) != value) {
            throw new SAXNotSupportedException(name + " cannot be " + value);
        }
    }

    public Object getProperty(String name) throws SAXNotRecognizedException {
        // No property is recognized, so a caller asking for any, such as a lexical handler, gets
        // SAXNotRecognizedException.
        throw new SAXNotRecognizedException(name);
    }

    public void setProperty(String name, Object value) throws SAXNotRecognizedException {
        throw new SAXNotRecognizedException(name);
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }
}
