/*
 * Holds a set of optional criteria and tests X.509 certificates against them in match(), which
 * runs one check per criterion in a fixed order and returns false at the first one that fails.
 * Setters validate their input, take copies of mutable values, and convert names, OIDs and
 * encodings into parsed objects. Subject alternative names and path-to names are each kept twice,
 * in parallel lists: parsed general names for matching and the caller's original type/value pairs
 * for the getters. A criterion left null, or basic constraints left at -1, is skipped by match().
 * Name constraints are kept both as the caller's bytes and as parsed permitted and excluded
 * subtrees, which match() and its helpers read.
 */
package java.security.cert;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AVA;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.AuthorityKeyIdentifierExtension;
import com.ibm.security.x509.CertificatePoliciesExtension;
import com.ibm.security.x509.DNSName;
import com.ibm.security.x509.EDIPartyName;
import com.ibm.security.x509.ExtKeyUsageExtension;
import com.ibm.security.x509.GeneralName;
import com.ibm.security.x509.GeneralNameInterface;
import com.ibm.security.x509.GeneralNames;
import com.ibm.security.x509.GeneralSubtree;
import com.ibm.security.x509.GeneralSubtrees;
import com.ibm.security.x509.IPAddressName;
import com.ibm.security.x509.KeyIdentifier;
import com.ibm.security.x509.NameConstraintsExtension;
import com.ibm.security.x509.OIDMap;
import com.ibm.security.x509.OIDName;
import com.ibm.security.x509.OtherName;
import com.ibm.security.x509.PolicyInformation;
import com.ibm.security.x509.PrivateKeyUsageExtension;
import com.ibm.security.x509.RDN;
import com.ibm.security.x509.RFC822Name;
import com.ibm.security.x509.SubjectAlternativeNameExtension;
import com.ibm.security.x509.SubjectKeyIdentifierExtension;
import com.ibm.security.x509.URIName;
import com.ibm.security.x509.X400Address;
import com.ibm.security.x509.X500Name;
import com.ibm.security.x509.X509CertImpl;
import com.ibm.security.x509.X509Key;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.PrivilegedAction;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

/**
 * Each criterion field is independent, and the value null disables that check in match(). The only
 * exceptions are basicConstraints, where -1 disables it, and matchAllNames, which only changes how
 * subject alternative names are compared.
 */
public class X509CertSelector implements CertSelector {

    /**
     * Every diagnostic print in this class is guarded by a null test on this instance, so output
     * appears only when the "certpath" debug instance exists.
     */
    private static final Debug debug = Debug.getInstance("certpath");

    private BigInteger serialNumber;
    private X500Principal issuer;
    /**
     * True when the issuer came from a String. match() then falls back to a case-insensitive
     * comparison of RFC 2253 strings after exact principal equality fails.
     */
    private boolean issuerAsString;
    private X500Principal subject;
    private boolean subjectAsString;
    /**
     * Compared in match() with the DER encoding that KeyIdentifier.encode writes for the
     * certificate's subject key id. It is not compared with the bare identifier bytes, as the
     * authority key id below is.
     */
    private byte[] subjectKeyIdentifier;
    /**
     * Compared with the raw identifier bytes returned by KeyIdentifier.getIdentifier for the
     * certificate's authority key id.
     */
    private byte[] authorityKeyIdentifier;
    private Date certificateValid;
    private Date privateKeyValid;
    private AlgorithmId subjectPublicKeyAlgID;
    private PublicKey subjectPublicKey;
    private boolean[] keyUsage;
    /**
     * Each entry is a two-element list of an Integer name type and the parsed
     * GeneralNameInterface. Entries are appended in step with subjectAlternativeNamesFromApp, so
     * index i of both lists describes the same name.
     */
    private ArrayList<List> subjectAlternativeNames;
    /**
     * Holds the caller's form of each name, an Integer type with a String or a byte array. The
     * getter rebuilds its result from this list.
     */
    private ArrayList<List> subjectAlternativeNamesFromApp;
    /**
     * When set, this holds two elements: index 0 is the permitted subtrees and index 1 the
     * excluded subtrees. Either element may be null if the encoding has no such part.
     */
    private GeneralSubtrees[] nameConstraints;
    private byte[] baNameConstraints;
    /**
     * -1 disables the check and -2 accepts only certificates whose issuer and subject DNs differ.
     * Any value of 0 or more is the minimum path length the certificate must allow.
     */
    private int basicConstraints;
    /**
     * Holds policy OID strings. An empty set is not the same as null: match() then accepts any
     * certificate that carries at least one policy.
     */
    private Set<String> policy;
    private Set<String> keyPurposeSet;
    /**
     * When set, the certificate under test must be equal to this one by equals.
     */
    private X509Certificate certificate;
    private boolean matchAllNames;
    /**
     * Parallel to pathToNamesFromApp in the same way as the subject alternative name lists. These
     * names are tested against a candidate's own name constraints extension.
     */
    private ArrayList<List> pathToNames;
    private ArrayList<List> pathToNamesFromApp;

    // make sure the cert path helper is registered before selectors are used
    static {
        if (!CertPathHelperImpl.isInitialized()) {
            CertPathHelperImpl.initialize();
        }
    }

    /**
     * Resets every criterion to its disabled state. serialNumber and subjectKeyIdentifier are not
     * touched and keep their default null.
     */
    public X509CertSelector() {

       // The empty catch is reachable in form only: each setter called here with null or -1 takes
       // its no-parse branch and throws nothing.
       try {
           setCertificate(null);
           setExtendedKeyUsage(null);
           setIssuer((byte[]) null);
           setSubject((byte[]) null);
           setAuthorityKeyIdentifier(null);
           setCertificateValid(null);
           setPrivateKeyValid(null);
           setSubjectPublicKeyAlgID(null);
           setSubjectPublicKey((PublicKey) null);
           setKeyUsage(null);
           setSubjectAlternativeNames(null);
           setNameConstraints(null);
           // -1 is the value that disables the basic constraints check.
           setBasicConstraints(-1);
           setPolicy(null);
           setPathToNames(null);
           // By default every requested subject alternative name must be found in the certificate,
           // not just one of them.
           setMatchAllSubjectAltNames(true);
       } catch (IOException e) {
      }

    }

    /**
     * Round-tripping through toByteArray gives an instance separate from the caller's. The
     * two's-complement form preserves the value exactly, for example 255 becomes {0x00, 0xFF} and
     * back to 255.
     */
    public void setSerialNumber(BigInteger serial) {
        serialNumber = (serial == null ? null : new BigInteger(serial.toByteArray()));
    }

    /**
     * The flag is set before parsing, and it marks the issuer as string-sourced for the fallback
     * comparison in match().
     */
    public void setIssuer(String issuerDN) throws IOException {
        issuerAsString = true;
        if (issuerDN == null) {
            issuer = null;
        } else {
            try {
                // X500Principal rejects bad DN syntax with IllegalArgumentException. That
                // exception is rethrown as an IOException that keeps the original as its cause.
                issuer = new X500Principal(issuerDN);
            } catch (IllegalArgumentException ex) {
                throw (IOException) new IOException("Invalid name")
                            .initCause(ex);
            }
        }
    }

    /**
     * Expects the DER encoding of a distinguished name. A name set this way is matched only by
     * exact principal equality.
     */
    public void setIssuer(byte[] issuerDN) throws IOException {
        issuerAsString = false;
        if (issuerDN != null) {
            try {
                issuer = new X500Principal(issuerDN);
            } catch (IllegalArgumentException ex) {
                throw (IOException) new IOException("Invalid name")
                            .initCause(ex);
            }
        } else {
            issuer = null;
        }
    }

    /**
     * The principal is stored as given, with no copy, and matched only by exact equality.
     */
    public void setIssuer(X500Principal issuer) {
        this.issuer = issuer;
        issuerAsString = false;
    }

    public void setSubject(String subjectDN) throws IOException {

        try {
            // The flag is assigned only after parsing succeeds. A bad name therefore leaves both
            // the subject and the flag unchanged.
            subject = (subjectDN == null ? null : new X500Principal(subjectDN));
            subjectAsString = true;
        } catch (IllegalArgumentException ex) {
            throw (IOException) new IOException("invalid subject")
                        .initCause(ex);
        }
    }

    /**
     * Takes the DER encoding of the subject DN. The flag is cleared so match() uses principal
     * equality alone.
     */
    public void setSubject(byte[] subjectDN) throws IOException {

        try {
            subject
                    = (subjectDN == null ? null : new X500Principal(subjectDN));
            subjectAsString = false;
        } catch (IllegalArgumentException e) {
            throw (IOException) new IOException("Invalid name").initCause(e);
        }
    }

    public void setSubject(X500Principal subject) {
        this.subject = subject;
        subjectAsString = false;
    }

    public void setSubjectKeyIdentifier(byte[] subjectKeyID) {
        // The caller's array is cloned, so changing it later does not change the criterion.
        subjectKeyIdentifier = (subjectKeyID == null ? null : subjectKeyID.clone());
    }

    public void setAuthorityKeyIdentifier(byte[] authorityKeyID) {
        authorityKeyIdentifier = (authorityKeyID == null ? null : authorityKeyID.clone());
    }

    /**
     * The certificate is kept by reference. match() compares it with equals against the
     * certificate it is given, not against the re-parsed form.
     */
    public void setCertificate(X509Certificate cert) {
        certificate = cert;
    }

    public void setCertificateValid(Date certValid) {
        // The copy is rebuilt from the millisecond value, so later changes to the caller's Date
        // have no effect.
        certificateValid = (certValid == null ? null : new Date(certValid.getTime()));
    }

    /**
     * Each element must be a String that parses as an object identifier. The new set is built
     * aside and assigned only after the loop, so a bad element throws and leaves the previous set
     * in place. An empty set is stored, but match() skips the check when the set is empty.
     */
    public void setExtendedKeyUsage(Set<String> keyPurposeSet) throws IOException {
        if (keyPurposeSet != null) {
            HashSet<String> newKeyPurposeSet = new HashSet<>();
            Iterator i = keyPurposeSet.iterator();
            while (i.hasNext()) {
                Object o = i.next();
                if (!(o instanceof String)) {
                    throw new IOException("all elements in the keyPurposeSet must be String");
                }
                try {
                    // Building the identifier serves only to validate the string. The original
                    // string, not the parsed object, is what gets stored.
                    new ObjectIdentifier((String)o);
                } catch (Exception ex) {
                    throw new IOException("invalid OID " + o.toString());
                }
                newKeyPurposeSet.add((String)o);
            }
            this.keyPurposeSet = newKeyPurposeSet;
        } else {
            this.keyPurposeSet = null;
        }
    }

    public void setPrivateKeyValid(Date privateKeyValid) {
        this.privateKeyValid = (privateKeyValid == null ? null : (Date) privateKeyValid.clone());
    }

    /**
     * The OID string is wrapped in an AlgorithmId so that match() can compare it with equals
     * against the algorithm id of the certificate's public key. Any parse failure becomes an
     * IOException that names the OID.
     */
    public void setSubjectPublicKeyAlgID(String oid) throws IOException {
        if (oid != null) {
            try {
                subjectPublicKeyAlgID = new AlgorithmId(new ObjectIdentifier(oid));
            } catch (Exception ex) {
                throw new IOException("invalid OID: " + oid);
            }
        } else {
            subjectPublicKeyAlgID = null;
        }
    }

    public void setSubjectPublicKey(PublicKey key) {
        subjectPublicKey = key;
    }

    /**
     * The bytes are decoded as an encoded subject public key into an X509Key. A key that fails to
     * decode throws IOException carrying only the message of the InvalidKeyException, and the
     * previous key stays in place.
     */
    public void setSubjectPublicKey(byte[] key) throws IOException {
        if (key == null) {
            subjectPublicKey = null;
        } else {
            X509Key publicKey = new X509Key();
            try {
                publicKey.decode(new ByteArrayInputStream(key.clone()));
            } catch (InvalidKeyException e) {
                throw new IOException(e.getMessage());
            }
            subjectPublicKey = publicKey;
        }
    }

    /**
     * The array is indexed by key usage bit position. Only true entries are checked by match(), so
     * false entries place no demand on the certificate.
     */
    public void setKeyUsage(boolean[] keyUsage) {

        if (keyUsage == null) {
            this.keyUsage = null;
        } else {
            this.keyUsage = keyUsage.clone();
        }
    }

    public void setMatchAllSubjectAltNames(boolean matchAll) {
        matchAllNames = matchAll;
    }

    /**
     * Null or an empty collection clears both name lists. Otherwise both lists are replaced by new
     * empty ones, and each entry is checked and passed to the add method for its value type. Each
     * entry must be a List of at least two elements: an Integer type between NAME_ANY and
     * NAME_OID, then a String or a byte array. Any elements after the second are ignored. If an
     * entry throws, the names added before it stay in the lists.
     */
    public void setSubjectAlternativeNames(Collection<List<?>> names) throws IOException {

        if ((names == null) || (names.size() == 0)) {
            subjectAlternativeNamesFromApp = null;
            subjectAlternativeNames = null;
        } else {
            subjectAlternativeNames = new ArrayList<>();
            subjectAlternativeNamesFromApp = new ArrayList<>();
            Iterator i = names.iterator();
            while (i.hasNext()) {
                Object aName = i.next();
                if (!(aName instanceof List)) {
                    throw new IOException("each entry of names should be instance of " + "List");
                }
                List entry = (List) aName;
                if (entry.size() < 2) {
                    throw new IOException("each entry of names should contain two elements");
                }
                Object first = entry.get(0);
                if (!(first instanceof Integer)) {
                    throw new IOException("first element in each entry of names should be an Integer");
                }
                int type = ((Integer) first).intValue();
                if ((type < GeneralNameInterface.NAME_ANY) || (type > GeneralNameInterface.NAME_OID)) {
                    throw new IOException("name type not 0-8");
                }
                Object second = entry.get(1);
                // A byte array is taken as the DER encoding of the name. A String is parsed from
                // text, and only some name types accept text.
                if (second instanceof byte[]) {

                    addSubjectAlternativeName(type, (byte[]) second);
                } else if (second instanceof String) {
                    addSubjectAlternativeName(type, (String) second);
                } else {
                    throw new IOException("second element in each entry of names " + "should be a byte array or a String");
                }
            }
        }
    }

    /**
     * processGeneralName parses the name before anything is appended. A name it rejects therefore
     * leaves both lists without a new entry, though they may have just been created empty.
     */
    public void addSubjectAlternativeName(int type, String name) throws IOException {

        if (name == null) {
            throw new IOException("name is null");
        }
        if (subjectAlternativeNames == null) {
            subjectAlternativeNamesFromApp = new ArrayList<>();
            subjectAlternativeNames = new ArrayList<>();
        }
        List<Object> list = new ArrayList<>();
        // The caller's form is kept so that getSubjectAlternativeNames can hand back exactly the
        // type and String that were supplied.
        list.add(new Integer(type));
        list.add(name);
        subjectAlternativeNames.add(processGeneralName(type, name));
        subjectAlternativeNamesFromApp.add(list);
    }

    /**
     * One clone is kept in the caller-facing list and a second is handed to the parser. Neither
     * the stored copy nor the parsed name then shares the caller's array.
     */
    public void addSubjectAlternativeName(int type, byte[] name) throws IOException {

        if (name == null) {
            throw new IOException("name is null");
        }
        if (subjectAlternativeNames == null) {
            subjectAlternativeNames = new ArrayList<>();
            subjectAlternativeNamesFromApp = new ArrayList<>();
        }
        List<Object> list = new ArrayList<>();
        list.add(new Integer(type));
        list.add(name.clone());
        subjectAlternativeNames.add(processGeneralName(type, name.clone()));
        subjectAlternativeNamesFromApp.add(list);
    }

    /**
     * The bytes are parsed as the value of a name constraints extension, and both subtree sets are
     * read from it before any field changes. A parse failure throws and leaves the old constraints
     * in place.
     */
    public void setNameConstraints(byte[] bytes) throws IOException {

        if (bytes != null) {
            NameConstraintsExtension ext = new NameConstraintsExtension(Boolean.TRUE, bytes);
            GeneralSubtrees perm = (GeneralSubtrees) ext.get("permitted_subtrees");
            GeneralSubtrees excl = (GeneralSubtrees) ext.get("excluded_subtrees");
            // The raw bytes are kept only so that getNameConstraints can return them. Matching
            // reads the parsed array instead.
            baNameConstraints = bytes.clone();
            nameConstraints = new GeneralSubtrees[2];
            nameConstraints[0] = perm;
            nameConstraints[1] = excl;

        } else {
            baNameConstraints = null;
            nameConstraints = null;
        }
    }

    /**
     * Values of 0 and above set a minimum path length, -1 disables the check and -2 requests
     * certificates that are not self-issued. Anything below -2 is rejected here, before the field
     * changes.
     */
    public void setBasicConstraints(int minMaxPathLen) {

        if (minMaxPathLen < -2) {
            throw new IllegalArgumentException("Max path length less than -2");
        }
        basicConstraints = minMaxPathLen;
    }

    /**
     * Follows the same validation and build-then-assign steps as setExtendedKeyUsage. An empty set
     * is kept as distinct from null, because match() treats it as "any policy, but at least one".
     */
    public void setPolicy(Set<String> certPolicySet) throws IOException {
        if (certPolicySet != null) {
            HashSet<String> newPolicy = new HashSet<>();
            Iterator i = certPolicySet.iterator();
            while (i.hasNext()) {
                Object o = i.next();
                if (!(o instanceof String)) {
                    throw new IOException("all elements in the Set must be String");
                }
                try {
                    new ObjectIdentifier((String)o);
                } catch (Exception ex) {
                    throw new IOException("invalid OID: " + o.toString());
                }
                newPolicy.add((String)o);
            }
            policy = newPolicy;
        } else {
            policy = null;
        }
    }

    /**
     * Clears both lists on null or an empty collection. Otherwise it replaces them and adds each
     * entry through addPathToName after the same structural checks used for subject alternative
     * names. Names added before a failing entry remain.
     */
    public void setPathToNames(Collection<List<?>> names) throws IOException {

        if ((names == null) || (names.size() == 0)) {
            pathToNames = null;
            pathToNamesFromApp = null;
        } else {
            pathToNames = new ArrayList<>();
            pathToNamesFromApp = new ArrayList<>();
            Iterator i = names.iterator();
            while (i.hasNext()) {
                Object aName = i.next();
                if (!(aName instanceof List)) {
                    throw new IOException("each entry of names should be instance of " + "List");
                }
                List entry = (List) aName;
                if (entry.size() < 2) {
                    throw new IOException("each entry of names should contain two " + "elements");
                }
                Object first = entry.get(0);
                if (!(first instanceof Integer)) {
                    throw new IOException("first element in each entry of names should " + "be an Integer");
                }
                int type = ((Integer) first).intValue();
                if ((type < GeneralNameInterface.NAME_ANY) || (type > GeneralNameInterface.NAME_OID)) {
                    throw new IOException("name type not 0-8");
                }
                Object second = entry.get(1);
                if (second instanceof byte[]) {

                    addPathToName(type, (byte[]) second);
                } else if (second instanceof String) {
                    addPathToName(type, (String) second);
                } else {
                    throw new IOException("second element in each entry of names should " + "be a byte array or a String");
                }
            }
        }
    }

    // Accepts sun.security.x509 general names, reached via reflection
    void setPathToNamesInternal(Set names) {

        // Looks up the foreign name interface and DER stream classes by name. If either is absent,
        // the method returns at once and leaves the path-to-name lists as they were.
        Class generalNameClass = null;
        Class derOutputStreamClass;
        try {
            generalNameClass = Class.forName("sun.security.x509.GeneralNameInterface");
        } catch (ClassNotFoundException ex) {
            if (debug != null) {
                System.out.println("X509CertSelector.setPathToNamesInternal: sun.security.x509.GeneralNameInterface not found");
            }
            return;
        }
        try {
            derOutputStreamClass = Class.forName("sun.security.util.DerOutputStream");
        } catch (ClassNotFoundException ex) {
            if (debug != null) {
                System.out.println("X509CertSelector.setPathToNamesInternal: sun.security.util.DerOutputStream not found");
            }
            return;
        }

        // getMethod returns null rather than throwing when the method is missing, so each lookup
        // is followed by a null test.
        Method getTypeMethod = getMethod(generalNameClass, "getType", null);
        if (getTypeMethod == null) {
            if (debug != null) {
                System.out.println("X509CertSelector.setPathToNamesInternal: " + "cannot find getType() method");
            }
            return;
        }

        // Finds the encode method that takes the foreign DER output stream class, whose output is
        // re-parsed below into this package's name classes.
        Method encodeMethod = getMethod(generalNameClass, "encode", new Class[]{derOutputStreamClass});
        if (encodeMethod == null) {
            if (debug != null) {
                System.out.println("X509CertSelector.setPathToNamesInternal: " + "cannot find encode() method");
            }
        }

        // Both lists are replaced before the loop. An early return partway through leaves them
        // holding only the names converted so far.
        pathToNames = new ArrayList<>();
        pathToNamesFromApp = new ArrayList<>();

        Iterator it = names.iterator();
        while (it.hasNext()) {
            Object obj = it.next();

            // Each element must implement the foreign name interface. The first element that does
            // not ends the conversion.
            if (!generalNameClass.isInstance(obj)) {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: " + "objects in the set are not GeneralNameInterface");
                }
                return;
            }

            Object typeO = null;
            Object dos = null;
            try {
                // A new, empty output stream is made for each name, so the bytes read below hold
                // exactly one encoded name.
                dos = derOutputStreamClass.newInstance();
            } catch (InstantiationException istex) {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: " + istex.toString());
                }
                return;
            } catch (IllegalAccessException iaex) {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal:" + iaex.toString());
                }
                return;
            }

            try {
                // Passing null as the argument array calls the no-argument getType.
                typeO = getTypeMethod.invoke(obj, (Object []) null);
                encodeMethod.invoke(obj, new Object[]{dos});
            } catch (IllegalAccessException iaex) {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: " + iaex.toString());
                }
                return;
            } catch (InvocationTargetException itex) {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: " + itex.toString());
                }
                return;
            }

            int type = 0;
            byte[] data = null;
            if (typeO instanceof Integer) {
                type = ((Integer) typeO).intValue();
                // The stream's bytes can be read only if its class extends ByteArrayOutputStream.
                // If it does not, conversion stops.
                if (dos instanceof ByteArrayOutputStream) {
                    data = ((ByteArrayOutputStream) dos).toByteArray();
                    // The caller-facing list gets the raw DER bytes and the matching list gets the
                    // name re-parsed by getGNS. Both use the same Integer type object, in the same
                    // order.
                    ArrayList<Object> temp = new ArrayList<>();
                    temp.add(typeO);
                    temp.add(data);
                    pathToNamesFromApp.add(temp);
                    temp = new ArrayList<>();
                    temp.add(typeO);
                    temp.add(getGNS(type, data));
                    pathToNames.add(temp);
                } else {
                    if (debug != null) {
                        System.out.println("X509CertSelector.setPathToNamesInternal: " + "sun.security.util.DerOutputStream not a ByteArrayOutputStream");
                    }
                    return;
                }
            } else {
                if (debug != null) {
                    System.out.println("X509CertSelector.setPathToNamesInternal: " + "fail to getType");
                }
                return;
            }
        }
    }

    /**
     * Parses the bytes once into a DerValue and then builds the name class chosen by type, for
     * example NAME_DNS gives a DNSName. A bad encoding, a constructor failure or an unknown type
     * yields null instead of an exception, with a debug message when debugging is on.
     */
    private GeneralNameInterface getGNS(int type, byte[] data) {

        DerValue der = null;
        try {
            der = new DerValue(data);
        } catch (IOException ex) {
            if (debug != null) {
                System.out.println("X509CertSelector.getGNS: " + "fail to construct DerValue");
            }
            return null;
        }

        GeneralNameInterface o = null;
        switch (type) {
            case GeneralNameInterface.NAME_ANY:
                try {
                    o = new OtherName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct othername");
                    }
                }
                break;
            case GeneralNameInterface.NAME_RFC822:
                try {
                    o = new RFC822Name(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct RFC822name");
                    }
                }
                break;
            case GeneralNameInterface.NAME_DNS:
                try {
                    o = new DNSName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct dnsname");
                    }
                }
                break;
            case GeneralNameInterface.NAME_X400:
                try {
                    o = new X400Address(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct x400address");
                    }
                }
                break;
            case GeneralNameInterface.NAME_DIRECTORY:
                try {
                    o = new X500Name(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct x500name");
                    }
                }
                break;
            case GeneralNameInterface.NAME_EDI:
                try {
                    o = new EDIPartyName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct ediparty name");
                    }
                }
                break;
            case GeneralNameInterface.NAME_URI:
                try {
                    o = new URIName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct uri name");
                    }
                }
                break;
            case GeneralNameInterface.NAME_IP:
                try {
                    o = new IPAddressName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct ip address name");
                    }
                }
                break;
            case GeneralNameInterface.NAME_OID:
                try {
                    o = new OIDName(der);
                } catch (IOException ex) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.getGNS: " + "fail to construct oid name");
                    }
                }
                break;
            default:
                if (debug != null) {
                    System.out.println("X509CertSelector.getGNS: " + "illegal type");
                }
                break;
        }
        return o;
    }

    /**
     * Runs the reflective lookup inside doPrivileged so that setAccessible can be called under a
     * security manager. Class.getMethod finds only public methods, inherited ones included, and a
     * null parameter array means no parameters. A missing method yields null.
     */
    private Method getMethod(Class cl, String method, Class[] parameters) {
       return (Method) AccessController.doPrivileged
          (new PrivilegedAction<Object>() {
              @Override
              public Object run() {
                  Method m = null;
                  try {
                     m = cl.getMethod(method, parameters);
                     if(m != null)
                         m.setAccessible(true);
                  } catch (NoSuchMethodException nsme) {
                     if (debug != null) {
                        System.out.println("X509CertSelector.getMethod: " + "can not find " + method);
                     }
                  }
                  return m;
              }
          });
    }

    /**
     * The name is parsed before either list changes, so text that cannot be parsed for the given
     * type throws and adds nothing.
     */
    public void addPathToName(int type, String name) throws IOException {

        if (name == null) {
            throw new IOException("name is null");
        }
        if (pathToNames == null) {
            pathToNames = new ArrayList<>();
            pathToNamesFromApp = new ArrayList<>();
        }
        pathToNames.add(processGeneralName(type, name));
        // The String is stored as given, and getPathToNames returns it unchanged.
        ArrayList<Object> list = new ArrayList<>(2);
        list.add(new Integer(type));
        list.add(name);
        pathToNamesFromApp.add(list);
    }

    /**
     * Works like the String version, except the bytes are DER-decoded. Separate clones go to the
     * stored caller form and to the parser.
     */
    public void addPathToName(int type, byte[] name) throws IOException {

        if (name == null) {
            throw new IOException("name is null");
        }
        if (pathToNames == null) {
            pathToNames = new ArrayList<>();
            pathToNamesFromApp = new ArrayList<>();
        }
        ArrayList<Object> list = new ArrayList<>();
        list.add(new Integer(type));
        list.add(name.clone());
        pathToNames.add(processGeneralName(type, name.clone()));
        pathToNamesFromApp.add(list);
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    /**
     * The string is regenerated in RFC 2253 form and may differ from the one passed to setIssuer.
     * For example "CN=A, O=B" comes back as "CN=A,O=B".
     */
    public String getIssuerAsString() {
        return issuer != null ? issuer.getName("RFC2253") : null;
    }

    /**
     * Returns the DER encoding of the stored principal. X500Principal.getEncoded returns a fresh
     * copy.
     */
    public byte[] getIssuerAsBytes() throws IOException {
        return issuer != null ? issuer.getEncoded() : null;
    }

    public X500Principal getIssuer() {
        return issuer;
    }

    /**
     * Like getIssuerAsString, this returns the RFC 2253 form rather than the caller's original
     * text.
     */
    public String getSubjectAsString() {
        return subject != null ? subject.getName("RFC2253") : null;
    }

    public byte[] getSubjectAsBytes() throws IOException {
        return subject != null
                ? subject.getEncoded()
                : null;
    }

    public X500Principal getSubject() {
        return subject;
    }

    public byte[] getSubjectKeyIdentifier() {
        return subjectKeyIdentifier != null ? subjectKeyIdentifier.clone() : null;
    }

    public byte[] getAuthorityKeyIdentifier() {
        return authorityKeyIdentifier != null ? authorityKeyIdentifier.clone() : null;
    }

    /**
     * A new Date is returned, so callers cannot change the stored criterion through it.
     */
    public Date getCertificateValid() {
        return certificateValid != null ? new Date(certificateValid.getTime()) : null;
    }

    /**
     * The view wraps the current set object. The setter installs a new set rather than changing
     * this one, so a view obtained earlier keeps showing the older contents.
     */
    public Set<String> getExtendedKeyUsage() {
        if (keyPurposeSet != null) {
            return Collections.unmodifiableSet(keyPurposeSet);
        } else {
            return null;
        }
    }

    public Date getPrivateKeyValid() {
        return privateKeyValid != null ? (Date) privateKeyValid.clone() : null;
    }

    /**
     * Returns the OID of the stored AlgorithmId in string form.
     */
    public String getSubjectPublicKeyAlgID() {
        return subjectPublicKeyAlgID != null ? subjectPublicKeyAlgID.getOID().toString() : null;
    }

    public PublicKey getSubjectPublicKey() {
        return subjectPublicKey;
    }

    /**
     * The clone keeps the stored bit array from being changed through the result.
     */
    public boolean[] getKeyUsage() {
        if (keyUsage != null) {
            return keyUsage.clone();
        } else {
            return null;
        }
    }

    public boolean getMatchAllSubjectAltNames() {
        return matchAllNames;
    }

    /**
     * Builds a new outer list and a new two-element list per entry from the caller-form list. Byte
     * arrays are cloned, while the Integer and String values are immutable and shared.
     */
    public Collection<List<?>> getSubjectAlternativeNames() {
        if (subjectAlternativeNamesFromApp != null) {
            Collection<List<?>> retList = new ArrayList<>();
            Iterator i = subjectAlternativeNamesFromApp.iterator();
            while (i.hasNext()) {
                ArrayList list = (ArrayList) i.next();
                List<Object> entry = new ArrayList<>(2);
                entry.add(list.get(0));
                if (list.get(1) instanceof byte[]) {

                    entry.add(((byte[]) list.get(1)).clone());
                } else {
                    entry.add(list.get(1));
                }
                retList.add(entry);
            }
            return retList;
        } else {
            return null;
        }
    }

    /**
     * Returns a copy of the exact bytes given to setNameConstraints, not a re-encoding of the
     * parsed subtrees.
     */
    public byte[] getNameConstraints() {
        return baNameConstraints != null ? baNameConstraints.clone() : null;
    }

    public int getBasicConstraints() {
        return basicConstraints;
    }

    /**
     * A read-only view of the internal set, following the same rules as getExtendedKeyUsage.
     */
    public Set<String> getPolicy() {
        if (policy != null) {
            return Collections.unmodifiableSet(policy);
        } else {
            return null;
        }
    }

    /**
     * Copies the path-to names the same way getSubjectAlternativeNames copies its names. Names set
     * through setPathToNamesInternal appear here in their byte form.
     */
    public Collection<List<?>> getPathToNames() {
        if (pathToNamesFromApp != null) {
            Collection<List<?>> retList = new ArrayList<>();
            Iterator i = pathToNamesFromApp.iterator();
            while (i.hasNext()) {
                ArrayList list = (ArrayList) i.next();
                List<Object> entry = new ArrayList<>(2);
                entry.add(list.get(0));
                if (list.get(1) instanceof byte[]) {

                    entry.add(((byte[]) list.get(1)).clone());
                } else {
                    entry.add(list.get(1));
                }
                retList.add(entry);
            }
            return retList;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("X509CertSelector: [");

        sb.append("\n    AuthorityKeyIdentifier:");
        dumpBA(getAuthorityKeyIdentifier(), sb);

        sb.append("\n    BasicConstraints:");
        sb.append(getBasicConstraints());

        sb.append("\n    CertificateEquals:");
        sb.append(getCertificate());

        sb.append("\n    CertificateValid:");
        sb.append(getCertificateValid());

        sb.append("\n    ExtendedKeyUsage:");
        sb.append(getExtendedKeyUsage());

        sb.append("\n    IssuerAsString:");
        sb.append(getIssuerAsString());

        sb.append("\n    KeyUsage:");
        boolean[] b = getKeyUsage();
        // A zero-length key usage array prints the same as no criterion, "null". A set array
        // prints its flags separated by commas, for example "true, false, true".
        if (b == null || b.length == 0) {
            sb.append("null");
        } else {
            sb.append(b[0]);
            for (int i = 1; i < b.length; i++) {
                sb.append(", ");
                sb.append(b[i]);
            }
        }

        sb.append("\n    MatchAllSubjectAltNames:");
        sb.append(getMatchAllSubjectAltNames());

        sb.append("\n    NameConstraints:");
        dumpBA(getNameConstraints(), sb);

        sb.append("\n    PathToNames:");
        sb.append(getPathToNames());

        sb.append("\n    Policy:");
        sb.append(getPolicy());

        sb.append("\n    PrivateKeyValid:");
        sb.append(getPrivateKeyValid());

        sb.append("\n    SerialNumber:");
        sb.append(getSerialNumber());

        sb.append("\n    SubjectAlternativeNames:");
        sb.append(getSubjectAlternativeNames());

        sb.append("\n    SubjectAsString:");
        sb.append(getSubjectAsString());

        sb.append("\n    SubjectKeyIdentifier:");
        dumpBA(getSubjectKeyIdentifier(), sb);

        sb.append("\n    SubjectPublicKey:");
        sb.append(getSubjectPublicKey());

        sb.append("\n    SubjectPublicKeyAlgID:");
        sb.append(getSubjectPublicKeyAlgID());

        sb.append("\n]");
        return sb.toString();
    }

    /**
     * The newline makes a hex dump start on its own line below its label. A null array prints the
     * word "null" on the same line instead.
     */
    private void dumpBA(byte[] ba, StringBuffer sb) {
        if (ba == null) {
            sb.append("null");
        } else {
            HexDumpEncoder encoder = new HexDumpEncoder();
            sb.append("\n");
            sb.append(encoder.encodeBuffer(ba));
        }
    }

    @Override
    public boolean match(Certificate cert) {

        if (cert == null) {
            return false;
        }
        if (!(cert instanceof X509Certificate)) {
            if (debug != null) {
                System.out.println("X509CertSelector.match not X509Certificate");
            }
            return false;
        }
        X509CertImpl c;

        // A certificate of another X509Certificate class is re-parsed from its DER encoding into
        // X509CertImpl, so the extension lookups by name used below work on any implementation. A
        // certificate that cannot be encoded or parsed does not match.
        if (cert instanceof X509CertImpl) {
            c = (X509CertImpl) cert;
        } else {
            try {
                c = new X509CertImpl(((X509Certificate) cert).getEncoded());
            } catch (CertificateException cex) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match exception");
                    cex.printStackTrace();
                }
                return false;
            }
        }
        if (debug != null) {
            System.out.println("X509CertSelector.match(SN: " + c.getSerialNumber().toString(16) + "\n  Issuer: " + c.getIssuerDN() + "\n  Subject: " + c.getSubjectDN() + ")");
        }
        // The comparison uses the caller's certificate object, not the re-parsed copy.
        if ((certificate != null) && (!certificate.equals(cert))) {
            if (debug != null) {
                System.out.println("X509CertSelector.match: certs don't match");
            }
            return false;
        }
        // compareTo compares numeric values, so the byte length of the encoding does not matter.
        if ((serialNumber != null) && (serialNumber.compareTo(c.getSerialNumber()) != 0)) {
            if (debug != null) {
                System.out.println("X509CertSelector.match: serial numbers don't match");
            }
            return false;
        }
        // Exact principal equality is tried first. When it fails, a name set from a String gets a
        // second chance: a case-insensitive comparison of the RFC 2253 forms of both DNs. A name
        // set from bytes or as a principal fails at once.
        if (issuer != null) {
            if (!issuer.equals(c.getIssuerX500Principal())) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: issuer DNs don't match");
                }
                if (issuerAsString == false) {
                    return false;
                } else if (!issuer.getName("RFC2253").equalsIgnoreCase(((X500Name)c.getIssuerDN()).getRFC2253Name())) {
                    return false;
                }
            }
        }

        if (subject != null) {
            if (!subject.equals(c.getSubjectX500Principal())) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: subject DNs don't match");
                }
                if (subjectAsString == false) {
                    return false;
                } else {
                    if (!subject.getName("RFC2253").equalsIgnoreCase(((X500Name)c.getSubjectDN()).getRFC2253Name())) {
                        return false;
                    }
                }
            }
        }

        // The stored bytes are compared with the whole DER encoding of the certificate's key
        // identifier, so the caller must supply the encoded form. A certificate without the
        // extension makes the lookup return null. The NullPointerException branch is how such a
        // certificate is rejected.
        if (subjectKeyIdentifier != null) {
            try {
                SubjectKeyIdentifierExtension ext = (SubjectKeyIdentifierExtension) c.get("x509.info.extensions.SubjectKeyIdentifier");
                KeyIdentifier kid = (KeyIdentifier) ext.get("key_id");
                DerOutputStream dos = new DerOutputStream();
                kid.encode(dos);
                byte[] ba = dos.toByteArray();
                if (!Arrays.equals(subjectKeyIdentifier, ba)) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.match: subject key IDs don't match");
                    }
                    return false;
                }
            } catch (IOException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: exception in subject key ID check");
                }
                return false;
            } catch (NullPointerException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: no subject key ID extension");
                }
                return false;
            } catch (CertificateParsingException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: subjectKeyIdentifier extension parsing exception");
                }
                return false;
            }
        }
        if (authorityKeyIdentifier != null) {
            try {
                // The authority key id is compared as bare identifier bytes. A missing extension,
                // or one without a key_id, reaches the NullPointerException branch and fails.
                AuthorityKeyIdentifierExtension ext = (AuthorityKeyIdentifierExtension) c.get("x509.info.extensions.AuthorityKeyIdentifier");
                KeyIdentifier kid = (KeyIdentifier) ext.get("key_id");
                byte[] ba = kid.getIdentifier();
                if (!Arrays.equals(authorityKeyIdentifier, ba)) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.match: authority key IDs don't match");
                    }
                    return false;
                }
            } catch (IOException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: exception in authority key ID check");
                }
                return false;
            } catch (NullPointerException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: no authority key ID extension");
                }
                return false;
            } catch (CertificateParsingException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: authorityKeyIdentifier extension parsing exception");
                }
                return false;
            }
        }
        // before and after are strict, so a date exactly equal to notBefore or notAfter still
        // matches. The bounds are inclusive.
        if ((certificateValid != null) && ((certificateValid.before(c.getNotBefore()) || certificateValid.after(c.getNotAfter())))) {
            if (debug != null) {
                System.out.println("X509CertSelector.match: certificate not within validity date");
            }
            return false;
        }
        // A certificate without the private key usage extension passes this check. When the
        // extension is present, each bound applies only if it is there, and both comparisons are
        // strict like the validity check above.
        if (privateKeyValid != null) {
            try {
                PrivateKeyUsageExtension ext = (PrivateKeyUsageExtension) c.get("x509.info.extensions.PrivateKeyUsage");
                if (ext != null) {
                    Date notBefore;
                    try {
                        notBefore = (Date) ext.get("not_before");
                    } catch (CertificateException e) {
                        notBefore = null;
                    }
                    Date notAfter;
                    try {
                        notAfter = (Date) ext.get("not_after");
                    } catch (CertificateException e) {
                        notAfter = null;
                    }
                    if (notBefore != null && privateKeyValid.before(notBefore)) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: the private key valid date is before the notBefore in private key usage extension");
                        }
                        return false;
                    }
                    if (notAfter != null && privateKeyValid.after(notAfter)) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: the private key valid date is after the notAfter in private key usage extension");
                        }
                        return false;
                    }
                }
            } catch (CertificateParsingException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: CertificateParsingException in private key usage check; X509CertSelector: ");
                    e.printStackTrace();
                }
                return false;
            }
        }
        if (subjectPublicKeyAlgID != null) {
            // The cast assumes the re-parsed certificate exposes its key as an X509Key, whose
            // AlgorithmId is compared with equals.
            if (!subjectPublicKeyAlgID.equals(((X509Key) c.getPublicKey()).getAlgorithmId())) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: subjectPublicKey algorithm IDs do not match ");
                }
                return false;
            }
        }
        if (subjectPublicKey != null) {
            // Keys are compared by their encoded bytes, so key objects of different classes match
            // when their encodings are identical.
            if (!Arrays.equals(subjectPublicKey.getEncoded(),c.getPublicKey().getEncoded())) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: subjectPublicKeys do not match ");
                }
                return false;
            }
        }
        // Every bit that is true in the selector must be true in the certificate. False bits are
        // ignored, and a certificate without key usage passes. For example, a selector of {true,
        // false, true} against a certificate of {true, true} fails, because bit 2 lies beyond the
        // certificate's array and counts as false.
        if (keyUsage != null) {
            boolean[] certKeyUsage = c.getKeyUsage();
            if (certKeyUsage != null) {
                for (int keyBit = 0; keyBit < keyUsage.length; keyBit++) {
                    if (keyUsage[keyBit] && (keyBit >= certKeyUsage.length || !certKeyUsage[keyBit])) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: key usage bits don't match");
                        }
                        return false;
                    }
                }
            }
        }
        // Each requested OID string is parsed and must appear in the certificate's extended key
        // usage list. A certificate without the extension gets a null lookup, and the
        // NullPointerException branch rejects it.
        if (keyPurposeSet != null && !keyPurposeSet.isEmpty()) {
            try {
                ExtKeyUsageExtension ext = (ExtKeyUsageExtension) c.get("x509.info.extensions.ExtKeyUsage");
                Vector v = (Vector) ext.get("extkeyusage");

                for (Iterator i = keyPurposeSet.iterator(); i.hasNext();) {
                    ObjectIdentifier keyPurpose = new ObjectIdentifier((String)i.next());
                    if (!v.contains(keyPurpose)) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: key purpose sets do not match");
                        }
                        return false;
                    }
                }
            } catch (IOException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: failed on matching key purpose set");
                    e.printStackTrace();
                }
                return false;
            } catch (NullPointerException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: failed on matching key purpose set");
                    e.printStackTrace();
                }
                return false;
            } catch (CertificateParsingException e) {
                if (debug != null) {
                    System.out.println("X509CertSeledctor.match:");
                    e.printStackTrace();
                }
                return false;
            }
        }
        // The alternative name extension is read once here and shared by both the subject
        // alternative name check and the name constraints check. gns stays null when the extension
        // is absent or cannot be read.
        if ((subjectAlternativeNames != null) || (nameConstraints != null)) {
            GeneralNames gns = null;
            ArrayList<List> GNScollection = new ArrayList<>();
            SubjectAlternativeNameExtension subjectAltNameExt = (SubjectAlternativeNameExtension)c.getExtension(OIDMap.getOID("x509.info.extensions.SubjectAlternativeName"));
            if (subjectAltNameExt != null) {
                try {
                    gns = (GeneralNames) subjectAltNameExt.get("subject_name");
                } catch (IOException ex) {
                    gns = null;
                }
            } else {
                gns = null;
            }
            if (subjectAlternativeNames != null) {
                // A certificate with no readable alternative names can never satisfy a subject
                // alternative name criterion.
                if (gns == null) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.match: none of subject alternative names match");
                    }
                    return false;
                }
                // The certificate's names are converted into the same [type, name] pairs used by
                // the selector. A name that fails conversion is left out, with a stack trace only
                // when debugging.
                try {
                    Iterator iterGNS = gns.iterator();
                    while (iterGNS.hasNext()) {
                        GeneralName gn = (GeneralName) iterGNS.next();
                        try {
                            GNScollection.add(processGeneralName(gn));
                        } catch (IOException e) {
                            if (debug != null) {
                                e.printStackTrace();
                            }
                        }
                    }
                    boolean found = false;
                    if (getMatchAllSubjectAltNames()) {
                        Iterator iterSAN = subjectAlternativeNames.iterator();
                        while (iterSAN.hasNext()) {
                            List listSAN = (List) iterSAN.next();
                            iterGNS = GNScollection.iterator();
                            found = false;
                            while (iterGNS.hasNext()) {
                                List listGNS = (List) iterGNS.next();
                                if (listGNS.get(0).equals(listSAN.get(0))) {

                                    Object name_in_listGNS = listGNS.get(1);
                                    Object name_in_listSAN = listSAN.get(1);
                                    if (name_in_listGNS instanceof byte[] && name_in_listSAN instanceof byte[]) {
                                        if (Arrays.equals((byte[]) name_in_listGNS, (byte[]) name_in_listSAN)) {
                                            found = true;
                                        }
                                    } else {
                                        if (name_in_listGNS.equals(name_in_listSAN)) {
                                            found = true;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                if (debug != null) {
                                    System.out.println("X509CertSelector.match: " + "at least one subject alternative name does not match");
                                }
                                return false;
                            }
                        }
                    } else {
                        Iterator iterSAN = subjectAlternativeNames.iterator();
                        while (iterSAN.hasNext()) {
                            List listSAN = (List) iterSAN.next();
                            iterGNS = GNScollection.iterator();
                            found = false;
                            while (iterGNS.hasNext()) {
                                List listGNS = (List) iterGNS.next();
                                if (listGNS.get(0).equals(listSAN.get(0))) {

                                    Object name_in_listGNS = listGNS.get(1);
                                    Object name_in_listSAN = listSAN.get(1);
                                    if (name_in_listGNS instanceof byte[] && name_in_listSAN instanceof byte[]) {
                                        if (Arrays.equals((byte[]) name_in_listGNS, (byte[]) name_in_listSAN)) {
                                            found = true;
                                        }
                                    } else {
                                        if (name_in_listGNS.equals(name_in_listSAN)) {
                                            found = true;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                        if (!found) {
                            if (debug != null) {
                                System.out.println("X509CertSelector.match: no matched subject alternative name found");
                            }
                            return false;
                        }
                    }
                } catch (NullPointerException e) {
                    if (debug != null) {
                        System.out.println("X509CertSelector.match: failed on checking subject alternative name");
                        e.printStackTrace();
                    }
                    return false;
                }
            }
            if (nameConstraints != null) {
                // Name constraints are applied only when the issuer and subject DNs differ, so
                // self-issued certificates skip this check.
                if (!c.getIssuerDN().equals(c.getSubjectDN())) {
                    X500Name xn = (X500Name) c.getSubjectDN();
                    if (debug != null) {
                        System.out.println("X509CertSelector.match: check subjectname and name constraints");
                    }
                    // The subject DN is tested first. If it passes, the alternative names are
                    // tested, or, when the certificate has none, the email address attributes
                    // found inside the subject DN.
                    if (!nameMatchesConstraints(xn)) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: cert subject name does not comply to name constraints");
                        }
                        return false;
                    } else {
                        if (gns == null) {
                            for (int i = 0; i < xn.size(); i++) {
                                RDN rdn = xn.getRDN(i);
                                for (int j = 0; j < rdn.size(); j++) {
                                    AVA ava = rdn.getAVA(j);
                                    // Every attribute of every RDN is scanned, and each email
                                    // address attribute is rebuilt as an RFC 822 name for the
                                    // check. A value that cannot be parsed is skipped without
                                    // failing the match.
                                    if (ava.getOID().equals(X500Name.emailAddress_oid)) {
                                        try {
                                            RFC822Name email = new RFC822Name(ava.getValue());
                                            if (!nameMatchesConstraints(email)) {
                                                if (debug != null) {
                                                    System.out.println("X509CertSelector.match: cert email address does not comply to name constraints");
                                                }
                                                return false;
                                            }
                                        } catch (IOException ex) {
                                        }
                                    }
                                }
                            }
                        } else {
                            // Every alternative name in the certificate, whatever its type, must
                            // satisfy the constraints.
                            for (int i = 0; i < gns.size(); i++) {
                                GeneralNameInterface gni = gns.get(i).getName();
                                if (!nameMatchesConstraints(gni)) {
                                    if (debug != null) {
                                        System.out.println("X509CertSelector.match: cert alternative name extension does not comply to name constraints");
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The certificate's value comes from X509Certificate.getBasicConstraints, which reports -1
        // for a non-CA certificate. For example, a selector value of 2 rejects a CA whose path
        // length is 1 and accepts one whose path length is 3.
        if (basicConstraints >= 0) {
            if (basicConstraints > c.getBasicConstraints()) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: failed to verify basic constraints");
                }
                return false;
            }
        }
        if (basicConstraints == -2) {
            // With -2, a certificate whose issuer DN equals its subject DN is rejected.
            if (c.getIssuerDN().equals(c.getSubjectDN())) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: not an EE cert");
                }
                return false;
            }
        }
        if (policy != null) {
            try {
                CertificatePoliciesExtension ext = (CertificatePoliciesExtension)c.get("x509.info.extensions.CertificatePolicies");
                Vector v = (Vector)ext.get("cert_policies");
                // With a non-empty set, at least one of the certificate's policy OIDs must be in
                // it. With an empty set, a certificate that has policies passes without the loop.
                // One whose policy list is empty enters the loop, finds nothing and fails. A
                // certificate without the extension fails through the NullPointerException branch.
                if (!policy.isEmpty() || v.isEmpty()) {
                    boolean found = false;
                    for (int i = 0; i < v.size(); i++) {
                        ObjectIdentifier oid = ((PolicyInformation)v.get(i)).getPolicyIdentifier();
                        if (policy.contains(oid.toString())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: failed on policy criterion");
                        }
                        return false;
                    }
                }
            } catch (IOException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: exception when checking cert policies");
                    e.printStackTrace();
                }
                return false;
            } catch (NullPointerException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: exception when checking cert policies");
                    e.printStackTrace();
                }
                return false;
            } catch (CertificateParsingException e) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match:");
                    e.printStackTrace();
                }
                return false;
            }
        }
        // Path-to names are checked only against a candidate that carries its own name constraints
        // extension. A missing or unparsable extension lets the certificate through this check.
        if (pathToNames != null) {
            NameConstraintsExtension ext = null;
            try {
                ext = (NameConstraintsExtension)
                       c.get("x509.info.extensions.NameConstraints");
            } catch (CertificateParsingException cpex) {
                ext = null;
            }
            if (ext != null) {
                 if (debug != null) {
                     System.out.println("X509CertSelector.match pathToNames:\n");
                     Iterator i = pathToNames.iterator();
                     while (i.hasNext()) {
                         System.out.println("   " + i.next() + "\n");
                     }
                 }

                 try {
                     GeneralSubtrees permitted = (GeneralSubtrees)
                                                 ext.get("permitted_subtrees");
                     GeneralSubtrees excluded = (GeneralSubtrees)
                                                ext.get("excluded_subtrees");

                     // Excluded subtrees are checked before permitted ones. Either part may be
                     // absent from the extension, and an absent part is skipped.
                     if (excluded != null) {
                         if (!matchExcluded(excluded)) {
                             return false;
                         }
                     }

                     if (permitted != null) {
                         if (!matchPermitted(permitted)) {
                             return false;
                         }
                     }
                 } catch (IOException e) {
                     if (debug != null) {
                         System.out.println("X509CertSelector.match: " + "exception when checking pathToNames");
                         e.printStackTrace();
                     }
                     return false;
                 } catch (NullPointerException e) {
                     if (debug != null) {
                         System.out.println("X509CertSelector.match: " + "exception when checking pathToNames");
                         e.printStackTrace();
                     }
                     return false;
                 }
            }
        }
        if (debug != null) {
            System.out.println("X509CertSelector.match: returning true");
        }
        return true;
    }

    /**
     * Fails as soon as any path-to name has the same type as an excluded base and its constrains
     * call against that base returns NAME_MATCH or NAME_WIDENS. Names of other types never cause a
     * failure here.
     */
    private boolean matchExcluded(GeneralSubtrees excluded) {

        for (Iterator t = excluded.iterator(); t.hasNext(); ) {
            GeneralSubtree tree = (GeneralSubtree)t.next();
            GeneralNameInterface excludedName = tree.getBase().getName();
            for (Iterator i = pathToNames.iterator(); i.hasNext(); ) {
                GeneralNameInterface pathToName = (GeneralNameInterface)
                    ((List)i.next()).get(1);
                if (excludedName.getType() == pathToName.getType()) {
                    switch (pathToName.constrains(excludedName)) {
                    case GeneralNameInterface.NAME_MATCH:
                    case GeneralNameInterface.NAME_WIDENS:
                        if (debug != null) {
                            System.out.println("X509CertSelector.match: " + "name constraints inhibit path to specified name");
                            System.out.println("X509CertSelector.match: " + "excluded name: " + pathToName);
                        }
                        return false;
                    default:
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each path-to name is checked only against permitted bases of its own type. One NAME_MATCH or
     * NAME_WIDENS result from its constrains call is enough. A name fails only if bases of its
     * type exist and none gives such a result. A name with no base of its type passes.
     */
    private boolean matchPermitted(GeneralSubtrees permitted) {

        for (Iterator i = pathToNames.iterator(); i.hasNext(); ) {
            GeneralNameInterface pathToName = (GeneralNameInterface)
                                              ((List)i.next()).get(1);
            Iterator t = permitted.iterator();
            boolean permittedNameFound = false;
            boolean nameTypeFound = false;
            // Collects the bases of the name's type only for the debug message printed on failure.
            String names = "";
            while (t.hasNext() && !permittedNameFound) {
                GeneralSubtree tree = (GeneralSubtree)t.next();
                GeneralNameInterface permittedName = tree.getBase().getName();
                if (permittedName.getType() == pathToName.getType()) {
                    nameTypeFound = true;
                    names = names + "  " + permittedName;
                    switch (pathToName.constrains(permittedName)) {
                    case GeneralNameInterface.NAME_MATCH:
                    case GeneralNameInterface.NAME_WIDENS:
                        permittedNameFound = true;
                        break;
                    default:
                        break;
                    }
                }
            }
            if (!permittedNameFound && nameTypeFound) {
                if (debug != null) {
                    System.out.println("X509CertSelector.match: " + "name constraints inhibit path to specified name; permitted names of type " + pathToName.getType() + ": " + names);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the selector's own constraints to one certificate name. Excluded subtrees come
     * first: a base whose constrains call on the name returns NAME_MATCH or NAME_NARROWS rejects
     * the name. When constrains is unsupported, equality is used instead. Null subtrees, bases and
     * names are skipped. This reads nameConstraints without a null test, and match() calls it only
     * after checking that the array is set.
     */
    private boolean nameMatchesConstraints(GeneralNameInterface name) {

        GeneralSubtrees permitted = nameConstraints[0];
        GeneralSubtrees excluded = nameConstraints[1];
        if (excluded != null && excluded.size() > 0) {
            if (debug != null) {
                System.out.println("CertPath: excluded tree present");
            }
            for (int i = 0; i < excluded.size(); i++) {
                GeneralSubtree gs = excluded.get(i);
                if (gs == null) {
                    if (debug != null) {
                        System.out.println("CertPath: subtree null");
                    }
                } else {
                    GeneralName gn = gs.getBase();
                    if (gn == null) {
                        if (debug != null) {
                            System.out.println("CertPath: base null");
                        }
                    } else {
                        GeneralNameInterface gni = gn.getName();
                        if (gni != null) {
                            try {
                                switch (gni.constrains(name)) {
                                case GeneralNameInterface.NAME_DIFF_TYPE:
                                case GeneralNameInterface.NAME_WIDENS:
                                case GeneralNameInterface.NAME_SAME_TYPE:
                                    if (debug != null) {
                                        System.out.println("CertPath: name widens excluded tree");
                                    }
                                    break;
                                case GeneralNameInterface.NAME_MATCH:
                                case GeneralNameInterface.NAME_NARROWS:
                                    if (debug != null) {
                                        System.out.println("CertPath: name match or narrow excluded tree");
                                    }
                                    return false;
                                }
                            } catch (UnsupportedOperationException ex) {
                                if (debug != null) {
                                    System.out.print("CertPath: ");
                                    ex.printStackTrace();
                                }
                                if (gni.equals(name)) {
                                    if (debug != null) {
                                        System.out.println("CertPath: name equals");
                                    }
                                    return false;
                                }
                            }
                        } else {
                            if (debug != null) {
                                System.out.println("CertPath: name null");
                            }
                        }
                    }
                }
            }
        }
        // In the permitted subtrees, a NAME_MATCH or NAME_NARROWS result accepts the name at once.
        // If the loop ends after only same-type or widening results, the name is rejected. If no
        // base relates to the name, because all are of other types, it is accepted.
        if (permitted != null && permitted.size() > 0) {
            boolean sameType = false;
            for (int i = 0; i < permitted.size(); i++) {
                GeneralSubtree gs = permitted.get(i);
                if (gs != null) {
                    GeneralName gn = gs.getBase();
                    if (gn != null) {
                        GeneralNameInterface gni = gn.getName();
                        if (gni != null) {
                            try {
                                switch (gni.constrains(name)) {
                                case GeneralNameInterface.NAME_SAME_TYPE:
                                case GeneralNameInterface.NAME_WIDENS:
                                    sameType = true;
                                    break;
                                case GeneralNameInterface.NAME_MATCH:
                                case GeneralNameInterface.NAME_NARROWS:
                                    return true;
                                }
                            } catch (UnsupportedOperationException ex) {
                                if( gni.equals(name))  {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            if (sameType) {
                return false;
            }
        }
        return true;
    }

    private boolean nameMatchesConstraint(List name, List pattern) {

        int nameType  = ((Integer)name.get(0)).intValue();
        int patternType  = ((Integer)pattern.get(0)).intValue();

        if (nameType != patternType) {
            return false;
        }
        switch (nameType) {
        case GeneralNameInterface.NAME_RFC822:
            String nameString = (String)name.get(1);
            String patternString = (String)pattern.get(1);
            if (nameString.equals(patternString) ||
                nameString.endsWith("@" + patternString) ||
                (patternString.startsWith(".") &&
                        nameString.endsWith(patternString))) {
                 return true;
            }
            break;
        case GeneralNameInterface.NAME_DNS:
            nameString = (String)name.get(1);
            patternString = (String)pattern.get(1);
            if (nameString.equals(patternString) ||
                nameString.endsWith(patternString)) {
                 return true;
            }
            break;
        case GeneralNameInterface.NAME_DIRECTORY:
            // Directory names match when the pattern's RDNs are a leading prefix of the name's
            // RDNs. A pattern with more RDNs than the name fails at once.
            X500Name object = (X500Name)name.get(1);
            X500Name constraint = (X500Name)pattern.get(1);
            if (constraint.size() > object.size()) {
                return false;
            } else {
                boolean matchSoFar = true;
                for (int i = 0; i < constraint.size(); i++) {
                    if (!(constraint.getRDN(i).equals(object.getRDN(i)))) {
                        matchSoFar = false;
                        break;
                    }
                }
                return matchSoFar;
            }
        case GeneralNameInterface.NAME_URI:
            nameString = (String)name.get(1);
            patternString = (String)pattern.get(1);

            // new URL throws MalformedURLException for a string with no known protocol. Either
            // string failing to parse makes the pair not match.
            try {
            nameString = new URL(nameString)
                            .getHost().toLowerCase();
            patternString = new URL(patternString)
                               .getHost().toLowerCase();
            } catch (MalformedURLException e) {
                return false;
            }
            if (nameString.equals(patternString) ||
                nameString.endsWith("." + patternString)) {
                 return true;
            }
            break;
        case GeneralNameInterface.NAME_IP:
            nameString = (String)name.get(1);
            patternString = (String)pattern.get(1);
            if (nameString.equals(patternString)) {
                 return true;
            }
            break;
        // These types, and IP addresses above, are compared by exact string equality only. The
        // casts assume both values are Strings.
        case GeneralNameInterface.NAME_ANY:
        case GeneralNameInterface.NAME_X400:
        case GeneralNameInterface.NAME_EDI:
        case GeneralNameInterface.NAME_OID:
            nameString = (String)name.get(1);
            patternString = (String)pattern.get(1);
            if (nameString.equals(patternString)) {
                 return true;
            }
            break;
        }
        return false;
    }

    /**
     * Wraps a certificate's general name as [Integer type, name]. Each cast checks that the
     * runtime class fits the reported type, and an unknown type is stored without a cast.
     */
    private List processGeneralName(GeneralName name)
                   throws IOException {

        List result = new ArrayList(2);
        GeneralNameInterface gni = name.getName();
        int type = gni.getType();
        result.add(0, new Integer(type));
        switch (type) {
        case GeneralNameInterface.NAME_ANY:
            result.add(1, (OtherName)gni);
            break;
        case GeneralNameInterface.NAME_RFC822:
            result.add(1, (RFC822Name)gni);
            break;
        case GeneralNameInterface.NAME_DNS:
            result.add(1, (DNSName)gni);
            break;
        case GeneralNameInterface.NAME_X400:
            result.add(1, (X400Address)gni);
            break;
        case GeneralNameInterface.NAME_DIRECTORY:
            result.add(1, (X500Name)gni);
            break;
        case GeneralNameInterface.NAME_EDI:
            result.add(1, (EDIPartyName)gni);
            break;
        case GeneralNameInterface.NAME_URI:
            result.add(1, (URIName)gni);
            break;
        case GeneralNameInterface.NAME_IP:
            result.add(1, (IPAddressName)gni);
            break;
        case GeneralNameInterface.NAME_OID:
            result.add(1, (OIDName)gni);
            break;
        default:
            result.add(1, gni);
            break;
        }
        return result;
    }

    /**
     * Only RFC 822, DNS, directory, URI, IP and OID types can be built from text. Any other type
     * throws IOException with the type number in the message.
     */
    private List processGeneralName(int type, String name)
                   throws IOException {

        ArrayList<Object> list = new ArrayList<>(2);
        list.add(0, new Integer(type));
        switch (type) {
        case GeneralNameInterface.NAME_RFC822:
            list.add(1, new RFC822Name(name));
            break;
        case GeneralNameInterface.NAME_DNS:
            list.add(1, new DNSName(name));
            break;
        case GeneralNameInterface.NAME_DIRECTORY:
            list.add(1, new X500Name(name));
            break;
        case GeneralNameInterface.NAME_URI:
            list.add(1, new URIName(name));
            break;
        case GeneralNameInterface.NAME_IP:
            list.add(1, new IPAddressName(name));
            break;
        case GeneralNameInterface.NAME_OID:
            // The string must be a dotted OID. Any failure while parsing it becomes a plain
            // IOException.
            try {
                list.add(1, new OIDName(new ObjectIdentifier(name)));
            } catch (Exception ex) {
                throw new IOException("unable to parse name");
            }
            break;
        default:
            throw new IOException("unable to parse String of name type " + type);
        }
        return list;
    }

    /**
     * Every type from NAME_ANY to NAME_OID is built by decoding the bytes as a DerValue. A
     * malformed encoding throws IOException from the DerValue or name constructor, and an unlisted
     * type throws one that names it.
     */
    private List processGeneralName(int type, byte[] name)
                   throws IOException {

        ArrayList<Object> list = new ArrayList<>(2);
        list.add(0, new Integer(type));
        switch (type) {
        case GeneralNameInterface.NAME_ANY:
            list.add(1, new OtherName(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_RFC822:
            list.add(1, new RFC822Name(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_DNS:
            list.add(1, new DNSName(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_X400:
            list.add(1, new X400Address(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_DIRECTORY:
            list.add(1, new X500Name(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_EDI:
            list.add(1, new EDIPartyName(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_URI:
            list.add(1, new URIName(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_IP:
            list.add(1, new IPAddressName(new DerValue(name)));
            break;
        case GeneralNameInterface.NAME_OID:
            list.add(1, new OIDName(new DerValue(name)));
            break;
        default:
            throw new IOException("unable to parse byte array of name type " +
                                  type);
        }
        return list;
    }

    @Override
    public Object clone() {

        try {
            // The name lists are copied because the add methods append to them in place; their
            // entries are still shared. Other array and set fields are shared as well: this
            // class never changes them in place, since setters replace them and getters return
            // copies or read-only views.
            X509CertSelector copy = (X509CertSelector) super.clone();
            if (subjectAlternativeNames != null) {
                // Copying only the outer lists lets add calls on either selector leave the other's
                // lists unchanged.
                copy.subjectAlternativeNames = new ArrayList<>(copy.subjectAlternativeNames);
                copy.subjectAlternativeNamesFromApp = new ArrayList<>(copy.subjectAlternativeNamesFromApp);
            }
            if (pathToNames != null) {
                copy.pathToNames = new ArrayList<>(copy.pathToNames);
                copy.pathToNamesFromApp = new ArrayList<>(copy.pathToNamesFromApp);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // CertSelector extends Cloneable, so super.clone does not throw here, and this branch
            // only converts the checked exception.
            throw new InternalError(e.toString());
        }
    }

}
