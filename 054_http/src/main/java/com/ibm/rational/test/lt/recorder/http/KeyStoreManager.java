/*
 * Acts as a client-side X509 key manager that loads RSA keys and certificates from a PKCS12 file,
 * or from every entry of a zip of PKCS12 files, into itself as a list of certificate records.
 * chooseClientAlias triggers the load on first use, with the stored path and with the stored
 * password serving as both store and key password. It then picks the first record whose
 * certificate issuer matches a requested issuer name. getPrivateKey and getCertificateChain look
 * records up by that alias, and loadPKCS12FromStream fills the record list and the parallel
 * aliases list together.
 */
package com.ibm.rational.test.lt.recorder.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.net.ssl.X509KeyManager;

public class KeyStoreManager extends ArrayList<KeyStoreManager.KDigitalCertificate> implements X509KeyManager{

		static final long serialVersionUID = 10052006;
	
		// default value
		private String pksc12Path = "C:\\rpt\\rpt.cert.p12";
		/**
		 * Used as both the store password and the key password when chooseClientAlias loads the
		 * file.
		 */
		private String pkcs12Password = "default";
		/**
		 * Holds the alias last returned by chooseClientAlias; it is set to null when a call finds
		 * no issuer match.
		 */
		private String aliasUsed = "";
		/**
		 * Stays null after a zip load or before any load.
		 */
		private byte [] pkcs12Contents = null;		
		
		public byte[] getPKCS12Contents(){
			return pkcs12Contents;
		}
		public void setPKCS12Path(String path){
			pksc12Path = path;
		}
		public void setPKCS12Password(String pass){
			pkcs12Password = pass;
		}
		
		public String getAliasUsed(){
			return aliasUsed;
		}
		
		public String getPKCS12Password(){
			return pkcs12Password;
		}
	
		/**
		 * Aliases are added in step with the records, so getClientAliases can answer without
		 * scanning them; the duplicate check before adding keeps each alias here at most once.
		 */
		ArrayList<String> aliases = new ArrayList<String>();
		
		public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket){
			// Loads only while nothing is loaded yet, so a file that yielded no usable keys is
			// read again on every call.
			if (aliases.size() == 0){
				File p12CertFile = new File(pksc12Path);
				try {
					// Any failure to open or parse the file makes this call offer no alias, so no
					// client certificate is sent.
					loadPKCS12(p12CertFile, pkcs12Password, pkcs12Password);
				} catch (ZipException e) {
					return null;
				} catch (CertificateException e) {
					return null;
				} catch (FileNotFoundException e) {
					return null;
				} catch (KeyStoreException e) {
					return null;
				} catch (NoSuchAlgorithmException e) {
					return null;
				} catch (UnrecoverableKeyException e) {
					return null;
				} catch (InvalidKeySpecException e) {
					return null;
				} catch (IOException e) {
					return null;
				}							
				if (aliases.size() == 0) return null;
			} 
						
			// Issuer names are compared as strings, so the Principal's getName text must equal the
			// certificate issuer's X500 name text exactly; keyTypes and socket are not consulted.
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < issuers.length; i++) {
				l.add(issuers[i].getName());
			}
							
			// The first record in load order with a matching issuer wins.
			for (KDigitalCertificate k: this){
				if (l.contains(k.getX509Certificate().getIssuerX500Principal().getName())){
					aliasUsed = k.getAlias();
					return aliasUsed;					
				}
			}
			aliasUsed = null; 
			return null; 
		}
		
		/**
		 * Server-side selection is not supported; both server methods return null.
		 */
		public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket){
			return null;
		}
		
		/**
		 * The chain holds only the end certificate, with no intermediates.
		 */
		public X509Certificate[] getCertificateChain(String alias){
			return new X509Certificate[]{find(alias)};
		}
		
		/**
		 * Returns every loaded alias regardless of key type or issuer, and an empty array before
		 * anything is loaded.
		 */
		public String[] getClientAliases(String keyType, Principal[] issuers){
			return aliases.toArray(new String[aliases.size()]);			
		}
		
		/**
		 * Linear scan for an exact alias match; returns null when no record has it.
		 */
		public PrivateKey getPrivateKey(String alias){
			for(IKDigitalCertificate dc: this){
                            if (alias.equals(dc.getAlias()))
                            {
                                    return dc.getPrivateKey();
                            }
                    }

                    return null;
		}
		
		
		public String[] getServerAliases(String keyType, Principal[] issuers){
			return null;
		}
	
		
		
		public X509Certificate find(String alias){

			for(IKDigitalCertificate dc: this){
					if (alias.equals(dc.getAlias())) return dc.getX509Certificate();
			}

			return null;
		}
		

		/**
		 * These overrides only delegate to ArrayList.
		 */
		public KDigitalCertificate get(int index){
			return super.get(index);
		}
	
		public int size(){
			return super.size();
		}
	
		public Iterator<KDigitalCertificate> iterator(){
			return super.iterator();
		}

		
		/**
		 * Aliases come from the file path: each zip entry gets path!entryName, and a plain file
		 * gets Cert! plus its file name in loadPKCS12File. The same password pair applies to every
		 * entry.
		 */
		public void loadPKCS12(File iFile, String p12Password, String certPassword) throws IOException, ZipException, CertificateException, FileNotFoundException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeySpecException
		{
			ZipFile							zFile = null;
			Enumeration<? extends ZipEntry>	zipList = null;
			ZipEntry						zEntry = null;
			InputStream						is = null;
			String							cName;
			String							kAlias;
			
			try
			{
				zFile = new ZipFile(iFile.getPath());
			}
			//if its not a zipfile send it to the original routine
			catch(ZipException e)
			{
				// Opening as a zip fails for a plain PKCS12 file, which is then read directly.
				loadPKCS12File(iFile, p12Password, certPassword);
				return;
			}

			try {
			// A zip with no entries is reported as a missing certificate file.
			if(zFile.size() != 0)
			{
				zipList = zFile.entries();
			
				while(zipList.hasMoreElements())
				{
					zEntry = zipList.nextElement();
					cName = zEntry.getName();
				
					is = zFile.getInputStream(zEntry);
				
					kAlias = iFile.getPath() + "!" + cName;
					// Each entry's stream is consumed and closed by loadPKCS12FromStream before
					// the next entry is opened.
					loadPKCS12FromStream(is, kAlias, p12Password, certPassword);
				}
			}
			else
			{
				throw new FileNotFoundException("Certificate File Not Found");
			}
			} finally {
				// Closes the zip even when an entry fails to load.
				zFile.close();
			}
		}

		private void loadPKCS12File(File iFile, String p12Password, String certPassword) throws IOException, ZipException, CertificateException, FileNotFoundException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeySpecException
		{
			String		p12Name = iFile.getPath();
			InputStream	is;
			int			offSet = p12Name.lastIndexOf("\\");	// this is the position of the last "\" in the path name.  It is used so we only extract the filename no the whole path.
			String		kAlias;

			// The file is read in chunks through this 32768-byte buffer. pkcs12Contents holds
			// all the bytes of the file, and only this non-zip path sets it.
			byte[] tempBuffer = new byte[32768];
			int ttemp = 0;


			// Example: dir\me.p12 gives offset 3, so p12Name becomes me.p12 and the alias becomes
			// Cert!me.p12; a path with no backslash is kept whole.
			if(offSet >= 0)
			{
				p12Name = p12Name.substring(offSet + 1);
			}

			if(iFile.exists())
			{
				//the stream used for reading the file
				is = new FileInputStream(iFile);
				try{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					while ((ttemp = is.read(tempBuffer, 0, tempBuffer.length)) != -1){
						bos.write(tempBuffer, 0, ttemp);
					}
					pkcs12Contents = bos.toByteArray();
				}catch (RuntimeException e){
					e.printStackTrace();
					// Unchecked read errors are rethrown as IOException, so callers handle one
					// checked type.
					throw new IOException(e.toString());
				}finally{
					is.close();
				}
				// Parsing the in-memory copy means the file is already closed while the store
				// loads.
				ByteArrayInputStream tempis = new ByteArrayInputStream(pkcs12Contents);
								
				kAlias = "Cert!" + p12Name;
				loadPKCS12FromStream(tempis, kAlias, p12Password, certPassword);
			}
			else
			{
				throw new FileNotFoundException("Certificate File Not Found");
			}
		}
		
		private void loadPKCS12FromStream(InputStream is, String kAlias, String p12Password, String certPassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException, InvalidKeySpecException
		{
			KeyStore 					keyStore;
			
			Enumeration<String>							kAliases;
			Key 						key;
			PKCS8EncodedKeySpec 		keySpecPrivate;
			KeyFactory 					keyFactory;
			PrivateKey 					privateKey;
			X509Certificate 			cert;
			X509EncodedKeySpec 			keySpec1;
			PublicKey 					publicKey;
			KDigitalCertificate 		kCert = null;
			String						alias;

			//create a keystore and load the certificates
			keyStore = KeyStore.getInstance("PKCS12");
			try
			{
				// An IOException here, which KeyStore.load also throws for a wrong store password,
				// makes this stream contribute nothing instead of failing the caller.
				keyStore.load(is, p12Password.toCharArray());	
			}
			catch(IOException e)
			{	
				is.close();
				return;
			}
			is.close();

			//get a list of alias's
			kAliases = keyStore.aliases();

			//loop through the pks12 file getting the certs for each alias
			while (kAliases.hasMoreElements())
			{
				//make the alias
				alias = kAliases.nextElement();

				//get the enitre key use the password supplied for the cert file
				key = keyStore.getKey(alias, certPassword.toCharArray());
				// Entries without a key, such as certificate-only entries, are skipped.
				if (key == null) continue;

				//create a specification for the private key
				keySpecPrivate = new PKCS8EncodedKeySpec(key.getEncoded());
				//get the keygenerator and create the private key
				keyFactory = KeyFactory.getInstance("RSA");
				privateKey = keyFactory.generatePrivate(keySpecPrivate);

				//get the x509 public key
				cert = (X509Certificate) keyStore.getCertificate(alias);
				keySpec1 = new X509EncodedKeySpec(cert.getPublicKey().getEncoded());
				publicKey = keyFactory.generatePublic(keySpec1);

				// create the kCertificate - uses the private key and the x509 certificate
				kCert = new KDigitalCertificate(cert, publicKey, privateKey, kAlias);
				
				//make sure another alias was not previously loaded with same filename
				boolean found = false;
				for (IKDigitalCertificate dc: this){
					if (dc.getAlias().equals(kAlias)) {
						found = true;
						break;
					}
				}
				
				//stop loading once this alias is already present
				if (found){
					return;
				}
				this.add(kCert);
				this.aliases.add(kAlias);
			}

		}
	
		
		
		
		/**
		 * Inner class holding one certificate with its key pair and the alias the key manager
		 * reports.
		 */
		class KDigitalCertificate implements IKDigitalCertificate{
	
			int certificateType = 0;
			X509Certificate x509 = null;
			String alias;
			PrivateKey privateKey = null;
			PublicKey publicKey = null;
	
			/**
			 * Leaves the type at 0 and every field null.
			 */
			public KDigitalCertificate(){
				super();
			}
			
			public KDigitalCertificate(X509Certificate x509, PublicKey publicKey, PrivateKey privateKey, String alias){
				super();
				// Records built with keys are always typed X509.
				this.certificateType = IKDigitalCertificate.X509;
				this.x509 = x509;
				this.alias = alias;
				this.publicKey = publicKey;
				this.privateKey = privateKey;
			}
			
	
			
			public int getCertificateType(){
				return certificateType; 
			}
	
			public PrivateKey getPrivateKey(){
				return privateKey;
			}
	
			public PublicKey getPublicKey(){
				return publicKey;
			}
			
			public X509Certificate getX509Certificate(){
				return x509;
			}
	
			public String getAlias(){
				return alias;
			}
	
	
		} 
		
	
}
