/*
 * Stand-in for the runtime's IPAddressName, an IP address name (general name type 7), not the original
 * class: it hands on to the JDK's sun.security.x509.IPAddressName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class IPAddressName extends JdkGeneralName {

    public IPAddressName(DerValue value) throws IOException {
        super(new sun.security.x509.IPAddressName(value));
    }

    public IPAddressName(String name) throws IOException {
        super(new sun.security.x509.IPAddressName(name));
    }

    IPAddressName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
