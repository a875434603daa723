/*
 * Checks how CharReader reports the end of its string: next returns 0 past the end and eof turns
 * true only then, while nextNonspace skips spaces and returns 0 when none follow.
 */
package net.sf.evvovia.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharReaderTest {

    @Test
    public void eofTurnsTrueOnlyOnAReadPastTheEnd() {
        CharReader r = new CharReader("a");
        assertEquals('a', r.next());
        assertFalse(r.eof());
        assertEquals(0, r.next());
        assertTrue(r.eof());
    }

    @Test
    public void nextNonspaceSkipsSpacesAndGivesZeroAtTheEnd() {
        assertEquals('x', new CharReader("  x").nextNonspace(' '));
        assertEquals(0, new CharReader("  ").nextNonspace(' '));
    }
}
