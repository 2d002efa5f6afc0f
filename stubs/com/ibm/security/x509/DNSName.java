/*
 * Stand-in for the runtime's DNSName, a DNS name (general name type 2), not the original
 * class: it hands on to the JDK's sun.security.x509.DNSName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class DNSName extends JdkGeneralName {

    public DNSName(DerValue value) throws IOException {
        super(new sun.security.x509.DNSName(value));
    }

    public DNSName(String name) throws IOException {
        super(new sun.security.x509.DNSName(name));
    }

    DNSName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
