package com.ibm.rational.test.lt.models.wscore.datamodel.security.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.KeyStoreTypeUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Util class for Java key stores
 */

public final class KeyStoreUtil {
	public static final String JKS = "JKS"; //$NON-NLS-N$
	public static final String jks = "jks"; //$NON-NLS-N$
	
	public static final String JCEKS = "JCEKS"; //$NON-NLS-N$
	public static final String jceks = "jceks"; //$NON-NLS-N$
	
	
	private KeyStoreUtil() {
		super();
	}
	
	
	/**
	 * @return a array of supported Type
	 */
	public static String[] getDefaultSupportedTypes(){
     return new String[]{ JKS, JCEKS};
	}

	/**
	 * Loads a key store file: a JCEKS one when its name ends with ".jceks", else a JKS one.
	 * @return the key store, null when the file doesn't open with the password (as the callers read it)
	 */
	public static KeyStore loadKeyStore(String file, char[] password) {
		try (InputStream stream = new java.io.FileInputStream(file)) {
			KeyStore store = KeyStore.getInstance(file.toLowerCase().endsWith("." + jceks) ? JCEKS : JKS); //$NON-NLS-1$
			store.load(stream, password);
			return store;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Util for create a JDK {@link java.security.KeyStore} and SSL context from a
	 * {@link KeyConfiguration}.
	 */
	/** Whether the key store file opens with the password. */
	public static boolean validatePassword(String file, char[] password) {
		return loadKeyStore(file, password) != null;
	}

	public static final class SSLCreationUtil {

		/**
		 * Name of the JSSE protocol
		 */
		private static final String SSL = "SSL"; //$NON-NLS-1$

		/**
		 * Create a JDK {@link java.security.KeyStore} from a {@link KeyConfiguration}
		 * 
		 * @param store
		 * @throws Exception if the method failed to create the KeyStore to the type define in the KeyConfiguration
		 * @return the {@link java.security.KeyStore}
		 */
		private static KeyStore createKeyStore(KeyConfiguration store) throws Exception {
			String[] availableTypes = getDefaultSupportedTypes();
			String kind = KeyStoreTypeUtil.getTypeKeyStoreOrNull(store.getResourceProxy());
			if(kind!=null){
				try{
					return loadKeyStore(kind, store);
				}
				catch(Throwable e){
					LoggingUtil.INSTANCE.error(SSLCreationUtil.class, e);
				}
			}
			for(int i=0;i<availableTypes.length;i++){
				try{
					return loadKeyStore(availableTypes[i], store);
				}
				catch(Throwable e){
					// it's ok, try with the next type
				}
			}
			throw new UnsupportedOperationException();
		}

		/**
		 * @param type
		 * @param store
		 * @return the loaded {@link java.security.KeyStore}
		 * @throws Exception
		 */
		private static KeyStore loadKeyStore(String type, KeyConfiguration store) throws Exception{
			KeyStore javaStore = KeyStore.getInstance(type); 
			InputStream stream = store.getInputStream();
			try {
				javaStore.load(stream, store.getPassWord().toCharArray());
			} finally {
				stream.close();
			}
			return javaStore;
		}
		
		/**
		 * Create a KeyManagerFactory of the default algorithm, initialized without a key store
		 * 
		 * @return the KeyManagerFactory
		 * @throws NoSuchAlgorithmException
		 * @throws KeyStoreException
		 * @throws UnrecoverableKeyException 
		 */
		private static KeyManagerFactory getDefaultKeyManagerFactory() throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
			KeyManagerFactory fact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			fact.init(null, null);
			return fact;
		}

		private static KeyManagerFactory getKeyManagerFactory(KeyConfiguration store) throws Exception {
			KeyManagerFactory kmf = getDefaultKeyManagerFactory();
			kmf.init(createKeyStore(store), store.getPassWord().toCharArray());
			return kmf;
		}
		
		private static TrustManager[] getTrustManagers(KeyConfiguration store) throws Exception {
			TrustManagerFactory tmf = getDefaultTrustManagerFactory();
			tmf.init(createKeyStore(store));
			return tmf.getTrustManagers();
		}
	
		/**
		 * Create a TrustManagerFactory of the default algorithm
		 * 
		 * @return the TrustManagerFactory, or <code>null</code> if the algorithm is not available
		 */
		private static TrustManagerFactory getDefaultTrustManagerFactory(){
			try{ 
			 return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		   } catch (NoSuchAlgorithmException e) {
			 return null;
		}
		}

		/**
		 * create a simplistic TrustManager which assume that everything is always trust
		 * @return an array of TrustManager containing one element 
		 */
		private static TrustManager[] getAlwaysTrueTrustManagers() {
			AlwaysTrueTrustManager alwaysTrue = new AlwaysTrueTrustManager();
			TrustManager[] trustManagers = {alwaysTrue};
			return trustManagers;
		}
		
		/**
		 * Create a javax.net.ssl.SSLContext
		 * 
		 * @param km
		 * @param tm
		 * @return a {@link SSLContext}
		 * @throws Exception
		 */
		private static SSLContext getSSLContext(KeyManager[] km, TrustManager[] tm) throws Exception {
			final SSLContext context = SSLContext.getInstance(SSL);
			context.init(km, tm, null);
			return context;
		}

		/**
		 * Create a JDK SSLContext from an {@link SSLConfiguration}.
		 * 
		 * @param configuration
		 * @return {@link SSLContext}
		 * @throws Exception 
		 */
		public static SSLContext getSSLContext(SSLConfiguration configuration) throws Exception {
			
			final KeyManagerFactory kmFactory = (configuration.getUseKeyStore().booleanValue() && configuration.getKey()!=null) ? getKeyManagerFactory(configuration.getKey()) : getDefaultKeyManagerFactory();
			TrustManager[] tms = configuration.getAlwaysTrueTrustStore().booleanValue() ? getAlwaysTrueTrustManagers() : getTrustManagers(configuration.getTrust());
			final SSLContext context = getSSLContext(kmFactory.getKeyManagers(), tms);
			return context;
		}
		
		
		
		
		/**
		 * A trust manager which says anything is trusted
		 */
		public static final class AlwaysTrueTrustManager implements X509TrustManager {

			public boolean isClientTrusted(final X509Certificate[] cert) {
				return true;
			}

			public boolean isServerTrusted(final X509Certificate[] cert) {
				return true;
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}

			public void checkClientTrusted(final X509Certificate[] chain, final String authType)
					throws CertificateException {
				// anything is ok
			}

			public void checkServerTrusted(final X509Certificate[] chain, final String authType)
					throws CertificateException {
				// anything is ok
			}
		}
	}
}
