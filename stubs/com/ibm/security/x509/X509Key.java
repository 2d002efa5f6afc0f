/*
 * Stand-in for the runtime's X509Key, not the original class: it is the JDK's
 * sun.security.x509.X509Key, which decodes a SubjectPublicKeyInfo.
 */
package com.ibm.security.x509;

public class X509Key extends sun.security.x509.X509Key {
}
