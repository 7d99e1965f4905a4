/*
 * Turns proxy events into recorder packets and keeps the connection statistics provider in step
 * with them. A caller writes start info first, then opens plain connections and later upgrades
 * them to secure ones, passing each returned connection object back as the key for send, receive
 * and close calls, and ends with stop info. Every opened connection, plain or secure, draws its id
 * from one synchronized counter. Statistics are updated for all data on open connections, but data
 * packets are built only while the proxy reports recording enabled.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.niosocks;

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
	 * Boolean.parseBoolean returns false for a null or non-"true" option, so CPU dumping stays off
	 * unless the debug option is set to true.
	 */
	private static final boolean dumpCPUUsage = Boolean.parseBoolean( Platform.getDebugOption( "com.ibm.rational.test.lt.recorder.proxy/NioSocksProxy/dumpCPUUsage") );

	/**
	 * Last id handed out by getNextConnection; it starts at zero, so the first id is 1.
	 */
	private int nextConnection = 0;
	
	private IProxy proxy;
	
	private IRecorderContext context;
	
	private IConnectionStatisticsProvider statProvider;
	
	/**
	 * Read once from the context and passed into every packet built here.
	 */
	private short componentUniqueId;
	
	/**
	 * Created lazily by the first printCpuTime call that runs with dumping enabled.
	 */
	private ThreadMXBean threadMXBean;
	
	/**
	 * Caches the context, component id and statistics provider from the proxy, so the proxy must
	 * already have its context when this runs.
	 */
	public NioSocksProxyRecorder(IProxy proxy) {
		this.proxy = proxy;
		this.context = proxy.getContext();
		this.componentUniqueId = this.context.getComponentUniqueId();
		this.statProvider = proxy.getConnectionStatisticsProvider();
	}

	private void packetCaptured(IRecorderPacket packet) {
		context.packetCaptured(packet);
	}
	
	/**
	 * Emits three packets in order, each stamped with the current time: a direct connection-type
	 * packet (no upstream proxy, so null host and port -1), the proxy start packet with the
	 * listening port and local addresses, then the socks start packet with empty host fields.
	 */
	public void writeRecorderStartInfo(int port) {
		ProxyConnectionTypePacket noProxyPacket = new ProxyConnectionTypePacket(componentUniqueId, Proxy.Type.DIRECT, null, -1, 0);
		noProxyPacket.setTime(context.currentTime());
		packetCaptured(noProxyPacket);
		List<String> localInetAdrs = getLocalAddresses();
		ProxyStartRecorderPacket proxyStartPacket = new ProxyStartRecorderPacket(componentUniqueId, port , localInetAdrs);
		proxyStartPacket.setTime(context.currentTime());
		packetCaptured(proxyStartPacket);
		SocksStartRecorderPacket socksStartPacket = new SocksStartRecorderPacket(componentUniqueId, port, "", 0, "", 0);
		socksStartPacket.setTime(context.currentTime());
		packetCaptured(socksStartPacket);
	}
	
	/**
	 * Gathers the textual address of every address on every network interface; on a
	 * SocketException it returns what was collected so far, possibly an empty list.
	 */
	private static List<String> getLocalAddresses() {
		List<String> ret = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface networkInterface : Collections.list(interfaces)) {
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
				for (InetAddress inetAddress : Collections.list(inetAddresses)) {
					ret.add(inetAddress.getHostAddress());
				}
			}
			return ret;
		}
		catch(SocketException e) {
		}
		return ret;
	}

	/**
	 * Writes only the socks stop packet; no proxy-level stop packet is emitted here.
	 */
	public void writeRecorderStopInfo() {
		SocksStopRecorderPacket socksStopPacket = new SocksStopRecorderPacket(componentUniqueId);
		socksStopPacket.setTime(context.currentTime());
		packetCaptured(socksStopPacket);
	}

	/**
	 * Registers the connection with the next id, then writes a socks connect packet stamped one
	 * tick after startTime (startTime 1000 gives 1001) and an open packet spanning startTime to
	 * endTime. The returned connection is the key for later send, receive and close calls.
	 */
	public Object openSimpleConnection(
			long startTime, 
			long endTime, 
			String serverHost,
			int    serverPort,
			String clientHost,
			int    clientPort) {
		IRecordedLiveConnection connection = this.statProvider.onNew(
				getNextConnection(),
				serverHost, 
				serverPort, 
				clientHost, 
				clientPort, 
				endTime);
		SocksConnectPacket socksConnectPacket = new SocksConnectPacket(connection.getId(),componentUniqueId);
		socksConnectPacket.setTime(startTime+1);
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
	
	/**
	 * With an underlying key, records an upgrade of that connection: server host and port come
	 * from the upgraded record, client host and port from the underlying one. With a null key, it
	 * still registers a connection with null hosts and returns it, but writes no packet and only
	 * logs an error.
	 */
	public Object openSecureConnection(
			long startTime,
			long endTime,
			Object underlyingKey,
			String cipherSuite,
			String sslProtocol,
			byte [] serverCertificateChainRawData,
			String serverAuthType) {
		IRecordedLiveConnection re;
		IRecordedLiveConnection underlyingConnection = (IRecordedLiveConnection)underlyingKey;
		if (underlyingConnection != null) {
			re = this.statProvider.onUpgrade(
					getNextConnection(),
					underlyingConnection.getId(), 
					sslProtocol, 
					endTime);
			ProxyOpenSecuredPacket newPacket = new ProxyOpenSecuredPacket(
					re.getId(),
					underlyingConnection.getId(),
					0,
					componentUniqueId,
					re.getServerHost(),
					re.getServerPort(),
					underlyingConnection.getClientHost(),
					underlyingConnection.getClientPort(),
					cipherSuite,
					sslProtocol);
			newPacket.setStartTime(startTime);
			newPacket.setEndTime(endTime);
			// The chain goes into an attachment whose stream is closed in finally even if the
			// write fails; on a write failure the error is logged and the packet is still sent
			// without a chain.
			if (serverCertificateChainRawData != null) {
				IPacketAttachment serverCertificateChain = context.createPacketAttachment();
				try {
					serverCertificateChain.getOutputStream().write(serverCertificateChainRawData);
					newPacket.setServerCertificateChain(serverCertificateChain);
				} catch (IOException e) {
					context.getLog().logError(e);
				} finally {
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
		else {
			re = this.statProvider.onNew(
				getNextConnection(),
				null, 
				0, 
				null, 
				0, 
				endTime);
			context.getLog().logError("openSecureConnection: underlyingKey is null");
		}
		return re;
	}

	/**
	 * Picks a send or receive packet by direction, sizes it from data.length, and stamps entry
	 * with the event time and exit with the time the content was written. When recording is
	 * disabled nothing is built.
	 */
	private void onData(long eventTime, byte[] data, int id, boolean fromClient) {
		if(proxy.getRecordingEnabled()) {
			IPacketAttachment content = context.createPacketAttachment();
			ProxyDataPacket dataPacket ;
			if( fromClient ) {
				dataPacket = new ProxySendPacket(id, componentUniqueId, content);
			}
			else {
				dataPacket = new ProxyReceivePacket(id, componentUniqueId, content);
			}
			dataPacket.addToSize(data.length);
			dataPacket.setTimeEntering(eventTime);
			try {
				content.getOutputStream().write(data);
			} catch (IOException e) {
				context.getLog().logError(e);
			}
			finally {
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
	 * The key must be an object returned by one of the open methods, or the cast throws
	 * ClassCastException. On a closed connection a severity-3 message is sent and the data is
	 * dropped without updating statistics.
	 */
	public void sendData(Object key, long eventTime, byte[] data) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			if ( connection.isClosed() ) {
				userMessage(3,"Recorder: sending data on closed connection " + connection, null);
			}
			else {
				this.statProvider.onSend(connection.getId(), data.length, eventTime);
				onData(eventTime,data, connection.getId(),true);
			}
		}
		else {
			userMessage(3,"Recorder: send data with null key", null);
		}
	}
	
	/**
	 * Same checks as sendData for the server-to-client direction, updating receive statistics and
	 * building a receive packet.
	 */
	public void receiveData(Object key, long eventTime, byte[] data) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			if ( connection.isClosed() ) {
				userMessage(3,"Recorder: sending data on closed connection " + connection, null);
			}
			else {
				this.statProvider.onReceive(connection.getId(), data.length, eventTime);
				onData(eventTime, data, connection.getId(), false);
			}
		}
		else {
			userMessage(3,"Recorder: receive data with null key", null);
		}
	}

	/**
	 * Writes a close packet for the connection and, if present, one for its underlying connection,
	 * both with the same timestamp; only the outer connection's id is closed in the statistics
	 * provider.
	 */
	public void closeConnection(Object key, long eventTime) {
		IRecordedLiveConnection connection = (IRecordedLiveConnection)key;
		if (connection != null) {
			// If SSL connection, we expect an underlying connection.
			// If it is not set, we are not sure the handshake was completed.
			// So ignore this close: no packet to write for the SSL connection
			// and no packet to write for the underlying connection.
			if (connection.isSecure() && (connection.getUnderlyingConnection() == null)) {
				return;
			}
			ProxyClosePacket closePacket = new ProxyClosePacket(connection.getId(), componentUniqueId);
			closePacket.setTime(eventTime);
			packetCaptured(closePacket);
			if (connection.getUnderlyingConnection()!= null) {
				closePacket = new ProxyClosePacket(connection.getUnderlyingConnection().getId(), componentUniqueId);
				closePacket.setTime(eventTime);
				packetCaptured(closePacket);
			}
			this.statProvider.onClose(connection.getId(), eventTime);
		}
		else {
			userMessage(3,"Recorder: close with null key", null);
		}
	}

	/**
	 * severity indexes NioSocksProxyAcceptThread.LevelString, so a value outside that array's
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	public void userMessage(int severity, String message, Map<String, Object> info) {
		this.proxy.sendUserMessage( NioSocksProxyAcceptThread.LevelString[severity] + ": " + message);
	}
	
	/**
	 * Synchronized so that connections opened on different threads never receive the same id.
	 */
	synchronized private int getNextConnection() {
		this.nextConnection++;
		return this.nextConnection ;
	}
	
	/**
	 * Prints the current thread's CPU and user time in seconds when the debug option is on;
	 * 2_500_000_000 ns is shown as 2.5.
	 */
	void printCpuTime( String info ) {

		if (!dumpCPUUsage ) return;

		if( threadMXBean == null ) {
			threadMXBean = ManagementFactory.getThreadMXBean();
		}

		// thread times are reported in nanoseconds
		final double lTime = threadMXBean.getCurrentThreadCpuTime() / 1_000_000_000.0d;
		final double uTime = threadMXBean.getCurrentThreadUserTime() / 1_000_000_000.0d;
		System.out.println( Thread.currentThread().getName() + " " + ((info!=null)?info+" ":"") + lTime + " / " + uTime + " (seconds)");
	}
			
}
