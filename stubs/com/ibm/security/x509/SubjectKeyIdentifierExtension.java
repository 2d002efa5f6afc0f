/*
 * Stand-in for the runtime's SubjectKeyIdentifierExtension, not the original class: it hands on
 * to the JDK's sun.security.x509.SubjectKeyIdentifierExtension.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class SubjectKeyIdentifierExtension {

    private final sun.security.x509.SubjectKeyIdentifierExtension jdk;

    SubjectKeyIdentifierExtension(sun.security.x509.SubjectKeyIdentifierExtension jdk) {
        this.jdk = jdk;
    }

    /** "key_id" gives the KeyIdentifier. */
    public Object get(String name) throws IOException {
        return new KeyIdentifier(jdk.get(name));
    }
}
