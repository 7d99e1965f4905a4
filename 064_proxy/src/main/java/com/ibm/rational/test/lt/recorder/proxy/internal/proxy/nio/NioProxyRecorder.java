/*
 * Turns proxy events into recorder packets and keeps live connection statistics in step with them.
 * The proxy calls writeRecorderStartInfo first, then the open, send, receive and close methods for
 * each connection, and writeRecorderStopInfo at the end. Each connection handle is the
 * IRecordedLiveConnection returned by the open methods and passed back as an Object key. The
 * proxy's used-proxy list is shared state: a proxy's index in it is the connection type number
 * written into open packets, and writeProxyPacket appends to it.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.IConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;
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
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

public class NioProxyRecorder {
	
	/**
	 * Read once per class load from the platform debug options; when false, printCpuTime prints
	 * nothing.
	 */
	private static final boolean dumpCPUUsage = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/dumpCPUUsage"));

	/**
	 * Last connection id handed out; getNextConnection pre-increments it, so ids start at 1.
	 */
	private int nextConnection = 0;

	private IProxy proxy;
	private IRecorderContext context;
	private IConnectionStatisticsProvider statProvider;
	private short componentUniqueId;
	
	private ThreadMXBean threadMXBean;

	public NioProxyRecorder(IProxy proxy) {
		this.proxy = proxy;
		this.context = proxy.getContext();
		this.componentUniqueId = context.getComponentUniqueId();
		this.statProvider = proxy.getConnectionStatisticsProvider();
	}

	private void packetCaptured(IRecorderPacket packet) {
		this.context.packetCaptured(packet);
	}

	public void writeRecorderStartInfo(int port){
		//indicate no proxy usage
		ProxyConnectionTypePacket noProxyPacket = new ProxyConnectionTypePacket(componentUniqueId, Proxy.Type.DIRECT, null, -1, 0);
		noProxyPacket.setTime(context.currentTime());
		packetCaptured(noProxyPacket);	
		this.proxy.getUsedProxy().add(Proxy.NO_PROXY);

		// Lists every address of the local interfaces and records it in the start packet alongside
		// the listening port.
		List<String> localInetAds = getLocalAddresses();
		ProxyStartRecorderPacket proxyStartPacket = new ProxyStartRecorderPacket(componentUniqueId, port, localInetAds);
		proxyStartPacket.setTime(context.currentTime());
		packetCaptured(proxyStartPacket);
		
		SocksStartRecorderPacket socksStartPacket = new SocksStartRecorderPacket(componentUniqueId, port, "", 0, "", 0);
		socksStartPacket.setTime(context.currentTime());		
		packetCaptured(socksStartPacket);
	}
	
	/**
	 * Walks every network interface and collects each bound address in host-address form. On
	 * SocketException the error is logged and whatever was gathered so far, possibly nothing, is
	 * returned. On an Error it is logged and the two loopback addresses are appended, so a failure
	 * on the first interface yields a list of exactly those two.
	 */
	private List<String> getLocalAddresses() {
		List<String> ret = new ArrayList<String>();
		try 
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface x : Collections.list(interfaces)) 
			{
				Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
				for (InetAddress inetAddress : Collections.list(inetAddresses)) 
				{
					ret.add(inetAddress.getHostAddress());
				}
			}
		} 
		catch (SocketException e)
		{
			context.getLog().logError(e);
		} 			
		catch (Error e)
		{
			context.getLog().logError(e);
			ret.add("127.0.0.1");
			ret.add("::1");
			
		}
		return ret;
	}	

	public void writeRecorderStopInfo(){
		SocksStopRecorderPacket socksStopPacket = new SocksStopRecorderPacket(componentUniqueId);
		socksStopPacket.setTime(context.currentTime());		
		packetCaptured(socksStopPacket);
	}

	/**
	 * Registers a new connection with the statistics provider under a fresh id, then writes a
	 * SOCKS connect packet stamped at startTime + 1 and an open packet spanning startTime to
	 * endTime. The connection type number comes from the first proxy the selector returns for the
	 * server URI. If that proxy was never added to the used-proxy list, indexOf gives -1 and that
	 * is what the packet carries.
	 */
	public IRecordedLiveConnection openSimpleConnection(long startTime, long endTime, String serverHost, int serverPort, String clientHost, int clientPort) {
		IRecordedLiveConnection connection = this.statProvider.onNew(getNextConnection(),
				        serverHost, serverPort, clientHost, clientPort, endTime);
		SocksConnectPacket socksConnectPacket = new SocksConnectPacket(connection.getId(), componentUniqueId);
		socksConnectPacket.setTime(startTime + 1);
		packetCaptured(socksConnectPacket);
		Proxy p = proxy.getProxySelector().select(URLUtils.createURI(serverHost, serverPort, false)).get(0);
		int connectionTypeNumber = this.proxy.getUsedProxy().indexOf(p);
		ProxyOpenSimplePacket connectionPacket = new ProxyOpenSimplePacket(connection.getId(), connectionTypeNumber, componentUniqueId, serverHost, serverPort, clientHost, clientPort);
		connectionPacket.setStartTime(startTime);
		connectionPacket.setEndTime(endTime);
		packetCaptured(connectionPacket);
		return connection;
	}

	/**
	 * underlyingKey must be the connection returned by an earlier open call. The new connection
	 * takes its server host and port from the statistics provider's upgrade result and its client
	 * host and port from the underlying connection.
	 */
	public IRecordedLiveConnection openSecureConnection(long startTime, long endTime, Object underlyingKey, String cipherSuite, String sslProtocol, byte[] serverCertificateChainRawData, String serverAuthType, String selectedProtocol, boolean useSni) {
		IRecordedLiveConnection underlyingConnection = (IRecordedLiveConnection)underlyingKey;
		IRecordedLiveConnection newConnection;
		if (underlyingConnection != null) {
			newConnection = this.statProvider.onUpgrade(getNextConnection(), underlyingConnection.getId(), sslProtocol, endTime, selectedProtocol);
			Proxy p = proxy.getProxySelector().select(URLUtils.createURI(newConnection.getServerHost(), newConnection.getServerPort(), true)).get(0);	
			int connectionTypeNumber = this.proxy.getUsedProxy().indexOf(p);
			ProxyOpenSecuredPacket newPacket = new ProxyOpenSecuredPacket(newConnection.getId(), underlyingConnection.getId(), connectionTypeNumber, componentUniqueId, newConnection.getServerHost(), newConnection.getServerPort(), underlyingConnection.getClientHost(), underlyingConnection.getClientPort(), cipherSuite, sslProtocol, selectedProtocol, useSni);
			newPacket.setStartTime(startTime);
			newPacket.setEndTime(endTime);
			// The certificate bytes are copied into a packet attachment whose stream is closed in
			// the finally block even if the write fails. On a failed write the chain is logged but
			// not set on the packet.
			if (serverCertificateChainRawData != null) { 
				IPacketAttachment serverCertificateChain = this.context.createPacketAttachment();
				try  {
					serverCertificateChain.getOutputStream().write(serverCertificateChainRawData);
					newPacket.setServerCertificateChain(serverCertificateChain);
				} catch (IOException ex) {
					this.context.getLog().logError(ex);
				} finally {
					try { serverCertificateChain.getOutputStream().close(); } catch (IOException ex) { this.context.getLog().logError(ex); }
				}
			}
			newPacket.setServerAuthType(serverAuthType);
			packetCaptured(newPacket);
		}
		else {
			// Without an underlying connection a placeholder connection with no hosts is
			// registered and returned so callers still get a key, but no open packet is written.
			newConnection = this.statProvider.onNew(getNextConnection(), null, 0, null, 0, endTime);
			this.context.getLog().logError("openSecureConnection: underlyingKey is null");
		}
		return newConnection;
	}

	/**
	 * Writes nothing while recording is disabled. Otherwise it copies len bytes starting at off
	 * into a new attachment, wrapped in a send packet when fromClient is true and a receive packet
	 * otherwise. The entering time is eventTime and the leaving time is read after the copy, so
	 * the two bracket the time spent writing the attachment.
	 */
	private void onData(long eventTime, byte[] data, int off, int len, int id, boolean fromClient) {
		if (this.proxy.getRecordingEnabled()) {
			IPacketAttachment content = this.context.createPacketAttachment();
			ProxyDataPacket dataPacket = fromClient ? new ProxySendPacket(id, componentUniqueId, content) : new ProxyReceivePacket(id, componentUniqueId, content);
			dataPacket.addToSize(len);
			dataPacket.setTimeEntering(eventTime);
			try {
				content.getOutputStream().write(data, off, len);
			} catch (IOException e) {
				this.context.getLog().logError(e);
			} finally {
				try { content.getOutputStream().close(); } catch (IOException ex) { this.context.getLog().logError(ex); }
			}
			dataPacket.setTimeLeaving(this.context.currentTime());
			packetCaptured(dataPacket);
		}
	}

	/**
	 * A null or closed connection only produces a user message. Otherwise the statistics get
	 * eventTime while the data packet is given the recorder's current time.
	 */
	public void sendData(Object key, long eventTime, byte[] data, int off, int len) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			if (connection.isClosed()) {
				userMessage(3, "Recorder: sending data on closed connection " + connection, null);				
			} else {
				this.statProvider.onSend(connection.getId(), len, eventTime);
				onData(context.currentTime(), data, off, len, connection.getId(), true);
			}
		}
		else
			userMessage(3, "Recorder: send data with null key", null);
	}

	/**
	 * Mirrors sendData for server-to-client data, but here both the statistics and the data packet
	 * use eventTime.
	 */
	public void receiveData(Object key, long eventTime, byte[] data, int off, int len) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			if (connection.isClosed()) {
				userMessage(3, "Recorder: sending data on closed connection " + connection, null);				
			} else {
				this.statProvider.onReceive(connection.getId(), len, eventTime);
				onData(eventTime, data, off, len, connection.getId(), false);
			}
		}
		else
			userMessage(3, "Recorder: receive data with null key", null);
	}

	/**
	 * A secure connection with no underlying connection writes no packet and is not reported
	 * closed. Closing an upgraded connection writes two close packets with the same time, first
	 * the upgraded id and then the underlying id, but only the upgraded id is reported to the
	 * statistics provider.
	 */
	public void closeConnection(Object key, long eventTime) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			if (!connection.isSecure() || (connection.getUnderlyingConnection() != null) ) { // simple connection or close of an upgraded connection
				ProxyClosePacket closePacket = new ProxyClosePacket(connection.getId(), componentUniqueId);
				closePacket.setTime(eventTime);
				packetCaptured(closePacket);
				if (connection.getUnderlyingConnection() != null) { // close of an upgraded connection => generate close for the underlying connection
					closePacket = new ProxyClosePacket(connection.getUnderlyingConnection().getId(), componentUniqueId);
					closePacket.setTime(eventTime);
					packetCaptured(closePacket);
				}
				this.statProvider.onClose(connection.getId(), eventTime);
			}
		}
		else
			userMessage(3, "Recorder: close with null key", null);
	}

	/**
	 * severity indexes Tracer.LevelString, so a value outside that array throws. The info map is
	 * not used.
	 */
	public void userMessage(int severity, String message, Map<String, Object> info) {
		proxy.sendUserMessage(Tracer.LevelString[severity] + ": " + message);
	}

	/**
	 * Synchronized so that connections opened from several threads still get distinct, increasing
	 * ids.
	 */
	private synchronized int getNextConnection() {
		return ++ nextConnection;
	}
	
	
	/**
	 * Prints the calling thread's CPU and user time in seconds. For example, 2,500,000,000 ns
	 * prints as 2.5. The MXBean is fetched lazily on the first call that has dumping enabled.
	 */
	public void printCpuTime(String info){
		if (dumpCPUUsage) {
			if (threadMXBean == null)
				threadMXBean = ManagementFactory.getThreadMXBean();
			// thread times are reported in nanoseconds
			double cpuTime = threadMXBean.getCurrentThreadCpuTime() / 1000000000.0;
			double userTime = threadMXBean.getCurrentThreadUserTime() / 1000000000.0;
			System.out.println(Thread.currentThread().getName() + " " + (info == null ? "" : info + " ") + cpuTime + " / " + userTime + " (seconds)");
		}
	}
	
	/**
	 * Does nothing for a proxy already in the used-proxy list. A new proxy is appended and its
	 * index becomes its type number. For example, with only NO_PROXY at index 0, a first HTTP
	 * proxy gets 1. A proxy whose address is null is written with a null host and port -1.
	 */
	public void writeProxyPacket(Proxy usedProxy){
		int connectionTypeNumber = this.proxy.getUsedProxy().indexOf(usedProxy);
		if (connectionTypeNumber == -1) {
			this.proxy.getUsedProxy().add(usedProxy);
			connectionTypeNumber = this.proxy.getUsedProxy().indexOf(usedProxy);
			String host = null;
			int port = -1;
			InetSocketAddress adr = (InetSocketAddress) usedProxy.address();
			if (adr != null) {
				host = ((InetSocketAddress) usedProxy.address()).getHostString();
				port = ((InetSocketAddress) usedProxy.address()).getPort();
			}
			ProxyConnectionTypePacket p = new ProxyConnectionTypePacket(proxy.getContext().getComponentUniqueId(), usedProxy.type(),
					host, port, connectionTypeNumber);				
			long connectionTypeTime = proxy.getContext().currentTime();
			p.setTime(connectionTypeTime);
			packetCaptured(p);				
		}
	}
}
