/*
 * Holds the mutable state of one proxied connection for live monitoring: endpoints, open and close
 * times, last, largest and total send/receive sizes, and whether it is secure, upgraded or closed.
 * ConnectionStatisticsProvider creates it in onNew and updates it through the setters as traffic
 * and close events come in. On an SSL upgrade the provider marks the plain connection as upgraded
 * and builds a new secure one that points back to it through underLyingConnection, starting from
 * the old one's counters. No method synchronizes; any ordering between updater and reader threads
 * is up to the callers.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.live;

import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;

import java.io.Serializable;

/**
 * Represents an ongoing connection for the recorder monitor. 
 */
public class RecordedLiveConnection implements Serializable, IRecordedLiveConnection {
	
	/**
	 * Fixed serialization id; serialized instances stay readable only while this value and the
	 * field layout stay compatible.
	 */
	private static final long serialVersionUID = -5752241400165533214L;
	private int id;
	private String serverHost;
    private String clientHost;
    private int serverPort;
    private int clientPort;
    private long connectionTime;
    /**
     * Set on the plain connection that a secure one replaced; getLiveConnections leaves such
     * connections out of its result.
     */
    private boolean isUpgraded;
    private boolean isSecure;
    private boolean isClosed;
    /**
     * Stays 0 until onClose sets it; a closed connection is dropped from the live list once the
     * current time passes closeTime plus the 1.5 s offset.
     */
    private long closeTime;
    /**
     * Size of the most recent single transfer; the provider casts its long amount to int before
     * storing it.
     */
    private int lastReceivedSize;
    private long lastReceiveTime;

    private int lastSendSize;
    private long lastSendTime;

    /**
     * Running maxima of single transfers: with reads of 300, 1200 and 500 bytes, maxReceiveSize
     * ends at 1200.
     */
    private int maxReceiveSize;
    private int maxSendSize;

    private String sslProtocol;
    private String httpVersion;

    /**
     * Running sums kept as int; the provider adds the long amount and then casts, so a total past
     * 2,147,483,647 wraps to a negative value.
     */
    private int totalReceiveSize;
    private int totalSendSize;
    
    /**
     * Null for a plain connection; for a secure one made by onUpgrade it is the connection it
     * replaced, and onClose closes that one as well.
     */
    private IRecordedLiveConnection underLyingConnection;
   
    /**
	 * Creates a new instance of Connection 
	 */
	public RecordedLiveConnection (int id, String serverHost, int serverPort, 
	        String clientHost, int clientPort, long connectionTime)
	{
		this.id = id;
    	this.connectionTime = connectionTime;
    	this.serverHost = serverHost;
    	this.serverPort = serverPort;
    	this.clientHost = clientHost;
    	this.clientPort = clientPort;
    	// Every connection starts plain, open and with zero counters; onUpgrade sets the security
    	// fields later.
    	isUpgraded = false;
    	isSecure = false;
    	isClosed = false;
    	closeTime = 0;
   		maxSendSize  = 0;
   		maxReceiveSize  = 0;
   		lastSendSize = 0;
   		lastReceivedSize = 0;
   		totalSendSize  = 0;
   		totalReceiveSize  = 0;
   		lastSendTime = 0;
   		lastReceiveTime = 0;
   		sslProtocol = "";
   		// Default version reported until onUpgrade passes the one it received.
   		httpVersion = "http/1.1";
   		underLyingConnection = null;
	}
	
	/**
	 * Key under which the provider stores and looks up this connection.
	 */
	public int getId() { return this.id; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getClientHost()
     */
    public String getClientHost() { return clientHost; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getClientPort()
     */
    public int getClientPort() { return clientPort; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getCloseTime()
     */
    public long getCloseTime() { return closeTime; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getConnectionTime()
     */
    public long getConnectionTime() { return connectionTime; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getLastReceiveSize()
     */
    public int getLastReceiveSize() { return lastReceivedSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getLastReceiveTime()
     */
    public long getLastReceiveTime() { return lastReceiveTime; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getLastSendSize()
     */
    public int getLastSendSize() { return lastSendSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getLastSendTime()
     */
    public long getLastSendTime() { return lastSendTime; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getMaxReceiveSize()
     */
    public int getMaxReceiveSize() { return maxReceiveSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getMaxSendSize()
     */
    public int getMaxSendSize() { return maxSendSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getSSLProtocol()
     */
    public String getSSLProtocol() { return sslProtocol; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getHttpVersion()
     */
    public String getHttpVersion() { return httpVersion; }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getServerHost()
     */
    public String getServerHost() { return serverHost; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getServerPort()
     */
    public int getServerPort() { return serverPort; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getTotalReceiveSize()
     */
    public int getTotalReceiveSize() { return totalReceiveSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getTotalSendSize()
     */
    public int getTotalSendSize() { return totalSendSize; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#getUnderlyingConnection()
     */
    public IRecordedLiveConnection getUnderlyingConnection() { return underLyingConnection; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#isClosed()
     */
    public boolean isClosed() { return isClosed; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#isSecure()
     */
    public boolean isSecure() { return isSecure; }
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection#isUpgraded()
     */
    public boolean isUpgraded() { return isUpgraded; }
    
    /**
     * The setters do no checking; onClose sets the closed flag and the close time in two separate
     * calls.
     */
    public void setUpgraded(boolean isUpgraded) { this.isUpgraded = isUpgraded; }
    public void setSecure(boolean isSecure) { this.isSecure = isSecure; }
    public void setClosed(boolean isClosed) { this.isClosed = isClosed; }
    public void setCloseTime(long closeTime) { this.closeTime = closeTime; }
    public void setLastReceiveSize(int lastReceivedSize) { this.lastReceivedSize = lastReceivedSize; }
    public void setLastReceiveTime(long lastReceiveTime) { this.lastReceiveTime = lastReceiveTime; }
    public void setLastSendSize(int lastSendSize) { this.lastSendSize = lastSendSize; }
    public void setLastSendTime(long lastSendTime) { this.lastSendTime = lastSendTime; }
    public void setMaxReceiveSize(int maxReceiveSize) { this.maxReceiveSize = maxReceiveSize; }
    public void setMaxSendSize(int maxSendSize) { this.maxSendSize = maxSendSize; }
    public void setSslProtocol(String sslProtocol) { this.sslProtocol = sslProtocol; }
    public void setHttpVersion(String httpVersion) { this.httpVersion = httpVersion; }
    public void setTotalReceiveSize(int totalReceiveSize) { this.totalReceiveSize = totalReceiveSize; }
    public void setTotalSendSize(int totalSendSize) { this.totalSendSize = totalSendSize; }
    public void setUnderLyingConnection(IRecordedLiveConnection underLyingConnection) { this.underLyingConnection = underLyingConnection; }
    
    /**
     * Optional parts show up only when their flag is set, e.g. id 7, closed and secure with
     * "TLSv1.2", times 100/120/130/140 gives "Connection #7 closed secured (TLSv1.2)
     * connectionTime=100 lastSendTime=120 lastReceiveTime=130 closeTime=140".
     */
    public String toString() {
        return "Connection #" + getId() +
        	(isClosed() ? " closed" : "") +
        	(isUpgraded() ? " upgraded to a secure one" : "") +
        	(isSecure() ? " secured (" + getSSLProtocol() + ")" : "") +
        	" connectionTime=" + getConnectionTime() +
        	" lastSendTime=" + getLastSendTime() +
        	" lastReceiveTime=" + getLastReceiveTime() +
        	(isClosed() ? " closeTime=" + getCloseTime() : "");
    }
}
