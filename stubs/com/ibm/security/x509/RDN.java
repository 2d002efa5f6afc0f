/*
 * Stand-in for the runtime's RDN, a relative distinguished name, not the original class: it
 * hands on to the JDK's sun.security.x509.RDN.
 */
package com.ibm.security.x509;

public class RDN {

    private final sun.security.x509.RDN jdk;

    RDN(sun.security.x509.RDN jdk) {
        this.jdk = jdk;
    }

    public int size() {
        return jdk.size();
    }

    public AVA getAVA(int index) {
        return new AVA(jdk.avas().get(index));
    }
}
