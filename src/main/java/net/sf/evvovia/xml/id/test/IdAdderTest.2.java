package net.sf.evvovia.xml.id.test;

import junit.framework.TestCase;

import net.sf.evvovia.xml.id.IdRegisterDetectorGeneratorBase;

public class IdAdderTest extends TestCase {

    public static void main(String[] args) {
        IdRegisterDetectorGeneratorBase irdgb = new IdRegisterDetectorGeneratorBase();
        // Every char other than a word char or hyphen, spaces included, becomes an underscore.
        System.out.println(irdgb.replaceNonIdChars("ahoj-jo, ale dobre_jedna; dva pet^"));
    }

    protected void setUp() throws Exception {
        super.setUp();
    }

}
