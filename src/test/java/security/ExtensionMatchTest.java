/*
 * Checks the selector criteria that read certificate extensions: subject and authority key
 * identifiers, the private key usage period, extended key usage and certificate policies. Most
 * tests build one certificate that carries the extension and a bare one without it, so the
 * criterion is tried both where the extension is present and where it is absent.
 */
package security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static security.TestCerts.cert;
import static security.TestCerts.ext;

import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.junit.jupiter.api.Test;

class ExtensionMatchTest {

    private final X509CertSelector selector = new X509CertSelector();

    @Test
    void keyIdentifiers() throws Exception {
        X509Certificate cert = cert("CN=Leaf",
                ext(Extension.subjectKeyIdentifier, new SubjectKeyIdentifier(new byte[] {1, 2, 3})),
                ext(Extension.authorityKeyIdentifier, new AuthorityKeyIdentifier(new byte[] {9, 8})));
        X509Certificate bare = cert("CN=Bare");
        // The subject key identifier criterion is compared as a DER octet string, tag and length
        // included, so the wrapped form of 1, 2, 3 matches and the bare bytes do not. The bare
        // certificate has no such extension and fails.
        selector.setSubjectKeyIdentifier(new byte[] {4, 3, 1, 2, 3});
        assertTrue(selector.match(cert));
        assertFalse(selector.match(bare));
        selector.setSubjectKeyIdentifier(new byte[] {1, 2, 3});
        assertFalse(selector.match(cert));
        selector.setSubjectKeyIdentifier(null);

        // The authority key identifier goes the other way: the bare identifier bytes match, and
        // the octet-string-wrapped form does not.
        selector.setAuthorityKeyIdentifier(new byte[] {9, 8});
        assertTrue(selector.match(cert));
        assertFalse(selector.match(bare));
        selector.setAuthorityKeyIdentifier(new byte[] {4, 2, 9, 8});
        assertFalse(selector.match(cert));
    }

    @Test
    void privateKeyValidity() throws Exception {
        // The two times are tagged implicitly, [0] for notBefore and [1] for notAfter, as the
        // privateKeyUsagePeriod extension lays them out.
        ASN1Encodable period = new DERSequence(new ASN1Encodable[] {
            new DERTaggedObject(false, 0, new DERGeneralizedTime(new Date(1772323200000L))), // 2026-03-01
            new DERTaggedObject(false, 1, new DERGeneralizedTime(new Date(1780272000000L))), // 2026-06-01
        });
        X509Certificate cert = cert("CN=Leaf", ext(Extension.privateKeyUsagePeriod, period));
        // 1775000000000 lies between 1772323200000 and 1780272000000, so it matches, and a
        // certificate without the extension is not restricted. 1770000000000 falls before the
        // start and 1785000000000 after the end, so both fail.
        selector.setPrivateKeyValid(new Date(1775000000000L));
        assertTrue(selector.match(cert));
        assertTrue(selector.match(cert("CN=Bare")));
        selector.setPrivateKeyValid(new Date(1770000000000L));
        assertFalse(selector.match(cert));
        selector.setPrivateKeyValid(new Date(1785000000000L));
        assertFalse(selector.match(cert));
    }

    @Test
    void extendedKeyUsage() throws Exception {
        X509Certificate cert = cert("CN=Leaf", ext(Extension.extendedKeyUsage,
                new ExtendedKeyUsage(new KeyPurposeId[] {KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_clientAuth})));
        X509Certificate bare = cert("CN=Bare");
        // Every listed purpose must be in the certificate. Both serverAuth and clientAuth are, but
        // swapping one for a purpose it lacks fails, and so does a certificate without the
        // extension.
        selector.setExtendedKeyUsage(Set.of("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.2"));
        assertTrue(selector.match(cert));
        assertFalse(selector.match(bare));
        selector.setExtendedKeyUsage(Set.of("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.3"));
        assertFalse(selector.match(cert));
        // An empty set lifts the criterion, so even the bare certificate passes.
        selector.setExtendedKeyUsage(Set.of());
        assertTrue(selector.match(bare));
    }

    @Test
    void policy() throws Exception {
        X509Certificate cert = cert("CN=Leaf", ext(Extension.certificatePolicies,
                new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.3.4")))));
        X509Certificate bare = cert("CN=Bare");
        selector.setPolicy(Set.of("1.2.3.5", "1.2.3.4"));
        assertTrue(selector.match(cert));
        assertFalse(selector.match(bare));
        selector.setPolicy(Set.of("1.2.3.5"));
        assertFalse(selector.match(cert));
        selector.setPolicy(Set.of());
        assertTrue(selector.match(cert));
    }
}
