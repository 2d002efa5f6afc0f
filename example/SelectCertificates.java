import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Selects certificates with X509CertSelector through a "Collection" CertStore.
 *
 * <p>Arguments are certificate files (PEM or DER) and criteria as name=value: issuer, subject,
 * serial (hex), dns and email (subject alternative names), eku and policy (an OID each; repeat
 * them for more) and basicConstraints. It prints the selector, then the subject of each
 * certificate that the store gives for it. A criterion that the selector refuses prints its
 * message and exits with 1.
 */
public class SelectCertificates {

    public static void main(String[] args) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<Certificate> certs = new ArrayList<>();
        X509CertSelector selector = new X509CertSelector();
        Set<String> purposes = new HashSet<>();
        Set<String> policies = new HashSet<>();
        for (String arg : args) {
            int equals = arg.indexOf('=');
            // An argument without '=' is a file of one or more certificates. A read or parse
            // failure here is outside the try below, so it ends main with the exception, not exit
            // code 1.
            if (equals < 0) {
                try (InputStream in = new FileInputStream(arg)) {
                    certs.addAll(factory.generateCertificates(in));
                }
                continue;
            }
            String value = arg.substring(equals + 1);
            try {
                switch (arg.substring(0, equals)) {
                case "issuer" -> selector.setIssuer(value);
                case "subject" -> selector.setSubject(value);
                // Hex, so "ff" selects serial 255. A malformed number throws
                // NumberFormatException, an IllegalArgumentException, and takes the exit-1 path.
                case "serial" -> selector.setSerialNumber(new BigInteger(value, 16));
                // Name type 2 is a dNSName and 1 an rfc822Name; each call adds to the names
                // already asked for.
                case "dns" -> selector.addSubjectAlternativeName(2, value);
                case "email" -> selector.addSubjectAlternativeName(1, value);
                case "eku" -> {
                    purposes.add(value);
                    // Each set call replaces the criterion, so the whole set gathered so far is
                    // passed again; policy works the same way.
                    selector.setExtendedKeyUsage(purposes);
                }
                case "policy" -> {
                    policies.add(value);
                    selector.setPolicy(policies);
                }
                case "basicConstraints" -> selector.setBasicConstraints(Integer.parseInt(value));
                default -> throw new IllegalArgumentException("no such criterion");
                }
            } catch (IOException | IllegalArgumentException e) {
                System.err.println(arg + ": " + e.getMessage());
                System.exit(1);
            }
        }
        System.out.println(selector);
        CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certs));
        for (Certificate cert : store.getCertificates(selector)) {
            System.out.println(((X509Certificate) cert).getSubjectX500Principal());
        }
    }
}
