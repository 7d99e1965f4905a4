package com.ibm.rational.test.lt.recorder.proxy.live;

public interface IRecordedLiveConnection {
	/**
	 * Key name only; nothing in this interface reads it.
	 */
	String LIVE_CONNECTIONS_LIST	= "liveConnectionsList";

	/**
	 * Return this recorded connection server side id
	 * @return id
	 */
	public int getId();
	
	public String getServerHost();
	public int getServerPort();

	public String getClientHost();
	public int getClientPort();

	/**
	 * return the time when the server socket has been actually connected
	 * @return time in ms or 0 if the server connection has not been established yet
	 */
	public long getConnectionTime();
	
	/**
	 * Times of the most recent data sent and received, in the same units as getConnectionTime().
	 */
	public long getLastSendTime();
	public long getLastReceiveTime();
	
	/**
	 * return the time when the server connection has been closed
	 * @return time in ms or 0 if the server connection has not been closed
	 */
	public long getCloseTime();
	
	/**
	 * isClosed() should agree with getCloseTime() returning a non-zero value.
	 */
	public boolean isUpgraded();
	public boolean isSecure();
	public boolean isClosed();
	
	/**
	 * The connection this one is carried over, if any.
	 */
	public IRecordedLiveConnection getUnderlyingConnection();
	public String getSSLProtocol();
	public String getHttpVersion();
	
	/**
	 * The size ( in bytes ) last sent data chunk or 0 if no data have been sent yet.
	 * @return
	 */
	public int getLastSendSize();
	/**
	 * The maximum size ( in bytes ) of a sent data chunk or 0 if no data have been sent yet.
	 * @return
	 */
	public int getMaxSendSize();
	/**
	 * The total size ( in bytes ) sent.
	 * @return
	 */
	public int getTotalSendSize();

	/**
	 * The size ( in bytes ) last received data chunk or 0 if no data have been received yet.
	 * @return
	 */
	public int getLastReceiveSize();
	/**
	 * The maximum size ( in bytes ) of a received data chunk or 0 if no data have been received yet.
	 * @return
	 */
	public int getMaxReceiveSize();
	/**
	 * The total size ( in bytes ) received.
	 * @return
	 */
	public int getTotalReceiveSize();

}
