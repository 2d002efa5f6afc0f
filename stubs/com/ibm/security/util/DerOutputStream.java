/*
 * Stand-in for the runtime's DER output stream, not the original class: it is the JDK's
 * sun.security.util.DerOutputStream, a ByteArrayOutputStream.
 */
package com.ibm.security.util;

public class DerOutputStream extends sun.security.util.DerOutputStream {
}
