/*
 * Stand-in for the runtime's AVA, an attribute type and value of a distinguished name, not the
 * original class: it hands on to the JDK's sun.security.x509.AVA.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;

public class AVA {

    private final sun.security.x509.AVA jdk;

    AVA(sun.security.x509.AVA jdk) {
        this.jdk = jdk;
    }

    public ObjectIdentifier getOID() {
        return new ObjectIdentifier(jdk.getObjectIdentifier());
    }

    public DerValue getValue() throws IOException {
        return new DerValue(jdk.getDerValue().toByteArray());
    }
}
