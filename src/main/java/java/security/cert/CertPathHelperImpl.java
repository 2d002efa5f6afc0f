package java.security.cert;

import java.util.Date;

import sun.security.provider.certpath.CertPathHelper;

/**
 * The cert path helper of this package: it lets the JDK's certpath provider reach members of
 * this package that are not public. Patched into java.base, this class stands where the JDK's
 * class of the same name stood, so X509CertSelector, TrustAnchor and X509CRLSelector all register
 * it, and it keeps both of the helper's duties.
 */
class CertPathHelperImpl extends CertPathHelper {

    private CertPathHelperImpl() {
    }

    static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Repeated calls keep the first instance; the lock stops two concurrent first calls from
     * making two.
     */
    static synchronized void initialize() {
        if (instance == null) {
            instance = new CertPathHelperImpl();
        }
    }

    @Override
    protected void implSetDateAndTime(X509CRLSelector sel, Date date, long skew) {
        sel.setDateAndTime(date, skew);
    }

    @Override
    protected boolean implIsJdkCA(TrustAnchor anchor) {
        return anchor.isJdkCA();
    }
}
