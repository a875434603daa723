package net.sf.evvovia.xml.resolver;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;

/**
 * Catalog resolver that also loads "java:" URIs as class path resources.
 */
public class JavaResolver extends CatalogResolver {

    private Log log;
    protected static final String JAVA_PREFIX = "java:";

    public JavaResolver() {
        super();
        log = LogFactory.getLog(net.sf.evvovia.xml.resolver.JavaResolver.class);
    }

    /**
     * Construct a CatalogResolver with this catalogManager
     */
    public JavaResolver(boolean privateCatalog) {
        super(privateCatalog);
        log = LogFactory.getLog(net.sf.evvovia.xml.resolver.JavaResolver.class);
    }

    /**
     * Construct a CatalogResolver with this catalogManager
     */
    public JavaResolver(CatalogManager manager) {
        super(manager);
        log = LogFactory.getLog(net.sf.evvovia.xml.resolver.JavaResolver.class);
    }

    /**
     * Resolve a public identifier.
     *
     * <p>If the catalog contains a public mapping for <var>publicId</var>,
     * return it; otherwise, return null.</p>
     *
     * <p>If the <var>catalogManager.prefer</var> property is "system" (the
     * default), override the catalog and return null if the systemId has
     *  a different value. If the <var>catalogManager.prefer</var> property
     *  is "public", always returns the mapped system identifier.</p>
     *
     * @param publicId The public identifier (or the system identifier if no
     * public identifier was provided).
     * @param systemId The system identifier, if one was provided; otherwise
     * null.
     */

    public String getResolvedEntity(String publicId, String systemId) {
        return super.getResolvedEntity(publicId, systemId);
    }

    /** Resolve a URI.
     *
     * @param href The URI to be resolved
     * @param base The base URI if href is relative
     *
     * @return A Source object.
     */
    public Source resolve(String href, String base) throws TransformerException {
        // A java: base makes even a relative href take this branch, yet only href is stripped, so
        // href itself must begin with "java:" or the resource name is cut wrong.
        if (isJavaURI(href, base)) {
            String ref = href;
            String fragment = null;
            int hashPos = href.indexOf("#");
            // The fragment is split off so it is not part of the resource name; it is not used
            // after that.
            if (hashPos >= 0) {
                ref = href.substring(0, hashPos);
                fragment = href.substring(hashPos + 1);
            }
            // "java:org/x.xsl" gives the resource name "org/x.xsl".
            ref = ref.substring(JAVA_PREFIX.length());

            // A missing resource yields a null stream, so the source is still returned and fails
            // only when read.
            return new StreamSource(JavaResolver.class.getClassLoader().getResourceAsStream(ref));
        }

        Source src = super.resolve(href, base);
        // The parent may return null when the catalog has no entry, in which case this log line
        // throws.
        log.debug(
            "CatalogResolver resolved href=" +
            href +
            " base=" +
            base +
            " to systemId=" +
            src.getSystemId());
        return src;
    }

    private boolean isJavaURI(String href, String base) {
        // True when either href or base starts with "java:".
        return !((base == null || !base.startsWith(JAVA_PREFIX)) && !href.startsWith(JAVA_PREFIX));

    }

}
