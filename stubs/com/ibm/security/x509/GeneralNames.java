/*
 * Stand-in for the runtime's GeneralNames, not the original class: the list of the names in the
 * JDK's sun.security.x509.GeneralNames, each as this package's GeneralName.
 */
package com.ibm.security.x509;

import java.util.ArrayList;

public class GeneralNames extends ArrayList<GeneralName> {

    GeneralNames(sun.security.x509.GeneralNames jdk) {
        for (sun.security.x509.GeneralName name : jdk.names()) {
            add(new GeneralName(name));
        }
    }
}
