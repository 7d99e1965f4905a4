package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket;

import java.io.InputStream;

/**
 * Opening of a secured connection carried over another connection, whose id is kept as
 * motherConnectionNumber. The start time is its own field, set by setStartTime, while setEndTime
 * writes the inherited time through setTime.
 */
public class ProxyOpenSecuredPacket extends ProxyConnectedPacket 
						implements IProxyOpenSecuredConnectionPacket {

	private static final long serialVersionUID = 2411934342091168757L;

	/**
	 * Held as an int although connection ids are passed as long. getUnderlyingConnectionId widens
	 * it back to long.
	 */
	private int motherConnectionNumber;
	private int connectionTypeNumber;
	private String serverHost;
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private String cipherSuites;
	private String sslProtocols;
	private String httpVersion;
	private long connectTimestamp;
	private IPacketAttachment serverCertificateChain;
	private String serverAuthType;
	private boolean useSni;
	

	/**
	 * Creates a new {@link ProxyOpenSecuredPacket}.
	 * 
	 * @param connectionNb the id of this connection
	 * @param motherConnectionNb id of the connection the secured connection is over
	 * @param connectionTypeNumber 
	 * @param recorderId
	 * @param serverHost the name of the server's host
	 * @param serverPort the port of the server
	 * @param clientHost the name of the local host
	 * @param clientPort the local port of the connection
	 * @param cipherSuites the ciphersuites used in the protocol
	 * @param sslProtocols the SSL/TLS protocol / version used in the connection
	 */
	public ProxyOpenSecuredPacket(long connectionNb, int motherConnectionNb, int connectionTypeNumber, short recorderId,
				String serverHost, int serverPort, String clientHost, int clientPort,
				String cipherSuites, String sslProtocols, String httpVersion, boolean useSni) {
		super(connectionNb, recorderId);
		this.connectionTypeNumber = connectionTypeNumber;
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
		this.motherConnectionNumber = motherConnectionNb;
		this.cipherSuites = cipherSuites;
		this.sslProtocols = sslProtocols;
		this.httpVersion = httpVersion;
		this.useSni = useSni;
	}

	/**
	 * Creates a new {@link ProxyOpenSecuredPacket} with the given parameters.
	 * The local host is set to "localhost" and the client port is set to -1.
	 * 
	 * @param connectionNb the id of this connection
	 * @param motherConnectionNb id of the connection the secured connection is over
	 * @param connectionTypeNumber 
	 * @param recorderId
	 * @param serverHost the name of the server's host
	 * @param serverPort the port of the server
	 * @param cipherSuites the ciphersuites used in the protocol
	 * @param sslProtocols the SSL/TLS protocol / version
	 */
	public ProxyOpenSecuredPacket(long connectionNb, int motherConnectionNb, int connectionTypeNumber, short recorderId, String serverHost, int serverPort,
				String cipherSuites, String sslProtocols, String httpVersion, boolean useSni) {
		// The local side defaults to "localhost" and port -1, so getLocalHost and getLocalPort
		// return these values for packets built this way.
		this(connectionNb, motherConnectionNb, connectionTypeNumber, recorderId, serverHost, serverPort, "localhost", -1, cipherSuites, sslProtocols, httpVersion, useSni);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#getCipherSuite()
	 */
	public String getCipherSuite() {
		return cipherSuites;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#getSSLProtocols()
	 */
	public String getSSLProtocols() {
		return sslProtocols;
	}

	@Override
	public String getRemoteHost() {
		return serverHost;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#getRemotePort()
	 */
	@Override
	public int getRemotePort() {
		return serverPort;
	}

	public String getLocalHost() {
		return clientHost;
	}
	
	public int getLocalPort() {
		return this.clientPort;
	}

	public int getConnectionTypeId() {
		return connectionTypeNumber;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#getUnderlyingConnectionId()
	 */
	public long getUnderlyingConnectionId() {
		return this.motherConnectionNumber;
	}

	public int getUnderlyingConnectionDomain() {
		// for now this packet does not support inter-domain connections
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket#getStartTimestamp()
	 */
	@Override
	public long getStartTimestamp() {
		// Returns 0 until setStartTime is called. The inherited time is not consulted.
		return connectTimestamp;
	}
	
	public void setStartTime(long connectTimestamp) {
		this.connectTimestamp = connectTimestamp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#setEndTime(long)
	 */
	public void setEndTime(long time) {
		setTime(time);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#setServerCertificateChain(com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment)
	 */
	public void setServerCertificateChain(IPacketAttachment serverCertificateChain) {
		this.serverCertificateChain = serverCertificateChain;
	}

	public InputStream getServerCertificateChain() {
		// Returns null when no chain was set. Otherwise each call asks the attachment for a new
		// stream, and callers should close each one.
		return this.serverCertificateChain != null?this.serverCertificateChain.createInputStream():null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#setServerAuthType(java.lang.String)
	 */
	public void setServerAuthType(String authType) {
		this.serverAuthType = authType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket#getServerAuthType()
	 */
	public String getServerAuthType() {
		return this.serverAuthType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket#toFields()
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("parentConnectionId", motherConnectionNumber);
		// The connection type number is written under the key "proxyPacketNumber", the same key
		// ProxyOpenSimplePacket uses.
		ret.put("proxyPacketNumber", connectionTypeNumber);
		ret.put("serverHost", serverHost);
		ret.put("serverPort", serverPort);
		ret.put("clientHost", clientHost);
		ret.put("clientPort", clientPort);
		ret.put("cipherSuites", cipherSuites);
		ret.put("sslProtocols", sslProtocols);
		ret.put("httpVersion", httpVersion);
		ret.put("useSni", useSni);
		// The chain is listed only as "present", never by its bytes. This entry and serverAuthType
		// are left out entirely when unset.
		if(serverCertificateChain != null) ret.put("serverCertificateChain", "present");
		if(serverAuthType != null) ret.put("serverAuthType", serverAuthType);
		return ret;
	}

	public boolean isIncoming() {
		// Always false, since an open packet is never incoming.
		return false;
	}

	/**
	 * Replaces only the server side. Local host, local port, cipher suites and protocols keep
	 * their values, and toFields reports the new address.
	 */
	public void replaceServerAddress(String serverHost, int serverPort) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}

	public String getHttpVersion() {
		return this.httpVersion;
	}

	public boolean useSni() {
		return useSni;
	}

}
