/*
 * Runs XQueryTask inside a bare Ant project on a query that reads doc('java:x/a.xml'), which
 * resolves only because JavaResolver is set as the URI resolver.
 */
package net.sf.evvovia.xquery.ant;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.sf.evvovia.xml.resolver.JavaResolver;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XQueryTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsQueryReadingJavaDocument() throws Exception {
        File query = tmp.newFile("q.xq");
        Files.write(query.toPath(), "<r>{string(doc('java:x/a.xml')/a)}</r>".getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "out.xml");

        Project project = new Project();
        // init sets up the project before the task is bound to it.
        project.init();
        XQueryTask task = new XQueryTask();
        task.setProject(project);
        task.setQueryfile(query);
        task.setOutfile(out);
        task.setWrap(true);
        task.setUriresolver(JavaResolver.class);
        task.execute();

        String result = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        // With wrap on, the query result appears inside a result:element wrapper.
        assertTrue(result, result.contains("<result:element><r>java</r></result:element>"));
    }
}
