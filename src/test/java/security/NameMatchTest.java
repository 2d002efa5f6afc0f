/*
 * Checks the selector's name criteria: subject alternative names, name constraints applied to a
 * candidate's own names, and path-to-names applied to a CA's name constraints. The helpers wrap
 * Bouncy Castle GeneralNames and NameConstraints into extensions through TestCerts.ext. Names go
 * in as strings or as DER bytes, and the tests read them back to check that the selector keeps
 * their type, form and order. The last test feeds the JDK's own name objects to a private setter
 * through reflection.
 */
package security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static security.TestCerts.CA_KEYS;
import static security.TestCerts.cert;
import static security.TestCerts.ext;
import static security.TestCerts.name;

import java.lang.reflect.Method;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.GeneralSubtree;
import org.bouncycastle.asn1.x509.NameConstraints;
import org.junit.jupiter.api.Test;

class NameMatchTest {

    private static final byte[] IP_DER = {4, 4, (byte) 192, 0, 2, 1};

    private final X509CertSelector selector = new X509CertSelector();

    private static Extension san(GeneralName... names) throws Exception {
        return ext(Extension.subjectAlternativeName, new GeneralNames(names));
    }

    private static Extension constraints(GeneralName[] permitted, GeneralName... excluded) throws Exception {
        return ext(Extension.nameConstraints, new NameConstraints(subtrees(permitted), subtrees(excluded)));
    }

    private static GeneralSubtree[] subtrees(GeneralName... bases) {
        // An empty list becomes null, so NameConstraints leaves that list out rather than encoding
        // an empty one.
        return bases.length == 0 ? null : List.of(bases).stream().map(GeneralSubtree::new).toArray(GeneralSubtree[]::new);
    }

    @Test
    void subjectAlternativeNames() throws Exception {
        byte[] directory = new X500Principal("CN=Alt,O=Example").getEncoded();
        X509Certificate cert = cert("CN=Leaf", san(new GeneralName(GeneralName.rfc822Name, "leaf@example.com"),
                new GeneralName(GeneralName.dNSName, "www.example.com"),
                new GeneralName(GeneralName.directoryName, name("CN=Alt,O=Example")),
                new GeneralName(GeneralName.uniformResourceIdentifier, "https://www.example.com/"),
                new GeneralName(GeneralName.iPAddress, "192.0.2.1"),
                new GeneralName(GeneralName.registeredID, "1.2.3.4")));
        // Type codes are GeneralName tags: 1 email, 2 DNS, 4 directory, 6 URI, 7 IP, 8 registered
        // ID. The last two entries repeat names already listed, but as DER bytes.
        List<List<?>> names = List.of(List.of(1, "leaf@example.com"), List.of(2, "www.example.com"),
                List.of(4, "CN=Alt,O=Example"), List.of(6, "https://www.example.com/"), List.of(7, "192.0.2.1"),
                List.of(8, "1.2.3.4"), List.of(4, directory), List.of(7, IP_DER));
        selector.setSubjectAlternativeNames(names);
        assertTrue(selector.match(cert));
        assertFalse(selector.match(cert("CN=Bare")));
        // The getter keeps the order of insertion. The six string entries compare equal to the
        // input, but the byte entries need assertArrayEquals because List.equals compares arrays
        // by identity.
        List<List<?>> given = new ArrayList<>(selector.getSubjectAlternativeNames());
        assertEquals(names.subList(0, 6), given.subList(0, 6));
        assertArrayEquals(directory, (byte[]) given.get(6).get(1));
        assertArrayEquals(IP_DER, (byte[]) given.get(7).get(1));

        // The added name is not in the certificate, so requiring all names fails.
        // setMatchAllSubjectAltNames(false) then lets any one listed name suffice.
        selector.addSubjectAlternativeName(2, "other.example.com");
        assertFalse(selector.match(cert));
        selector.setMatchAllSubjectAltNames(false);
        assertTrue(selector.match(cert));
        // Neither of these names is present, so even any-one matching fails.
        selector.setSubjectAlternativeNames(List.of(List.of(2, "other.example.com"), List.of(7, "192.0.2.2")));
        assertFalse(selector.match(cert));
    }

    @Test
    void nameConstraints() throws Exception {
        selector.setNameConstraints(new NameConstraints(subtrees(
                new GeneralName(GeneralName.directoryName, name("O=Good")),
                new GeneralName(GeneralName.dNSName, "good.example"),
                new GeneralName(GeneralName.rfc822Name, "good.example"),
                new GeneralName(GeneralName.uniformResourceIdentifier, ".good.example"),
                new GeneralName(GeneralName.iPAddress, "192.0.2.0/24")),
                subtrees(new GeneralName(GeneralName.dNSName, "bad.good.example"))).getEncoded());
        GeneralName dns = new GeneralName(GeneralName.dNSName, "www.good.example");
        GeneralName email = new GeneralName(GeneralName.rfc822Name, "leaf@good.example");
        GeneralName uri = new GeneralName(GeneralName.uniformResourceIdentifier, "https://www.good.example/");
        GeneralName ip = new GeneralName(GeneralName.iPAddress, "192.0.2.1");
        // All names here fall inside the permitted subtrees; each case below breaks one kind of
        // name.
        assertTrue(selector.match(cert("CN=Leaf,O=Good", san(dns, email, uri, ip))));
        assertFalse(selector.match(cert("CN=Leaf,O=Evil", san(dns, email, uri, ip))));
        assertFalse(selector.match(cert("CN=Leaf,O=Good",
                san(dns, email, uri, ip, new GeneralName(GeneralName.dNSName, "x.bad.good.example")))));
        assertFalse(selector.match(cert("CN=Leaf,O=Good",
                san(dns, new GeneralName(GeneralName.rfc822Name, "leaf@evil.example")))));
        assertFalse(selector.match(cert("CN=Leaf,O=Good",
                san(uri, new GeneralName(GeneralName.uniformResourceIdentifier, "https://evil.example/")))));
        assertFalse(selector.match(cert("CN=Leaf,O=Good",
                san(ip, new GeneralName(GeneralName.iPAddress, "198.51.100.1")))));
        // An email address in the subject DN is held to the email constraint as well: one in
        // good.example passes, and one in evil.example fails.
        assertTrue(selector.match(cert("EMAILADDRESS=leaf@good.example,CN=Leaf,O=Good")));
        assertFalse(selector.match(cert("EMAILADDRESS=leaf@evil.example,CN=Leaf,O=Good")));
        // A certificate whose issuer equals its subject matches even though O=Evil lies outside
        // the permitted subtree.
        assertTrue(selector.match(cert(CA_KEYS, "O=Evil", "O=Evil", CA_KEYS.getPublic())));

        // Changing the clone's name constraints leaves the original's matching as it was.
        X509CertSelector copy = (X509CertSelector) selector.clone();
        copy.setNameConstraints(new NameConstraints(subtrees(
                new GeneralName(GeneralName.directoryName, name("O=Evil"))), null).getEncoded());
        X509Certificate good = cert("CN=Leaf,O=Good", san(dns, email, uri, ip));
        assertTrue(selector.match(good));
        assertFalse(copy.match(good));
    }

    @Test
    void pathToNames() throws Exception {
        X509Certificate ca = cert("CN=Sub", constraints(new GeneralName[] {
            new GeneralName(GeneralName.dNSName, "good.example")},
            new GeneralName(GeneralName.dNSName, "bad.good.example")));
        // Each name must be allowed by the CA's name constraints. The email passes because the CA
        // constrains no email names, and a certificate without name constraints allows every name.
        selector.addPathToName(2, "www.good.example");
        selector.addPathToName(1, "leaf@evil.example");
        assertTrue(selector.match(ca));
        assertTrue(selector.match(cert("CN=Bare")));
        // evil.example lies outside the permitted DNS subtree, so the CA no longer matches.
        selector.addPathToName(2, "evil.example");
        assertFalse(selector.match(ca));
        selector.setPathToNames(List.of(List.of(2, "x.bad.good.example")));
        assertFalse(selector.match(ca));
    }

    @Test
    void pathToNamesFromTheJdksOwnNames() throws Exception {
        // Only an IP subtree is permitted, so DNS names meet only the excluded subtree.
        X509Certificate ca = cert("CN=Sub", constraints(new GeneralName[] {
            new GeneralName(GeneralName.iPAddress, "192.0.2.0/24")},
            new GeneralName(GeneralName.dNSName, "bad.good.example")));
        Object dns = Class.forName("sun.security.x509.DNSName").getConstructor(String.class).newInstance("x.good.example");
        Object ip = Class.forName("sun.security.x509.IPAddressName").getConstructor(String.class).newInstance("192.0.2.1");
        Method internal = X509CertSelector.class.getDeclaredMethod("setPathToNamesInternal", Set.class);
        internal.setAccessible(true);
        // A LinkedHashSet keeps the DNS name first and the address second, which the index checks
        // below rely on.
        internal.invoke(selector, new LinkedHashSet<>(List.of(dns, ip)));

        // The getter gives back each internal name as a type code and its DER bytes: the DNS name
        // as an encoded IA5String and the address as IP_DER.
        List<List<?>> given = new ArrayList<>(selector.getPathToNames());
        assertEquals(List.of(2, 7), List.of(given.get(0).get(0), given.get(1).get(0)));
        assertEquals("x.good.example", DERIA5String.getInstance(given.get(0).get(1)).getString());
        assertArrayEquals(IP_DER, (byte[]) given.get(1).get(1));
        assertTrue(selector.match(ca));

        Object excluded = Class.forName("sun.security.x509.DNSName").getConstructor(String.class)
                .newInstance("x.bad.good.example");
        internal.invoke(selector, Set.of(excluded));
        assertFalse(selector.match(ca));
    }
}
