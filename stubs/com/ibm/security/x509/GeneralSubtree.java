/*
 * Stand-in for the runtime's GeneralSubtree, not the original class: it hands on to the JDK's
 * sun.security.x509.GeneralSubtree, whose URI and IP bases keep their constraint form.
 */
package com.ibm.security.x509;

public class GeneralSubtree {

    private final sun.security.x509.GeneralSubtree jdk;

    GeneralSubtree(sun.security.x509.GeneralSubtree jdk) {
        this.jdk = jdk;
    }

    public GeneralName getBase() {
        return new GeneralName(jdk.getName());
    }
}
