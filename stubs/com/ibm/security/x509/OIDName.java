/*
 * Stand-in for the runtime's OIDName, a registered ID name (general name type 8), not the original
 * class: it hands on to the JDK's sun.security.x509.OIDName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;

public class OIDName extends JdkGeneralName {

    public OIDName(DerValue value) throws IOException {
        super(new sun.security.x509.OIDName(value));
    }

    public OIDName(ObjectIdentifier oid) {
        super(new sun.security.x509.OIDName(oid.jdk));
    }

    OIDName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
