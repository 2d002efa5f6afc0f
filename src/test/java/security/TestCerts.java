/*
 * Builds the signed X.509 certificates that the tests match against, using Bouncy Castle's builder
 * and the JCA converter. Two RSA key pairs, made once when the class loads, and one validity
 * window are shared by every certificate, and a static counter gives each certificate its own
 * serial. The short cert overload issues a leaf from CN=CA over LEAF_KEYS. The long one lets a
 * test choose the signer, names and key, for example for self-issued or intermediate CAs.
 */
package security;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Makes the certificates of the tests: the JDK's own certificate class, as CertificateFactory gives it. */
final class TestCerts {

    /**
     * CA_KEYS signs every certificate made by the short overload.
     */
    static final KeyPair CA_KEYS = newKeys();
    static final KeyPair LEAF_KEYS = newKeys();
    static final Date NOT_BEFORE = new Date(1767225600000L); // 2026-01-01
    static final Date NOT_AFTER = new Date(1830297600000L);  // 2028-01-01
    /**
     * Incremented before each use, so serials run 1, 2, 3 across every certificate made in one
     * run.
     */
    private static long serial;

    private TestCerts() {
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so a failure becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /** A certificate of LEAF_KEYS issued by "CN=CA". */
    static X509Certificate cert(String subject, Extension... extensions) throws Exception {
        return cert(CA_KEYS, "CN=CA", subject, LEAF_KEYS.getPublic(), extensions);
    }

    /** Names are given in the JDK's RFC 2253 form and encoded as the JDK encodes them. */
    static X509Certificate cert(KeyPair signer, String issuer, String subject, PublicKey key, Extension... extensions)
            throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name(issuer), BigInteger.valueOf(++serial),
                NOT_BEFORE, NOT_AFTER, name(subject), key);
        for (Extension extension : extensions) {
            builder.addExtension(extension);
        }
        // signer signs, while key is the public key that is certified; passing CA_KEYS for both
        // gives a self-signed CA.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer.getPrivate())));
    }

    static X500Name name(String dn) {
        // The bytes come from X500Principal and are parsed back, rather than letting Bouncy Castle
        // parse dn with its own syntax.
        return X500Name.getInstance(new X500Principal(dn).getEncoded());
    }

    static Extension ext(ASN1ObjectIdentifier oid, ASN1Encodable value) throws Exception {
        // Extensions made here are never critical; a test that needs a critical one builds its
        // Extension directly.
        return new Extension(oid, false, value.toASN1Primitive().getEncoded());
    }
}
