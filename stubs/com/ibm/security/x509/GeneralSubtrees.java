/*
 * Stand-in for the runtime's GeneralSubtrees, not the original class: the list of the subtrees in
 * the JDK's sun.security.x509.GeneralSubtrees, each as this package's GeneralSubtree.
 */
package com.ibm.security.x509;

import java.util.ArrayList;

public class GeneralSubtrees extends ArrayList<GeneralSubtree> {

    GeneralSubtrees(sun.security.x509.GeneralSubtrees jdk) {
        for (sun.security.x509.GeneralSubtree tree : jdk.trees()) {
            add(new GeneralSubtree(tree));
        }
    }
}
