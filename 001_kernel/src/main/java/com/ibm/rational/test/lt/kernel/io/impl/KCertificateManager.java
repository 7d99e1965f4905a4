/*
 * Holds client certificates with their private keys in memory and hands them to the JSSE as an
 * X509 key manager for SSL handshakes on sockets and engines. Certificates come in through load,
 * which opens a PKCS#12 entry either inside a zip archive or as a plain file, and through
 * loadPKCS12, which decodes the keystore, builds a KDigitalCertificate, drops any earlier entry
 * with the same alias and puts the new one at the front of both lists. Two lists hold the shared
 * state: certificates stores the certificate objects and is guarded by listLock, and aliases
 * stores their names and is synchronized on itself. Lookups by alias walk the certificates from
 * front to back and return the first match. storeAsPKCS12 writes one or all entries back to a
 * PKCS#12 file.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.io.IKDigitalCertificate;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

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

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Only client-side selection is implemented: the server alias methods return null, so this key
 * manager offers no server certificate.
 */
public class KCertificateManager extends X509ExtendedKeyManager {
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	static final long serialVersionUID = 10022006L;

	public static final int CERTIFICATE_TYPE_NONE      = 0;
	public static final int CERTIFICATE_TYPE_PKCS12    = 1;
	public static final int CERTIFICATE_TYPE_EPF       = 2;

	/**
	 * Alias strings as loadPKCS12 records them, newest first; getClientAliases hands this list out
	 * as an array.
	 */
	List aliases      =  Collections.synchronizedList(new ArrayList());
	List certificates =  Collections.synchronizedList(new ArrayList());

	/**
	 * Guards the certificates list across compound steps such as iteration and index-based
	 * removal, which the synchronized list alone does not make atomic.
	 */
	Object listLock = new Object(); 

	/**
	 * Create a new instance of the KCertificateManager
	 *
	 */
	public KCertificateManager() {
		super();
	}

	/**
	 * The engine is not consulted; selection goes through the socket variant with a null socket.
	 */
	public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine){
		return chooseClientAlias(keyType, issuers,null);
	}
	public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine){
		return chooseServerAlias(keyType, issuers,null);
	}
	/**
	 * Returns the alias of the first certificate whose chain holds a certificate issued by one of
	 * the issuers. If issuers is null or nothing matches, theAlias is left at the last certificate
	 * visited, so that alias is returned, and null only when the list is empty. Example: with A at
	 * the front and B behind it, an issuer matching B's chain gives B, and no match at all also
	 * gives B.
	 */
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket){
		String theAlias = null;
		synchronized (listLock) {
			Iterator it = iterator();
			while (it.hasNext()){
				KDigitalCertificate k = (KDigitalCertificate) it.next();
				X509Certificate[] chain = k.getX509CertificateChain();
				theAlias = k.getAlias();
				for (int i=0; i < chain.length; i++){
					for (int j=0; issuers != null && j < issuers.length; j++){
						// Issuers are compared by exact DN string, so the same name written with
						// different spacing or attribute order does not match.
						if (issuers[j].toString().equals(chain[i].getIssuerDN().toString())){
							return theAlias;
						}
					}
				}
			}
		}
		return theAlias;
	}
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket){
		return null;
	}
	/**
	 * Null when no loaded certificate carries this alias; otherwise the whole chain that
	 * loadPKCS12 appended.
	 */
	public X509Certificate[] getCertificateChain(String alias){
		IKDigitalCertificate cert = find0(alias);

		if (cert == null){
			return null;
		}
		return cert.getX509CertificateChain();
	}
	/**
	 * Every loaded alias is returned whatever keyType and issuers are; the issuers are only
	 * printed to standard output.
	 */
	public String[] getClientAliases(String keyType, Principal[] issuers){
		if (issuers != null){
			for (int i=0; i < issuers.length; i++){
				System.out.println(" arg1 -> "+issuers[i]);
			}
		}
		return (String[])aliases.toArray(new String[aliases.size()]);
	}
	/**
	 * alias must be non-null because equals is called on it; null list entries are skipped, and
	 * null is returned when no alias matches.
	 */
	public synchronized PrivateKey getPrivateKey(String alias){
		IKDigitalCertificate dc;
		synchronized (listLock) {
			Iterator it = iterator();
			while (it.hasNext()){
				dc = (IKDigitalCertificate)it.next();
				if (dc != null && alias.equals(dc.getAlias())){
					return dc.getPrivateKey();
				}
			}
		}
		return null;
	}
	public String[] getServerAliases(String keyType, Principal[] issuers){
		return null;
	}

	/** 
	 * Find the Certificate for @param alias and if found returns it
	 * @param alias
	 * @return X509Certificate found for the given @param alias
	 */
	public synchronized X509Certificate find(String alias){
		// Same search as getPrivateKey, but yields only the leaf certificate of the first entry
		// with this alias.
		IKDigitalCertificate dc;
		synchronized (listLock) {
			Iterator it = iterator();
			while (it.hasNext()){
				dc = (IKDigitalCertificate)it.next();
				if (dc != null && alias.equals(dc.getAlias())){
					return dc.getX509Certificate();
				}
			}
		}
		return null;
	}

	/** 
	 * Find the Certificate for @param alias and if found returns it
	 * @param alias
	 * @return IKDigitalCertificate found for the given @param alias
	 */
	public synchronized IKDigitalCertificate find0(String alias){
		// Returns the whole certificate object, which getCertificateChain relies on to reach the
		// chain.
		IKDigitalCertificate dc;
		synchronized (listLock) {
			Iterator it = iterator();
			while (it.hasNext()){
				dc = (IKDigitalCertificate)it.next();
				if (dc != null && alias.equals(dc.getAlias())){
					return dc;
				}
			}
		}
		return null;
	}

	/**
	 * Inserting at index 0 puts the newest certificate first, so alias lookups find it before any
	 * older one; the aliases list is not touched here.
	 */
	public boolean add(Object certificate) {
		synchronized (listLock) {
			certificates.add(0, certificate);
		}
		return true;
	}
	/**
	 * Empties only the certificates list; entries in aliases stay.
	 */
	public void clear() {
		synchronized (listLock) {
			certificates.clear();
		}
	}
	public Object remove(int index) {
		Object o;
		synchronized (listLock) {
			o = certificates.remove(index);
		}
		return o;
	}
	public Object[] toArray(Object[] array) {
		Object oa[];
		synchronized (listLock) {
			oa = certificates.toArray(array);
		}
		return oa;
	}
	public Object get(int index) {
		Object o;
		synchronized (listLock) {
			o = certificates.get(index);
		}
		return o;
	}
	public int size(){
		int i;
		synchronized (listLock) {
			i = certificates.size();
		}
		return i;
	}
	/**
	 * The lock is held only while the iterator is created, so callers traversing it take listLock
	 * themselves, as the alias lookups do.
	 */
	public Iterator iterator(){
		Iterator i;
		synchronized (listLock) {
			i = certificates.iterator();
		}
		return i;
	}


	/**
	 * Uses "default" as the keystore passphrase.
	 */
	public IKDigitalCertificate load(String fName, String cName) throws  
	IOException, ZipException, CertificateException, KeyStoreException,
	UnrecoverableKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
    FileNotFoundException
	{
		return load(fName, cName, "default");
	}
	

	public IKDigitalCertificate load(String fName, String cName, String passphrase) throws  
	IOException, ZipException, CertificateException, KeyStoreException,
	UnrecoverableKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
    FileNotFoundException
	{

		// At least one of the archive name and the certificate name is needed to locate anything.
		if (fName == null && cName == null) {
			throw new FileNotFoundException();
		}

		ZipFile zFile = null;
		ZipEntry zEntry = null;
		String zFileName = "";
		String cFileName = "";

		// An existing fName is opened as a zip archive with cName as the entry name; otherwise
		// cName is read as a plain file path; if neither exists a ZipException is thrown. Example:
		// load("certs.zip", "user1.p12") reads the entry, load(null, "/tmp/user1.p12") reads the
		// file.
		if (fName != null && (new File(fName)).exists()) {

			zFile = new ZipFile(fName);
			zFileName = zFile.getName();
			zEntry = zFile.getEntry(cName); 

			if (zEntry == null) {
				// The archive is closed before throwing so its handle is not left open.
				zFile.close();
				throw new FileNotFoundException(pdLog.prepareMessage(subComp, "RPXE2551E", 49, new String[] { cName }));
			}

		} else if (cName != null && (new File(cName)).exists()) {
			// nothing extra to be done, the input stream is opened from the plain file below.
		} else {
			throw new ZipException();
		}

		InputStream is;
		// The alias passed on is the certificate name, "!", then the archive name. Example: entry
		// "user1.p12" in "/data/certs.zip" gives "user1.p12!/data/certs.zip", while a plain file
		// gives "user1.p12!" because zFileName stays empty.
		if (zEntry != null) {
			is = zFile.getInputStream(zEntry);
			cFileName = cName;
		} else {
			File cFile = new File(cName);
			is = new FileInputStream(cFile);
			cFileName = cFile.getName();
		}
		
		IKDigitalCertificate kCert = null;

		// A CertificateException from parsing is printed and swallowed, so load returns null;
		// other exceptions propagate. In both cases the finally block closes the stream and the
		// archive.
		try{
			kCert = loadPKCS12(is, (new StringBuilder(String.valueOf(cFileName))).append("!").append(zFileName).toString(), passphrase);
		} catch (CertificateException ce) {
			ce.printStackTrace();	
		} finally {
			is.close();
			if (zFile != null) {
				zFile.close();
			}
		}

		return kCert;
		
	}
	
	public IKDigitalCertificate loadPKCS12(InputStream is, String alias) throws  
	IOException, ZipException, CertificateException, KeyStoreException,
	UnrecoverableKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
	FileNotFoundException{
		return loadPKCS12(is, alias, "default");
	}
	

	/**
	 * passphrase must be non-null. KeyStore.load checks it against the PKCS#12 integrity data, so
	 * a wrong passphrase ends here with an IOException before any entry is read.
	 */
	public IKDigitalCertificate loadPKCS12(InputStream is, String alias, String passphrase) throws  
	IOException, ZipException, CertificateException, KeyStoreException,
	UnrecoverableKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
	FileNotFoundException{
        KDigitalCertificate kCert = null;
        // we use a KeyStore and a keystore should check the password before doing anything
        // so try to load it.
        //
        // we always create a PKCS12 type, no matter what
        //
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        
        // important !!!
        //
        // keystores need a password ... if you don't specify one
        // then you could get into trouble later.
        //
        keyStore.load(is, passphrase.toCharArray());

        String kAlias;
        Key key;
        Enumeration kAliases = keyStore.aliases();

        // 
        // walk the kAliases, if we find one stop, there should only
        // be one ...

        while (kAliases.hasMoreElements()){
            kAlias = (String)kAliases.nextElement();
            key = keyStore.getKey(kAlias, passphrase.toCharArray());
            // check the key to make sure we can use it
            if (key != null && key.getFormat().equals("PKCS#8")){
            	PrivateKey privateKey;
				// The private and public keys are rebuilt from their encoded bytes with a
				// KeyFactory for the key's own algorithm, so both come from the same factory.
				PKCS8EncodedKeySpec keySpecPrivate = new PKCS8EncodedKeySpec(key.getEncoded());
                KeyFactory keyFactory = KeyFactory.getInstance(key.getAlgorithm());
                if (keyFactory == null){
                    throw new NoSuchAlgorithmException();
                }else{
                    // we have a key factory to use now, 
                	// we have a private key
					privateKey = keyFactory.generatePrivate(keySpecPrivate);
					X509Certificate cert = (X509Certificate)keyStore.getCertificate(kAlias);
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(cert.getPublicKey().getEncoded());
                    // we have a public key
                    PublicKey publicKey = keyFactory.generatePublic(keySpec);
                    // put them together
                    kCert = new KDigitalCertificate(cert, 
                    		publicKey, 
							privateKey, 
							alias);
                    // The keystore returns the chain with the entry's own certificate first, and
                    // it is appended in that order.
                    Certificate[] certChain = keyStore.getCertificateChain(kAlias);
                    for (int i=0; i<certChain.length; i++){
                        kCert.addCertificateChain((X509Certificate)certChain[i]);
                    }
                    // done with this execution
                    // get out of the loop ...
                    break;
                }
            }
        }
        
        // now that we have the certificate
        // get rid of the old certificate
        IKDigitalCertificate dc;
		// Removes the earlier certificate under the same alias, together with every alias string
		// that matches it while ignoring case, so each alias appears once. This runs before the
		// null check below, so a stream without a usable key still removes the earlier entry.
		Iterator it = iterator();
		int idx = 0;
		while (it.hasNext()){
			dc = (IKDigitalCertificate)it.next();
			if (dc != null && dc.getAlias().equals(alias)){
				remove(idx);
                // find it in the aliases list
                // not need to keep this 
                for (int i=0; i<aliases.size(); i++){
                    String s = (String)aliases.get(i); 
                    if (s.equalsIgnoreCase(alias)){
                        aliases.remove(i);                    }
                }
                break;
			}
			++idx;
		}
        
        // 
        if (kCert == null) {
            return null;
        }
        // now store it
        synchronized(listLock){
			// Added at the front, and the alias is also put at the front of aliases, so lookups
			// and getClientAliases show the newest load first.
			add(kCert);				
        }
        synchronized(aliases){
            aliases.add(0, alias);			
        }

		// finally, we don't want these certificates
		// anymore ...
        kAliases = keyStore.aliases();
        while (kAliases.hasMoreElements()){
            keyStore.deleteEntry((String)kAliases.nextElement());
        }
        return kCert;
	}

	/**
	 * Checks for an existing entry with the alias before recording anything; unlike loadPKCS12, it
	 * appends the alias to the end of aliases rather than the front.
	 */
	public IKDigitalCertificate loadEPF(InputStream is, String alias, String passphrase) throws  
	IOException, ZipException, CertificateException, KeyStoreException,
	UnrecoverableKeyException, InvalidKeySpecException, NoSuchAlgorithmException, 
	FileNotFoundException{
		KDigitalCertificate kCert = null;
        // we want to check if it is already in the list
        IKDigitalCertificate dc;
		Iterator it = iterator();
		while (it.hasNext()){
			dc = (IKDigitalCertificate)it.next();
			if (dc != null && dc.getAlias().equals(alias)){
				return kCert;				
			}
		}

		synchronized(listLock){
			add(kCert);				
		}
		synchronized(aliases){
			aliases.add(alias);			
		}
		
		return kCert;
	}

	/**
	 * Writes every non-null certificate under its alias as a key entry protected by passphrase,
	 * with a one-element chain holding only the leaf certificate; an existing file at fName is
	 * overwritten.
	 */
	public synchronized void storeAsPKCS12(String fName, char[] passphrase) throws IOException, 
	KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
        
        // important !!!  
        //
        // keystores need a password ... if you don't specify one
        // then you could get into trouble later.
        //
        keyStore.load(null, "default".toCharArray());
		KDigitalCertificate cert;
		for (int i=0; i<size(); i++){
			cert = (KDigitalCertificate)get(i);
			if (cert == null){
				continue;
			}
			keyStore.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
			// setKeyEntry replaces the certificate entry just set under the same alias, so the
			// stored file holds one key entry per certificate.
			keyStore.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), 
					passphrase, 
					new Certificate[] { cert.getX509Certificate() });
		}
        Enumeration e = keyStore.aliases();
        while (e.hasMoreElements()){
            e.nextElement();
        }
		FileOutputStream fos = new FileOutputStream(new File(fName));
		try {
			keyStore.store(fos,passphrase);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Writes only the first certificate whose alias matches exactly (case-sensitive); if none
	 * matches, a keystore with no entries is still written to fName.
	 */
	public synchronized void storeAsPKCS12(String alias, String fName, char[] passphrase) throws IOException, 
	KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
        
        // important !!!  
        //
        // keystores need a password ... if you don't specify one
        // then you could get into trouble later.
        //
        keyStore.load(null, passphrase);
		KDigitalCertificate cert;
		for (int i=0; i<size(); i++){
			cert = (KDigitalCertificate)get(i);
            if (cert != null && cert.getAlias().equals(alias)){
                keyStore.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
                keyStore.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), 
                        passphrase, 
                        new Certificate[] { cert.getX509Certificate() });
                break;
            }
		}
        Enumeration e = keyStore.aliases();
        while (e.hasMoreElements()){
            e.nextElement();
        }
		FileOutputStream fos = new FileOutputStream(new File(fName));
		try {
			keyStore.store(fos,passphrase);
		} finally {
			fos.close();
		}
	}

	/**
	 * Returns the name of every entry in the archive, directories included, in the archive's own
	 * order; callers pick a certificate name from these for load.
	 */
	public static String[] list(String fName) throws ZipException, IOException {
		
		ArrayList<String> validNames = new ArrayList<String>();
		ZipFile zFile = new ZipFile(fName);

		Enumeration e = zFile.entries();
		ZipEntry zEntry;
		while (e.hasMoreElements()) {
			zEntry = (ZipEntry)e.nextElement();
			validNames.add(zEntry.getName());
		}
		zFile.close();
		
		return validNames.toArray(new String[validNames.size()]);
	}
	/**
	 * Loads into a new manager, so no existing manager is changed. Returns 1 on success; 2 for any
	 * IOException, which includes a missing file or entry, an unreadable archive and a wrong
	 * passphrase; and 0 when load returns null or another key or certificate exception occurs.
	 */
	public static int validate(String certificateFile, String certificateName, String certificatePassphrase){
		try {
			KCertificateManager cm = new KCertificateManager();
			if (cm.load(certificateFile, certificateName, certificatePassphrase) == null)
				return 0;
			return 1;
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		} catch (UnrecoverableKeyException e1) {
			e1.printStackTrace();
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			return 2;
		} catch (CertificateException ce){
			ce.printStackTrace();
		}
		return 0;
	}
}
