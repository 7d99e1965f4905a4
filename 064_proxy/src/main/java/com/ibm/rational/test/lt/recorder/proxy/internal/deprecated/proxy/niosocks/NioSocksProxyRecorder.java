/*
 * Turns proxy events into recorder packets handed to the recorder context, while keeping the
 * connection statistics provider in step. writeRecorderStartInfo emits the connection-type,
 * proxy-start and SOCKS-start packets, and writeRecorderStopInfo emits the SOCKS-stop packet. Each
 * opened connection gets a fresh id from a synchronized counter. The IRecordedLiveConnection
 * returned by the open methods is the opaque key that callers pass back to sendData, receiveData
 * and closeConnection. A secure connection is opened on top of an underlying plain one, and
 * closing it also emits a close packet for that underlying connection.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.IConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

public class NioSocksProxyRecorder {

	/**
	 * Read once at class load from the Eclipse debug options; an absent option, or any value other
	 * than true, gives false, which turns printCpuTime into a no-op.
	 */
	private static final boolean dumpCPUUsage = Boolean
			.parseBoolean(Platform
					.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/dumpCPUUsage"));
			
	/**
	 * Last id handed out; getNextConnection pre-increments it, so the first connection gets id 1.
	 */
	private int nextConnection = 0;
	private IProxy proxy;
	private IRecorderContext context;
	private IConnectionStatisticsProvider statProvider;
	private short componentUniqueId;
	/**
	 * Created lazily by printCpuTime the first time CPU dumping is on.
	 */
	private ThreadMXBean threadMXBean;
	
	/**
	 * The context, its component id and the statistics provider are read from the proxy once here;
	 * later calls never fetch them from the proxy again.
	 */
	public NioSocksProxyRecorder(IProxy proxy) {
		this.proxy = proxy;
		context = proxy.getContext();
		componentUniqueId = context.getComponentUniqueId();
		statProvider = proxy.getConnectionStatisticsProvider();
	}
	
	private void packetCaptured(IRecorderPacket packet) {
		context.packetCaptured( packet );
	}
	
	/**
	 * Emits three start packets in a fixed order, each stamped with the context's current time: a
	 * DIRECT connection type with no upstream proxy, then the proxy start with the listening port
	 * and the local addresses, then the SOCKS start.
	 */
	public void writeRecorderStartInfo(int port) {
		ProxyConnectionTypePacket noProxyPacket = new ProxyConnectionTypePacket(
				componentUniqueId,
				Proxy.Type.DIRECT, // could be new Proxy.Type.HTTP for example...
				null,
				-1,
				0);
		noProxyPacket.setTime(context.currentTime());
		packetCaptured(noProxyPacket);
		
		List<String> localInetAdrs = getLocalAddresses();
		
		ProxyStartRecorderPacket proxyStartPacket = new ProxyStartRecorderPacket(
				componentUniqueId,
				port,
				localInetAdrs);
		proxyStartPacket.setTime(context.currentTime());
		packetCaptured(proxyStartPacket);
		
		SocksStartRecorderPacket socksStartPacket = new SocksStartRecorderPacket(
				componentUniqueId, port, 
				"", 0,	// Server host, port (empty strings mean no SOCKS server/proxy) 
				"", 0);	// User, password (empty strings mean no user/password)
		socksStartPacket.setTime(context.currentTime());
		packetCaptured(socksStartPacket);
	}
	
	/**
	 * Collects the host address of every address on every network interface. A SocketException is
	 * logged and whatever was gathered so far is returned, possibly an empty list. An Error is
	 * logged and the IPv4 and IPv6 loopback addresses are appended as a fallback.
	 */
	private List<String> getLocalAddresses(){
		List<String> ret = new ArrayList<String>();
		try{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for(NetworkInterface x : Collections.list(interfaces)){
				Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
				for(InetAddress inetAddress : Collections.list(inetAddresses))
					ret.add(inetAddress.getHostAddress());
			}
		} catch (SocketException e){
			context.getLog().logError(e);
		} catch (Error e){
			context.getLog().logError(e);
			ret.add("127.0.0.1");
			ret.add("::1");
		}
		return ret;
	}
	
	/**
	 * Counterpart of writeRecorderStartInfo, but only a SOCKS stop packet is written.
	 */
	public void writeRecorderStopInfo() {
		SocksStopRecorderPacket socksStopPacket = new SocksStopRecorderPacket(componentUniqueId);
		socksStopPacket.setTime(context.currentTime());
		packetCaptured(socksStopPacket);
	}
	
	/**
	 * Registers a new plain connection with the statistics provider and records it. The SOCKS
	 * connect packet is stamped startTime + 1, while the open packet spans startTime to endTime;
	 * for a startTime of 1000 the connect packet carries 1001.
	 */
	public Object openSimpleConnection(long startTime, long endTime,
			String serverHost, int serverPort, String clientHost, int clientPort) {
				
		IRecordedLiveConnection connection = statProvider.onNew(getNextConnection(), 
				serverHost, serverPort, clientHost, clientPort, endTime);
		
		SocksConnectPacket socksConnectPacket = 
				new SocksConnectPacket(connection.getId(), componentUniqueId);
		socksConnectPacket.setTime(startTime + 1);
		packetCaptured(socksConnectPacket);
		
		ProxyOpenSimplePacket connectionPacket = new ProxyOpenSimplePacket(
				connection.getId(), 
				0, 
				componentUniqueId, 
				serverHost, 
				serverPort, 
				clientHost, 
				clientPort);
		connectionPacket.setStartTime(startTime);
		connectionPacket.setEndTime(endTime);
		packetCaptured(connectionPacket);
	
		return connection;
	}
	
	public Object openSecureConnection(long startTime, long endTime, Object underlyingKey,
			String cipherSuite, String sslProtocol, 
			byte[] serverCertificateChainRawData, String serverAuthType) {

		IRecordedLiveConnection newConnection;
		
		// The key must be an object returned by an earlier open call; any other type throws
		// ClassCastException here.
		IRecordedLiveConnection underlyingConnection = (IRecordedLiveConnection)underlyingKey;
		
		if(underlyingConnection != null){
			
			// The upgrade links the new id to the underlying one; the ALPN value is fixed to
			// http/1.1 both here and in the packet.
			newConnection = statProvider.onUpgrade(
					getNextConnection(), 
					underlyingConnection.getId(),
					sslProtocol,
					endTime,
					"http/1.1");
			
			// Server host and port come from the upgraded connection, while client host and port
			// come from the underlying one.
			ProxyOpenSecuredPacket newPacket = new ProxyOpenSecuredPacket(
					newConnection.getId(),
					underlyingConnection.getId(),
					0,
					componentUniqueId,
					newConnection.getServerHost(),
					newConnection.getServerPort(),
					underlyingConnection.getClientHost(), //client_host
					underlyingConnection.getClientPort(), //client_port
					cipherSuite, // This_cipher_suite
					sslProtocol,  // This_protocol
					"http/1.1",   // This_alpn
					true);        // This_follow_eds
			newPacket.setStartTime(startTime);
			newPacket.setEndTime(endTime);
			
			// Attachment for Server certificate chain
			if(serverCertificateChainRawData != null){
				IPacketAttachment serverCertificateChain = context.createPacketAttachment();
				try {
					serverCertificateChain.getOutputStream().write(serverCertificateChainRawData);
					// The attachment is set on the packet only if the write succeeded; the stream
					// is closed in either case.
					newPacket.setServerCertificateChain(serverCertificateChain);
				} catch (IOException e) {
					context.getLog().logError(e);
				} finally{
					try {
						serverCertificateChain.getOutputStream().close();
					} catch (IOException e) {
						context.getLog().logError(e);
					}
				}
			}
			
		
			newPacket.setServerAuthType(serverAuthType);
			packetCaptured(newPacket);
		}
		else{
			// With no underlying connection a bare connection is still registered so the caller
			// gets a key, but no packet is captured for it.
			newConnection = statProvider.onNew(getNextConnection(), null, 0, null, 0, endTime);
			context.getLog().logError("openSecureConnection: underlyingKey is null");
		}
				
		return newConnection;
	}
	
	/**
	 * Writes one send or receive packet whose attachment holds the data bytes. Nothing is recorded
	 * while recording is disabled, even though callers have already updated the statistics. The
	 * entering time is the event time, and the leaving time is taken after the write, so the gap
	 * between them covers storing the bytes.
	 */
	private void onData(long eventTime, byte[] data, int id, boolean fromClient){
		if (proxy.getRecordingEnabled()) {
			IPacketAttachment content = context.createPacketAttachment();
			ProxyDataPacket dataPacket = 
					fromClient ? new ProxySendPacket(id, componentUniqueId, content) : 
								 new ProxyReceivePacket(id, componentUniqueId, content);
			dataPacket.addToSize(data.length);
			dataPacket.setTimeEntering(eventTime);
			try{
				content.getOutputStream().write(data);
			} catch (IOException e) {
				context.getLog().logError(e);
			}
			finally{
				try {
					content.getOutputStream().close();
				} catch (IOException e) {
					context.getLog().logError(e);
				}
			}
			dataPacket.setTimeLeaving(context.currentTime());
			
			packetCaptured(dataPacket);
		}
	}
	
	/**
	 * Statistics are updated and the packet is recorded only for a non-null, non-closed
	 * connection; a null key or a closed connection yields a severity-3 user message instead.
	 */
	public void sendData(Object key, long eventTime, byte[] data) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if(connection != null){
			if(connection.isClosed()){
				userMessage(3, 
						"Recorder: sending data on closed connection " + connection, null);
			}
			else{
				statProvider.onSend(connection.getId(), data.length, eventTime); 
				onData(eventTime, data, connection.getId(), true);
			}
		} else{
			userMessage(3, "Recorder: send data with null key", null);
		}
	}
	
	/**
	 * Mirrors sendData for server-to-client bytes, recording a receive packet and updating receive
	 * statistics.
	 */
	public void receiveData(Object key, long eventTime, byte[] data) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if(connection != null){
			if(connection.isClosed()){
				userMessage(3, 
						"Recorder: sending data on closed connection " + connection, null);
			}
			else{
				statProvider.onReceive(connection.getId(), data.length, eventTime); 
				onData(eventTime, data, connection.getId(), false);
			}
		} else{
			userMessage(3, "Recorder: receive data with null key", null);
		}
	}
	
	/**
	 * A close packet is written for plain connections and for secure ones that have an underlying
	 * connection. A secure connection without one gets no packet, and its statistics are not
	 * closed either. For a secure connection the underlying id is closed too, at the same event
	 * time.
	 */
	public void closeConnection(Object key, long eventTime) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if(connection != null){
			if( ! connection.isSecure() // Simple connections closed by client after handshake
			|| connection.getUnderlyingConnection() != null ) // Handshake errors are not considered here
			{
				ProxyClosePacket closePacket = 
						new ProxyClosePacket(connection.getId(), componentUniqueId);
				closePacket.setTime(eventTime);
				packetCaptured(closePacket);
				if(connection.getUnderlyingConnection() != null){
					closePacket = new ProxyClosePacket(
							connection.getUnderlyingConnection().getId(), 
							componentUniqueId);
					closePacket.setTime(eventTime);
					packetCaptured(closePacket);
				}
				statProvider.onClose(connection.getId(), eventTime);
			}
		} else{
			userMessage(3, "Recorder: close with null key", null);
		}
	}
	
	/**
	 * severity indexes NioSocksProxyAcceptThread.LevelString, so it must be a valid index into
	 * that array; info is not used.
	 */
	public void userMessage(int severity, String message, Map<String, Object> info) {
		proxy.sendUserMessage(NioSocksProxyAcceptThread.LevelString[severity] + ": " + message);
	}
	
	/**
	 * Synchronized so that concurrent callers never receive the same id.
	 */
	private synchronized int getNextConnection() {
		return ++nextConnection;
	}
	
	/**
	 * Prints the current thread's CPU and user time in seconds when the debug option is on;
	 * 2,500,000,000 ns of CPU time prints as 2.5.
	 */
	void printCpuTime(String info){
		if(dumpCPUUsage){
			
			if(threadMXBean == null){
				threadMXBean = ManagementFactory.getThreadMXBean();
			}
			
			// Thread times are in nanoseconds
			double cpuTime 	= threadMXBean.getCurrentThreadCpuTime() / 1E9;
			double userTime = threadMXBean.getCurrentThreadUserTime() / 1E9;
			
			System.out.println(Thread.currentThread().getName() + " " + 
								(info != null ? info + " " : "") +
								cpuTime + " / " + userTime + 
								" (seconds)");
		}
	}
}
