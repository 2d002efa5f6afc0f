/*
 * Stand-in for the runtime's DER value, not the original class: it is the JDK's
 * sun.security.util.DerValue, so the JDK's name classes parse it as it is.
 */
package com.ibm.security.util;

import java.io.IOException;

public class DerValue extends sun.security.util.DerValue {

    public DerValue(byte[] encoding) throws IOException {
        super(encoding);
    }
}
