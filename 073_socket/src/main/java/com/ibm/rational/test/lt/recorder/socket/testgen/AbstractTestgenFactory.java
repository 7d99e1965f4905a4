/*
 * Turns recorder fragments from a socket capture into options and actions of an LTTest.
 * parseMessage builds a RecorderFragment from a PayloadMsg, and createFromAFragment looks up a
 * handler Method by fragment name in factoriesMap and invokes it reflectively. Process, addrinfo
 * and copyfile packets fill lookup maps (client processes with their ignored-host preferences,
 * IP-to-host names, copy destinations). Connect packets then use those maps to build SckConnect
 * actions, tracked per socket and PID. initialize must run before any other call, and terminate
 * saves the preferences and nulls the maps, so the factory cannot be used after it.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAcceptPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckCopyFilePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckExitPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckStaticModePacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHost;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHostsAssociation;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;

import java.io.File;
import java.io.IOException;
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

abstract public class AbstractTestgenFactory
{
	protected boolean debug=false;
	
	/**
	 * Source of relative milliseconds for fragment timestamps and of the initial wall-clock time
	 * used for process start dates.
	 */
	protected ITimeReference timeReference;
	/**
	 * When non-null, actions go through this stack instead of straight into the test's element
	 * list.
	 */
	protected ITestStack testStack;
	
	protected Map<String,Method> factoriesMap;
	protected RecorderFragmentFactory fragmentFactory;
	protected Map<String,String> hostAddressesMap;
	protected Map<String,String> copiedFileMap;
	protected Map<Long,AcceptUse> acceptedHandles;
	protected SckTestGenPrefs prefs;
	protected Map<SckClientProcess,SckIgnoredHostsAssociation> prefsMap;
	protected List<Long> ignoredConnections;
	protected Map<SocketPid,ConnectionHandle> allStoredConnection;
	protected List<String> unsupportedFamilies=new ArrayList<String>();

	protected boolean hasUDP;
	protected boolean hasOrphans;
	protected boolean hasServerSideBehavior;
	protected boolean isStaticRecordingMode;
	
	protected static final String MAYBE_UDB="POSSIBLE_UDP";

	/**
	 * Every handler must have exactly this signature (LTTest, the packet class, long[]).
	 * getDeclaredMethod matches parameter types exactly, so a handler declared with a different
	 * packet type is not found.
	 */
	protected static Class[] parameterTypes(Class<? extends RecorderFragment> packetClass) 
	{
		Class[] parameterTypes=new Class[] {
			LTTest.class, packetClass, long[].class
		};
		return parameterTypes;
	}
	
	/**
	 * Must be called before parseMessage or createFromAFragment, since it creates the handler
	 * table, the fragment factory and every lookup map.
	 */
	protected void initialize(ITimeReference timeReference, ITestStack testStack)
	{
		this.timeReference=timeReference;
		this.testStack=testStack;
		
		factoriesMap=new java.util.Hashtable<String,Method>(); 

		// getDeclaredMethod does not search superclasses, so the handlers declared here are looked
		// up on this class itself.
		Class thisclass=AbstractTestgenFactory.class;
		memorizePacketMethodAssociation("process", thisclass, "createFromProcess", SckProcessPacket.class);
		memorizePacketMethodAssociation("addrinfo", thisclass, "readAddrInfo", SckAddrInfoPacket.class);
		memorizePacketMethodAssociation("connect", thisclass, "createFromConnect", SckConnectPacket.class);
		memorizePacketMethodAssociation("accept", thisclass, "createFromAccept", SckAcceptPacket.class);
		memorizePacketMethodAssociation("copyfile", thisclass, "readCopyFile", SckCopyFilePacket.class);
		memorizePacketMethodAssociation("static", thisclass, "createFromStatic", SckStaticModePacket.class);
		memorizePacketMethodAssociation("exit", thisclass, "createFromExit", SckExitPacket.class);
		// plus the datatransfer Packets
		thisclass=this.getClass();
		// The data-transfer handlers are abstract here, so they are looked up on the runtime
		// class, where the concrete overrides are declared.
		memorizePacketMethodAssociation("send", thisclass, "createFromSend", SckSendPacket.class);
		memorizePacketMethodAssociation("receive", thisclass, "createFromReceive", SckReceivePacket.class);
		memorizePacketMethodAssociation("close", thisclass, "createFromClose", SckClosePacket.class);
	
		try
		{
			// If construction fails, only a log entry is written and fragmentFactory stays null.
			fragmentFactory=new RecorderFragmentFactory();
		}
		catch (Exception e)
		{
			Log.log(Activator.getDefault(),
				LogConstants.RPKF0040E_SAX_PARSER_EXCEPTION);
		}
		hostAddressesMap=new java.util.Hashtable<String,String>();
		copiedFileMap=new java.util.Hashtable<String,String>();
		acceptedHandles=new Hashtable<Long,AcceptUse>();
		prefsMap=new java.util.Hashtable<SckClientProcess,SckIgnoredHostsAssociation>();
		ignoredConnections=new ArrayList<Long>();
		
		allStoredConnection = new HashMap<SocketPid, ConnectionHandle>();
		prefs=SckTestGenPrefs.getTestGenPrefs();
	}
	/**
	 * On a failed lookup the stack trace is printed and no entry is added, so createFromAFragment
	 * returns false for that packet name.
	 */
	protected void memorizePacketMethodAssociation(String packetName, Class methodLocation, String methodName, Class packetClass) 
	{
		try
		{
			factoriesMap.put(
				packetName,
				methodLocation.getDeclaredMethod(methodName, parameterTypes(packetClass)));
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Default no-op. Method.invoke dispatches virtually, so an override in a subclass runs
	 * instead.
	 */
	public void createFromExit(LTTest test, SckExitPacket fragment, long currentTimestamp[]) throws Exception
	{
	}
	public abstract void createFromSend(LTTest test, SckSendPacket fragment, long currentTimestamp[]) throws Exception;
	public abstract void  createFromReceive(LTTest test, SckReceivePacket fragment, long currentTimestamp[]) throws Exception;
	public abstract void  createFromClose(LTTest test, SckClosePacket fragment, long currentTimestamp[]) throws Exception;


	
	/**
	 * The flag is set and the warning logged only for the first static-mode packet; later ones
	 * change nothing.
	 */
	protected void  createFromStatic(LTTest test, SckStaticModePacket fragment, long currentTimestamp[]) throws Exception
	{
		if (isStaticRecordingMode==false)
		{
			isStaticRecordingMode=true;
			Log.log(Activator.getDefault(),
					LogConstants.RPKF0034W_STATIC_RECORDING_MODE);
		}
	}
	
	/**
	 * Maps each copy destination to its source, so createFromProcess can swap a copied
	 * executable's path for the original path.
	 */
	protected void readCopyFile(LTTest test, SckCopyFilePacket fragment, long currentTimestamp[]) 
	{
		copiedFileMap.put(
			ModelPresentationUtils.createStringFromRecorderAscii7String(fragment.getTo()),
			ModelPresentationUtils.createStringFromRecorderAscii7String(fragment.getFrom()));
	}

	/**
	 * PID of the last connection that was added to the test rather than ignored.
	 */
	protected int lastPid = 0;
	/**
	 * currentTimestamp is a one-element array used as a shared mutable clock, in relative
	 * milliseconds, across handler calls. Example: clock 1000, fragment start 1200, duration 50
	 * gives think time 200 and clock 1250. A start of 900 overlaps the previous action, so no
	 * think time is set and the clock becomes max(1000, 950) = 1000.
	 */
	protected void fillTesterActionWithDuration(RecorderFragment fragment, long currentTimestamp[], long duration, SckTesterAction testerAction) 
	{
		long timestamp = timeReference.toRelativeMilliseconds(fragment.getStartTimestamp());
		if (timestamp - currentTimestamp[0] < 0) // adjusting DURATION 
			currentTimestamp[0] = Math.max(currentTimestamp[0], (timestamp + duration));
		
		else
		{
			testerAction.setThinkTime(timestamp-currentTimestamp[0]);
			currentTimestamp[0] = timestamp + duration;
		}
	}
    /**
     * Entries are keyed by (socket, PID). A new key gets a fresh handle. A key whose entry is
     * closed is reused with the new connect and a new handle. A key that is still open leaves the
     * new connect without a handle or process ID.
     */
    private void addTestConnection(LTTest test, SckConnect connect, long socket, int pid) {
		SocketPid spid = new SocketPid(socket, pid);
		ConnectionHandle connectHandle = allStoredConnection.get(spid);
		if (connectHandle==null) { //no connection stored yet
			long handle = ModelLookupUtils.getAvailableConnectionHandle(test);
			connect.setHandle(handle);
			connect.setProcessID(pid);
			allStoredConnection.put(spid, new ConnectionHandle(connect, handle));
		}
		else { // connection exists
			if (connectHandle.isClosed())	{ // the old connection was closed
				connectHandle.setClosed(false);
				connectHandle.setConnect(connect); 	
				long handle = ModelLookupUtils.getAvailableConnectionHandle(test);
				connectHandle.setHandle(handle);
				connect.setHandle(handle);
				connect.setProcessID(pid);
			}
		}
	}
	
	/**
	 * Hook for subclasses. It runs for ignored connections as well as kept ones.
	 */
	protected void createConnectOptionalPart(SckConnect connection, SckConnectPacket fragment) {}

	/**
	 * Subclasses supply the concrete SckConnect type.
	 */
	protected abstract SckConnect createConnection();
	
	/**
	 * The process packet for the PID must come first: without a client process this throws, and
	 * prefsMap must hold an association for that process.
	 */
	protected void createFromConnect(LTTest test, SckConnectPacket fragment, long currentTimestamp[]) throws Exception
	{
		SckConnect connection = createConnection();

		int pid = fragment.getPid();
		SckClientProcess clientProcess=ModelLookupUtils.getClientProcessFromPID(test, pid);
		if (clientProcess==null)
		{
			throw new Exception("TestGenFactory line "+fragment.getLine()+
				": connect ignored: no such process with PID="+pid);
		}
		connection.setClientProcess(clientProcess);
		
		// 1. set connection family
		String family=fragment.getFamily();
		// A null family passes through. Any family other than AF_INET or AF_INET6 is recorded once
		// in unsupportedFamilies and logged, and the connection is dropped without an exception.
		if (family!=null && family.equals("AF_INET")==false && family.equals("AF_INET6")==false)
		{
			if (unsupportedFamilies.contains(family)==false) unsupportedFamilies.add(family);
			Exception e = new SckTestGenUnsupportedProtocolFamily("TestGenFactory line "+fragment.getLine()+": found unsupported family "+family);
			Log.log(Activator.getDefault(), LogConstants.RPKF0031W_PROTOCOL_FAMILY_UNSUPPORTED, family, e);
			return;
		}
		connection.setFamily(family);
		
		// determine hostName and IP address
		
		String ip=fragment.getIp();
		connection.setIpAddress(ip);
		
		// The host name falls back from the packet's name, to the name that addrinfo recorded for
		// the IP, to the IP itself.
		String hostName=fragment.getName();
		if (hostName==null) 
		{
			if (ip==null)
			{
				throw new Exception("TestGenFactory line "+fragment.getLine()+": connect ignored: no family, nor host, nor ipaddress");
			}
			hostName = hostAddressesMap.get(ip);
		}
		if (hostName!=null) connection.setHostName(hostName);
		else connection.setHostName(ip);
		
		// set port
		connection.setPort(fragment.getPort());

		int rank=ModelLookupUtils.getAvailableConnectionRank(test,connection);
		connection.setRank(rank);
		
		connection.setName(ModelPresentationUtils.getModelObjectName(connection));
		connection.setSymbolicName(ModelPresentationUtils.getConnectionEndpoint(connection));
		

		//think time, duration
		long duration=timeReference.toRelativeMilliseconds(fragment.getDuration());
		// The duration is narrowed to int here.
		connection.setConnectionTime((int) duration);

		// fill duration
		fillTesterActionWithDuration(fragment, currentTimestamp, duration, connection);
		
		// find out whether this connection is relative to ignored connection
		SckIgnoredHostsAssociation association=prefsMap.get(clientProcess);
		// Whether the host is checked in the process's ignored-host preferences decides between
		// counting the connection as ignored and adding it to the test.
		SckIgnoredHost ignoredHost=association.getHost(connection.getHostName());
		if (ignoredHost.isChecked())
		{
			addIgnoredConnection(connection.getHandle());
		}
		else 
		{
			addTestConnection(test, connection, fragment.getSocket(), pid);
			lastPid = pid;
			// The element is stamped with the clock value, which after
			// fillTesterActionWithDuration is the end of the connect.
			addElement(test, connection, currentTimestamp[0]);
		}
		// create the optional part
		createConnectOptionalPart(connection, fragment);
	}
	
	/**
	 * Marks the accepted socket as a server connection and the socket it came from as a bound
	 * listener; a later accept naming the same handle overwrites its role.
	 */
	protected void createFromAccept(LTTest test, SckAcceptPacket fragment, long currentTimestamp[]) throws Exception
	{
		Long socket=fragment.getSocket();
		acceptedHandles.put(socket, AcceptUse.ServerConnection);
		
		Long from=fragment.getFrom();
		acceptedHandles.put(from, AcceptUse.ListeningBound);
	}
	
	/**
	 * The regex matches either a double-quoted run, which may hold spaces, or a run of
	 * non-whitespace. Only the first token has its quotes stripped: "\"/opt/my app/run\" -x \"a
	 * b\"" gives /opt/my app/run, -x and "a b" with its quotes kept.
	 */
	private static String[] splitCommandLine(String commandLine) {
		Pattern pattern = Pattern.compile("\"([^\"]*)\"|([^\\s]+)");
		Matcher matcher = pattern.matcher(commandLine);		
		List<String> items = new ArrayList<String>();
		while (matcher.find()) {
			String group = matcher.group();
			if (items.size()==0) {
				if (group.startsWith("\"") && group.endsWith("\"")) {
					group = group.substring(1, group.length() - 1);					
				}
			}
			items.add(group);
		}
		return items.toArray(new String[items.size()]);
	}
	
	protected void createFromProcess(LTTest test, SckProcessPacket fragment, long currentTimestamp[])
	{
		SckClientProcess clientProcess=ModelCreationUtils.createDefaultSckClientProcess();
		String executable=null;
		String niceExecutable=null;
		String args="";
		
		long timestamp=timeReference.toRelativeMilliseconds(fragment.getStartTimestamp());

		// set start date
		DateFormat formatter=DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
		// Absolute start time is the recording's initial time plus the fragment's relative offset.
		long startDate=timeReference.getInitialTime()+timestamp;
		clientProcess.setStartDate(formatter.format(new Date(startDate)));
	
		
		String commandLine=ModelPresentationUtils.createStringFromRecorderUnicodeString(fragment.getCommandLine());
		
		String commandLineElements[] = splitCommandLine(commandLine);
		String name=commandLine;
		
		// name, executable and arguments
		
		int index=0;
		// Joins tokens with spaces, one more each pass, until the joined string (or the copy
		// source it maps to) names an existing file, which handles unquoted paths with spaces.
		// Example: tokens /opt/my, app/run, -x try "/opt/my" then "/opt/my app/run"; if that
		// exists, index is 1 and the arguments are "-x ". If nothing matches, index ends at the
		// length, niceExecutable stays null, the name stays the whole command line and no
		// arguments are set.
		while (index<commandLineElements.length)
		{			
			if (index>0) executable=executable+" "+commandLineElements[index];
			else executable=commandLineElements[0];
			
			String originalExecutable=copiedFileMap.get(executable);
			if (originalExecutable!=null) executable=originalExecutable;
			
			File file=new File(executable);
			if (file.exists() && file.isFile()) 
			{
				try
				{
					file=file.getCanonicalFile();
					niceExecutable=file.getPath();
				}
				catch (IOException e)
				{
					niceExecutable=executable;
				}
				name=file.getName();
				
				// Both suffixes are four characters long, so "tool.exe" becomes "tool".
				if (name.endsWith(".exe") || name.endsWith(".com")) name=name.substring(0,name.length()-4);
				
				break;
			}
			index++;
		}
		clientProcess.setName(name);
		clientProcess.setExecutable(niceExecutable);
		// Each argument is followed by a space, so the string ends with one.
		if (index+1<commandLineElements.length)
		{
			for (int i=index+1; i<commandLineElements.length; i++)
			{
				args=args+commandLineElements[i];
				args=args+" ";
			}
			clientProcess.setCommandLineArguments(args);
		}

		// set working directory
		String workingDirectory=ModelPresentationUtils.createStringFromRecorderUnicodeString(fragment.getWorkingDirectory());
		if (workingDirectory!=null) clientProcess.setWorkingDirectory(workingDirectory);

		// set PID
		int pid=fragment.getPid();
		clientProcess.setProcessID(pid);

		// Resets the shared clock to the process start, so the next action's think time is
		// measured from there.
		currentTimestamp[0]=timestamp;
    	
    	// add process as an option of the test
    	addOption(test, clientProcess);
    	
    	// The association is keyed by the derived process name. createFromConnect later reads it
    	// through prefsMap to decide which hosts are ignored.
    	SckIgnoredHostsAssociation association=prefs.getAssociationForApplication(name);
    	prefsMap.put(clientProcess,association);
	}

	protected void addOption(LTTest test, LTOptions option)
	{
		test.getOptions().add(option); 	  						
    }
	/**
	 * diff is passed to the test stack as the action's time; without a stack it is unused and the
	 * action is appended directly.
	 */
	protected void addElement(LTTest test, SckTesterAction action, long diff)
    {
    	if (testStack!=null)
    	{
    		testStack.add(action, diff, true);
    	}
    	else
    	{
    		test.getElements().add(action); 	  		
    	}
	}
	
	protected void addIgnoredConnection(Long handle)
	{
		ignoredConnections.add(handle);
	}
	
	/**
	 * With no IP, the name is resolved through InetAddress and each resulting address is mapped to
	 * it; an unknown host adds nothing. With an IP, a "0" name on a loopback address is skipped. A
	 * later entry for the same IP overwrites the earlier one.
	 */
	protected void readAddrInfo(LTTest test, SckAddrInfoPacket fragment, long currentTimestamp[])
	{
		String ip=fragment.getIp();
		String name=fragment.getName();
		if (ip==null)
		{
			if (name==null) return;
			try
			{
				InetAddress addresses[]=InetAddress.getAllByName(name);
				for (int i=0; i<addresses.length; i++)
				{
					ip=addresses[i].getHostAddress();
					hostAddressesMap.put(ip, name);
				}
			}
			catch (UnknownHostException e)
			{
			}
		}
		else
		{
			if (name==null || (name.equals("0") && (ip.equals("127.0.0.1") || ip.equals("::1")))) return;
			hostAddressesMap.put(ip, name);
		}		
	}

	
	/**
	 * Saves the preferences and nulls the maps. Afterwards hasIgnoredConnections returns false and
	 * getNumberOfIgnoredConnections returns 0, so callers must read them before calling this.
	 */
	public void terminate()
	{	
		factoriesMap.clear();
		factoriesMap=null;
		
		fragmentFactory=null;
		
		hostAddressesMap.clear();
		hostAddressesMap=null;
		
		copiedFileMap.clear();
		copiedFileMap=null;

		acceptedHandles.clear();
		acceptedHandles=null;
		
		prefs.save();

		prefsMap.clear();
		prefsMap=null;
		
		ignoredConnections.clear();
		ignoredConnections=null;
		
		allStoredConnection.clear();
		allStoredConnection=null;
	}
	
	public boolean hasServerSideBehavior()
	{
		return hasServerSideBehavior;
	}
	public boolean hasUDP()
	{
		return hasUDP;
	}
	public boolean hasIgnoredConnections()
	{
		if (ignoredConnections!=null && !ignoredConnections.isEmpty()) return true;
		return false;
	}
	public int getNumberOfIgnoredConnections()
	{
		return (ignoredConnections!=null)? ignoredConnections.size() : 0;
	}

	public List<String> getUnsupportedFamilies()
	{
		return unsupportedFamilies;
	}
	
	protected enum AcceptUse {ListeningBound, ServerConnection};
	
	// **********************************************************************************************************************************************
	// MAIN ENTRY
	
	public boolean createFromAFragment(LTTest test, RecorderFragment fragment, long currentTimestamp[]) throws Exception
	{		
		// An unknown fragment name returns false. A handler exception, which arrives wrapped by
		// Method.invoke, is printed and also gives false, so handler failures do not reach the
		// caller.
		Method creationMethod=factoriesMap.get(fragment.getFragmentName());
		if (creationMethod!=null)
		{
			try
			{
				creationMethod.invoke(this, test, fragment, currentTimestamp);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The anonymous handler copies "timestamp" to "timestamp_ns" and "duration" to "duration_ns"
	 * before the default attribute handling. The duration must arrive as an Integer and is stored
	 * as a Long.
	 */
	public RecorderFragment parseMessage(PayloadMsg msg) throws Exception
	{
		RecorderFragment fragment = fragmentFactory.newRecorderFragment(msg.getBytes(), new RecorderFragmentHandler() {
			@Override
			protected void setAttributes(Map<String, Object> _attributes)
			{
				Object ts = _attributes.get("timestamp");
				if (ts != null) {
					_attributes.put("timestamp_ns", ts);
				}
				ts = _attributes.get("duration");
				if (ts != null) {
					_attributes.put("duration_ns", new Long(((Integer) ts).intValue()));
				}
				super.setAttributes(_attributes);
			}
		}, (short) 1);

		if (debug) {
			System.out.println(fragment.getFragmentName()+" => "+fragment.getTimestamp());
			fragment.print();
		}
		return fragment;
	}

	
	/**
	 * Mutable record of the latest SckConnect and its handle for one socket/PID key. The closed
	 * flag lets addTestConnection reuse the key for a new connection.
	 */
	protected class ConnectionHandle {
		private SckConnect connect = null;
		private long handle = 0;
		private boolean closed = false;
		
		public ConnectionHandle(SckConnect connect, long handle)	{
			this.connect = connect;
			this.handle = handle;
		}
		public void setClosed(boolean closed)	{
			this.closed = closed;
		}
		public boolean isClosed()	{
			return closed;
		}
		public SckConnect getConnect()	{
			return connect;
		}
		public void setConnect(SckConnect connect)	{
			this.connect = connect;
		}
		public long getHandle()	{
			return handle;
		}
		public void setHandle(long handle)	{
			this.handle = handle;
		}
	}
	
	/**
	 * Value key for allStoredConnection, with equals and hashCode both based on pid and socket.
	 * The hash is their sum truncated to int: socket 5 with pid 100 and socket 100 with pid 5 both
	 * hash to 105, but they are not equal.
	 */
	protected class SocketPid {
	    private int pid;
	    private long socket;

	    
	    public SocketPid(long socket, int pid) {
	        this.pid = pid;
	        this.socket = socket;
	    }
	    public int getPid() {
	        return pid;
	    }
	    public long getSocket() {
	        return socket;
	    }
	    @Override
	    public boolean equals(Object obj) {
	        if ( !(obj instanceof SocketPid) ) return false;
	        SocketPid spid = (SocketPid)obj;
	        if ( pid != spid.getPid() || socket != spid.getSocket() )  return false;
	        
	        return true;
	    }
	    @Override
	    public int hashCode() {
	        return (int) (pid + socket);
	    }
	}
	
	public boolean hasOrphans()
	{
		return hasOrphans;
	}
	protected class SckTestGenServerLikeConnectionException extends Exception
	{
		public SckTestGenServerLikeConnectionException(String message)
		{
			super(message);
		}
	}
	protected class SckTestGenUDPCommunicationException extends Exception
	{
		public SckTestGenUDPCommunicationException(String message)
		{
			super(message);
		}
	}
	protected class SckTestGenNoConnectionFoundException extends Exception
	{
		public SckTestGenNoConnectionFoundException(String message)
		{
			super(message);
		}
	}
	/**
	 * Created in createFromConnect only to be logged with an unsupported-family warning; it is not
	 * thrown there.
	 */
	protected class SckTestGenUnsupportedProtocolFamily extends Exception
	{
		public SckTestGenUnsupportedProtocolFamily(String message)
		{
			super(message);
		}
	}

}
