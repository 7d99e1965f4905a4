package com.ibm.rational.test.lt.ws.stubs.ui;

import com.ibm.rational.test.common.models.behavior.CBDependencyProvider;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupporter;

/**
 * SvcStubServer holds information about a web service server where stubs
 * have been deployed with the Performance Tester to serve to some extent
 * as the user's proxy on the remote server. This server object is represented
 * visually as a cell in the stub server view and may (or may not) be composed of
 * stubs as children elements.
 *
 */
public interface SvcStubServer extends WorkloadSupporter, CBElementHost, CBDependencyProvider {

	/**
	 * Get server remote location
	 */
	public RemoteHost getLocation();
	
	
	/**
	 * Set server remote location
	 */
	public void setLocation(RemoteHost location);
	
	
	/**
	 * Get http port
	 * @return http port value
	 */
	public String getHttpPort();
	
	
	/**
	 * Set http port value
	 * @param httpPort
	 */
	public void setHttpPort(String httpPort);
	
	
	/**
	 * Get HTTPS port
	 * @return https port value
	 */
	public String getHttpsPort();
	
	
	/**
	 * Set https port value
	 * @param httpsPort
	 */
	public void setHttpsPort(String httpsPort);
	
	
	/**
	 * Get SOA keystore info
	 * @return SOA keystore value
	 */
	public boolean isSslUseSOAKeystore();
	
	
	/**
	 * Set SOA keystore value
	 * @param useSoaKeystore
	 */
	public void setSslUseSOAKeystore(boolean useSoaKeystore);
	
	
	/**
	 * Get keystore name
	 * @return keystore name
	 */
	public String getSslKeystoreName();
	
	
	/**
	 * Get keystore file name (aka the one we have on disk)
	 * @return keystore file name
	 */
	public String getSslKeystoreFileName();
	
	
	/**
	 * Set keystore name
	 * @param sessKeystoreName
	 */
	public void setSslKeystoreName(String sessKeystoreName);
	
	
	/**
	 * Get keystore password
	 * @return keystore password
	 */
	public String getSslKeystorePassword();
	
	
	/**
	 * Set keystore password
	 * @param sslKeystorePassword
	 */
	public void setSslKeystorePassword(String sslKeystorePassword);
	
	
	/**
	 * Get state of the mutual authentication value
	 * @return state of mutual authentication
	 */
	public boolean isSslUseDoubleAuthentication();
	
	
	/**
	 * Set state of the mutual authentication value
	 * @param isDoubleAuthenticationState
	 */
	public void setSslUseDoubleAuthentication(boolean isDoubleAuthenticationState);
}
