/*
 * Stand-in for the runtime's OtherName, an other name (general name type 0), not the original
 * class: it hands on to the JDK's sun.security.x509.OtherName.
 */
package com.ibm.security.x509;

import com.ibm.security.util.DerValue;

import java.io.IOException;

public class OtherName extends JdkGeneralName {

    public OtherName(DerValue value) throws IOException {
        super(new sun.security.x509.OtherName(value));
    }

    OtherName(sun.security.x509.GeneralNameInterface name) {
        super(name);
    }
}
