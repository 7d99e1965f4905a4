package com.ibm.rational.test.lt.recorder.http.common.core.options;

/**
 * SSL settings looked up per connection, keyed by the host and port being contacted.
 */
public interface IProxyOptions {

	/** 
	 * @return Supported SSL protocols
	 */
	public String getSupportedSSLProtocols();

	/** 
	 * @param host
	 * @param port
	 * @return Client certificate path
	 */
	public String getClientCertificatePath(String host, int port);
	
	/** 
	 * @param host
	 * @param port
	 * @return Client certificate password
	 */
	public String getClientCertificatePass(String host, int port);
	
	/** 
	 * @param host
	 * @param port
	 * @return Server certificate path
	 */
	public String getServerCertificatePath(String host, int port);

	/** 
	 * @param host
	 * @param port
	 * @return Server certificate password
	 */
	public String getServerCertificatePass(String host, int port);
}
