/*
 * Represents a kernel socket channel across its whole life: open it plain or with SSL, choose a
 * cipher suite and protocol, connect, handshake, then read and write ByteBuffers, with separate
 * connect, read and write timeouts. Selector registration for connect and for read takes an
 * attachment object and can fail with KMonitoredChannelException. setKChannel links the channel
 * back to the IKChannel that drives it.
 */
package com.ibm.rational.test.lt.kernel.io;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.cert.X509Certificate;

/**
 * It represents a socket channel used by the kernel.
 */
public interface IKernelChannel {
	
	public void open() throws IOException;
	
	public void open(boolean ssl) throws IOException;
	
	/**
	 * The requested cipher suite and protocol have their own getters, separate from getCipherSuite
	 * and getProtocol, so a caller can compare what was asked for with what was actually set up.
	 */
	public void setSecure (String cipherSuite, String protocol) ;
	public boolean isSecure() ;
	public boolean isCryptoAvailable() ;
	public String getCipherSuite() ;
	public String getProtocol() ;
	public String getRequestedCipherSuite() ;
	public String getRequestedProtocol() ;
	public void setCertificate(X509Certificate certificate) ;


	public InetSocketAddress getRemoteAddress() ;
	public InetSocketAddress getLocalAddress() ;
	
	public int getPort() ;
	public int getLocalPort() ;
	
	public boolean isConnected();

	public void setConnectTimeout  ( long  timeout) ;

	public void registerConnect( Selector selector,Object att ) throws ClosedChannelException, KMonitoredChannelException ;
	public boolean connect (InetSocketAddress remote)throws Exception;
	public boolean connect (InetSocketAddress remote, InetSocketAddress local)throws Exception;
	public boolean finishConnect() throws IOException; 
	public void handshake() throws Exception;

	public void setWriteTimeout( long  timeout) ;
	public int write(ByteBuffer bb) throws Exception;
	
	public void setReadTimeout ( long  timeout ) ;
	/**
	 * Unlike registerConnect, this returns the SelectionKey, which a caller can keep so it can
	 * later change or cancel the read interest.
	 */
	public SelectionKey registerRead (Selector selector, Object att) throws ClosedChannelException, KMonitoredChannelException ;
	public int read(ByteBuffer bb) throws Exception;
	public boolean unwrap( int i, ByteBuffer bbn ) throws Exception;
	
	public void close () throws IOException;
	public boolean monitorPeerClose ( boolean need) ;
	public boolean isMonitorPeerClose () ;
	
	public void setLocalAddress( InetSocketAddress local);
	public void debugHandshake(String name);
	public void setKChannel( IKChannel kchannel);
	
	public void setDestinationHostName(String hostName);
	public void setDestinationPort(int port);
	public boolean continueHandshake(int flag, ByteBuffer bbn) throws Exception;
	public String getHandshakeStatus();
	public SocketChannel getChannel();
}
