/*
 * Stand-in for the runtime's PrivateKeyUsageExtension, not the original class: it hands on to
 * the JDK's sun.security.x509.PrivateKeyUsageExtension.
 */
package com.ibm.security.x509;

import java.security.cert.CertificateException;

public class PrivateKeyUsageExtension {

    private final sun.security.x509.PrivateKeyUsageExtension jdk;

    PrivateKeyUsageExtension(sun.security.x509.PrivateKeyUsageExtension jdk) {
        this.jdk = jdk;
    }

    /** "not_before" or "not_after": that Date, or null when the extension lacks it. */
    public Object get(String name) throws CertificateException {
        return jdk.get(name);
    }
}
