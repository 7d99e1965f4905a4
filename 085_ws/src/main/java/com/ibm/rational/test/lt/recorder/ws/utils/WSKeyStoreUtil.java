package com.ibm.rational.test.lt.recorder.ws.utils;

import com.ibm.rational.test.lt.recorder.ws.Activator;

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

/**
 * Static helpers that add the recorder certificate, embedded below as PEM text, to a keystore as a
 * trusted certificate entry.
 */
public class WSKeyStoreUtil 
{
	
    private static final String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
	private static final String END_CERTIFICATE = "-----END CERTIFICATE-----";
	
	/**
	 * CertificateFactory parses this PEM text directly, so the BEGIN and END marker lines and
	 * their line breaks must stay intact.
	 */
	private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_BASE64 = 
		BEGIN_CERTIFICATE + "\n" +
		"MIICUTCCAbqgAwIBAgIERMisbTANBgkqhkiG9w0BAQQFADBtMQswCQYDVQQGEwJG" +
		"UjEPMA0GA1UECBMGRnJhbmNlMREwDwYDVQQHEwhUb3Vsb3VzZTEMMAoGA1UEChMD" +
		"SUJNMRUwEwYDVQQLEwxJQk0gUmF0aW9uYWwxFTATBgNVBAMTDExhYiBUb3Vsb3Vz" +
		"ZTAeFw0wNjA3MjcxMjA3MDlaFw0xNjA3MjQxMjA3MDlaMG0xCzAJBgNVBAYTAkZS" +
		"MQ8wDQYDVQQIEwZGcmFuY2UxETAPBgNVBAcTCFRvdWxvdXNlMQwwCgYDVQQKEwNJ" +
		"Qk0xFTATBgNVBAsTDElCTSBSYXRpb25hbDEVMBMGA1UEAxMMTGFiIFRvdWxvdXNl" +
		"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbZPBGoG55Yby8fXTyizrRfUcn" +
		"saDjgHMYAvN7CbTA+0PJEnD4BCNW5025AZSwE3ByQlmZDy6EyNyMWb8iQYmEjG8n" +
		"3wi6Ago1ZtF94TLKQEXSoTTgy9L9bkb2+RY3D3yToEcpkdFlfgFcE5Rfxi+hkkaj" +
		"m/m2ZiDdVUItWvcTXwIDAQABMA0GCSqGSIb3DQEBBAUAA4GBAFw8zK+Pow2CefkS" +
		"2f5e59WTdF6/xDB9/kAQ8XMa5L980HZkl0SAJvL06Vy9ZwV5HqLii78usdZxGQdY" +
		"jYBIBhfKeRIDcux69aYamm1MBluDYLgRuyoErF0CoXIaK3sboARqfeCDFx5MPLht" +
	    "F2Ig4RrlehJCIt+etTT2DeY+Bog7" + "\n" +
	    END_CERTIFICATE + "\n";
	
	private static final String IBM_SOA_TESTER_RECORDER_KEYSTORE_PATH = "/keys/IBM-SOA-Tester.Recorder.jks";
	private static final String IBM_SOA_TESTER_RECORDER_KEYSTORE_PASSWORD = "Car0ttes";
	private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS = "IBM-SOA-Tester.Recorder";
	private static final String IBM_SOA_TESTER_RECORDER_CERTIFICATE_PROVIDER = "SOA Tester";
	
	private static boolean debug = true;	
	
	
	/**
	 * Resolves the keystore shipped inside the plug-in bundle to a file path on the operating
	 * system.
	 */
	public static String getPathToSOATesterKeystore() {
        Bundle bundle = Activator.getDefault().getBundle();
        URL url = bundle.getEntry(IBM_SOA_TESTER_RECORDER_KEYSTORE_PATH);
        return WSRecorderUtil.getOsFileFromUrl( url );
	}
	
	
	public static String getSOATesterKeystorePassword() {
		return IBM_SOA_TESTER_RECORDER_KEYSTORE_PASSWORD;
	}
	
	
    /**
     * Add SOA Tester certificate trust to a specific keystore
     * @param keystorePath
     * @param keystorePassword
     * @return true if certificate is already trusted
     * @throws CertificateException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws NoSuchProviderException
     * @throws SignatureException
     */
    public static boolean trustSOATesterCertificate(String keystorePath, String keystorePassword) throws CertificateException, KeyStoreException, NoSuchAlgorithmException,IOException, NoSuchProviderException, SignatureException {        
        // Generate the certificate using the certificate file
        ByteArrayInputStream is = new ByteArrayInputStream( IBM_SOA_TESTER_RECORDER_CERTIFICATE_BASE64.getBytes() );
        // The certificate is parsed from memory. keystorePath is a workspace resource path and is
        // turned into an OS path before the keystore is opened.
        CertificateFactory ksf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) ksf.generateCertificate(is);
        is.close();
        
        // trust server certificate 
        String keystoreOSPath = WSRecorderUtil.getOsFileFromWorkspaceResourcePath( keystorePath );
        // Returns true when the certificate was already trusted and false when it was just added.
        // If no exception is thrown, the entry is present afterwards.
        return WSKeyStoreUtil.trustCertificate(cert, keystoreOSPath, keystorePassword, IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS, IBM_SOA_TESTER_RECORDER_CERTIFICATE_PROVIDER);
    } 
	

    /***
     * Add a certificate trust to a specific keystore
     * @param cert 
     * @param keystorePath keystore path
     * @param keystorePassword keystore password
     * @param alias certificated alias
     * @param sigProvider truster identity
     * @return true it is already trusted
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws FileNotFoundException
     * @throws IOException
     * @throws NoSuchProviderException
     * @throws SignatureException
     */
    private static boolean trustCertificate(X509Certificate cert, String keystorePath, String keystorePassword, String alias,  String sigProvider) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, NoSuchProviderException, SignatureException {
        // The keystore uses the JVM default type. KeyStore.load throws IOException when the file
        // has another format or the password does not match.
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType()); 
        File file = new File(keystorePath);
        
        if (file.exists()) {    
            FileInputStream fis = new FileInputStream(file);
            try {
                ks.load(fis,keystorePassword.toCharArray());
            } finally {
                fis.close();
            }
            
            if (WSKeyStoreUtil.debug) {
                WSKeyStoreUtil.listAliases(ks, keystorePath);
            }
            
            // if alias is already here, check certificate and do not import
            Certificate existingCert = ks.getCertificate(alias);
            // An existing entry under the alias counts as trusted when it verifies against the new
            // certificate's public key, and the file is then not rewritten.
            if ( existingCert != null )
            {
                boolean alreadyPresent = false;
                // On InvalidKeyException or SignatureException the old entry is deleted, so the new
                // certificate replaces it further down.
                try {
                    existingCert.verify(cert.getPublicKey());
                    alreadyPresent = true;
                } catch ( InvalidKeyException | SignatureException e ) {
                    // certificate has not the same public key, or was signed by another key: delete existing alias
                    ks.deleteEntry(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS);
                    alreadyPresent = false;
                }
                if (alreadyPresent) {
                    if (WSKeyStoreUtil.debug) {
                        System.out.println(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS + " already existing and succesfully verified");
                    }
                    return true;
                }
            }
        } else {
            // With no file present, load(null) starts an empty keystore, and the store step below
            // creates the file.
            ks.load(null);
        }

        
        // add certificate into keystore
        ks.setCertificateEntry(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS, cert);
        
        // save new keystore
        FileOutputStream fos = new FileOutputStream(keystorePath);
        // The whole keystore is written back with the password that was used to load it, so
        // entries that were already there are kept.
        ks.store(fos,keystorePassword.toCharArray());
        fos.close();

        if (WSKeyStoreUtil.debug) {
            System.out.println(IBM_SOA_TESTER_RECORDER_CERTIFICATE_ALIAS + " succesfully added");
        }

        // false means the certificate was newly written, not that anything failed.
        return false;
    }


	/**
	 * Debug output only: prints every alias in the loaded keystore to standard output.
	 */
	private static void listAliases(KeyStore ks, String keystorePath) throws KeyStoreException  {
		System.out.println("List of aliases found in " + keystorePath);
		for ( Enumeration aliases = ks.aliases(); aliases.hasMoreElements(); ) {
		    Object alias = aliases.nextElement();
		    System.out.println("  alias: " + alias);
		}
	}	
    
}
