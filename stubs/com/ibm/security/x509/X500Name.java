/*
 * Stand-in for the runtime's X500Name, a distinguished name and directory name (general name
 * type 4), not the original class: it hands on to the JDK's sun.security.x509.X500Name.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.Principal;

import sun.security.util.KnownOIDs;

public class X500Name extends JdkGeneralName implements Principal {

    /** The emailAddress attribute of PKCS #9, 1.2.840.113549.1.9.1. */
    public static final ObjectIdentifier emailAddress_oid =
            new ObjectIdentifier(sun.security.util.ObjectIdentifier.of(KnownOIDs.EmailAddress));

    public X500Name(DerValue value) throws IOException {
        super(new sun.security.x509.X500Name(value));
    }

    public X500Name(String name) throws IOException {
        super(new sun.security.x509.X500Name(name));
    }

    X500Name(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }

    private sun.security.x509.X500Name name() {
        return (sun.security.x509.X500Name) jdk;
    }

    @Override
    public String getName() {
        return name().getName();
    }

    public String getRFC2253Name() {
        return name().getRFC2253Name();
    }

    /** The number of RDNs. */
    public int size() {
        return name().size();
    }

    public RDN getRDN(int index) {
        return new RDN(name().rdns().get(index));
    }
}
