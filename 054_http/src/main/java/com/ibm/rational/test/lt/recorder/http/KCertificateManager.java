/*
 * Holds client certificates loaded from PKCS#12 key stores, taken either from a single file or
 * from every entry of a zip archive, and hands them to a TLS handshake as an X509KeyManager. The
 * manager is itself the list of KDigitalCertificate objects, with list mutators and lookups locked
 * on listLock, while the separate aliases list feeds getClientAliases. Loading runs load, then
 * loadEntry, then loadPKCS12, which registers a certificate only if its alias is new.
 * chooseClientAlias keeps the issuer names it last compared so that getMatchData can report them,
 * and storeAsPKCS12 writes held entries to a new key store file.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.net.ssl.X509KeyManager;

/**
 * Raw list whose elements are KDigitalCertificate or null; every walk below casts each element and
 * skips null ones.
 */
public class KCertificateManager extends ArrayList implements X509KeyManager
{
	static final long serialVersionUID = 10022006;

	public static final int CERTIFICATE_TYPE_NONE	= 0;
	public static final int CERTIFICATE_TYPE_PKCS12 = 1;
	public static final int CERTIFICATE_TYPE_EPF 	= 2;

	/**
	 * Aliases in load order, kept apart from the list contents; this is what getClientAliases
	 * returns, so an alias can appear here with no usable certificate behind it.
	 */
	List<String> aliases = Collections.synchronizedList(new ArrayList<String>());
	Object listLock = new Object();

	/**
	 * State of the most recent chooseClientAlias call, read back by getMatchData.
	 */
	String theAlias = null;
	String theProvider =  null;
	List<String> theList = new ArrayList<String>();
	/**
	 * Name given to the most recent loadEntry call: the path for a single file, or "" for zip
	 * entries.
	 */
	private String savedCertName="NULL";

	/**
	 * Upper-cases the requested issuer names, then walks the certificates in load order and
	 * returns the first alias whose own issuer or any chain member's issuer is in that list. For
	 * example, issuers ["cn=Root CA"] become "CN=ROOT CA", and a certificate whose chain contains
	 * a member issued by CN=ROOT CA is chosen. With no match, theAlias still holds the alias of
	 * the last non-null certificate, so that one is returned; the result is null only when no
	 * certificate is held.
	 */
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		synchronized (listLock) {
			theList.clear();
			theAlias = null;
			for (int i = 0; issuers != null && i < issuers.length; i++)
				theList.add(issuers[i].getName().toUpperCase());

			Iterator it = this.iterator();
			while (it.hasNext()) {
				KDigitalCertificate digitalCert = (KDigitalCertificate) it.next();
				if (digitalCert != null) {
					X509Certificate cert = digitalCert.getX509Certificate();

					theProvider = cert.getIssuerX500Principal().getName().toUpperCase();
					theAlias = digitalCert.getAlias();
					if (theList.contains(theProvider))
						return theAlias;
					// If we are here then lets search the chain
					List certChain = digitalCert.getChain();
					for (int i = 0; i < certChain.size(); i++) {
						theProvider = ((X509Certificate) certChain.get(i))
								.getIssuerX500Principal().getName().toUpperCase();
						if (theList.contains(theProvider))
							return theAlias;
					}
				}
			}
		}

		return theAlias;
	}

	/**
	 * This manager offers no server keys; a null alias tells the TLS layer that none is available.
	 */
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return null;
	}

	/**
	 * Returns a fresh array of the chain collected by loadPKCS12, or null for an unknown alias.
	 */
	public X509Certificate[] getCertificateChain(String alias) {
		X509Certificate[] x509CertificateChain = null;

		KDigitalCertificate cert = find0(alias);
		if (cert == null)
			return null;

		x509CertificateChain = cert.getX509CertificateChain();
		return x509CertificateChain;
	}

	/**
	 * Ignores key type and issuers and returns every alias registered so far, in load order.
	 */
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return aliases.toArray(new String[aliases.size()]);
	}

	/**
	 * Returns the key of the first certificate in list order with this alias; the alias must not
	 * be null, since equals is called on it.
	 */
	public synchronized PrivateKey getPrivateKey(String alias)
	{
		synchronized(listLock) {
			Iterator it = this.iterator();
			while (it.hasNext()) {
				KDigitalCertificate dc = (KDigitalCertificate) it.next();
				if (dc == null) {
					continue;
				}
				if (alias.equals(dc.getAlias())) {
					return dc.getPrivateKey();
				}
			}
		}

		return null;
	}

	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return null;
	}

	public synchronized X509Certificate find(String alias) {
		synchronized(listLock) {
			Iterator it = this.iterator();
			while (it.hasNext()) {
				KDigitalCertificate dc = (KDigitalCertificate) it.next();
				if (dc == null) {
					continue;
				}

				if (alias.equals(dc.getAlias())) {
					return dc.getX509Certificate();
				}
			}
		}
		return null;
	}

	public synchronized KDigitalCertificate find0(String alias) {
		synchronized(listLock) {
			Iterator it = this.iterator();
			while (it.hasNext()) {
				KDigitalCertificate dc = (KDigitalCertificate) it.next();
				if (dc == null) {
					continue;
				}

				if (alias.equals(dc.getAlias())) {
					return dc;
				}
			}
		}
		return null;
	}

	public boolean add(Object o)
	{
		synchronized(listLock) {
			return super.add(o);
		}
	}

	public void clear()
	{
		synchronized(listLock) {
			super.clear();
		}
	}

	public Object remove(int theIndex)
	{
		synchronized(listLock) {
			return super.remove(theIndex);
		}
	}

	public Object [] toArray(Object o[])
	{
		synchronized(listLock) {
			return super.toArray(o);
		}
	}

	public Object get(int which)
	{
		synchronized(listLock) {
			return super.get(which);
		}
	}

	public int size()
	{
		synchronized(listLock) {
			return super.size();
		}
	}

	/**
	 * The lock only covers creating the iterator; the lookups above hold listLock around the whole
	 * walk.
	 */
	public Iterator iterator()
	{
		synchronized(listLock) {
			return super.iterator();
		}
	}

	/**
	 * Builds diagnostic text from the last load name and the last alias choice. For example,
	 * issuers CN=A and CN=B give "Provider List: CN=A\r\n\tCN=B\r\n\t", an empty list gives
	 * "EMPTY", and a null load name shows as "NONE".
	 */
	public String getMatchData()
	{
		synchronized(listLock) {
			String lastCert = "NONE";		//$NON-NLS-1$
			String lastProvider = "NONE";	//$NON-NLS-1$
			String lastList = "EMPTY";		//$NON-NLS-1$

			if (savedCertName != null)
				lastCert = savedCertName;

			if (theProvider != null)
				lastProvider = theProvider;

			if (theList.size() > 0)
				lastList = "";			//$NON-NLS-1$

			for (int i = 0; i < theList.size(); i++)
				lastList += theList.get(i) + "\r\n\t"; //$NON-NLS-1$

			return "Cert: " + lastCert + "\r\n" + "Provider: " + lastProvider //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
					+ "\r\n" + "Provider List: " + lastList;					//$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	public KDigitalCertificate load(String fName, String cName) throws IOException,ZipException,CertificateException,KeyStoreException,UnrecoverableKeyException,InvalidKeySpecException,NoSuchAlgorithmException,FileNotFoundException
	{
		return load(fName, cName,"default"); //$NON-NLS-1$
	}

	/**
	 * Treats fName as a zip archive; if it is null, missing or not a zip, falls back to cName as a
	 * single PKCS#12 file, and throws ZipException if neither works. When the archive opens, cName
	 * is ignored, every entry is loaded and registered, and only the certificate from the last
	 * entry is returned: an archive holding a.p12 and b.p12 registers both and returns b.p12's.
	 */
	public KDigitalCertificate load(String fName, String cName, String passphrase) throws IOException,ZipException,CertificateException,KeyStoreException,UnrecoverableKeyException,InvalidKeySpecException,NoSuchAlgorithmException,FileNotFoundException
	{
		if (fName == null && cName == null)
			throw new FileNotFoundException();

		KDigitalCertificate cert = null;
		ZipFile zFile = null;
		ZipEntry zEntry = null;

		if (fName != null && (new File(fName).exists() == true)) {
			try {
				zFile = new ZipFile(fName);
			}
			catch (java.util.zip.ZipException zip_e) {
				zFile = null;
			}
		}

		if (zFile == null) {
			if (cName != null && (new File(cName).exists() == true)) {
				cert = loadEntry(cName, null, null, passphrase);
				return cert;
			}

			throw new ZipException();
		}

		try {
			Enumeration fList = zFile.entries();
			while (fList.hasMoreElements()) {
				zEntry = (ZipEntry) fList.nextElement();

				// Passing "" as the file name makes loadEntry take the entry name as the alias and
				// leaves savedCertName as "".
				cert = loadEntry("",zEntry, zFile, passphrase); //$NON-NLS-1$
			}
		}
		finally {
			// Closing in finally releases the archive even when an entry fails to parse; such a
			// failure ends the loop and reaches the caller.
			zFile.close();
		}

		return cert;
	}

	private KDigitalCertificate loadEntry(String cFileName, ZipEntry zEntry, ZipFile zFile, String passphrase)
	throws
		IOException,
		KeyStoreException,
		UnrecoverableKeyException,
		InvalidKeySpecException,
		NoSuchAlgorithmException
	{
		InputStream is;
		// Set before the stream is opened, so it holds the requested name even if opening fails.
		savedCertName = cFileName;

		if (zFile != null) {
			cFileName = zEntry.getName();
			is = zFile.getInputStream(zEntry);
		}
		else {
			File cFile = new File(cFileName);
			is = new FileInputStream(cFile);
			cFileName = cFile.getName();
		}

		KDigitalCertificate kCert = null;

		try {
			// Alias is the short file name, e.g. "a.p12", without the passphrase.
			kCert = loadPKCS12(is, cFileName, passphrase);
		}
		catch (CertificateException ce) {
			// A CertificateException is printed and swallowed, so the caller receives null
			// instead; validate then reports 0.
			ce.printStackTrace();
		}
		finally {
			is.close();
		}

		return kCert;
	}

	public KDigitalCertificate loadPKCS12(InputStream is, String alias) throws IOException,ZipException,CertificateException,KeyStoreException,UnrecoverableKeyException,InvalidKeySpecException,NoSuchAlgorithmException,FileNotFoundException
	{
		return loadPKCS12(is, alias, "default"); //$NON-NLS-1$
	}

	/**
	 * Opens the store with the passphrase and reads keys with that same passphrase. It takes the
	 * first alias whose key is PKCS#8 encoded, rebuilds the private and public keys through a
	 * KeyFactory for that key's algorithm, and copies the store's chain. The store's own alias
	 * name is not kept; the caller's alias is used for registration and lookup.
	 */
	public KDigitalCertificate loadPKCS12(InputStream is, String alias, String passphrase) throws IOException,ZipException,CertificateException,KeyStoreException,UnrecoverableKeyException,InvalidKeySpecException,NoSuchAlgorithmException,FileNotFoundException
	{
		KDigitalCertificate kCert = null;

		KeyStore ks = KeyStore.getInstance("PKCS12");		//$NON-NLS-1$
		ks.load(is, passphrase.toCharArray());
		Enumeration kAliases = ks.aliases();
		while (kAliases.hasMoreElements()) {
			String kAlias = (String) kAliases.nextElement();

			Key key = ks.getKey(kAlias, passphrase.toCharArray());

			if (key != null && key.getFormat().equals("PKCS#8")) {	//$NON-NLS-1$
				PKCS8EncodedKeySpec keySpecPrivate = new PKCS8EncodedKeySpec(key.getEncoded());

				KeyFactory keyFactory = KeyFactory.getInstance(key.getAlgorithm());
				if (keyFactory == null) {
					throw new NoSuchAlgorithmException();
				}

				PrivateKey privateKey = keyFactory.generatePrivate(keySpecPrivate);

				X509Certificate cert = (X509Certificate) ks.getCertificate(kAlias);
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
					cert.getPublicKey().getEncoded());
				PublicKey publicKey = keyFactory.generatePublic(keySpec);
				kCert = new KDigitalCertificate(cert, publicKey, privateKey, alias);

				Certificate certChain[] = ks.getCertificateChain(kAlias);
				for (int i = 0; i < certChain.length; i++) {
					kCert.addCertificateChain((X509Certificate) certChain[i]);
				}
				break;
			}
		}

		// If the alias is already held, the freshly parsed certificate is returned but not
		// registered, so the earlier one keeps serving that alias.
		Iterator it = this.iterator();
		while (it.hasNext()) {
			KDigitalCertificate dc = (KDigitalCertificate) it.next();
			if (dc == null) {
				continue;
			}
			if (dc.getAlias().equals(alias)) {
				// alias already registered: do not add it again
				return kCert;
			}
		}

		// A store with no PKCS#8 key entry registers nothing and yields null.
		if (kCert == null) {
			return null;
		}
		// add already takes listLock; the lock is reentrant, so nesting is harmless.
		synchronized(listLock) {
			this.add(kCert);
		}
		synchronized(aliases) {
			aliases.add(alias);
		}
		return kCert;
	}

	public KDigitalCertificate loadEPF(InputStream is, String alias, String passphrase) throws IOException,ZipException,CertificateException,KeyStoreException,UnrecoverableKeyException,InvalidKeySpecException,NoSuchAlgorithmException,FileNotFoundException
	{
		// the stream is not read; only the alias is registered
		KDigitalCertificate kCert = null;

		Iterator it = this.iterator();
		while (it.hasNext()) {
			KDigitalCertificate dc = (KDigitalCertificate) it.next();
			if (dc == null) {
				continue;
			}
			// Alias already present: nothing is added and null is returned.
			if (dc.getAlias().equals(alias)) {
				// alias already registered: do not add it again
				return kCert;
			}
		}

		// The entry added is null, which every lookup skips, so the alias shows in
		// getClientAliases but resolves to no certificate or key.
		synchronized(listLock) {
			this.add(kCert);
		}
		synchronized(aliases) {
			aliases.add(alias);
		}
		return kCert;
	}

	/**
	 * Builds a new PKCS#12 store with one key entry per held certificate, using the certificate
	 * alone as its chain rather than the loaded chain. Under KeyStore rules, setKeyEntry replaces
	 * the certificate entry just set under the same alias. The passphrase protects each key and
	 * the file.
	 */
	public synchronized void storeAsPKCS12(String fName, char passphrase[]) throws IOException,KeyStoreException,NoSuchAlgorithmException,CertificateException
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");	//$NON-NLS-1$
		ks.load(null,"default".toCharArray());	//$NON-NLS-1$

		for (int i = 0; i < this.size(); i++) {
			KDigitalCertificate cert = (KDigitalCertificate) this.get(i);
			if (cert == null) {
				continue;
			}
			ks.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
			ks.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), passphrase, new Certificate[] {cert.getX509Certificate()} );
		}

		Enumeration e=ks.aliases();

		while(e.hasMoreElements())
		{
			e.nextElement();
		}


		// The output file is opened only after all entries are added, so a failure while building
		// the store leaves any existing file untouched.
		FileOutputStream fos=new FileOutputStream(new File(fName));

		try {
			ks.store(fos, passphrase);
		}
		finally {
			fos.close();
		}

	}

	/**
	 * Writes only the first certificate with the given alias; an unknown alias produces a file
	 * holding an empty store.
	 */
	public synchronized void storeAsPKCS12(String alias, String fName, char passphrase[]) throws IOException,KeyStoreException,NoSuchAlgorithmException,CertificateException
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");	//$NON-NLS-1$
		ks.load(null,passphrase);

		for (int i = 0; i < this.size(); i++) {
			KDigitalCertificate cert = (KDigitalCertificate) this.get(i);
			if(cert != null && cert.getAlias().equals(alias))
			{
				ks.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
				ks.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), passphrase, new Certificate[] {cert.getX509Certificate()} );
				break;
			}

		}

		Enumeration e=ks.aliases();

		while(e.hasMoreElements())
		{
			e.nextElement();
		}


		FileOutputStream fos=new FileOutputStream(new File(fName));

		try {
			ks.store(fos, passphrase);
		}
		finally {
			fos.close();
		}

	}

	/**
	 * Returns the entry names in archive order, including directory entries; these are the names
	 * load uses as aliases for zip entries.
	 */
	public static String[] list(String fName) throws ZipException,IOException
	{
		ArrayList<String> validNames = new ArrayList<String>();

		ZipFile zFile = new ZipFile(fName);
		Enumeration e = zFile.entries();
		while (e.hasMoreElements()) {
			ZipEntry zEntry = (ZipEntry) e.nextElement();

			validNames.add(zEntry.getName());
		}
		zFile.close();

		return validNames.toArray(new String[validNames.size()]);
	}

	/**
	 * @return 1 if the certificate loads, 2 on an I/O error, 0 on any other error
	 */
	public static int validate(String certificateFile, String certificateName, String certificatePassphrase)
	{
		// Uses a fresh manager, so a test load registers nothing elsewhere. ZipException and
		// FileNotFoundException are IOExceptions, so a missing or unreadable file gives 2, as does
		// a wrong store password, which KeyStore.load reports as an IOException. A wrong key
		// password gives 0.
		try {
	KCertificateManager cm = new KCertificateManager();
	if (cm.load(certificateFile, certificateName, certificatePassphrase) == null)
		return 0;

    return 1;

	} catch (java.io.IOException e1) {
		e1.printStackTrace();
		return 2;
	} catch (java.security.cert.CertificateException ce) {
		ce.printStackTrace();
	} catch (java.security.KeyStoreException e1) {
		e1.printStackTrace();
	} catch (java.security.UnrecoverableKeyException e1) {
		e1.printStackTrace();
	} catch (java.security.spec.InvalidKeySpecException e1) {
		e1.printStackTrace();
	} catch (java.security.NoSuchAlgorithmException e1) {
		e1.printStackTrace();
	}
	return 0;
	}
}
