/*
 * Turns proxy recorder events into packets and hands each one to the recorder context. Traffic
 * bytes become send or receive packets. Connection opens and closes, SOCKS connects, text
 * messages, recorder start and stop, and browser configuration each become their own typed packet.
 * Every packet is stamped with context time and carries the context's component unique id. The
 * write methods synchronize on the one writer, so callers on several connection threads capture
 * packets one at a time; writePacket alone can also forward the recorded bytes to a stream.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket;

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

public class PacketWriter {

	int i=0;
	private final IRecorderContext context;
	private final IProxy proxy;

	/**
	 * Reads the context from the proxy once; every later packet uses that context for its id, time
	 * and capture.
	 */
	public PacketWriter(IProxy proxy) {
		super();
		this.proxy=proxy;
		this.context=proxy.getContext();
	}

	public long currentTime() {
		return context.currentTime();
	}

	   /**
	    * Records a chunk of traffic, then optionally forwards it. Connection 0 is refused: it logs
	    * a type-1 recorder message and returns false, and nothing is recorded or forwarded. When
	    * recording is on, bFromClient picks a send packet or a receive packet. Only the first
	    * bufLength bytes of buffer are counted and copied into a fresh attachment. With recording
	    * off, the chunk is still forwarded when PrintToServer is set. Returns true in every case
	    * but connection 0.
	    */
	   public synchronized boolean writePacket(boolean bSecure, boolean bFromClient, int iConnection, byte[] buffer, int bufLength, OutputStream where_to, boolean PrintToServer) throws Exception
	   {
		   if ( iConnection==0 ) {
			   writeRecorderMessage(1, "REJECTED writePacket - connection number is 0");
			   return false;
		   }

			if( proxy.getRecordingEnabled() ){
				IPacketAttachment content=context.createPacketAttachment();
				ProxyDataPacket newPacket;
				try {
					if ( bFromClient ) {
						newPacket=new ProxySendPacket(iConnection, context.getComponentUniqueId(), content);
					} else {
						newPacket=new ProxyReceivePacket(iConnection, context.getComponentUniqueId(), content);
					}
					newPacket.addToSize(bufLength);
					// Entering time is taken before the bytes are copied and leaving time after
					// the attachment is closed, so the two bracket the copy.
					newPacket.setTimeEntering(context.currentTime());
					content.getOutputStream().write(buffer, 0, bufLength);
				}finally {
					content.getOutputStream().close();
				}
				newPacket.setTimeLeaving(context.currentTime());
				context.packetCaptured(newPacket);
			}
	      if( PrintToServer ){
	         // Flushing right after the write pushes the chunk out now rather than leaving it
	         // buffered.
	         where_to.write(buffer, 0, bufLength);
	         where_to.flush();
	      }
	      return true;
	   }

	   /**
	    * Captures one open packet for a plain connection. Its start time is the caller's startTime
	    * and its end time is now, so the pair spans connection setup. Of the sockets passed in,
	    * only the client's address and port are read.
	    */
	   public synchronized boolean writeOpenConnectionInfo(boolean bSecure, int iConnection, String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer, long startTime)
	   {
		   ProxyOpenSimplePacket newPacket=new ProxyOpenSimplePacket(iConnection, 0, context.getComponentUniqueId(), strServer, port, client.getInetAddress().toString(), client.getPort());
		   newPacket.setStartTime(startTime);
		   newPacket.setEndTime(context.currentTime());
		   context.packetCaptured(newPacket);
		   return true;
	   }

	   /**
	    * Like writeOpenConnectionInfo, but for a TLS connection: it also carries the parent
	    * connection number, the cipher suite and the protocol. The application protocol is always
	    * given as "http/1.1".
	    */
	   public synchronized boolean writeOpenSecureConnectionInfo(boolean bSecure, int iConnection, int motherConnection, String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer, long startTime, String cipherSuite, String sslProtocol)
	   {
		   ProxyOpenSecuredPacket newPacket=new ProxyOpenSecuredPacket(iConnection, motherConnection, 0, context.getComponentUniqueId(), strServer, port, client.getInetAddress().toString(), client.getPort(), cipherSuite, sslProtocol, "http/1.1", true);
		   newPacket.setStartTime(startTime);
		   newPacket.setEndTime(context.currentTime());
		   context.packetCaptured(newPacket);
		   return true;
	   }

   /**
    * Marks the end of a connection with a single close packet stamped now.
    */
   public synchronized boolean writeCloseConnectionInfo(int iConnection)
   {
		   ProxyClosePacket newPacket=new ProxyClosePacket(iConnection, context.getComponentUniqueId());
		   newPacket.setTime(context.currentTime());
		   context.packetCaptured(newPacket);
      return true;
   }

   public synchronized boolean writeConnectConnectionInfo(int iConnection)
   {
	   SocksConnectPacket newPacket=new SocksConnectPacket(iConnection, context.getComponentUniqueId());
	   newPacket.setTime(context.currentTime());
	   context.packetCaptured(newPacket);
      return true;
   }

	/**
	 * Connection-type number given to the direct, no-upstream-proxy packet written at recorder
	 * start.
	 */
	private static final int NoProxyConnectionTypeNumber=0;

   /**
    * Wraps a text message with a caller-chosen type; writePacket uses type 1 for a rejected
    * connection.
    */
   public synchronized boolean writeRecorderMessage(int type, String strMessage)
   {
 	   SocksMessagePacket newPacket=new SocksMessagePacket(context.getComponentUniqueId(), type, strMessage);
 	   newPacket.setTime(context.currentTime());
 	   context.packetCaptured(newPacket);
	   return true;
   }

   /**
    * Captures three packets in order, each with its own timestamp. First comes a direct connection
    * type with no host and port -1. Next is the proxy start packet with the recorder port and the
    * local addresses. Last is the SOCKS start packet with the upstream and SSL proxy settings.
    */
   public synchronized boolean writeRecorderStartInfo(int iProxyRecorderPort, String iProxyAddr, int iProxyPort, String iSSLProxyAddr, int iSSLProxyPort)
   {
	   ProxyConnectionTypePacket noProxyPacket=new ProxyConnectionTypePacket(context.getComponentUniqueId(), Proxy.Type.DIRECT, null, -1, NoProxyConnectionTypeNumber);
	   noProxyPacket.setTime(context.currentTime());
	   context.packetCaptured(noProxyPacket);

	   List<String> localInetAdrs = getLocalAddresses();
	   ProxyStartRecorderPacket p=new ProxyStartRecorderPacket(context.getComponentUniqueId(), iProxyRecorderPort, localInetAdrs);
	   p.setTime(context.currentTime());
	   context.packetCaptured(p);

	   SocksStartRecorderPacket newPacket=new SocksStartRecorderPacket(context.getComponentUniqueId(), iProxyRecorderPort, iProxyAddr, iProxyPort, iSSLProxyAddr, iSSLProxyPort);
	   newPacket.setTime(context.currentTime());
	   context.packetCaptured(newPacket);
	 return true;
   }

   public synchronized boolean writeRecorderStopInfo()
   {
	   SocksStopRecorderPacket newPacket=new SocksStopRecorderPacket(context.getComponentUniqueId());
	   newPacket.setTime(context.currentTime());
	   context.packetCaptured(newPacket);
		return true;
   }

   /**
    * Captures the browser proxy configuration, including the override list and auto-config URL, as
    * one packet.
    */
   public synchronized boolean writeRecorderBrowserConfigInfo(int iProxyRecorderPort, String iProxyAddr, int iProxyPort, String iSSLProxyAddr, int iSSLProxyPort, String iProxyOverride, String iProxyAutoConfigURL)
   {
	   SocksBrowserConfigPacket newPacket=new SocksBrowserConfigPacket(context.getComponentUniqueId(), iProxyRecorderPort, iProxyAddr, iProxyPort, iSSLProxyAddr, iSSLProxyPort, iProxyOverride, iProxyAutoConfigURL);
	   newPacket.setTime(context.currentTime());
	   context.packetCaptured(newPacket);
		return true;
   }

   /**
    * Collects the textual host address of every address on every network interface, IPv4 and IPv6
    * alike.
    */
   private static List<String> getLocalAddresses() {
	   List<String> ret=new ArrayList<String>();
	   try {

		   Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		   for(NetworkInterface x : Collections.list(interfaces)){
			   Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
			   for(InetAddress inetAddress : Collections.list(inetAddresses)){
				   ret.add(inetAddress.getHostAddress());
			   }

		   }
	   } catch (SocketException e) {
		   // means no IP address...
	   }
	   // If listing the interfaces throws SocketException, the addresses gathered so far, possibly
	   // none, are returned.
	   return ret;
   }

}
