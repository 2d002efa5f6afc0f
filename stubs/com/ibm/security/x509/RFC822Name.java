/*
 * Stand-in for the runtime's RFC822Name, an e-mail name (general name type 1), not the original
 * class: it hands on to the JDK's sun.security.x509.RFC822Name.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class RFC822Name extends JdkGeneralName {

    public RFC822Name(DerValue value) throws IOException {
        super(new sun.security.x509.RFC822Name(value));
    }

    public RFC822Name(String name) throws IOException {
        super(new sun.security.x509.RFC822Name(name));
    }

    RFC822Name(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
