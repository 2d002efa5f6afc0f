/*
 * Stand-in for the runtime's EDIPartyName, an EDI party name (general name type 5), not the original
 * class: it hands on to the JDK's sun.security.x509.EDIPartyName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class EDIPartyName extends JdkGeneralName {

    public EDIPartyName(DerValue value) throws IOException {
        super(new sun.security.x509.EDIPartyName(value));
    }

    EDIPartyName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
