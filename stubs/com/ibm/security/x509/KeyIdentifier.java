/*
 * Stand-in for the runtime's KeyIdentifier, not the original class: it is the JDK's
 * sun.security.x509.KeyIdentifier, with an encode that this package can call.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;

public class KeyIdentifier extends sun.security.x509.KeyIdentifier {

    KeyIdentifier(sun.security.x509.KeyIdentifier jdk) {
        super(jdk.getIdentifier());
    }

    /** Writes the identifier as a DER OCTET STRING. */
    public void encode(DerOutputStream out) throws IOException {
        out.putOctetString(getIdentifier());
    }
}
