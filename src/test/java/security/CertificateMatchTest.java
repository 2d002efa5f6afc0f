/*
 * Checks how X509CertSelector.match judges one criterion at a time against certificates made by
 * TestCerts: identity by whole certificate and by serial, issuer and subject names, validity
 * dates, the subject public key and its algorithm, key usage bits, basic constraints, and the
 * refusal of anything that is not an X.509 certificate. Each test works on the one selector field,
 * so a criterion stays in force until it is set to null or replaced. That is why tests clear one
 * criterion before they try the next.
 */
package security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static security.TestCerts.CA_KEYS;
import static security.TestCerts.LEAF_KEYS;
import static security.TestCerts.NOT_AFTER;
import static security.TestCerts.NOT_BEFORE;
import static security.TestCerts.cert;
import static security.TestCerts.ext;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.Test;

class CertificateMatchTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from an empty
     * selector, which matches any X.509 certificate.
     */
    private final X509CertSelector selector = new X509CertSelector();

    @Test
    void identity() throws Exception {
        X509Certificate cert = cert(CA_KEYS, "CN=CA,DC=Example", "CN=Leaf,DC=Example", LEAF_KEYS.getPublic());
        // It comes from the one-argument helper, so its subject, issuer and serial number all
        // differ from cert's, and each identity criterion below tells the two apart.
        X509Certificate other = cert("CN=Other");
        selector.setCertificate(cert);
        assertTrue(selector.match(cert));
        assertFalse(selector.match(other));
        // Cleared so that the serial check below is not also held back by the whole-certificate
        // criterion.
        selector.setCertificate(null);
        selector.setSerialNumber(cert.getSerialNumber());
        assertTrue(selector.match(cert));
        assertFalse(selector.match(other));
        selector.setSerialNumber(null);

        // DC is an IA5String: a value that differs in case is another principal
        selector.setIssuer("CN=CA,DC=example");
        // The string setter still matches the issuer whose DC value is Example, while the encoded
        // form of the same lowercase string below does not.
        assertTrue(selector.match(cert));
        assertFalse(selector.match(other));
        selector.setIssuer(new X500Principal("CN=CA,DC=example").getEncoded());
        assertFalse(selector.match(cert));
        selector.setIssuer(new X500Principal("CN=CA,DC=Example").getEncoded());
        assertTrue(selector.match(cert));
        // The cast picks the byte[] overload, since a bare null would be ambiguous between the
        // String and byte[] setters.
        selector.setIssuer((byte[]) null);

        selector.setSubject("CN=Leaf,DC=example");
        assertTrue(selector.match(cert));
        // Given as an X500Principal, the lowercase DC value no longer matches, unlike the string
        // form just above.
        selector.setSubject(new X500Principal("CN=Leaf,DC=example"));
        assertFalse(selector.match(cert));
        selector.setSubject(cert.getSubjectX500Principal());
        assertTrue(selector.match(cert));
        selector.setSubject("CN=Leaf,DC=Other");
        assertFalse(selector.match(cert));
    }

    @Test
    void certificateValidity() throws Exception {
        X509Certificate cert = cert("CN=Leaf");
        // Both bounds count as inside, and 1790000000000 lies strictly between 1767225600000 and
        // 1830297600000.
        for (Date inside : new Date[] {NOT_BEFORE, new Date(1790000000000L), NOT_AFTER}) {
            selector.setCertificateValid(inside);
            assertTrue(selector.match(cert));
        }
        // One millisecond past either bound is enough to fall outside.
        for (Date outside : new Date[] {new Date(NOT_BEFORE.getTime() - 1), new Date(NOT_AFTER.getTime() + 1)}) {
            selector.setCertificateValid(outside);
            assertFalse(selector.match(cert));
        }
    }

    @Test
    void subjectPublicKeyAndItsAlgorithm() throws Exception {
        X509Certificate cert = cert("CN=Leaf");
        PublicKey key = LEAF_KEYS.getPublic();
        selector.setSubjectPublicKey(key);
        assertTrue(selector.match(cert));
        selector.setSubjectPublicKey(CA_KEYS.getPublic());
        assertFalse(selector.match(cert));
        // The byte[] overload takes the key's encoded SubjectPublicKeyInfo, which is what
        // PublicKey.getEncoded gives for these RSA keys.
        selector.setSubjectPublicKey(key.getEncoded());
        assertTrue(selector.match(cert));
        selector.setSubjectPublicKey(CA_KEYS.getPublic().getEncoded());
        assertFalse(selector.match(cert));
        // Bytes that do not parse as a key encoding make the setter throw IOException.
        assertThrows(IOException.class, () -> selector.setSubjectPublicKey(new byte[] {0x30, 0}));
        // Cleared so that the algorithm checks below stand alone.
        selector.setSubjectPublicKey((PublicKey) null);

        // The test keys are RSA, so the RSA key algorithm identifier matches and the other
        // identifier does not.
        selector.setSubjectPublicKeyAlgID("1.2.840.113549.1.1.1");
        assertTrue(selector.match(cert));
        selector.setSubjectPublicKeyAlgID("1.2.840.10045.2.1");
        assertFalse(selector.match(cert));
    }

    @Test
    void keyUsage() throws Exception {
        X509Certificate cert = cert("CN=Leaf",
                ext(Extension.keyUsage, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment)));
        // The certificate sets bits 0 and 2 (digitalSignature and keyEncipherment), so requiring
        // exactly those matches. A certificate with no key usage extension is not restricted and
        // matches too.
        selector.setKeyUsage(new boolean[] {true, false, true});
        assertTrue(selector.match(cert));
        assertTrue(selector.match(cert("CN=Bare")));
        // Bit 1, nonRepudiation, is not set in the certificate, so this fails.
        selector.setKeyUsage(new boolean[] {true, true});
        assertFalse(selector.match(cert));
    }

    @Test
    void basicConstraints() throws Exception {
        X509Certificate ca = cert("CN=Sub", ext(Extension.basicConstraints, new BasicConstraints(3)));
        X509Certificate leaf = cert("CN=Leaf");
        X509Certificate selfIssued = cert(CA_KEYS, "CN=CA", "CN=CA", CA_KEYS.getPublic());
        // A value of 0 or more asks for a CA whose path length limit is at least that value: 3
        // passes and 4 fails for the limit of 3, and 0 fails the leaf because it is not a CA.
        selector.setBasicConstraints(3);
        assertTrue(selector.match(ca));
        selector.setBasicConstraints(4);
        assertFalse(selector.match(ca));
        selector.setBasicConstraints(0);
        assertFalse(selector.match(leaf));
        // -2 asks for an end-entity certificate. The leaf passes, but the self-issued certificate
        // is refused even though it also lacks the extension. -1 turns the check off.
        selector.setBasicConstraints(-2);
        assertTrue(selector.match(leaf));
        assertFalse(selector.match(selfIssued));
        selector.setBasicConstraints(-1);
        assertTrue(selector.match(selfIssued));
    }

    @Test
    void onlyX509CertificatesMatch() throws Exception {
        // A bare Certificate subclass that is not an X509Certificate; only its class matters to
        // the test.
        Certificate notX509 = new Certificate("test") {
            public byte[] getEncoded() {
                return new byte[0];
            }

            public void verify(PublicKey key) {
            }

            public void verify(PublicKey key, String provider) {
            }

            public String toString() {
                return "test";
            }

            public PublicKey getPublicKey() {
                return LEAF_KEYS.getPublic();
            }
        };
        // Even the empty selector refuses null and any certificate that is not an X509Certificate.
        assertFalse(selector.match(null));
        assertFalse(selector.match(notX509));
        assertTrue(selector.match(cert("CN=Leaf")));
    }
}
