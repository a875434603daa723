/*
 * Checks JavaResolver: java: hrefs load class-path resources, a plain href under a java: base
 * loads the same resource, and other hrefs are looked up in an XML catalog.
 */
package net.sf.evvovia.xml.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.xml.transform.stream.StreamSource;

import org.apache.xml.resolver.CatalogManager;
import org.junit.Test;

public class JavaResolverTest {

    private static String read(Object source) throws Exception {
        // Only the first line is compared, read from the StreamSource's input stream.
        return new BufferedReader(new InputStreamReader(((StreamSource) source).getInputStream())).readLine();
    }

    @Test
    public void javaHrefReadsClassPathResource() throws Exception {
        // A fragment after # and a leading slash are both dropped before the class-path lookup.
        assertEquals("<a>java</a>", read(new JavaResolver().resolve("java:x/a.xml#frag", null)));
        assertEquals("<a>java</a>", read(new JavaResolver().resolve("java:/x/a.xml", null)));
    }

    @Test
    public void hrefUnderJavaBaseIsTheResourceName() throws Exception {
        assertEquals("<a>java</a>", read(new JavaResolver().resolve("x/a.xml", "java:x/b.xml")));
    }

    @Test
    public void otherHrefGoesToTheCatalog() throws Exception {
        CatalogManager manager = new CatalogManager();
        manager.setIgnoreMissingProperties(true);
        // With the static catalog off, the catalog is built from this manager's settings alone;
        // ignoring missing properties avoids needing a properties file.
        manager.setUseStaticCatalog(false);
        manager.setCatalogFiles(getClass().getResource("/catalog.xml").toString());
        String systemId = new JavaResolver(manager).resolve("http://example.org/a.xml", null).getSystemId();
        assertTrue(systemId, systemId.endsWith("/x/a.xml"));
    }
}
