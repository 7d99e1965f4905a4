package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import org.eclipse.emf.common.util.EList;

public interface HttpCallConfiguration extends ProtocolConfiguration{
	
    ConnectionType getConnectionType();  
	
    void setConnectionType (ConnectionType value);
	
	SSLConnection getSSLConnection();
	
	void setSSLConnection (SSLConnection value);
	
	Proxy getProxy();
	
	void setProxy (Proxy value);
	
	/**
	 * This is fully qualified because this package also has a BasicAuthentification. The parent
	 * protocol package type is the one stored here.
	 */
	com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification getBasicAuthentification();
	
	void setBasicAuthentification (com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification value);

	/**
	 * The use flags are attributes separate from the SSL, proxy and auth references.
	 */
	boolean isUseSSLConnection() ;

	void setUseSSLConnection(boolean value);

	boolean isUseProxy() ;

	void setUseProxy(boolean value);

	boolean isUseBasicAuth() ;

	void setUseBasicAuth(boolean value);

    public boolean useSSLConnection();

    public boolean useProxy();

    public boolean useBasicAuthentification();

	NTLMAuthentification getNTLMAuthentification();

	void setNTLMAuthentification(NTLMAuthentification value);

	boolean isUseNTLMAuth();

	void setUseNTLMAuth(boolean value);

	KerberosAuthentification getKerberosAuthentification();

	void setKerberosAuthentification(KerberosAuthentification value);

	boolean isUseKerberosAuth();

	void setUseKerberosAuth(boolean value);

	CustomClassAdapter getCustomClassAdapter();

	void setCustomClassAdapter(CustomClassAdapter value);

	/** Whether the calls go over HTTP/2. */
	boolean isIsHTTP2();

	void setIsHTTP2(boolean value);

	/** Whether the TLS handshake names the server (SNI). */
	boolean isUseSNI();

	void setUseSNI(boolean value);

	/** The transport's further settings, as name and value (the HTTP/2 client's settings...). */
	EList<SimpleProperty> getVariousProperties();

	/** The headers that each call of this configuration sends. */
	EList<SimpleProperty> getGlobalHeaders();

	/** The cookies that each call of this configuration sends. */
	EList<SimpleProperty> getGlobalCookies();
}
