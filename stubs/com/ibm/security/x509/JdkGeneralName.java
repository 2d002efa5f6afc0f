/*
 * Part of the stand-ins for the runtime's general names: each name of this package holds the
 * JDK's sun.security.x509 name of its type and hands getType, constrains, equals, hashCode and
 * toString on to it.
 */
package com.ibm.security.x509;

abstract class JdkGeneralName implements GeneralNameInterface {

    final sun.security.x509.GeneralNameInterface jdk;

    JdkGeneralName(sun.security.x509.GeneralNameInterface jdk) {
        this.jdk = jdk;
    }

    @Override
    public int getType() {
        return jdk.getType();
    }

    @Override
    public int constrains(GeneralNameInterface other) {
        return jdk.constrains(((JdkGeneralName) other).jdk);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JdkGeneralName && jdk.equals(((JdkGeneralName) other).jdk);
    }

    @Override
    public int hashCode() {
        return jdk.hashCode();
    }

    @Override
    public String toString() {
        return jdk.toString();
    }
}
