/*
 * Stand-in for the runtime's X509CertImpl, not the original class: it is the JDK's
 * sun.security.x509.X509CertImpl, which parses the certificate, and gives its names, key and
 * extensions as this package's classes.
 */
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

import java.security.InvalidKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;

public class X509CertImpl extends sun.security.x509.X509CertImpl {

    private final X509Key publicKey = new X509Key();

    public X509CertImpl(byte[] encoded) throws CertificateException {
        super(encoded);
        try {
            publicKey.decode(super.getPublicKey().getEncoded());
        } catch (InvalidKeyException e) {
            throw new CertificateParsingException(e);
        }
    }

    /**
     * name is "x509.info.extensions." and an extension's name; gives that extension, or null when
     * the certificate lacks it.
     */
    @Override
    public Object get(String name) throws CertificateParsingException {
        return getExtension(OIDMap.getOID(name));
    }

    /** Gives the extension as this package's class, or null when the certificate lacks it. */
    public Object getExtension(ObjectIdentifier oid) {
        sun.security.x509.Extension ext = getExtension(oid.jdk);
        if (ext instanceof sun.security.x509.SubjectAlternativeNameExtension san) {
            return new SubjectAlternativeNameExtension(san);
        } else if (ext instanceof sun.security.x509.NameConstraintsExtension nc) {
            return new NameConstraintsExtension(nc);
        } else if (ext instanceof sun.security.x509.SubjectKeyIdentifierExtension ski) {
            return new SubjectKeyIdentifierExtension(ski);
        } else if (ext instanceof sun.security.x509.AuthorityKeyIdentifierExtension aki) {
            return new AuthorityKeyIdentifierExtension(aki);
        } else if (ext instanceof sun.security.x509.PrivateKeyUsageExtension pku) {
            return new PrivateKeyUsageExtension(pku);
        } else if (ext instanceof sun.security.x509.ExtendedKeyUsageExtension eku) {
            return new ExtKeyUsageExtension(eku);
        } else if (ext instanceof sun.security.x509.CertificatePoliciesExtension policies) {
            return new CertificatePoliciesExtension(policies);
        }
        return ext;
    }

    @Override
    public X500Name getIssuerDN() {
        return new X500Name((sun.security.x509.X500Name) super.getIssuerDN());
    }

    @Override
    public X500Name getSubjectDN() {
        return new X500Name((sun.security.x509.X500Name) super.getSubjectDN());
    }

    @Override
    public X509Key getPublicKey() {
        return publicKey;
    }
}
