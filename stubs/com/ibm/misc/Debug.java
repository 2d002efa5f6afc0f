/*
 * Stand-in for the runtime's debug switch, not the original class: it hands on to the JDK's
 * sun.security.util.Debug, which reads -Djava.security.debug.
 */
package com.ibm.misc;

public final class Debug {

    private Debug() {
    }

    /**
     * Returns a Debug when -Djava.security.debug names the option (or "all"), and null otherwise.
     */
    public static Debug getInstance(String option) {
        return sun.security.util.Debug.isOn(option) ? new Debug() : null;
    }
}
