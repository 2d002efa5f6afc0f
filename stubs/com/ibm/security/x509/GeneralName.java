/*
 * Stand-in for the runtime's GeneralName, not the original class: it holds the JDK's
 * sun.security.x509.GeneralName and gives its name as this package's name of the same type.
 */
package com.ibm.security.x509;

public class GeneralName {

    private final sun.security.x509.GeneralName jdk;

    GeneralName(sun.security.x509.GeneralName jdk) {
        this.jdk = jdk;
    }

    public GeneralNameInterface getName() {
        sun.security.x509.GeneralNameInterface name = jdk.getName();
        switch (name.getType()) {
        case GeneralNameInterface.NAME_ANY:
            return new OtherName(name);
        case GeneralNameInterface.NAME_RFC822:
            return new RFC822Name(name);
        case GeneralNameInterface.NAME_DNS:
            return new DNSName(name);
        case GeneralNameInterface.NAME_X400:
            return new X400Address(name);
        case GeneralNameInterface.NAME_DIRECTORY:
            return new X500Name(name);
        case GeneralNameInterface.NAME_EDI:
            return new EDIPartyName(name);
        case GeneralNameInterface.NAME_URI:
            return new URIName(name);
        case GeneralNameInterface.NAME_IP:
            return new IPAddressName(name);
        default: // NAME_OID
            return new OIDName(name);
        }
    }
}
