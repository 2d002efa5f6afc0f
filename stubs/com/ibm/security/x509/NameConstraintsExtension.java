/*
 * Stand-in for the runtime's NameConstraintsExtension, not the original class: it hands on to the
 * JDK's sun.security.x509.NameConstraintsExtension.
 */
package com.ibm.security.x509;

import java.io.IOException;

public class NameConstraintsExtension {

    private final sun.security.x509.NameConstraintsExtension jdk;

    /** value is the DER encoding of a NameConstraints SEQUENCE, as a byte[]. */
    public NameConstraintsExtension(Boolean critical, Object value) throws IOException {
        this(new sun.security.x509.NameConstraintsExtension(critical, value));
    }

    NameConstraintsExtension(sun.security.x509.NameConstraintsExtension jdk) {
        this.jdk = jdk;
    }

    /** "permitted_subtrees" or "excluded_subtrees": the GeneralSubtrees, or null when absent. */
    public Object get(String name) throws IOException {
        sun.security.x509.GeneralSubtrees trees = jdk.get(name);
        return trees == null ? null : new GeneralSubtrees(trees);
    }
}
