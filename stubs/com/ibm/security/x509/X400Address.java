/*
 * Stand-in for the runtime's X400Address, an X.400 address (general name type 3), not the original
 * class: it hands on to the JDK's sun.security.x509.X400Address.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class X400Address extends JdkGeneralName {

    public X400Address(DerValue value) throws IOException {
        super(new sun.security.x509.X400Address(value));
    }

    X400Address(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
