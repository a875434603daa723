package net.sf.evvovia.xml.resolver;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;

/**
 * Serves hrefs with the "java:" prefix from the class path of this class's loader. Any other href
 * goes through the XML catalog.
 */
public class JavaResolver extends CatalogResolver {

  private Log log;

  protected static final String JAVA_PREFIX = "java:";

  public JavaResolver() {
    super();
    log = LogFactory.getLog(JavaResolver.class);
  }

  public JavaResolver(boolean privateCatalog) {
    super(privateCatalog);
    log = LogFactory.getLog(JavaResolver.class);
  }

  public JavaResolver(CatalogManager manager) {
    super(manager);
    log = LogFactory.getLog(JavaResolver.class);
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

  public Source resolve(String href, String base) throws TransformerException {

    // A "java:" base alone is enough to take this branch. The href itself is then used as the
    // class path resource name.
    if (isJavaURI(href, base)) {

      String ref = href;
      String fragment = null;

      int hashPos = href.indexOf("#");

      // remove fragment
      if (hashPos >= 0) {
        // Drops the "#..." part so that only the resource path is looked up.
        ref = href.substring(0, hashPos);
        
        // the fragment is currently not used
        fragment = href.substring(hashPos + 1);
      }
      
      // "java:/x/y.xsl" becomes "x/y.xsl", as the class loader takes no leading slash.
      if (ref.startsWith(JAVA_PREFIX)) {
        ref = ref.substring(JAVA_PREFIX.length()).replaceFirst("^/", "");
      }
      return new StreamSource(JavaResolver.class.getClassLoader().getResourceAsStream(ref));
    } else {
      Source src = super.resolve(href, base);
      // src may be null here if the catalog does not resolve the href, and then this line throws a
      // NullPointerException.
      log.debug("CatalogResolver resolved href=" + href + " base=" + base + " to systemId=" + src.getSystemId());
      return src;
    }

  }

  private boolean isJavaURI(String href, String base) {
    if ((base != null && base.startsWith(JAVA_PREFIX)) || href.startsWith(JAVA_PREFIX)) {
      return true;
    } else
      return false;
  }

}
