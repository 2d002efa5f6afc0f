/*
 * Checks the selector as a whole rather than one criterion at a time. The tests cover getters that
 * give back what was set in normal form, toString dumping byte criteria in hex, and clone copying
 * the name list. They also check that bad input is refused without changing state, that a
 * Collection CertStore and the PKIX path builder select by the selector, and that the certificate
 * path helper still serves both of its callers.
 */
package security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static security.TestCerts.CA_KEYS;
import static security.TestCerts.LEAF_KEYS;
import static security.TestCerts.cert;
import static security.TestCerts.ext;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRLSelector;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralSubtree;
import org.bouncycastle.asn1.x509.NameConstraints;
import org.junit.jupiter.api.Test;

class SelectorTest {

    @Test
    void givesBackDumpsAndClonesTheCriteria() throws Exception {
        X509CertSelector selector = new X509CertSelector();
        // The space after the comma is dropped by getSubjectAsString below, which gives the name
        // back as CN=Leaf,O=Example.
        selector.setSubject("CN=Leaf, O=Example");
        selector.setSubjectKeyIdentifier(new byte[] {4, 2, 0x0a, 0x0b});
        byte[] constraints = new NameConstraints(
                new GeneralSubtree[] {new GeneralSubtree(new GeneralName(GeneralName.dNSName, "example.com"))}, null)
                .getEncoded();
        selector.setNameConstraints(constraints);
        selector.setExtendedKeyUsage(Set.of("1.3.6.1.5.5.7.3.1"));
        selector.addSubjectAlternativeName(2, "www.example.com");

        assertEquals("CN=Leaf,O=Example", selector.getSubjectAsString());
        assertArrayEquals(constraints, selector.getNameConstraints());
        assertEquals(Set.of("1.3.6.1.5.5.7.3.1"), selector.getExtendedKeyUsage());
        String dump = selector.toString();
        // Byte criteria appear under their label as a hex dump starting at offset 0000.
        assertTrue(dump.contains("SubjectKeyIdentifier:\n0000: 04 02 0A 0B"), dump);
        assertTrue(dump.contains("NameConstraints:\n0000: 30 11 A0 0F"), dump);
        assertTrue(dump.contains("SubjectAlternativeNames:[[2, www.example.com]]"), dump);

        // Adding a name to the clone leaves the original with its single entry, so the two do not
        // share the list.
        X509CertSelector copy = (X509CertSelector) selector.clone();
        copy.addSubjectAlternativeName(1, "leaf@example.com");
        assertEquals(List.of(List.of(2, "www.example.com")), selector.getSubjectAlternativeNames());
        assertEquals(List.of(List.of(2, "www.example.com"), List.of(1, "leaf@example.com")),
                copy.getSubjectAlternativeNames());
    }

    @Test
    void refusesBadInput() {
        X509CertSelector selector = new X509CertSelector();
        assertThrows(IOException.class, () -> selector.setExtendedKeyUsage(Set.of("1.3.6.x")));
        assertThrows(IOException.class, () -> selector.setPolicy(Set.of("policy")));
        assertThrows(IOException.class, () -> selector.setSubjectPublicKeyAlgID("1"));
        // Type 9 lies outside the GeneralName tags 0 to 8.
        assertThrows(IOException.class, () -> selector.setSubjectAlternativeNames(List.of(List.of(9, "x"))));
        // Types 0, 3 and 5 (otherName, x400Address and ediPartyName) are refused as path-to-names.
        for (int type : new int[] {0, 3, 5}) {
            assertThrows(IOException.class, () -> selector.addPathToName(type, "x"));
        }
        // Values below -2 throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> selector.setBasicConstraints(-3));
        // The refused calls left the defaults in place: no extended key usage criterion, and -1,
        // meaning no basic constraints check.
        assertNull(selector.getExtendedKeyUsage());
        assertEquals(-1, selector.getBasicConstraints());
    }

    @Test
    void certStoreAndPathBuilderSelectByIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair middleKeys = generator.generateKeyPair();
        // The critical CA flag lets root and middle act as CAs while the path is built.
        Extension ca = new Extension(Extension.basicConstraints, true, new BasicConstraints(true).getEncoded());
        X509Certificate root = cert(CA_KEYS, "CN=CA", "CN=CA", CA_KEYS.getPublic(), ca);
        X509Certificate middle = cert(CA_KEYS, "CN=CA", "CN=Middle", middleKeys.getPublic(), ca);
        X509Certificate leaf = cert(middleKeys, "CN=Middle", "CN=Leaf", LEAF_KEYS.getPublic());
        CertStore store = CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(List.of(root, middle, leaf)));
        X509CertSelector target = new X509CertSelector();
        target.setSubject("CN=Leaf");
        // A subject criterion alone picks only the leaf out of the three.
        assertEquals(List.of(leaf), new ArrayList<>(store.getCertificates(target)));

        PKIXBuilderParameters params = new PKIXBuilderParameters(Set.of(new TrustAnchor(root, null)), target);
        params.addCertStore(store);
        // The store holds no revocation data for these certificates, so revocation checking is
        // turned off.
        params.setRevocationEnabled(false);
        // 1780000000000 lies between 1767225600000 and 1830297600000, the shared validity bounds,
        // so every certificate is valid at that time.
        params.setDate(new Date(1780000000000L));
        // The built path stops short of the trust anchor, so root is not in it.
        assertEquals(List.of(leaf, middle),
                CertPathBuilder.getInstance("PKIX").build(params).getCertPath().getCertificates());
    }

    @Test
    void certPathHelperKeepsItsDuties() throws Exception {
        Class<?> helper = Class.forName("sun.security.provider.certpath.CertPathHelper");
        X509CRLSelector crls = new X509CRLSelector();
        Date date = new Date(1780000000000L);
        // The static entry point with a skew of 0 must set the CRL selector's date, which
        // CertPathHelperImpl forwards to X509CRLSelector.setDateAndTime.
        helper.getMethod("setDateAndTime", X509CRLSelector.class, Date.class, long.class).invoke(null, crls, date, 0L);
        assertEquals(date, crls.getDateAndTime());
        // An anchor made from a name and a key is expected not to count as a JDK CA.
        assertEquals(false, helper.getMethod("isJdkCA", TrustAnchor.class)
                .invoke(null, new TrustAnchor("CN=CA", CA_KEYS.getPublic(), null)));
    }
}
