/*
 * Verifies X.509 certificate chains read from a file or a byte array and reports the outcome as a
 * boolean. verifyFile pairs the file with a CA certificate loaded from the app assets, while
 * verifyBytes verifies against the platform's default trust store. Both go through verifyStreams,
 * which parses the chain, checks each certificate's dates and hands the chain to an
 * X509TrustManager from getTrustManager. The default trust manager is built once and kept in a
 * static field, while a CA-specific one is rebuilt on every call.
 */
package app.security;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.toast.ContextHolder;
import app.strings.StringDecoder;

public class CertificateVerifier {

    private static final String getClassName() {
        return CertificateVerifier.class.getName();
    }
        

    private static void verifyChain(X509Certificate[] chain, X509Certificate rootCert) throws CertificateException {

        // An empty chain, such as a stream with no certificates, is rejected here. The exception
        // reaches verifyStreams, which turns it into false.
        if (chain.length == 0)
            throw new CertificateException(StringDecoder.decode("q6cD"));

        X509TrustManager trustManager = getTrustManager(rootCert);

        X509Certificate cert = chain[0];
    
        // checkServerTrusted throws CertificateException if the chain does not lead to a trusted
        // anchor; returning normally means the chain was accepted.
        trustManager.checkServerTrusted(chain, getAuthType(cert));
    }

    private static boolean verifyStreams(InputStream cert, InputStream caCert) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            X509Certificate[] chain = cf.generateCertificates(cert).toArray(new X509Certificate[0]);

            checkValidity(chain);

            X509Certificate rootCert = null;

            if (caCert != null) {
                rootCert = (X509Certificate) cf.generateCertificate(caCert);
            }

            verifyChain(chain, rootCert);

            return true;
        } catch(CertificateException cex) {
            cex.getCause();
        } 
        // Any CertificateException, whether from parsing, dates or trust, ends here as false.
        return false;
    }

    public static boolean verifyFile(String certFile) {
        InputStream fileStream = null, certStream = null;
        try {
            fileStream = new BufferedInputStream(new FileInputStream(certFile));

            final String certAssetName = getCertificateAssetName();

            certStream = ContextHolder.get().getAssets().open(certAssetName);

            final boolean res = verifyStreams(fileStream, certStream);

            fileStream.close();
            certStream.close();

            return res;
        } catch(FileNotFoundException e) {
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
        // Reached after a missing file (silently) or another I/O error (printed); both give false.
        return false;
    }

    private static void checkValidity(X509Certificate[] chain) throws CertificateNotYetValidException, CertificateExpiredException {
        for (X509Certificate cert : chain) {
            // Throws at the first certificate that is expired or not yet valid at the current
            // time.
            cert.checkValidity();
        }
    }

    private static String getAuthType(X509Certificate cert) {
        return StringDecoder.decode("q6c6");
    }

    private static X509TrustManager x509TrustManager = null;

    public static boolean verifyBytes(byte[] data) {
        InputStream certStream = new BufferedInputStream(new ByteArrayInputStream(data));
        // Passing no CA makes getTrustManager use the default system trust store.
        final boolean res = verifyStreams(certStream, null);
        try {
            certStream.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return res;
    }

    private static X509TrustManager getTrustManager(X509Certificate rootCert) {
        // A non-null rootCert always forces a rebuild; without one, the cached manager is reused
        // once it is set.
        if (x509TrustManager == null || rootCert != null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                KeyStore trustStore = null;
                if (rootCert != null) {
                    trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    trustStore.setCertificateEntry("ca", rootCert);
                }

                // With trustStore left null, init falls back to the platform's default trust
                // anchors.
                tmf.init(trustStore);

                TrustManager tms[] = tmf.getTrustManagers();

                for (TrustManager tm : tms) {
                    if (tm instanceof X509TrustManager) {

                        // A CA-specific manager is returned without touching the cache, so later
                        // default lookups are unaffected.
                        if (rootCert != null)
                            return (X509TrustManager) tm;

                        x509TrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
            }
        }

        // If setup threw, this returns whatever is cached, which is the default manager or null,
        // even when a rootCert was given.
        return x509TrustManager;
    }

    private static String getCertificateAssetName() {
        return StringDecoder.decode("q6cq");
    }
}
