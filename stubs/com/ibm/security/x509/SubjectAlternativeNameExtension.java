/*
 * Stand-in for the runtime's SubjectAlternativeNameExtension, not the original class: it hands
 * on to the JDK's sun.security.x509.SubjectAlternativeNameExtension.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class SubjectAlternativeNameExtension {

    private final sun.security.x509.SubjectAlternativeNameExtension jdk;

    SubjectAlternativeNameExtension(sun.security.x509.SubjectAlternativeNameExtension jdk) {
        this.jdk = jdk;
    }

    /** "subject_name" gives the GeneralNames. */
    public Object get(String name) throws IOException {
        return new GeneralNames(jdk.get(name));
    }
}
