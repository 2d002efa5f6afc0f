/*
 * Stand-in for the runtime's general name type, not the original interface: its constants are
 * the JDK's sun.security.x509.GeneralNameInterface ones, and every name of this package hands its
 * work on to the JDK's name of the same type.
 */
package com.ibm.security.x509;

public interface GeneralNameInterface {

    /** The GeneralName choice tags. */
    int NAME_ANY = sun.security.x509.GeneralNameInterface.NAME_ANY;
    int NAME_RFC822 = sun.security.x509.GeneralNameInterface.NAME_RFC822;
    int NAME_DNS = sun.security.x509.GeneralNameInterface.NAME_DNS;
    int NAME_X400 = sun.security.x509.GeneralNameInterface.NAME_X400;
    int NAME_DIRECTORY = sun.security.x509.GeneralNameInterface.NAME_DIRECTORY;
    int NAME_EDI = sun.security.x509.GeneralNameInterface.NAME_EDI;
    int NAME_URI = sun.security.x509.GeneralNameInterface.NAME_URI;
    int NAME_IP = sun.security.x509.GeneralNameInterface.NAME_IP;
    int NAME_OID = sun.security.x509.GeneralNameInterface.NAME_OID;

    /** The answers of constrains(). */
    int NAME_DIFF_TYPE = sun.security.x509.GeneralNameInterface.NAME_DIFF_TYPE;
    int NAME_MATCH = sun.security.x509.GeneralNameInterface.NAME_MATCH;
    int NAME_NARROWS = sun.security.x509.GeneralNameInterface.NAME_NARROWS;
    int NAME_WIDENS = sun.security.x509.GeneralNameInterface.NAME_WIDENS;
    int NAME_SAME_TYPE = sun.security.x509.GeneralNameInterface.NAME_SAME_TYPE;

    int getType();

    /**
     * Tells how this name, taken as a constraint, relates to the given one: NAME_MATCH,
     * NAME_NARROWS (the given name lies inside this one), NAME_WIDENS, NAME_SAME_TYPE or
     * NAME_DIFF_TYPE. Throws UnsupportedOperationException for a type that has no such rule.
     */
    int constrains(GeneralNameInterface other);
}
