/*
 * Stand-in for the runtime's AlgorithmId, not the original class: it is the JDK's
 * sun.security.x509.AlgorithmId, which compares identifiers and their parameters.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

public class AlgorithmId extends sun.security.x509.AlgorithmId {

    public AlgorithmId(ObjectIdentifier oid) {
        super(oid.jdk);
    }
}
