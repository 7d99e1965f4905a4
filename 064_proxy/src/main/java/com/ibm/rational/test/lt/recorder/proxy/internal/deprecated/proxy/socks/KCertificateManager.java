/*
 * Keeps a list of client certificates with their private keys and serves them to a JSSE key
 * manager, so an SSL socket can pick one to present to a server. The load methods read a PKCS#12
 * key store from a zip entry or a plain file and add one KDigitalCertificate per name, which is
 * also the alias. chooseClientAlias then matches the server's trusted issuers against each
 * certificate and its chain, and getPrivateKey and getCertificateChain look the chosen alias up
 * again. Reads and writes of the list go through listLock, and the last match attempt is kept in
 * fields that getMatchData reports.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;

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

public class KCertificateManager extends ArrayList implements X509KeyManager
{
	
	 static final long serialVersionUID = 10022006L;
	 
	public static final int CERTIFICATE_TYPE_NONE = 0;
	public static final int CERTIFICATE_TYPE_PKCS12 = 1;
	public static final int CERTIFICATE_TYPE_EPF = 2;
	
	/**
	 * Aliases in the order they were added, with no duplicates; getClientAliases returns all of
	 * them whatever key type or issuers are asked for.
	 */
	List<String> aliases = Collections.synchronizedList(new ArrayList<String>());
	Object listLock		 = new Object();
	/**
	 * theAlias, theProvider and theList record the last chooseClientAlias run, for getMatchData to
	 * report.
	 */
	String theAlias		 = null;
	String theProvider	 = null;
	List<String> theList = new ArrayList<String>();
	
	/**
	 * Issuer names from the server and from each certificate are both upper-cased before
	 * comparison, so "cn=Root CA" and "CN=ROOT CA" match. The certificate's own issuer is tried
	 * first, then the issuer of each certificate in its chain. If nothing matches, the alias of
	 * the last non-null certificate scanned is returned, or null when the list holds none.
	 */
	public String chooseClientAlias(String[] keyTypes,final Principal[] issuers,final Socket socket)
	{
		synchronized(this.listLock)
		{
			// Clears the previous run's state so getMatchData never mixes two runs.
			this.theList.clear();
			this.theAlias = null;
			
			for(int i = 0; issuers != null && i < issuers.length; i++)
				{theList.add(issuers[i].getName().toUpperCase());}
			
			for(final Iterator it = this.iterator(); it.hasNext();)
			{
				final KDigitalCertificate k = (KDigitalCertificate) it.next();
				if(k != null)
				{
					final X509Certificate cert = k.getX509Certificate();
					
					this.theProvider = cert.getIssuerX500Principal().getName().toUpperCase();
					theAlias = k.getAlias();
					if(this.theList.contains(this.theProvider)) {return theAlias;}
	
					//now check the chain
					final List certChain = k.getChain();
					for(int i = 0; i < certChain.size();i++)
					{
						this.theProvider = ((X509Certificate) certChain.get(i)).getIssuerX500Principal().getName().toUpperCase();
						
						if(this.theList.contains(this.theProvider)) {return theAlias;}
					}
				}
			}
		}
		
		return this.theAlias;
	}
	
	public String chooseServerAlias(final String keyType,final Principal[] issuers,final Socket socket)
	{
		// No server alias is ever offered, so this manager only works on the client side.
		return null;
	}
	
	public X509Certificate[] getCertificateChain(String alias)
	{
		final KDigitalCertificate cert = this.find0(alias);
		// An unknown alias yields null, not an empty chain.
		if(cert == null) {return null;}
		return cert.getX509CertificateChain();
	}
	
	public String[] getClientAliases(String keyType,Principal[] issuers) 
	{
		// Copies the alias list into an array sized to match, so callers get a snapshot.
		return this.aliases.toArray(new String[this.aliases.size()]);
	}
	
	public synchronized PrivateKey getPrivateKey(String alias)
	{
		KDigitalCertificate dc = null;
		synchronized(this.listLock)
		{
			for(final Iterator it = iterator(); it.hasNext();)
			{
				dc = (KDigitalCertificate) it.next();
				if(dc == null) {continue;}
				// The first certificate whose alias is equal wins; a null alias throws
				// NullPointerException.
				if(alias.equals(dc.getAlias())) {return dc.getPrivateKey();}			
			}
		}
		return null;
	}
	
	public String[] getServerAliases(String keyType,Principal[] issuers) 
	{
		return null;
	}

	public synchronized X509Certificate find(String alias)
	{
		KDigitalCertificate dc = null;
		synchronized(this.listLock)
		{
			for(final Iterator it = iterator(); it.hasNext();)
			{
				dc = (KDigitalCertificate) it.next();
				if(dc == null) {continue;}
				if(alias.equals(dc.getAlias())) {return dc.getX509Certificate();}			
			}
		}
		return null;
	}
	
	public synchronized KDigitalCertificate find0(String alias)
	{
		KDigitalCertificate dc = null;
		synchronized(this.listLock)
		{
			for(final Iterator it = iterator(); it.hasNext();)
			{
				dc = (KDigitalCertificate) it.next();
				if(dc == null) {continue;}
				if(alias.equals(dc.getAlias())) {return dc;}			
			}
		}
		return null;
	}
	
	/**
	 * Each list operation holds listLock. iterator only holds it while the iterator is created, so
	 * the finders wrap the whole walk in listLock themselves.
	 */
	public boolean add(Object element)  	 {synchronized(listLock) {return super.add(element);}}
	public void clear()  					 {synchronized(listLock) {super.clear();}}
	public Object remove(int index)  		 {synchronized(listLock) {return super.remove(index);}}
	public Object[] toArray(Object[] array)  {synchronized(listLock) {return super.toArray(array);}}
	public Object get(int index)  			 {synchronized(listLock) {return super.get(index);}}
	public int size()  						 {synchronized(listLock) {return super.size();}}
	public Iterator iterator() 				 {synchronized(listLock) {return super.iterator();}}

	
	public String getMatchData() 
	{
		synchronized(this.listLock)
		{
			// Placeholder text shows when no match has run yet or no issuers were given.
			String lastAlias	 = "NONE";
			String lastProvider	 = "NONE";
			String lastList		 = "EMPTY";
			
			if(this.theAlias != null) {lastAlias = this.theAlias;}
			if(this.theProvider != null) {lastProvider = this.theProvider;}
			if(this.theList.size() > 0) {lastList = "";}

			// Each issuer name is followed by a line break and a tab, so the names print one per
			// line under "Provider List:".
			for(int i = 0; i < this.theList.size(); i++)
			{lastList += this.theList.get(i) + "\r\n\t";}
	
			return 	"Alias: " + lastAlias + "\r\n" +
					"Provider: " + lastProvider + "\r\n" +
					"Provider List: " + lastList;
		}
	}
	
	/**
	 * Uses "default" as the key store passphrase.
	 */
	public KDigitalCertificate load(String fName, String cName) throws IOException, ZipException, CertificateException, 
																	   KeyStoreException, UnrecoverableKeyException,
																	   InvalidKeySpecException, NoSuchAlgorithmException, 
																	   FileNotFoundException 
	{return this.load(fName,cName,"default");}
	
	public KDigitalCertificate load(String fName, String cName,String passphrase) throws IOException, ZipException, CertificateException, 
																			   KeyStoreException, UnrecoverableKeyException,
																			   InvalidKeySpecException, NoSuchAlgorithmException, 
																			   FileNotFoundException 
	{
		// A name given as fName is opened as a zip archive first; cName is used only when fName is
		// null, missing or not a valid zip. For example, load(null, "user.p12", p) reads user.p12
		// directly under the alias "user.p12".
		if(fName == null && cName == null) {throw new FileNotFoundException();}
		KDigitalCertificate cert = null;
		
		ZipFile zFile = null;
		ZipEntry zEntry = null;
		
		if(fName != null)
		{	
			if(new File(fName).exists()) 
			{
				// A file that exists but is not a zip is not an error here; control falls through
				// to cName.
				try {zFile = new ZipFile(fName);}
				catch(ZipException e) {zFile = null;}
			}
		}
		
		if(zFile != null)
		{
			try
			{
				final Enumeration fList = zFile.entries();
				while(fList.hasMoreElements())
				{
					zEntry = (ZipEntry) fList.nextElement();
					// Entries are tried in archive order and the first one that yields a
					// certificate ends the scan, so later entries are never read.
					cert = this.loadEntry("", zEntry, zFile,passphrase);
					if(cert != null) {break;}
				}
			}
			finally {zFile.close();}
		}
		else
		{
			if(cName != null)
			{
				if(new File(cName).exists()) 
				{
					return this.loadEntry(cName, null, null,passphrase);
				}
				else {throw new ZipException();}
			}
			else {throw new ZipException();}
		}
		return cert;
	}
	
	private KDigitalCertificate loadEntry(String cFileName,ZipEntry zEntry, ZipFile zFile,String passphrase) throws IOException, 
																	KeyStoreException, UnrecoverableKeyException, InvalidKeySpecException, 
																	NoSuchAlgorithmException 
	{
		final InputStream is;
		
		if(zFile != null)
		{
			// The alias comes from the entry name in a zip, or from the bare file name without its
			// directory for a plain file.
			cFileName = zEntry.getName();
			is = zFile.getInputStream(zEntry);
		}
		else
		{
			final File cFile = new File(cFileName);
			is = new FileInputStream(cFile);	
			cFileName = cFile.getName();
		}
		
		KDigitalCertificate kCert = null;	
		
		try 
		{
			// The alias is the entry or file name, for example "user.p12", without the passphrase.
			kCert = this.loadPKCS12(is, cFileName,cFileName,passphrase);
		}
		catch(CertificateException ce) {ce.printStackTrace();}
		finally {is.close();}
		return kCert;
	}

	private KDigitalCertificate loadPKCS12(final InputStream is,final String certificateFileName,final String alias) throws IOException, ZipException, CertificateException, 
																	KeyStoreException, UnrecoverableKeyException, InvalidKeySpecException, 
																	NoSuchAlgorithmException, FileNotFoundException 
	{return this.loadPKCS12(is, certificateFileName, alias, "default");}

	private KDigitalCertificate loadPKCS12(final InputStream is,final String certificateFileName,final String alias,final String passphrase) throws IOException, ZipException, CertificateException, 
																	KeyStoreException, UnrecoverableKeyException, InvalidKeySpecException, 
																	NoSuchAlgorithmException, FileNotFoundException 
	{
		KDigitalCertificate kCert = null;
		
		// SSLUtil picks the key store type from the file name, so the name passed in matters as
		// much as the bytes.
		final KeyStore keyStore = SSLUtil.getKeyStoreBasedOnFileName(certificateFileName);
		keyStore.load(is, passphrase.toCharArray());
		final Enumeration kAliases = keyStore.aliases();
		String kAlias = "";
		while(kAliases.hasMoreElements())
		{
			kAlias = (String) kAliases.nextElement();
			final Key key = keyStore.getKey(kAlias,passphrase.toCharArray());	
			// Only the first alias holding a PKCS#8 private key is taken. The private key is
			// rebuilt through a KeyFactory of the key's own algorithm, and the public key comes
			// from the certificate's encoding.
			if(key != null && key.getFormat().equals("PKCS#8"))
			{
				final PKCS8EncodedKeySpec keySpecPrivate = new PKCS8EncodedKeySpec(key.getEncoded());
				final KeyFactory keyFactory = KeyFactory.getInstance(key.getAlgorithm());
				if(keyFactory == null) {throw new NoSuchAlgorithmException();}
				final PrivateKey privateKey = keyFactory.generatePrivate(keySpecPrivate);
				
				final X509Certificate cert = (X509Certificate) keyStore.getCertificate(kAlias);
				final X509EncodedKeySpec keySpec1=new X509EncodedKeySpec(cert.getPublicKey().getEncoded());
				final PublicKey publicKey = keyFactory.generatePublic(keySpec1);
				
				kCert = new KDigitalCertificate(cert,publicKey,privateKey,alias);
				// The full chain from the store is copied in order; chooseClientAlias later
				// searches it for a trusted issuer.
				Certificate[] certChain = keyStore.getCertificateChain(kAlias);
				for(int i = 0; i < certChain.length; i++)
					{kCert.addCertificateChain((X509Certificate) (certChain[i]));}

				// only import the primary one...
				break;
			}
		}
		
		// lets make sure we havn't already imported this one...
		for(final Iterator it = iterator(); it.hasNext();)
		{
			final KDigitalCertificate dc = (KDigitalCertificate) it.next();
			if(dc == null) {continue;}
			// When the alias is already listed, the newly built certificate is returned but not
			// added, so the list never holds two entries with one name.
			if(dc.getAlias().equals(alias))	{return kCert;}
		}

		// A store with no usable private key adds nothing and returns null.
		if(kCert == null) {return null;}
		// ok, its not already in the list, so lets add it...
		synchronized(this.listLock) {this.add(kCert);}		
		synchronized(this.aliases) {this.aliases.add(alias);}
		return kCert;
	}
	
	public KDigitalCertificate loadEPF(final InputStream is,final String alias,final String passphrase) throws IOException, ZipException, CertificateException, 
																	KeyStoreException, UnrecoverableKeyException, InvalidKeySpecException, 
																	NoSuchAlgorithmException, FileNotFoundException 
	{
		KDigitalCertificate kCert = null;
		
		// lets make sure we havn't already imported this one...
		for(final Iterator it = iterator(); it.hasNext();)
		{
			final KDigitalCertificate dc = (KDigitalCertificate) it.next();
			if(dc == null) {continue;}
			if(dc.getAlias().equals(alias))	{return kCert;}
		}

		// ok, its not already in the list, so lets add it...
		synchronized(this.listLock) {this.add(kCert);}		
		synchronized(this.aliases) {this.aliases.add(alias);}

		return kCert;
	}

	public synchronized void storeAsPKCS12(final String fName,final char[] passphrase) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
	{
		final KeyStore keyStore = SSLUtil.getKeyStoreBasedOnFileName(fName);
		// Loading a null stream starts an empty store, which is then filled from the list.
		keyStore.load(null, "default".toCharArray());

		for(int i = 0; i < this.size(); i++)
		{
			final KDigitalCertificate cert = (KDigitalCertificate) this.get(i);
			if(cert == null) {continue;}
			// Each entry is written under its alias with the given passphrase, and only the leaf
			// certificate is stored as its chain.
			keyStore.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
			keyStore.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), passphrase, new Certificate[] {cert.getX509Certificate()});
		}
		
		Enumeration e = keyStore.aliases();
		while (e.hasMoreElements()) {e.nextElement();}
		
		FileOutputStream fos = new FileOutputStream(new File(fName));
		try {keyStore.store(fos, passphrase);}
		finally {fos.close();}
	}
	
	public synchronized void storeAsPKCS12(final String alias,final String fName,final char[] passphrase) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
	{
		final KeyStore keyStore = SSLUtil.getKeyStoreBasedOnFileName(fName);
		// Unlike the method above, the empty store is started with the caller's passphrase.
		keyStore.load(null, passphrase);

		for(int i = 0; i < this.size(); i++)
		{
			final KDigitalCertificate cert = (KDigitalCertificate) this.get(i);
			// Only the first certificate with this alias is written; if none matches, an empty
			// store is still written to fName.
			if(cert == null || !cert.getAlias().equals(alias)) {continue;}
			keyStore.setCertificateEntry(cert.getAlias(), cert.getX509Certificate());
			keyStore.setKeyEntry(cert.getAlias(), cert.getPrivateKey(), passphrase, new Certificate[] {cert.getX509Certificate()});
			break;
		}
		
		Enumeration e = keyStore.aliases();
		while (e.hasMoreElements()) {e.nextElement();}
		
		final FileOutputStream fos = new FileOutputStream(new File(fName));
		try {keyStore.store(fos, passphrase);}
		finally {fos.close();}
	}
	

	/**
	 * Returns every entry name in the archive, whether or not it holds a certificate.
	 */
	public static String[] list(final String fName) throws ZipException, IOException
	{
		final ArrayList<String> validNames = new ArrayList<String>();
		final ZipFile zFile = new ZipFile(fName);
		for(Enumeration e = zFile.entries(); e.hasMoreElements();)
		{
			final ZipEntry zEntry = (ZipEntry) e.nextElement();
			validNames.add(zEntry.getName());
		}
		zFile.close();
		return validNames.toArray(new String[validNames.size()]);
	}	
	
	/**
	 * Returns 1 when load finds a usable certificate, and 0 when it finds none. Returns 2 on any
	 * IOException, which includes FileNotFoundException and ZipException. Returns 0 for the other
	 * failures.
	 */
	public static int validate(final String certificateFile,final String certificateName,final String certificatePassphrase)
	{
		try
		{
			// A fresh manager is used, so validating never adds certificates to any other
			// manager's list.
			final KCertificateManager cm = new KCertificateManager();
			if(cm.load(certificateFile, certificateName,certificatePassphrase) == null) {return 0;}
			return 1;
		}
		catch(KeyStoreException e1) {e1.printStackTrace();}
		catch(UnrecoverableKeyException e1) {e1.printStackTrace();}
		catch(InvalidKeySpecException e1) {e1.printStackTrace();}
		catch(NoSuchAlgorithmException e1) {e1.printStackTrace();}
		catch(IOException e1) {e1.printStackTrace();return 2;}
		catch (CertificateException ce) {ce.printStackTrace();}
		
		return 0; 
	}
}
