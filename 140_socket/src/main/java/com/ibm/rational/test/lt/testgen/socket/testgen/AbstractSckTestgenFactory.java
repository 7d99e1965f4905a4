package com.ibm.rational.test.lt.testgen.socket.testgen;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSimpleConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStopRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.util.ISSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAcceptPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckCopyFilePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckExitPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentFactory;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragmentHandler;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHost;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHostsAssociation;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for a socket testgen factory: it handles process, address, copy-file, accept,
 * connect, exit and SOCKS proxy start/stop/connect packets itself, while the concrete class
 * supplies the connection object, secure-upgrade insertion, send/receive/close handlers and
 * closeAllOpenConnections.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractSckTestgenFactory {

	/**
	 * When true, parseMessage prints each fragment's name and timestamp and then the fragment
	 * itself to standard output.
	 */
	protected boolean debug = false;

	/**
	 * Only read by setClientAuthenticationInformation; while it is null, no client-certificate
	 * check is made and the secure upgrade keeps its default flag.
	 */
	protected ITestGeneratorContext context;
	/**
	 * Set by initialize and used to turn recorder timestamps and durations into relative or
	 * absolute milliseconds.
	 */
	protected ITimeReference timeReference;
	/**
	 * When non-null, addElement hands actions to this stack with their timestamp instead of
	 * appending them to the test directly.
	 */
	protected ITestStack testStack;

	/**
	 * maps the recorder packet names to method names
	 */
	protected Map<String, Method> factoriesMap;

	/**
	 * allows to create SckPackets out of Recorder packets. Usefull when
	 * historyimport in used since the history import feature gives recorder
	 * packets
	 */
	protected RecorderFragmentFactory fragmentFactory;

	/**
	 * Associates hose name to IP Addresses <br>
	 * Example: apache.org => 140.211.11.130
	 */
	protected Map<String, String> hostAddressesMap;

	/**
	 * Associates source files to destination files after a copy file
	 * Recorder.link.egg is copied to Tester.link.egg<br>
	 * Example: Tester.link.egg => Recorder.link.egg
	 */
	protected Map<String, String> copiedFileMap;

	/**
	 * Associates an accepted handle a how it has been used : as a listening
	 * bound handle or as server connection
	 */
	protected enum AcceptUse {
		/**
		 * createFromAccept stores ServerConnection for the socket returned by accept and
		 * ListeningBound for the socket that accept was called on.
		 */
		ListeningBound, ServerConnection
	}

	/**
	 * Associate an accepted handle to an accepted handle AcceptUse type
	 */
	protected Map<SocketPid, AcceptUse> acceptedHandles;

	/**
	 * The current testgen preferences
	 */
	protected SckTestGenPrefs prefs;

	/**
	 * maps the preferences association in place during this testgen session
	 */
	protected Map<SckClientProcess, SckIgnoredHostsAssociation> prefsMap;

	/**
	 * connections on ignored hosts
	 */
	protected List<SocketPid> ignoredConnections;

	/**
	 * just stores the information if any loopback connection exists Apparently
	 * service local connections are routed to loopback so as we record them and
	 * export them to a proxy collector, we should filter them in testgen
	 */
	protected List<SocketPid> loopbackConnections;

	/**
	 * The actual number of ignored connections
	 */
	protected int actualNumberOfIgnoredConnections;

	/**
	 * Store the connections opened during the testgen process
	 */
	protected Map<SocketPid, ConnectionHandle> allStoredConnections;

	/**
	 * Store the connections opened during the testgen process with their source
	 * port
	 */
	protected Map<Integer, SckConnect> localPortsConnections;

	/**
	 * Only read by hasServerSideBehavior(); this class never assigns it, so it stays false unless
	 * a subclass sets it.
	 */
	protected boolean hasServerSideBehavior;

	/**
	 * Must run before any packet is dispatched, since it creates factoriesMap and every map the
	 * handlers write to. A handler name that cannot be found leaves no entry, and packets of that
	 * kind are then not handled.
	 */
	protected void initialize(ITimeReference timeReference,
			ITestStack testStack) {
		this.timeReference = timeReference;
		this.testStack = testStack;
		factoriesMap = new Hashtable<String, Method>();
		// getDeclaredMethod only sees methods declared in the exact class, so handlers implemented
		// here are looked up on this class and not on the runtime subclass, which may not
		// redeclare them.
		Class<?> thisClass = AbstractSckTestgenFactory.class;
		memorizePacketMethodAssociation(
				"process", //$NON-NLS-1$
				thisClass,
				"createFromProcess", SckProcessPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"addrinfo", //$NON-NLS-1$
				thisClass,
				"readAddrInfo", SckAddrInfoPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"connect", //$NON-NLS-1$
				thisClass,
				"createFromConnect", SckConnectPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"accept", //$NON-NLS-1$
				thisClass,
				"createFromAccept", SckAcceptPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"copyfile", //$NON-NLS-1$
				thisClass,
				"readCopyFile", SckCopyFilePacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"exit", //$NON-NLS-1$
				thisClass,
				"createFromExit", SckExitPacket.class); //$NON-NLS-1$
		// send, receive and close are abstract here, so their implementations must be looked up on
		// the runtime class; this works only if that class itself declares them.
		thisClass = this.getClass();
		memorizePacketMethodAssociation(
				"send", //$NON-NLS-1$
				thisClass,
				"createFromSend", SckSendPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"receive", //$NON-NLS-1$
				thisClass,
				"createFromReceive", SckReceivePacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				"close", //$NON-NLS-1$
				thisClass,
				"createFromClose", SckClosePacket.class); //$NON-NLS-1$

		// Proxy packets are keyed by the fully qualified interface name, which
		// createFromAProxyPacket matches against the interfaces the runtime packet class
		// implements.
		thisClass = AbstractSckTestgenFactory.class;
		memorizePacketMethodAssociation(
				ISocksStartRecorderPacket.class.getName(),	thisClass, "createFromProxySocksStart", ISocksStartRecorderPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				IProxyOpenSimpleConnectionPacket.class.getName(),	thisClass, "createFromProxyConnect", IProxyOpenSimpleConnectionPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				IProxyOpenSecuredConnectionPacket.class.getName(),	thisClass, "createFromProxySecureConnect", IProxyOpenSecuredConnectionPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				ISocksStopRecorderPacket.class.getName(),	thisClass, "createFromProxySocksStop", ISocksStopRecorderPacket.class); //$NON-NLS-1$
		// Back to the runtime class for the abstract proxy send, receive and close handlers.
		thisClass = this.getClass();
		memorizePacketMethodAssociation(
				IProxySendPacket.class.getName(), thisClass, "createFromProxySend", IProxySendPacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				IProxyReceivePacket.class.getName(), thisClass, "createFromProxyReceive", IProxyReceivePacket.class); //$NON-NLS-1$
		memorizePacketMethodAssociation(
				IProxyClosePacket.class.getName(),	thisClass, "createFromProxyClose", IProxyClosePacket.class); //$NON-NLS-1$

		// A failure is logged and setup goes on with fragmentFactory left null.
		try {
			fragmentFactory = new RecorderFragmentFactory();
		} catch (Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RPKG0040E_SAX_PARSER_EXCEPTION);
		}
		// These Hashtable maps throw NullPointerException on a null key or value; only
		// allStoredConnections is a HashMap.
		hostAddressesMap = new Hashtable<String, String>();
		copiedFileMap = new Hashtable<String, String>();
		acceptedHandles = new Hashtable<SocketPid, AcceptUse>();
		prefsMap = new Hashtable<SckClientProcess, SckIgnoredHostsAssociation>();
		ignoredConnections = new ArrayList<SocketPid>();
		loopbackConnections = new ArrayList<SocketPid>();
		allStoredConnections = new HashMap<SocketPid, ConnectionHandle>();
		localPortsConnections = new Hashtable<Integer, SckConnect>();
		// Preferences are read once here and written back by terminate.
		prefs = SckTestGenPrefs.getTestGenPrefs();
	}

	/**
	 * memories the methods of this class to be invoke for a given packet: The method must have the following signature :<br> Method(LTTest test, IRecorderPacket packet, long[] currentTimestamp)
	 * <br>
	 * 
	 * @param packetName
	 * @param methodLocation
	 * @param methodName
	 * @param packetClass
	 */
	protected void memorizePacketMethodAssociation(String packetName,
			Class<?> methodLocation, String methodName,
			Class<? extends IRecorderPacket> packetClass) {
		// The lookup requires the exact parameter list built by parameterTypes, so a handler
		// declared with a supertype of packetClass is not found. Either exception is only printed,
		// and packetName then gets no entry.
		try {
			Class<?>[] parmameterTypes = parameterTypes(packetClass);
			this.factoriesMap.put(packetName,
					methodLocation.getDeclaredMethod(
							methodName, parmameterTypes));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/******************************* SOCKET FACTORIES ********************************************************/

	/**
	 * Last process PID: Assume connect are absolutely linked to this PID.
	 */
	protected int lastPid = 0;

	/**
	 * The exit packet's end time becomes the stop time, the same field that
	 * createFromProxySocksStop sets, so whichever of the two is handled last wins.
	 */
	public void createFromExit(LTTest test, SckExitPacket packet, long[] currentTimestamp) throws Exception {
		stopRecordingTimestamp = timeReference
				.toRelativeMilliseconds(packet.getEndTimestamp());
	}

	/**
	 * Keyed by destination path with the source path as value, so createFromProcess can replace a
	 * copied executable path with the path it was copied from.
	 */
	protected void readCopyFile(LTTest test, SckCopyFilePacket packet, long[] currentTimestamp) {
		copiedFileMap.put(ModelPresentationUtils.createStringFromRecorderAscii7String(packet.getTo()),
				ModelPresentationUtils.createStringFromRecorderAscii7String(packet.getFrom()));
	}

	/**
	 * currentTimestamp[0] is an in/out cursor shared by all handlers. Example: cursor 1000, packet
	 * start 1200, duration 50 gives think time 200 and cursor 1250. If the packet starts at 900
	 * with duration 150, it began before the cursor, so no think time is set and the cursor
	 * becomes max(1000, 1050) = 1050.
	 */
	protected void fillTesterActionWithDuration(IRecorderPacket packet,
			long[] currentTimestamp, long duration, SckTesterAction testerAction) {

		long timestamp = timeReference.toRelativeMilliseconds(packet
				.getStartTimestamp());
		if (timestamp < currentTimestamp[0]) {
			// some calls are recorded after the connect
			currentTimestamp[0] = Math.max(currentTimestamp[0], timestamp
					+ duration);
		} else {
			testerAction.setThinkTime((timestamp - currentTimestamp[0]));
			// allows user callbacks which may be recorded after the send or
			// receive
			currentTimestamp[0] = timestamp + duration;
		}
	}

	/**
	 * Same cursor rule as the packet overload, reading the start time from a recorder fragment
	 * instead.
	 */
	protected void fillTesterActionWithDuration(RecorderFragment fragment,
			long[] currentTimestamp, long duration, SckTesterAction testerAction) {

		long timestamp = timeReference.toRelativeMilliseconds(fragment
				.getStartTimestamp());
		if (timestamp < currentTimestamp[0]) {
			// some calls are recorded after the connect
			currentTimestamp[0] = Math.max(currentTimestamp[0], timestamp
					+ duration);
		} else {
			testerAction.setThinkTime((timestamp - currentTimestamp[0]));
			// allows user callbacks which may be recorded after the send or
			// receive
			currentTimestamp[0] = timestamp + duration;
		}
	}

	/**
	 * A SocketPid seen for the first time gets a fresh handle number from the test, written onto
	 * the connect and stored. A known SocketPid is reused with a new handle and the given connect,
	 * or else yields a logged warning and null; callers skip their follow-up work on null.
	 * setProcessId is false when the connect is shared from an earlier packet, so that packet's
	 * process ID is kept.
	 */
	private ConnectionHandle createConnectionHandle(LTTest test, SckConnect connect,
			SocketPid socketPid, boolean setProcessId) {
		ConnectionHandle connectionHandle = allStoredConnections
				.get(socketPid);
		long handle;
		if (connectionHandle == null) {
			handle = ModelLookupUtils
					.getAvailableConnectionHandle(test);
			connect.setHandle(handle);
			if (setProcessId)
				connect.setProcessID(socketPid.getPid());
			// maintain a common data storage for socket pid to sck connection
			// mapping
			connectionHandle = new ConnectionHandle(connect, handle);
			allStoredConnections.put(socketPid, connectionHandle);

		} else {
			// && binds tighter than ||, so the entry is reused when it is closed, or when the pid
			// is not SOCKS_PID while a SOCKS proxy process exists. Example: open entry, pid 1234,
			// proxy started → reused; open entry with pid SOCKS_PID → warning and null.
			if (connectionHandle.isClosed() || socketPid.getPid() != SOCKS_PID
					&& socksProxyProcess != null) {
				// the connection exists and can be reused with a new handle
				
					connectionHandle.setClosed(false);
					connectionHandle.setConnect(connect);
			

					handle = ModelLookupUtils
							.getAvailableConnectionHandle(test);
					connectionHandle.setHandle(handle);
					connect.setHandle(handle);
					if (setProcessId)
						connect.setProcessID(socketPid.getPid());
			
			} else {
				Log.log(Activator.getDefault(), LogConstants.RPKG0037W_SUBSEQUENT_CONNECT_ON_SAME_OPEN_SOCKET);
				return null;
			}
		}
		return connectionHandle;
	}


	/**
	 * Hook called after each successful createConnectionHandle with the packet that caused it; it
	 * does nothing here.
	 */
	protected void createConnectOptionalPart(
			ConnectionHandle connectionHandle, IRecorderPacket packet) {
	}


	/******************************* CONNECTION FACTORY ********************************************************/
	
	protected abstract SckConnect createConnection();

	/**
	 * Returns the connect last attached to this SocketPid, closed or not, because closing only
	 * sets a flag on the stored handle.
	 */
	protected SckConnect getConnection(SocketPid socketPid) {
		ConnectionHandle connectionHandle = allStoredConnections.get(socketPid);
		if (connectionHandle != null)
			return connectionHandle.getConnect();
		return null;
	}

	/**
	 * allows to change the connection state
	 * @param socketPid
	 */
	protected void closeConnection(SocketPid socketPid) {
		// The entry is kept and only flagged, so a later connect on the same socket and pid reuses
		// it through createConnectionHandle, and cleanSocksProxyProcess still counts it.
		ConnectionHandle connectionHandle = allStoredConnections.get(socketPid);
		if (connectionHandle != null)
			connectionHandle.setClosed(true);
	}


	/******************************* CONNECTION FACTORIES ********************************************************/

	/**
	 * we know the duration when we store the accept: sends and receivesocket
	 * with a handle may occur before the accept<br>
	 * and so connect time will be < think time of sends before the listening
	 * bound handle is used in the accept. Improve this is not possible, since
	 * the listening bound handle is finally removed<br>
	 * Not so good but really partial
	 * 
	 * @param test
	 *            current test being generated
	 * @param packet
	 *            the accept packet
	 * @param currentTimestamp
	 *            the timestamp of the call
	 */
	protected void createFromAccept(LTTest test, SckAcceptPacket packet,
			long[] currentTimestamp) throws Exception {
		/*
		 * when accept occurs a new handle is created and associated to this
		 * accept PID
		 */

		long socket = packet.getSocket();
		// Both entries share the accept's pid; nothing else in this class reads acceptedHandles.
		int pid = packet.getPid();
		this.acceptedHandles.put(new SocketPid(socket, pid),
				AcceptUse.ServerConnection);

		/*
		 * the socket on which the accept occurs is marked as listening bound
		 */
		Long from = packet.getFrom();
		this.acceptedHandles.put(new SocketPid(from, pid),
				AcceptUse.ListeningBound);
	}

	/**
	 * Extract the connection information and remember it for later connection
	 * association
	 * 
	 * @param test
	 */
	protected void createFromConnect(LTTest test, SckConnectPacket packet,
			long[] currentTimestamp) throws Exception {
		
		// A nonzero SOCKS error is logged only when the local port is 0 or differs from the remote
		// port, but in every nonzero case the connect produces no model element.
		int socksError = packet.getSocksError();
		if (socksError != 0 ) { 
			if(packet.getLocalPort()==0||packet.getPort()!=packet.getLocalPort()) {
				
			Exception e = new SckTestGenSocksProxyConnectionFailed(
					"TestGenFactory line " + packet.getLine()	+ ": with error code "+socksError); //$NON-NLS-1$ //$NON-NLS-2$
			Log.log(Activator.getDefault(), LogConstants.RPKG0036E_PROTOCOL_SOCKS_PROXY_CONNECTION_FAILED,
					Integer.toString(socksError),
					e);
			}
			// successful connection to a target server (but unsuccessful to the proxy!)
			return; 
		}
		// Any other nonzero error drops the packet silently; 0 and the two codes listed go on to
		// build a connection.
		if(packet.getError() != 0 && packet.getError() !=10035 && packet.getError() != 115) {
			return; // connection did not work: note that connection in progress is a possible result
		}
		
		int pid = packet.getPid();
		// Connections are keyed by the recorded socket handle together with the owning pid.
		SocketPid socketPid = new SocketPid(packet.getSocket(), pid);
		
		// Loopback connects are remembered but never get a connection element or handle.
		if(packet.isLoopback()){
			// remember for later
			loopbackConnections.add(socketPid);
			return;
		}
	
		// A nonzero local port that was already registered is treated as the same connection seen
		// again: no new element is added, and the earlier connect gets a handle under this
		// SocketPid. Port 0 is never stored, so it never matches.
		SckConnect existingConnection = localPortsConnections.get(packet
				.getLocalPort());
		if (existingConnection != null) {
			// check if already managed
			SckIgnoredHostsAssociation association = prefsMap
					.get(existingConnection.getClientProcess());
			SckIgnoredHost ignoredHost = association
					.getHost(existingConnection.getHostName());
			if (ignoredHost.isChecked()) {
				ignoredConnections.add(socketPid);
			} else {
				ConnectionHandle connectionHandle = createConnectionHandle(test,
						existingConnection, socketPid, false);
				if (connectionHandle != null) {
					createConnectOptionalPart(connectionHandle, packet);
				}
			}
			return;
		}

		// New connection, filled in below and passed to addConnection.
		SckConnect connection = createConnection();

		// Without an earlier process packet for this pid, an unnamed process is created and
		// registered so that prefsMap has an association for it.
		SckClientProcess clientProcess = ModelLookupUtils
				.getClientProcessFromPID(test, pid);
		if (clientProcess == null) {
			clientProcess = createFakeClientProcess(test,packet);
		}
		connection.setClientProcess(clientProcess);

		String family = packet.getFamily();
		if (family != null && !family.equals("AF_INET") && !family.equals("AF_INET6"))//$NON-NLS-1$ //$NON-NLS-2$
		{
			if (!unsupportedFamilies.contains(family)) {
				unsupportedFamilies.add(family);
			}
			
			Exception e = new SckTestGenUnsupportedProtocolFamily(
					"TestGenFactory line " + packet.getLine()	+ //$NON-NLS-1$
					": found unsupported family " + family); //$NON-NLS-1$
			Log.log( Activator.getDefault(), LogConstants.RPKG0031W_PROTOCOL_FAMILY_UNSUPPORTED, family, e ); 
			return;
		} else {
			connection.setFamily(family);
		}

		String ip = packet.getIp();
		connection.setIpAddress(ip);

		// The host name comes from the packet, or else from addresses learned by readAddrInfo, or
		// else is the IP itself. Example: name null, IP A, and A mapped to host H gives H; with no
		// mapping the host name is A. Both name and IP null throws.
		String hostName = packet.getName();
		if (hostName == null) {
			if (ip == null)
				throw new Exception("TestGenFactory line " //$NON-NLS-1$
						+ packet.getLine()
						+ ": connect ignored: no family, nor host, nor ipaddress"); //$NON-NLS-1$
			hostName = this.hostAddressesMap.get(ip);
		}
		if (hostName != null)
			connection.setHostName(hostName);
		else
			connection.setHostName(ip);

		connection.setPort(packet.getPort());
		// Registering the nonzero local port lets a later connect on the same port share this
		// connection.
		if (packet.getLocalPort() != 0)
			localPortsConnections.put(packet.getLocalPort(), connection);
		// The raw packet duration is passed on; addConnection converts it to milliseconds.
		addConnection(test, packet, currentTimestamp, packet.getDuration(),
				connection, clientProcess, socketPid);

	}

	/**
	 * Extract the connection information and remember it for later connection
	 * association
	 * 
	 * @param test
	 */
	protected void createFromProxyConnect(LTTest test, 
			IProxyOpenSimpleConnectionPacket packet,
			long[] currentTimestamp) throws Exception {

		// Proxy connections are keyed by the proxy's connection id together with SOCKS_PID, and a
		// local port seen before reuses the earlier connect exactly as in createFromConnect.
		SckConnect existingConnection = localPortsConnections.get(packet
				.getLocalPort());

		if (existingConnection != null) {
			// check if already managed
			SocketPid socketPid = new SocketPid(packet.getConnectionId(),SOCKS_PID);
			SckIgnoredHostsAssociation association = prefsMap
					.get(existingConnection.getClientProcess());
			SckIgnoredHost ignoredHost = association
					.getHost(existingConnection.getHostName());
			if (ignoredHost.isChecked()) {
				ignoredConnections.add(socketPid);
			} else {
				ConnectionHandle connectionHandle = createConnectionHandle(test,
						existingConnection, socketPid, false);
				if (connectionHandle != null) {
					createConnectOptionalPart(connectionHandle, packet);
				}
			}
		} else {
			SckConnect connection = createConnection();
			SckClientProcess clientProcess = ModelLookupUtils
					.getClientProcessFromPID(test, SOCKS_PID);
			if (clientProcess == null)
				throw new Exception("TestGenFactory: connect ignored: no such process with pid="+SOCKS_PID); //$NON-NLS-1$
			connection.setClientProcess(clientProcess);
			String ip = packet.getRemoteHost();
			// The remote host is treated as an address; a name from readAddrInfo replaces it when
			// one is known.
			String hostName = hostAddressesMap.get(ip);
			connection.setHostName(hostName != null ? hostName : ip);
			connection.setPort(packet.getRemotePort());
			SocketPid socketPid = new SocketPid(packet.getConnectionId(),
					SOCKS_PID);

			if (packet.getLocalPort() != 0)
				localPortsConnections.put(packet.getLocalPort(), connection);

			// duration expressed in Recorder format
			addConnection(test, packet, currentTimestamp, packet.getEndTimestamp()-packet.getStartTimestamp(), connection,
					clientProcess, socketPid);
		}
	}

	/**
	 * Extract the connection information and remember it for later connection
	 * association
	 * 
	 * @param test
	 */
	protected void createFromProxySecureConnect(LTTest test, IProxyOpenSecuredConnectionPacket packet,
			long[] currentTimestamp) throws Exception {

		// The plain connection that this secured one upgrades is looked up by its underlying
		// connection id.
		SocketPid socketPid = new SocketPid(
				packet.getUnderlyingConnectionId(), SOCKS_PID);
		ConnectionHandle connectionHandle = allStoredConnections
				.get(socketPid);
		if (connectionHandle == null) {
			// check if that host would not be ignored
			if (ignoredConnections.contains(socketPid))
				// the original event was or can be ignored
				ignoredConnections.add(new SocketPid(packet.getConnectionId(),
						SOCKS_PID));
			else
				throw new Exception("Cannot find mother connection "
						+ packet.getUnderlyingConnectionId()
						+ " of secured connection " + packet.getConnectionId()
						+ ": secured connection ignored");
		} else {
			SckConnect connection = connectionHandle.getConnect();
			// The handle must be read before createConnectionHandle, which writes a fresh handle
			// for the new secured id onto the same connect; insertSecureUpgrade needs the original
			// one.
			long handle = connection.getHandle();

			socketPid = new SocketPid(packet.getConnectionId(), SOCKS_PID);

			connectionHandle = createConnectionHandle(test,
					connection, socketPid, false);

			if (connectionHandle != null) {
				createConnectOptionalPart(connectionHandle, packet);

				// The converted duration is used both as the recorded negotiation time and to move
				// the cursor.
				long duration = timeReference
						.toRelativeMilliseconds(packet.getEndTimestamp()
								- packet.getStartTimestamp());
				SckSecureUpgrade secureUpgrade = createSecureUpgrade(packet,
						connection, currentTimestamp, duration);
				// Inserted at the cursor value left by fillTesterActionWithDuration inside
				// createSecureUpgrade.
				insertSecureUpgrade(test, secureUpgrade, handle,
						currentTimestamp[0]);
			}
		}
	}

	protected abstract void insertSecureUpgrade(LTTest test, SckSecureUpgrade secureUpgrade, long handle,
			long timestamp);

	protected SckSecureUpgrade createSecureUpgrade(IProxyOpenSecuredConnectionPacket packet,
			SckConnect connection, long[] currentTimestamp, long duration) {
		// The upgrade points at the same connect as the plain connection; its negotiation time is
		// the duration cast to int.
		SckSecureUpgrade secureUpgrade = ModelCreationUtils
				.createDefaultSckSecureUpgrade();
		secureUpgrade.setConnection(connection);
		secureUpgrade.setName(ModelPresentationUtils.getModelObjectName(secureUpgrade));
		fillTesterActionWithDuration(packet, currentTimestamp, duration,
				secureUpgrade);
		secureUpgrade.setRecordedNegotiationTime((int) (duration));
		secureUpgrade.setProtocol(packet.getSSLProtocols());
		secureUpgrade.setRecordedCipherSuite(packet.getCipherSuite());
		setServerCertificateChain(packet, secureUpgrade);
		secureUpgrade.setRecordedAuthType(packet.getServerAuthType());
		setClientAuthenticationInformation(packet, connection, secureUpgrade);
		return secureUpgrade;
	}

	protected void setServerCertificateChain(
			IProxyOpenSecuredConnectionPacket packet,
			SckSecureUpgrade secureUpgrade) {
		// The stream is read in 1024-byte chunks until read returns 0 or less. On an IOException
		// the chain bytes are not set; both streams are closed in every case.
		InputStream inputStream = packet.getServerCertificateChain();
		if (inputStream != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(data)) > 0) {
					baos.write(data, 0, len);
				}
				secureUpgrade.getServerCertificateChain().setBytes(
						baos.toByteArray());
			} catch (IOException e) {
				Log.log(Activator.getDefault(), LogConstants.RPKG0021E_PROCESS_SOCKET_DATA, e);
			} finally {
				try {
					inputStream.close();
					baos.close();
				} catch (IOException e1) {
					Log.log(Activator.getDefault(), LogConstants.RPKG0021E_PROCESS_SOCKET_DATA, e1);
				}
			}
		}
	}

	protected void setClientAuthenticationInformation(
			IProxyOpenSecuredConnectionPacket packet, SckConnect connection,
			SckSecureUpgrade secureUpgrade) {
		// The flag is only ever set to true: when a context exists and the recorder's client
		// certificate list has an entry for this host and port whose first element is non-null.
		if (context != null) {
			RecorderConfiguration configuration = context
					.getRecorderConfiguration(packet.getRecorderId());

			ISSLClientCertificatesProvider sslClientCertificates = new SSLClientCertificatesProvider(
					configuration
							.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates));
			Pair<String, String> certificate = sslClientCertificates
					.getCertificate(connection.getHostName(),
							connection.getPort());
			// if certificate exist we set the flag to true
			if (certificate != null && certificate.getT() != null) {
				secureUpgrade.setClientAuthenticationRequired(true);
			}
		}
	}

	protected void addConnection(LTTest test, IRecorderPacket packet,
			long[] currentTimestamp, long duration, SckConnect connection,
			SckClientProcess clientProcess, SocketPid socketPid) {
		// Rank, name and symbolic name are computed first; getConnectionEndpoint and the name may
		// depend on host and port already set by the caller.
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(test,
				connection));
		connection.setName(ModelPresentationUtils.getModelObjectName(connection));
		connection.setSymbolicName(ModelPresentationUtils.getConnectionEndpoint(connection));

		// nanosecs => ms
		long ms = timeReference.toRelativeMilliseconds(duration);
		connection.setConnectionTime(Math.max(0, (int) ms));

		fillTesterActionWithDuration(packet, currentTimestamp, ms, connection);

		// The association must already be in prefsMap, which addClientProcess guarantees for every
		// process it registers.
		SckIgnoredHostsAssociation association = prefsMap
				.get(clientProcess);
		SckIgnoredHost ignoredHost = association.getHost(connection
				.getHostName());
		// Only connections ignored here raise the counter returned by
		// getNumberOfIgnoredConnections.
		if (ignoredHost.isChecked()) {
			ignoredConnections.add(socketPid);
			actualNumberOfIgnoredConnections++;
		} else {
			ConnectionHandle connectionHandle = createConnectionHandle(test, connection,
					socketPid, true);
			// The element is added at the cursor value just set by fillTesterActionWithDuration,
			// and only when a handle was obtained.
			if (connectionHandle != null) {
				lastPid = socketPid.getPid();
				addElement(test, connection, currentTimestamp[0]);
				createConnectOptionalPart(connectionHandle, packet);
			}
		}
	}
	
	/**
	 * Tokens are quoted runs or runs of non-blank characters, and quotes are stripped only from
	 * the first token. Example: the line "C:\Program Files\app.exe" -x "a b" gives C:\Program
	 * Files\app.exe, -x and "a b" with its quotes kept. An empty line gives an empty array.
	 */
	private static String[] splitCommandLine(String cmd) {
		Pattern pattern = Pattern.compile("\"([^\"]*)\"|([^\\s]+)"); //$NON-NLS-1$
		Matcher matcher = pattern.matcher(cmd);
		List<String> cmdArgsList = new ArrayList<String>();
		while (matcher.find()) {
			String candidate = matcher.group();
			if (cmdArgsList.size() == 0 && candidate.startsWith("\"")  //$NON-NLS-1$
					&& candidate.endsWith("\"")) { //$NON-NLS-1$
				candidate = candidate.substring(1, candidate.length() - 1);
			}
			cmdArgsList.add(candidate);
		}

		// Convert back to String array
		return cmdArgsList.toArray(new String[cmdArgsList.size()]);
	}

	/**
	 * The start date is the time reference's initial time plus the packet's absolute offset,
	 * formatted in the default locale's long style. The shared cursor is also reset to the
	 * packet's relative start.
	 */
	protected SckClientProcess createClientProcess(IRecorderPacket packet, long[] currentTimestamp) {
		SckClientProcess clientProcess = ModelCreationUtils
				.createDefaultSckClientProcess();
		long timestamp = timeReference.toAbsoluteMilliseconds(packet
				.getStartTimestamp());
		// absolute milliseconds
		long startDate = timeReference.getInitialTime() + timestamp;
		clientProcess.setStartDate(DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(
				new Date(startDate)));
		currentTimestamp[0] = timeReference.toRelativeMilliseconds(packet
				.getStartTimestamp());
		return clientProcess;
	}

	/**
	 * The association is looked up by process name, so it must be set before this call; it is
	 * stored for addConnection and the connect handlers to find.
	 */
	protected void addClientProcess(LTTest test, int pid,
			SckClientProcess clientProcess) {
		clientProcess.setProcessID(pid);
		addOption(test, clientProcess);
		SckIgnoredHostsAssociation association = prefs
				.getAssociationForApplication(clientProcess
						.getName());
		prefsMap.put(clientProcess, association);
	}

	private SckClientProcess createFakeClientProcess(LTTest test, SckConnectPacket packet) {
		long[] currentTimestamp = new long[1];//dummy
		// set timestamp to 1ns before
		long originalTimeStamp = packet.getTimestamp();
		packet.setTimestamp(originalTimeStamp-1L);	
		
		SckClientProcess clientProcess = createClientProcess(packet, currentTimestamp);
	
		// set timestamp back to original value.
		packet.setTimestamp(originalTimeStamp);
		
		// The empty name is also the key used to look up this process's ignored-host association.
		clientProcess.setName("");//$NON-NLS-1$ //unknown

		addClientProcess(test, packet.getPid(), clientProcess);

		return clientProcess;
	}

	/**
	 * The executable is found by joining ever more tokens with spaces until an existing file
	 * appears, which handles unquoted paths containing spaces. Example: tokens C:\My,
	 * Apps\tool.exe, -v: C:\My does not exist, C:\My Apps\tool.exe does, so the name is tool and
	 * the arguments are "-v ". If no prefix exists, the name stays the whole command line, the
	 * executable stays null and no arguments are set.
	 */
	protected void createFromProcess(LTTest test, SckProcessPacket packet, long[] currentTimestamp) {
		SckClientProcess clientProcess = createClientProcess(packet, currentTimestamp);

		String commandLine = ModelPresentationUtils.createStringFromRecorderUnicodeString(packet
				.getCommandLine());
		// for Windows we remove the argument list (linux seems not to consider
		// arguments )
		String[] segments = splitCommandLine(commandLine);
		String executable = null, niceExecutable = null;
		String name = commandLine;
		int limit = 0;
		while (limit < segments.length) {

			executable = limit > 0 ? executable + " " + segments[limit] //$NON-NLS-1$
					: segments[0];
			// Once a candidate is replaced by its copy source, later candidates are built on the
			// replaced string, because the replacement is assigned back to executable.
			String originalExecutable = copiedFileMap.get(executable);
			if (originalExecutable != null)
				executable = originalExecutable;

			// a file copy might not have been done before to have this command
			// line executed
			// (copy occurs only ONE time during the whole recording session)
			File file = new File(executable);
			if (file.exists() && file.isFile()) {
				try {
					file = file.getCanonicalFile();
					niceExecutable = file.getPath();
				} catch (IOException e) {
					niceExecutable = executable;
				}
				name = file.getName();
				// endsWith is case-sensitive, so only lowercase .exe and .com are stripped.
				if (name.endsWith(".exe") || name.endsWith(".com")) { //$NON-NLS-1$ //$NON-NLS-2$
					name = name.substring(0, name.length() - 4);
				}
				break;
			}
			limit++;
		}
		clientProcess.setName(name);
		clientProcess.setExecutable(niceExecutable);
		// Arguments are the tokens after the matched executable, each followed by one space, so
		// the string ends with a space.
		if (limit + 1 < segments.length) {
			String args = "";//$NON-NLS-1$
			for (int i = limit + 1; i < segments.length; i++) {
				args += segments[i];
				args += " ";//$NON-NLS-1$
			}
			clientProcess.setCommandLineArguments(args);
		}

		String workingDir = ModelPresentationUtils.createStringFromRecorderUnicodeString(packet
				.getWorkingDirectory());
		if (workingDir != null)
			clientProcess.setWorkingDirectory(workingDir);

		// Registering the process also fetches its ignored-host preferences, so this must come
		// before connects for this pid.
		addClientProcess(test, packet.getPid(), clientProcess);

	}


	/***************************** SOCKS PROXY GATEWAY *******************************************/
	
	private SckClientProcess socksProxyProcess;

	protected void createFromProxySocksStart(LTTest test, ISocksStartRecorderPacket packet, long[] currentTimestamp) {
		// This also resets the shared cursor to the packet's start.
		socksProxyProcess = createClientProcess(packet, currentTimestamp);
		socksProxyProcess.setName(Messages.SOCKS_PROXY_APPLICATION_NAME);
		addClientProcess(test, SOCKS_PID, socksProxyProcess);
	}

	/**
	 * Set by the exit and SOCKS stop handlers; this class does not read it.
	 */
	protected long stopRecordingTimestamp;
	
	protected void createFromProxySocksStop(LTTest test, ISocksStopRecorderPacket packet, long[] currentTimestamp) {
		// The SOCKS stop packet's end time becomes the stop time, overwriting any value set by
		// createFromExit.
		stopRecordingTimestamp = timeReference.toRelativeMilliseconds(packet.getEndTimestamp());	
		
	}

	/**
	 * The proxy process is kept only if a stored SOCKS_PID entry still has a connect whose process
	 * ID is SOCKS_PID. Connects shared through a local port keep their first process's ID and do
	 * not count. Its preference association is removed when it lists no hosts, and the field is
	 * cleared in every case.
	 */
	private void cleanSocksProxyProcess(LTTest test) {
		// remove process from options iff no connection exists with this pid,
		// even closed ones
		if (hasSocksProxy()) {
			// let's do a minimal clean:
			boolean needsSocksProxyProcess = false;
			for (SocketPid socketPid : allStoredConnections.keySet()) {
				if (socketPid.getPid() != SOCKS_PID)
					continue;
				ConnectionHandle connectionHandle = allStoredConnections
						.get(socketPid);
				if (connectionHandle.getConnect().getProcessID() == SOCKS_PID) {
					needsSocksProxyProcess = true;
					break;
				}
			}
			if (!needsSocksProxyProcess) {
				test.getOptions().remove(socksProxyProcess);
				// we can remove this preferences
				SckIgnoredHostsAssociation association = prefs
						.getAssociationForApplication(Messages.SOCKS_PROXY_APPLICATION_NAME);
				if (association.getHosts().isEmpty())
					prefs.removeAssociationForApplication(Messages.SOCKS_PROXY_APPLICATION_NAME);
			}
			socksProxyProcess = null;
		}
	}

	protected boolean hasSocksProxy() {
		if (socksProxyProcess != null)
			return true;
		return false;

	}

	/******************************* Misc *******************************/
	
	protected void addOption(LTTest test, LTOptions option) {
		test.getOptions().add(option);
	}

	protected void addElement(LTTest test, SckTesterAction action,
			long timestamp) {
		// very important not using ModelLookupUtils since primary key must be
		// maintained, not compatible with removal or insertion (creates whole
		// gap)
		if (this.testStack != null)
			this.testStack.add(action, timestamp, true);
		else
			test.getElements().add(action);
	}

	/**
	 * Inferred form the hosts files, but we add this information in the package
	 * field for a live testgen
	 * 
	 * @param test
	 */
	protected void readAddrInfo(LTTest test, SckAddrInfoPacket packet, long[] currentTimestampt) {
		String ip = packet.getIp();
		String name = packet.getName();
		if (ip == null) {
			if (name == null) {
				return;
			}
			try {
				InetAddress[] adresses = InetAddress.getAllByName(name);
				for (int i = 0; i < adresses.length; i++) {
					ip = adresses[i].getHostAddress();
					hostAddressesMap.put(ip, name);
				}
			} catch (UnknownHostException e) {
			}
		} else {
			if (name != null && (!name.equals("0") || (!ip.equals("127.0.0.1") && !ip.equals("::1"))))//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				hostAddressesMap.put(ip, name);
		}
	}

	/**
	 * cleanSocksProxyProcess runs first because it reads allStoredConnections. Afterwards every
	 * map is null, so initialize must run again before further use; unsupportedFamilies and the
	 * counters are not reset.
	 */
	public void terminate(LTTest test) {
		cleanSocksProxyProcess(test);
		this.factoriesMap.clear();
		this.factoriesMap = null;
		this.fragmentFactory = null;
		this.hostAddressesMap.clear();
		this.hostAddressesMap = null;
		this.copiedFileMap.clear();
		this.copiedFileMap = null;
		this.acceptedHandles.clear();
		this.acceptedHandles = null;
		this.prefs.save();
		this.prefsMap.clear();
		this.prefsMap = null;
		this.ignoredConnections.clear();
		this.ignoredConnections = null;
		this.loopbackConnections.clear();
		this.loopbackConnections = null;
		this.allStoredConnections.clear();
		this.allStoredConnections = null;
		this.localPortsConnections.clear();
		this.localPortsConnections = null;

	}

	public boolean hasServerSideBehavior() {
		return hasServerSideBehavior;
	}
	/**
	 * Only read by their getters here; both start false.
	 */
	protected boolean hasOrphans;
	protected boolean hasUDP;

	public boolean hasUDP() {
		return hasUDP;
	}

	/**
	 * Counts only connections ignored in addConnection, not those ignored through local-port reuse
	 * or secure upgrades.
	 */
	public boolean hasIgnoredConnections() {
		if (actualNumberOfIgnoredConnections != 0) {
			return true;
		}
		return false;
	}

	public int getNumberOfIgnoredConnections() {
		return this.actualNumberOfIgnoredConnections;
	}

	/**
	 * The getter returns this live list itself.
	 */
	protected List<String> unsupportedFamilies = new ArrayList<String>();

	public List<String> getUnsupportedFamilies() {
		return unsupportedFamilies;
	}

	// behavior extensions
	public boolean createFromAFragment(LTTest test, 	RecorderFragment fragment, long[] currentTimestamp )
	throws Exception {

		// The fragment itself is passed as the packet argument. The result is false when no
		// handler is registered or when it fails; a handler's exception reaches here wrapped by
		// Method.invoke and is logged.
		Method creationMethod = this.factoriesMap.get(fragment.
				getFragmentName());
		if (creationMethod != null) {
			try {
				creationMethod.invoke(this, test, fragment, currentTimestamp);
				return true;
			} catch (Exception e) {
				Log.log(Activator.getDefault(), LogConstants.RPKG0021E_PROCESS_SOCKET_DATA, e);
			}
		}
		return false;
	}

	public RecorderFragment parseMessage(PayloadMsg msg) throws Exception{
		// The handler copies timestamp into timestamp_ns and duration into duration_ns as a Long
		// before the base handler reads the attributes; duration is cast to Integer, so any other
		// type throws ClassCastException.
		RecorderFragment packet = fragmentFactory.newRecorderFragment(
				msg.getBytes(),new RecorderFragmentHandler(){
			@Override
			protected void setAttributes(Map<String, Object> _attributes) {		
				Object ts = _attributes.get("timestamp");	//$NON-NLS-1$
				if(ts != null) {
					_attributes.put("timestamp_ns",ts); //$NON-NLS-1$
				}
				ts = _attributes.get("duration");		//$NON-NLS-1$
				if(ts != null) {
					_attributes.put("duration_ns",new Long(((Integer)ts).intValue())); //$NON-NLS-1$
				}
				super.setAttributes(_attributes);
			}
		},
		// timestamps in ns
		(short) 1); 
		
		if(debug) {
			System.out.println(packet.getFragmentName() + " => " + packet.getTimestamp()); //$NON-NLS-1$
			packet.print();
		}
		
		return packet;
	}
	
	// behavior extensions
	public boolean createFromAProxyPacket(LTTest test, 	IProxyBasicPacket proxyPacket, long[] currentTimestamp )
	throws Exception {

		Method creationMethod = null;
		// getInterfaces lists only interfaces the runtime class declares directly, not those of
		// its superclasses or super-interfaces; the first registered one in declaration order
		// wins.
		for(Class<?> interface_ : proxyPacket.getClass().getInterfaces()) {
			creationMethod = this.factoriesMap.get(interface_.getName());
			if(creationMethod!=null) break;
		}

		
		// Unlike createFromAFragment, a packet with no handler yields true; false means only that
		// the handler failed.
		if (creationMethod != null) {
			try {
				creationMethod.invoke(this, test, proxyPacket, currentTimestamp);
				return true;
			} catch (Exception e) {
				Log.log(Activator.getDefault(), LogConstants.RPKG0022E_PROCESS_PROXY_DATA, e);
				return false;
			}
		}
		return true;
	}

	public static byte[] extractProxyData(IDataConnectionPacket packet) {
		// a new input stream is created from the attachment on each call
		InputStream is = packet.getPacketAttachment().createInputStream();
		// The buffer is presized to the packet size cast to int; on an IOException the bytes read
		// so far are returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream((int) packet.getSize());
		byte[] data = new byte[4096];
		int len;
		try {
			while ((len = is.read(data)) > 0) {
				baos.write(data, 0, len);
			}
			is.close();
		} catch (IOException e) {
			Log.log(Activator.getDefault(), LogConstants.RPKG0022E_PROCESS_PROXY_DATA, e);
		}
		return baos.toByteArray();
	}

	///////////////////////////////// SOCKET PID ////////////////////////////////////	
	/**
	 * just to avoid creating two maps for the accept mechanism
	 * 
	 */
	protected class SocketPid {

		private int pid;

		private long socket;

		/**
		 * @param socket
		 * @param pid
		 */
		public SocketPid(long socket, int pid) {
			super();
			this.pid = pid;
			this.socket = socket;
		}

		/**
		 * @return the pid
		 */
		public int getPid() {
			return pid;
		}

		/**
		 * @return the socket
		 */
		public long getSocket() {
			return socket;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof SocketPid))
				return false;
			SocketPid socketPid = (SocketPid) obj;
			if (pid == socketPid.getPid() && socket == socketPid.getSocket())
				return true;
			return false;
		}

		@Override
		public int hashCode() {
			return (int) (pid + socket);
		}

	}

	// remember by your side
	protected class ConnectionHandle {
		private SckConnect connect = null;
		private long handle = 0;
		private boolean closed = false;
		
		public ConnectionHandle(SckConnect connect, long handle){
			this.connect = connect;
			this.handle = handle;
		}
		public void setClosed(boolean closed) {
			this.closed = closed;
		}
		public boolean isClosed() {
			return closed;
		}
		public SckConnect getConnect() {
			return connect;
		}
		public void setConnect(SckConnect connection) {
			this.connect = connection;
		}
		public long getHandle() {
			return handle;
		}
		public void setHandle(long handle) {
			this.handle = handle;
		}
		
	}

	
	////////////////////////////////////////// EXCEPTIONS //////////////////////////////////////////////////////////////

	
	protected class SckTestGenNoConnectionFoundException extends Exception {
		public SckTestGenNoConnectionFoundException(String reason) {
			super(reason);
		}
	};
	
	/**
	 * Created in createFromConnect and passed to the log, not thrown.
	 */
	protected class SckTestGenUnsupportedProtocolFamily extends Exception {
		public SckTestGenUnsupportedProtocolFamily(String reason) {
			super(reason);
		}
	};
	
	
	/**
	 * Created in createFromConnect for a failed SOCKS connect and passed to the log, not thrown.
	 */
	protected class SckTestGenSocksProxyConnectionFailed extends Exception {
		public SckTestGenSocksProxyConnectionFailed(String reason) {
			super(reason);
		}
	};


	protected class SckTestGenServerLikeConnectionException extends Exception {
		public SckTestGenServerLikeConnectionException(String reason) {
			super(reason);
		}
	};
	protected class SckTestGenUDPCommunicationException extends Exception {
		public SckTestGenUDPCommunicationException(String reason) {
			super(reason);
		}
	};


	public boolean hasOrphans() {
		return hasOrphans;
	}

	public abstract void closeAllOpenConnections(LTTest test,
			long[] currentTimestamp);
	
	
	/**
	 * pid used for connections going through the socks proxy
	 */
	protected static final int SOCKS_PID = -1;
	protected static final String MAYBE_UDP = "POSSIBLE_UDP";//$NON-NLS-1$
	
	
	/**
	 * The one signature every handler must declare, with packetClass matched exactly by
	 * getDeclaredMethod.
	 */
	protected static Class<?> [] parameterTypes(Class<? extends IRecorderPacket> packetClass)
	{
		return new Class<?>[] { LTTest.class, packetClass, long[].class };
	}
	/**
	 * These are resolved on the runtime class in initialize, so the concrete class must declare
	 * each of them itself.
	 */
	public abstract void createFromSend(LTTest test, SckSendPacket packet, long[] currentTimestamp) throws Exception;
	public abstract void createFromReceive(LTTest test, SckReceivePacket packet, long[] currentTimestamp) throws Exception;
	public abstract void createFromClose(LTTest test, SckClosePacket packet, long[] currentTimestamp) throws Exception;
	public abstract void createFromProxySend(LTTest test, IProxySendPacket packet, long[] currentTimestamp) throws Exception;
	public abstract void createFromProxyReceive(LTTest test, IProxyReceivePacket packet, long[] currentTimestamp) throws Exception;
	public abstract void createFromProxyClose(LTTest test, IProxyClosePacket packet, long[] currentTimestamp) throws Exception;
}
