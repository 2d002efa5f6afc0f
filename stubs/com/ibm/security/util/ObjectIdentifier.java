/*
 * Stand-in for the runtime's object identifier, not the original class: it holds the JDK's
 * sun.security.util.ObjectIdentifier, which parses, compares and prints the identifier.
 */
package com.ibm.security.util;

import java.io.IOException;

public final class ObjectIdentifier {

    /** The JDK's identifier that this one stands for. */
    public final sun.security.util.ObjectIdentifier jdk;

    /**
     * oid is in dotted form, such as "1.2.840.113549.1.1.1"; a malformed one throws IOException.
     */
    public ObjectIdentifier(String oid) throws IOException {
        this(sun.security.util.ObjectIdentifier.of(oid));
    }

    public ObjectIdentifier(sun.security.util.ObjectIdentifier oid) {
        jdk = oid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectIdentifier && jdk.equals(((ObjectIdentifier) other).jdk);
    }

    @Override
    public int hashCode() {
        return jdk.hashCode();
    }

    @Override
    public String toString() {
        return jdk.toString();
    }
}
