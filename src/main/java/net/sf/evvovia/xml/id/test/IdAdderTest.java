/*
 * Prints what replaceNonIdChars makes of a sample string holding spaces, a comma, a semicolon and
 * a caret; setUp only defers to the JUnit base class.
 */
package net.sf.evvovia.xml.id.test;

import junit.framework.TestCase;

import net.sf.evvovia.xml.id.IdRegisterDetectorGeneratorBase;

public class IdAdderTest extends TestCase {

        public static void main(String[] args) {
                final IdRegisterDetectorGeneratorBase generator = new IdRegisterDetectorGeneratorBase();
                System.out.println(generator.replaceNonIdChars("ahoj-jo, ale dobre_jedna; dva pet^"));
        }

        protected void setUp() throws Exception {
                super.setUp();
        }

}
