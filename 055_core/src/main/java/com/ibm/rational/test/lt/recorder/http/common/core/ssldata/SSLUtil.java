package com.ibm.rational.test.lt.recorder.http.common.core.ssldata;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Utils for SSL Recording
 */
public class SSLUtil {
	
	/**
	 * Keystore type comes from the text after the last dot. p12, rcs, pfx and pkcs12, in any case,
	 * give PKCS12; anything else gives JKS. A name without a dot is compared whole.
	 */
	public static KeyStore getKeyStoreBasedOnFileName(String fileName) throws KeyStoreException {

		final String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

		if ("p12".equalsIgnoreCase(extension) || "rcs".equalsIgnoreCase(extension) || "pfx".equalsIgnoreCase(extension) || "pkcs12".equalsIgnoreCase(extension)) {
			return KeyStore.getInstance("PKCS12");
		} 
			return KeyStore.getInstance("jks");
	}

	/**
	 * @param ks
	 * @param clientCertifName
	 * @param passphrase
	 * @return boolean if succeed 
	 * @throws IOException
	 */
	public static boolean loadCertificate(KeyStore ks, String clientCertifName, char[] passphrase) throws IOException
	{
		// Opens the file as a zip first. A ZipException means a single keystore file, which is
		// loaded directly. Algorithm or certificate errors return false; I/O errors propagate.
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(clientCertifName);
		} catch (ZipException e){
			//if the input file is not a .zip archive (but a normal certificate)
			InputStream is = new FileInputStream(clientCertifName);
			try {
				ks.load(is, passphrase);
			} catch (NoSuchAlgorithmException e1) {
				return false;
			} catch (CertificateException e1) {
				return false;
			} finally {
				is.close();
			}
			return true;
		}
		//try to unzip.
		try {
		Enumeration<? extends ZipEntry> e = zipFile.entries();
		// Returns true at the first entry that loads and skips entries failing with certificate or
		// algorithm errors. An I/O error from an entry propagates. An empty archive, or one where
		// every entry fails, returns false.
		while (e.hasMoreElements()) {

			ZipEntry ze = (ZipEntry) e.nextElement();
			InputStream is = zipFile.getInputStream(ze);
			try {
				//we try to read every certificate in the .zip archive
				ks.load(is, passphrase);
			} catch (CertificateException e1) {
				continue;
			} catch (NoSuchAlgorithmException e1) {
				continue;
			} finally {
				is.close();
			}		
			return true;
		}
		return false;
		} finally {
			zipFile.close();
		}
	}	
}
