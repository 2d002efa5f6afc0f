/*
 * Stand-in for the runtime's CertificatePoliciesExtension, not the original class: it hands on to
 * the JDK's sun.security.x509.CertificatePoliciesExtension, whose attribute "policies" is named
 * "cert_policies" here.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.util.Vector;

public class CertificatePoliciesExtension {

    private final sun.security.x509.CertificatePoliciesExtension jdk;

    CertificatePoliciesExtension(sun.security.x509.CertificatePoliciesExtension jdk) {
        this.jdk = jdk;
    }

    /** "cert_policies" gives the Vector of PolicyInformation. */
    public Object get(String name) throws IOException {
        Vector<PolicyInformation> policies = new Vector<>();
        String jdkName = name.equalsIgnoreCase("cert_policies") ? "policies" : name;
        for (sun.security.x509.PolicyInformation policy : jdk.get(jdkName)) {
            policies.add(new PolicyInformation(policy));
        }
        return policies;
    }
}
