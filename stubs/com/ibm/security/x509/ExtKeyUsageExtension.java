/*
 * Stand-in for the runtime's ExtKeyUsageExtension, not the original class: it hands on to the
 * JDK's sun.security.x509.ExtendedKeyUsageExtension, whose attribute "usages" is named
 * "extkeyusage" here.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.util.Vector;

public class ExtKeyUsageExtension {

    private final sun.security.x509.ExtendedKeyUsageExtension jdk;

    ExtKeyUsageExtension(sun.security.x509.ExtendedKeyUsageExtension jdk) {
        this.jdk = jdk;
    }

    /** "extkeyusage" gives the Vector of the key purpose ObjectIdentifiers. */
    public Object get(String name) throws IOException {
        Vector<ObjectIdentifier> usages = new Vector<>();
        String jdkName = name.equalsIgnoreCase("extkeyusage") ? "usages" : name;
        for (sun.security.util.ObjectIdentifier oid : jdk.get(jdkName)) {
            usages.add(new ObjectIdentifier(oid));
        }
        return usages;
    }
}
