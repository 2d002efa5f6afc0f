/*
 * Stand-in for the runtime's URIName, a URI name (general name type 6), not the original
 * class: it hands on to the JDK's sun.security.x509.URIName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class URIName extends JdkGeneralName {

    public URIName(DerValue value) throws IOException {
        super(new sun.security.x509.URIName(value));
    }

    public URIName(String name) throws IOException {
        super(new sun.security.x509.URIName(name));
    }

    URIName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
