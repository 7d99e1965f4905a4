package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.socks;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.SocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.SocksMessagePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.SocksStopRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Class that writes captured traffic data to the recorder
 * and, optionally, to output streams.
 *
 */
public class PacketWriter {
	
	int			i = 0;
	/**
	 * Every write method is synchronized on this writer, so packets from concurrent connections
	 * reach the context one at a time, each with its own timestamp.
	 */
	private final IRecorderContext 	context;
	private final IProxy proxy;
	private static final int	NoProxyConnectionTypeNumber = 0;
	

	public PacketWriter(IProxy proxy){
		this.proxy = proxy;
		this.context = proxy.getContext();
	}
	
	
	/**
	 * Lets callers take start times on the same clock used to stamp the packets written here.
	 */
	public long currentTime(){
		return context.currentTime();
	}
	
	/**
	 * writePacket(bSecure, bFromClient, iConnection, 
	 *   buffer, bufLength, where_to, PrintToServer) : boolean
	 * ==========================================================
	 * 
	 * Writes connection data to the recorder.
	 * 
	 * 
	 * @param bSecure - whether secure connection
	 * 
	 * @param bFromClient - whether data from client or from server
	 * @param iConnection - connection number
	 * @param buffer - the data to write
	 * @param bufLength - amount of data to write
	 * @param where_to - some output stream for where the data goes
	 * @param PrintToServer - whether to also write to the output stream
	 * @return false if the connection number is 0, true otherwise
	 * @throws Exception 
	 */

	public synchronized boolean writePacket(boolean bSecure, boolean bFromClient, int iConnection,
			byte[] buffer, int bufLength, OutputStream where_to, boolean PrintToServer) throws Exception {
		// Connection number 0 is refused before anything is recorded or forwarded, and the refusal
		// is itself recorded as a message packet.
		if (iConnection == 0) {		
			writeRecorderMessage(1,"REJECTED writePacket - connection number is 0");
			return false;
		}
		
		// Write a data packet to the recorder:-
		//
		if ( proxy.getRecordingEnabled() ) {

			// Use try/finally to ensure our write data stream is closed
			IPacketAttachment content = context.createPacketAttachment();
			ProxyDataPacket newPacket;
			
			
			// If building the packet or writing the data throws, the attachment stream is still
			// closed, the packet is never handed to packetCaptured, and the exception reaches the
			// caller without forwarding the data.
			try{
				if (bFromClient) {
					newPacket = new ProxySendPacket(iConnection, context.getComponentUniqueId(), content);
				} else {
					newPacket = new ProxyReceivePacket(iConnection, context.getComponentUniqueId(), content);
				}
				// The size is set from bufLength, not buffer.length, so only the first bufLength
				// bytes count; bufLength must not exceed buffer.length.
				newPacket.addToSize(bufLength);
				newPacket.setTimeEntering(context.currentTime());
				content.getOutputStream().write(buffer, 0, bufLength);
			
			}finally{
				content.getOutputStream().close();
			}
			// The leaving time is taken after the attachment stream is closed, so the interval
			// covers both the copy and the close.
			newPacket.setTimeLeaving(context.currentTime());
			context.packetCaptured(newPacket);
		}

		// Forwarding does not depend on recording being enabled. It runs after the recorder write
		// and is flushed on every call so the peer is not kept waiting on buffered bytes.
		if (PrintToServer) {
			where_to.write(buffer, 0, bufLength);
			where_to.flush();
		}
		return true;
	}
	/**
	 * writeOpenConnectionInfo(bSecure, iConnection, strServer, port, client, server, sslClient, sslServer, startTime) : boolean
	 * ========================================================================================================================
	 * 
	 * Records the opening of a connection to the server
	 * 
	 * @param bSecure
	 * @param iConnection
	 * @param strServer
	 * @param port
	 * @param client
	 * @param server
	 * @param sslClient
	 * @param sslServer
	 * @param startTime
	 * @return always true
	 */

	public synchronized boolean writeOpenConnectionInfo(boolean bSecure, int iConnection,
			String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer, long startTime) {
			// Only the client socket is dereferenced, so it must not be null. The recorded address
			// and port are the client's, not the server's.
			ProxyOpenSimplePacket newPacket = new ProxyOpenSimplePacket(iConnection, 0, context.getComponentUniqueId(), strServer, port,
					client.getInetAddress().toString(), client.getPort());
			newPacket.setStartTime(startTime);
			// The end time is when the open is recorded. The start time is whatever the caller
			// measured.
			newPacket.setEndTime(context.currentTime());
			context.packetCaptured(newPacket);
		return true;
	}
	

    public synchronized boolean writeOpenSecureConnectionInfo(boolean bSecure,
			int iConnection, int motherConnection, String strServer, int port,
			Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer, long startTime,
			String cipherSuite, String sslProtocol) {
    	
			ProxyOpenSecuredPacket newPacket = new ProxyOpenSecuredPacket(iConnection,motherConnection, 0, 
					context.getComponentUniqueId(), strServer, port, client.getInetAddress().toString(), client.getPort(), cipherSuite, sslProtocol);
			newPacket.setStartTime(startTime);
			newPacket.setEndTime(context.currentTime());
			context.packetCaptured(newPacket);

		return true;
		
	}


	/*
	 * writeCloseConnectionInfo(iConnection) : boolean
	 * ===============================================
	 * 
	 * Records the closing of a connection to the server
	 * 
	 * @param iConnection
	 * @return always true
	 */
	public synchronized boolean writeCloseConnectionInfo(int iConnection) {
		{
			ProxyClosePacket newPacket = new ProxyClosePacket(iConnection, context.getComponentUniqueId());
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;
	}

	public synchronized boolean writeConnectConnectionInfo(int iConnection) {
		{
			SocksConnectPacket newPacket = new SocksConnectPacket(iConnection, context.getComponentUniqueId());
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;
	}

	public synchronized boolean writeRecorderMessage(int type,String strMessage) {
		{
			SocksMessagePacket newPacket = new SocksMessagePacket(context.getComponentUniqueId(),type, strMessage);
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;
	}

	public synchronized boolean writeRecorderStartInfo(int iProxyRecorderPort,String iProxyAddr,int iProxyPort,String iSSLProxyAddr,int iSSLProxyPort) {
		{
			// Order matters: the direct connection type packet goes first, then the proxy start
			// packet, then the SOCKS start packet. Each is stamped separately, so the times never
			// decrease.
			ProxyConnectionTypePacket noProxyPacket = new ProxyConnectionTypePacket(context.getComponentUniqueId(), Proxy.Type.DIRECT, null, -1, NoProxyConnectionTypeNumber);
			noProxyPacket.setTime(context.currentTime());
			context.packetCaptured(noProxyPacket);
	
			// This can be empty if enumerating the interfaces fails straight away.
			List<String> localInetAdrs = getLocalAddresses();
			// A connection number of -1 marks this packet as belonging to the recorder as a whole
			// rather than to a connection.
			ProxyStartRecorderPacket  p = new ProxyStartRecorderPacket( -1, context.getComponentUniqueId(), iProxyRecorderPort, localInetAdrs);
			p.setTime(context.currentTime());
			context.packetCaptured(p);
	
			SocksStartRecorderPacket newPacket = new SocksStartRecorderPacket(
					context.getComponentUniqueId(), iProxyRecorderPort, iProxyAddr, iProxyPort, iSSLProxyAddr, iSSLProxyPort);
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;
	}

	public synchronized boolean writeRecorderStopInfo() {
		{
			SocksStopRecorderPacket newPacket = new SocksStopRecorderPacket(context.getComponentUniqueId());
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;

}
	public synchronized boolean writeRecorderBrowserConfigInfo(int iProxyRecorderPort, String iProxyAddr, int iProxyPort, String iSSLProxyAddr, 
			int iSSLProxyPort, String iProxyOverride, String iProxyAutoConfigURL) {
		{
			SocksBrowserConfigPacket newPacket = new SocksBrowserConfigPacket(
					context.getComponentUniqueId(), iProxyRecorderPort, iProxyAddr, iProxyPort, 
					iSSLProxyAddr, iSSLProxyPort, iProxyOverride, iProxyAutoConfigURL);
			newPacket.setTime(context.currentTime());
			context.packetCaptured(newPacket);
		}
		return true;
}
	/*
	 * Collects the host addresses of all local network interfaces
	 */
	private static List<String> getLocalAddresses() {
		List<String> ret = new ArrayList<String>();
	// A SocketException is swallowed, and the addresses gathered before it are still returned.
	try {
        Enumeration<NetworkInterface> interfaces =
          NetworkInterface.getNetworkInterfaces();
        for (NetworkInterface x : Collections.list(interfaces)) {
        	Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
        	for (InetAddress inetAddress : Collections.list(inetAddresses)){
        		// Each entry is the address in text form, so IPv4 and IPv6 addresses appear side
        		// by side.
        		ret.add(inetAddress.getHostAddress());
        	}
        }
    } catch (SocketException e) {
    }
	return ret;
	}
}
