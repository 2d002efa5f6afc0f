/*
 * Stand-in for the runtime's OIDMap, not the original class: it hands on to the JDK's
 * sun.security.x509.OIDMap, which knows every extension name of this package but one.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

public class OIDMap {

    private OIDMap() {
    }

    /**
     * name is a certificate attribute name, such as "x509.info.extensions.SubjectAlternativeName";
     * gives null for a name that is not known.
     */
    public static ObjectIdentifier getOID(String name) {
        sun.security.util.ObjectIdentifier oid = sun.security.x509.OIDMap.getOID(
                name.replace(".ExtKeyUsage", ".ExtendedKeyUsage"));
        return oid == null ? null : new ObjectIdentifier(oid);
    }
}
