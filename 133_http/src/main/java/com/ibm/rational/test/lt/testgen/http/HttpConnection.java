package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;

/**
 * Per-connection state kept while a recording is turned into a test: endpoints, TLS details,
 * timing, and the messages and parameters of server and proxy authentication.
 */
public class HttpConnection {
	boolean isKerberos = false;			// is it Kerberos?
	boolean isNTLM = false;				// is it NTLM?
	boolean maybeKerberos = false;		// maybe Kerberos?
	boolean maybeNTLM = false;			// maybe NTLM?
	String connectionNumber = null;
	String servername = null;
	String port = null;		
	String clientInetAddress = null;
	String clientPort = null;
	String cipherSuite = null;
	String protocol = null;
	String negotiateHostName = null;
	String negotiateDomainName = null;
	String authenticateHostName = null;
	String authenticateDomainName = null;
	String authenticateUserName = null;
	String authenticatePassword = null;
	String proxyNegotiateHostName = null;
	String proxyNegotiateDomainName = null;
	String proxyAuthenticateHostName = null;
	String proxyAuthenticateDomainName = null;
	String proxyAuthenticateUserName = null;
	String proxyAuthenticatePassword = null;
	private ConnectionRecord cr;
	boolean isQuestionable = false;						// if true this
	// connection has Questionable timing and should display as such
	int timeFCS = 0;									//time of first SockDat
	int timeClientConnect = 0;							//time of ClientConnect
	int timeClose = 0;									//time of connection close
	boolean isAddedToPrimaryRespFCR = false;			// if true then timeFCS has already been added to primaryRespFCR summation
	ParsedHttpRequest firstReq = null;					// first request of the anticipated page we are building
	boolean processedConnectionOnThisPage = false;		// has the connection been processed already?
	HttpPage pageBeingProcessed = null;					// which page is currently being processed?
	ParsedHttpRequest firstReqOnpageBeingProcessed = null;		// first request on the page that is being processed
	/**
	 * Slots for the three request/response exchanges of an NTLM handshake with the server; the
	 * proxyNTLM fields below hold the same for the proxy.
	 */
	ParsedHttpRequest ntlmReq1 = null;
	ParsedHttpResponse ntlmResp1 = null;
	ParsedHttpRequest ntlmReq2 = null;
	ParsedHttpResponse ntlmResp2 = null;
	ParsedHttpRequest ntlmReq3 = null;
	ParsedHttpResponse ntlmResp3 = null;
	NtlmParameters ntlmNegPar = null;
	NtlmParameters ntlmAutPar = null;
	ParsedHttpRequest proxyNTLMReq1 = null;
	ParsedHttpResponse proxyNTLMResp1 = null;
	ParsedHttpRequest proxyNTLMReq2 = null;
	ParsedHttpResponse proxyNTLMResp2 = null;
	ParsedHttpRequest proxyNTLMReq3 = null;
	ParsedHttpResponse proxyNTLMResp3 = null;
	NtlmParameters proxyNTLMNegPar = null;
	NtlmParameters proxyNTLMAutPar = null;
	int proxyNumber = 0;								//number of proxy (first encountered would be zero)
	boolean hasHTTPProxy = false;
	
	
	public boolean isHasHTTPProxy() {
		return hasHTTPProxy;
	}
	
	public void setHasHTTPProxy(boolean hasHTTPProxy) {
		this.hasHTTPProxy = hasHTTPProxy;
	}

	public int getProxyNumber() {
		return proxyNumber;
	}

	public void setProxyNumber(int proxyNumber) {
		this.proxyNumber = proxyNumber;
	}

	/**
	 * Unlike port, proxyPort is an int, and it stays 0 until setProxyPort is called.
	 */
	String proxyHost = null;
	int proxyPort = 0;
	
	public String getConnectionNumber() {
		return this.connectionNumber;
	}
	
	public String getServername() {
		return this.servername;
	}
	public String getPort() {
		return this.port;
	}
	public void setProxyHost(String host) {
		this.proxyHost = host;		
	}
	
	public String getProxyHost() {
		return this.proxyHost;		
	}
	
	public void setProxyPort(int port) {
		this.proxyPort = port;		
	}
	
	public int getProxyPort() {
		return this.proxyPort;		
	}
	
	public String getCypherSuite() {
		return this.cipherSuite;
	}
	
	public void setCR(ConnectionRecord cr) {
		this.cr = cr;
	}
	
	public ConnectionRecord getCR() {
		return this.cr;
	}

	/**
	 * Replaces any record set earlier, so a record obtained before this call is no longer the one
	 * getCR returns.
	 */
	public ConnectionRecord newCR() {
		this.cr = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		return this.cr;
	}
}
