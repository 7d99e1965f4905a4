package com.ibm.rational.test.lt.recorder.proxy.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class SSLUtil {
	
	/**
	 * Picks the store type from the text after the last '.', compared case-insensitively; with no
	 * '.' the whole name is taken. "client.P12", "a.rcs", "b.pfx" and "c.pkcs12" give PKCS12, and
	 * every other name gives JKS.
	 */
	public static KeyStore getKeyStoreBasedOnFileName(String clientCertifName) throws KeyStoreException{
		String extension = clientCertifName.substring(clientCertifName.lastIndexOf('.') + 1, clientCertifName.length());
		if ("p12".equalsIgnoreCase(extension) || "rcs".equalsIgnoreCase(extension) || "pfx".equalsIgnoreCase(extension) || "pkcs12".equalsIgnoreCase(extension))
			return KeyStore.getInstance("PKCS12");
		else
			return KeyStore.getInstance("jks");
	}
	
	
	/**
	 * True only for a ".rcs" extension, in any case, using the same extension rule as
	 * getKeyStoreBasedOnFileName.
	 */
	public static boolean isAnRcs(String clientCertifName){
		String extension = clientCertifName.substring(clientCertifName.lastIndexOf('.') + 1, clientCertifName.length());
		if ("rcs".equalsIgnoreCase(extension))
			return true;
		return false;
	}
	
	/**
	 * Accepts the four PKCS12 extensions plus "jks", with the same extension rule as
	 * getKeyStoreBasedOnFileName.
	 */
	public static boolean isACertificate(String clientCertifName) {
		String extension = clientCertifName.substring(clientCertifName.lastIndexOf('.') + 1, clientCertifName.length());
		if ("p12".equalsIgnoreCase(extension) || "rcs".equalsIgnoreCase(extension) || "pfx".equalsIgnoreCase(extension)
				|| "jks".equalsIgnoreCase(extension) || "pkcs12".equalsIgnoreCase(extension))
			return true;
		return false;
	}
	
	
	/**
	 * Looks for a suitable certificate in a certificate file (jks, pkcs12 or rcs):
	 * the first certificate that can be loaded with the expected password
	 * is selected as certificate to use.
	 * 
	 * @param ks The key store to load the certificate into.
	 * @param keyStoreName The path to the certificate container.
	 * @param passphrase  passphrase to access the certificate container.
	 * @return The name of the zip entry effectively loaded from the rcs,
	 * 			the container path if it is not an rcs,
	 * 			null if no certificate can be loaded with the provided password.
	 * @throws IOException if the container or one of its entries cannot be read.
	 */
	public static String loadCertificate(KeyStore ks, String keyStoreName, char[] passphrase) throws IOException {
		// Stays null unless an entry loads, and is then returned as the "nothing loaded" result.
		String resolvedKeyStore = null;
		ZipFile zipFile = null;
			try {
				// An rcs is a zip of key stores. A ZipException means the file is not a zip, so it
				// is tried as a single key store. Other IOExceptions, such as a missing file,
				// propagate to the caller.
				zipFile = new ZipFile(keyStoreName);
			} catch (ZipException e) {
				// not an rcs, can we load it as a key store ?
				InputStream is = new FileInputStream(keyStoreName);
				try {
					ks.load(is, passphrase);
					return keyStoreName;
				} catch (NoSuchAlgorithmException e1) {
					return null; // basic error, just give up !
				} catch (CertificateException e1) {
					return null;
				} catch (IOException e1) {
					return null;
				} finally {
					is.close();
				}
			}
			// Entries are tried in archive order. The first one that loads with the passphrase
			// wins, and later ones are never read. Load failures on an entry are swallowed so that
			// the next entry is tried.
			try {
			final Enumeration<? extends ZipEntry> e = zipFile.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				InputStream is = zipFile.getInputStream(entry);
				try {
					ks.load(is, passphrase);
					return entry.getName();
				} catch (CertificateException e1) {
				} catch (NoSuchAlgorithmException e1) {
				} catch (IOException e1) {
				} finally {
					is.close();
				}
			}
			} finally {
				zipFile.close();
			}
		return resolvedKeyStore;  // null if none of the enumerated key stores can be opened with that pass phrase.
	} 
	
	
	/**
	 * The store type comes from the file name alone, so an rcs is loaded into a PKCS12 store.
	 */
	public static KeyStore loadCertificate(String clientCertifName, char[] passphrase) throws IOException, KeyStoreException {
		KeyStore ks = getKeyStoreBasedOnFileName(clientCertifName);
		loadCertificate(ks, clientCertifName, passphrase);
		return ks;
	}
	
	
	/**
	 * Concatenates the DER encodings in chain order, with no separators or lengths. An empty chain
	 * gives an empty array.
	 */
	public static byte[] toByteArray(final  java.security.cert.X509Certificate [] chain) throws CertificateEncodingException, IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for(final java.security.cert.X509Certificate certificate : chain) {
				baos.write(certificate.getEncoded());
			}
		}
		finally {
			baos.close();
		}
		return baos.toByteArray();
	}
	
	
	public static IFile wrapCertificateToRcs(IFile certificateFile) throws IOException, CoreException {
		String x = certificateFile.getFullPath().toString();
		// Keeps the path up to and including the last '.', so "/proj/certs/client.p12" becomes
		// "/proj/certs/client.rcs". A path without any '.' yields just "rcs".
		String certificatename = x.substring(0, x.lastIndexOf('.')+ 1);
		String rcsName = certificatename + "rcs";
		IFile rcsFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(rcsName));
		if (rcsFile.exists()) {
			// check if zip entry already exists.
			ZipFile zipFile = new ZipFile(rcsFile.getLocation().toString());
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			boolean entryFound = false;
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				String entryName = entry.getName();
				// Entries are keyed by the bare file name, so a certificate whose name is already
				// in the rcs is not added again, even if its content differs.
				if (entryName.equals(certificateFile.getName())) {
					entryFound = true;
					break;
				}
			}
			zipFile.close();
			if (!entryFound)
				writeEntryToRcs(rcsFile, certificateFile);
		}
		else {  // the rcs does not exists yet.
			writeEntryToRcs(rcsFile, certificateFile);
		}
		return rcsFile;
	}
	
	private static void writeEntryToRcs(IFile rcsFile, IFile certificateFile)
			throws IOException, CoreException {
		// The entry is added to the archive's entries; the archive is created if it does not exist.
		try (FileSystem rcs = FileSystems.newFileSystem(Paths.get(rcsFile.getLocation().toString()), Map.of("create", "true"));
				InputStream is = certificateFile.getContents()) {
			// The entry name must match the name compared in wrapCertificateToRcs for the duplicate
			// check to find it.
			Files.copy(is, rcs.getPath(certificateFile.getName()));
		}
	}

	
}
