/*
 * Stand-in for the runtime's AuthorityKeyIdentifierExtension, not the original class: it hands on
 * to the JDK's sun.security.x509.AuthorityKeyIdentifierExtension.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class AuthorityKeyIdentifierExtension {

    private final sun.security.x509.AuthorityKeyIdentifierExtension jdk;

    AuthorityKeyIdentifierExtension(sun.security.x509.AuthorityKeyIdentifierExtension jdk) {
        this.jdk = jdk;
    }

    /** "key_id" gives the KeyIdentifier, or null when the extension names the key otherwise. */
    public Object get(String name) throws IOException {
        sun.security.x509.KeyIdentifier id = (sun.security.x509.KeyIdentifier) jdk.get(name);
        return id == null ? null : new KeyIdentifier(id);
    }
}
