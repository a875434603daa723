/*
 * Exposes the ids already in use and a membership test.
 */
package net.sf.evvovia.xml.id;

import java.util.Set;

public interface IdRegister {
    public Set getUsedIds();
    public boolean isIdUsed(String id);

}
