/*
 * Stand-in for the runtime's PolicyInformation, not the original class: it hands on to the JDK's
 * sun.security.x509.PolicyInformation.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

public class PolicyInformation {

    private final sun.security.x509.PolicyInformation jdk;

    PolicyInformation(sun.security.x509.PolicyInformation jdk) {
        this.jdk = jdk;
    }

    public ObjectIdentifier getPolicyIdentifier() {
        return new ObjectIdentifier(jdk.getPolicyIdentifier().getIdentifier());
    }
}
