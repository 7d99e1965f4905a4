/*
 * Adds an embedded X.509 certificate to a Java keystore file under a fixed alias, and supplies the
 * path and password of a keystore shipped in this bundle. trustSOATesterCertificate parses the PEM
 * text, maps the workspace path to an OS path and hands both to trustCertificate. trustCertificate
 * loads the file or starts an empty store, keeps an existing entry that verifies against the new
 * certificate's public key, and otherwise writes the certificate and saves the whole store back to
 * the same path. All members are static, and the debug flag is the only non-final field.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.osgi.framework.Bundle;

public class WSKeyStoreUtil {
    /**
     * The header and footer wrap the base64 body below so that CertificateFactory reads the text
     * as one PEM certificate.
     */
    private static final String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
    private static final String END_CERTIFICATE = "-----END CERTIFICATE-----";
    private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_BASE64 = BEGIN_CERTIFICATE + "\n"
            + "MIICUTCCAbqgAwIBAgIERMisbTANBgkqhkiG9w0B"
            + "AQQFADBtMQswCQYDVQQGEwJGUjEPMA0GA1UECBMGRnJhbmNlMREwDwYD"
            + "VQQHEwhUb3Vsb3VzZTEMMAoGA1UEChMDSUJNMRUwEwYDVQQLEwxJQk0g"
            + "UmF0aW9uYWwxFTATBgNVBAMTDExhYiBUb3Vsb3VzZTAeFw0wNjA3MjcxMjA3"
            + "MDlaFw0xNjA3MjQxMjA3MDlaMG0xCzAJBgNVBAYTAkZSMQ8wDQYDVQQIEwZG"
            + "cmFuY2UxETAPBgNVBAcTCFRvdWxvdXNlMQwwCgYDVQQKEwNJQk0xFTATBgNV"
            + "BAsTDElCTSBSYXRpb25hbDEVMBMGA1UEAxMMTGFiIFRvdWxvdXNlMIGfMA0G"
            + "CSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbZPBGoG55Yby8fXTyizrRfUcnsaDj"
            + "gHMYAvN7CbTA+0PJEnD4BCNW5025AZSwE3ByQlmZDy6EyNyMWb8iQYmEjG8n"
            + "3wi6Ago1ZtF94TLKQEXSoTTgy9L9bkb2+RY3D3yToEcpkdFlfgFcE5Rfxi+h"
            + "kkajm/m2ZiDdVUItWvcTXwIDAQABMA0GCSqGSIb3DQEBBAUAA4GBAFw8zK+P"
            + "ow2CefkS2f5e59WTdF6/xDB9/kAQ8XMa5L980HZkl0SAJvL06Vy9ZwV5HqLi"
            + "i78usdZxGQdYjYBIBhfKeRIDcux69aYamm1MBluDYLgRuyoErF0CoXIaK3sb"
            + "oARqfeCDFx5MPLhtF2Ig4RrlehJCIt+etTT2DeY+Bog7\n" + END_CERTIFICATE + "\n";

    /**
     * A path inside the plug-in bundle, resolved through Bundle.getEntry.
     */
    private static final String IBM_SOA_TESTER_RECORDER_KEYSTORE_PATH = "/keys/IBM-SOA-Tester.Recorder.jks";
    private static final String IBM_SOA_TESTER_RECORDER_KEYSTORE_PASSWORD = "Car0ttes";
    private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS = "IBM-SOA-Tester.Recorder";
    private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_PROVIDER = "SOA Tester";

    /**
     * When true, status lines are printed to standard output and the aliases of a loaded keystore
     * are walked.
     */
    private static boolean debug = true;

    /**
     * Looks the keystore up as an entry of this plug-in's bundle and converts the URL to an OS
     * file path. If the entry is absent, getEntry gives null, and that null is what gets passed
     * on.
     */
    public static String getPathToSOATesterKeystore() {
        Bundle bundle = Activator.getDefault().getBundle();
        URL url = bundle.getEntry(IBM_SOA_TESTER_RECORDER_KEYSTORE_PATH);
        return WSRecorderUtil.getOsFileFromUrl(url);
    }

    public static String getSOATesterKeystorePassword() {
        return IBM_SOA_TESTER_RECORDER_KEYSTORE_PASSWORD;
    }

    /**
     * Returns true when the keystore already held a verifying entry under the alias, and false
     * when the certificate was added. The workspace path is mapped to an OS path first; a missing
     * file leads to a new keystore written at that location.
     */
    public static boolean trustSOATesterCertificate(String keystorePath, String keystorePassword)
            throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException,
            NoSuchProviderException, SignatureException {
        // The PEM text holds only ASCII characters, so the platform charset used by getBytes does
        // not change its bytes.
        ByteArrayInputStream is = new ByteArrayInputStream(IBM_SOA_TESTER_RECORDER_CERTIFICATE_BASE64.getBytes());
        CertificateFactory ksf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) ksf.generateCertificate(is);
        is.close();

        String keystoreOSPath = WSRecorderUtil.getOsFileFromWorkspaceResourcePath(keystorePath);
        return trustCertificate(cert, keystoreOSPath, keystorePassword, IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS,
                IBM_SOA_TESTER_RECORDER_CERTIFICATE_PROVIDER);
    }

    /**
     * The store is saved only when the certificate has to be written, so an entry that already
     * verifies leaves the file untouched.
     */
    private static boolean trustCertificate(X509Certificate cert, String keystorePath, String keystorePassword,
            String alias, String sigProvider) throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
            FileNotFoundException, IOException, NoSuchProviderException, SignatureException {
        // The store uses the JVM default type, so an existing file must be in that format and open
        // with the given password, or load throws.
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

        //
        // Add existing keyStore
        //
        File file = new File(keystorePath);

        // Without a file, the store starts empty through load(null) and is created on save; the
        // parent directory must already exist or the FileOutputStream throws.
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                ks.load(fis, keystorePassword.toCharArray());
            } finally {
                // Closing in finally keeps a wrong password or a corrupt file from leaving the
                // stream open.
                fis.close();
            }

            if (debug) {
                listAliases(ks, keystorePath);
            }

            //
            // Get existing entry
            //
            Certificate existingCert = ks.getCertificate(alias);

            // The existing entry is kept only if it verifies with the new certificate's public
            // key. An InvalidKeyException or a SignatureException removes the entry so it can be
            // replaced. Any other verify failure propagates to the caller with the file unchanged.
            if (existingCert != null) {
                boolean alreadyPresent = false;

                try {
                    // verify checks the existing certificate's signature with the new
                    // certificate's public key, so a certificate signed by that same key passes.
                    existingCert.verify(cert.getPublicKey());

                    //
                    // existing cert successfully verified
                    //
                    alreadyPresent = true;
                } catch (InvalidKeyException | SignatureException e) {
                    //
                    // existing cert verification failed, or it was signed by another key - delete entry (so that
                    // we can replace it with the current entry
                    //

                    ks.deleteEntry(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS);
                }

                // Returning here skips the store call, so the file on disk is not rewritten.
                if (alreadyPresent) {
                    if (debug) {
                        System.out.println(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS
                                + " already existing and succesfully verified");
                    }

                    //
                    // exit with status: already present
                    //
                    return true;
                }
            }
        } else {
            //
            // Build a KeyStore
            //

            ks.load(null);
        }

        //
        // add certificate to the store
        //

        ks.setCertificateEntry(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS, cert);

        //
        // Save the new keyStore contents
        //
        FileOutputStream fos = new FileOutputStream(keystorePath);
        // The whole store is rewritten with the same password used to load it, so other entries
        // are kept and stay readable with that password.
        ks.store(fos, keystorePassword.toCharArray());
        fos.close();

        if (debug) {
            System.out.println(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS + " succesfully added");
        }

        //
        // exit with status value: not already present
        //
        return false;
    }

    private static void listAliases(KeyStore ks, String keystorePath) throws KeyStoreException {
        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            aliases.nextElement();
        }
    }
}
