package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;
import com.ibm.rational.test.lt.testgen.socket.testgen.AbstractSckTestgenFactory;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns recorded socket and proxy packets for TN3270 connections into test elements, with one
 * upgrade helper for each connection.
 */
public class TestGenFactoryTn3270 extends AbstractSckTestgenFactory {

	
	public TestGenFactoryTn3270(ITestGeneratorContext context) {
		this.context = context;
		// Only this constructor stores the context. The other one leaves the inherited field as it
		// is.
		initialize(context.getTimeReference(), context.getStack());
	}
	
	public TestGenFactoryTn3270(ITimeReference timeReference, ITestStack testStack){
		initialize(timeReference, testStack);
	}

	
	//////////////////////////////////////////////////
	// 	Overriden methods 
	//////////////////////////////////////////////////
	protected SckConnect createConnection() {
		// If we have a screen on the stack, pop it before creating the connection
		if(testStack != null && testStack.peek() instanceof Tn3270Screen)
			testStack.pop();
		
		// Just create a ModelTn3270 connection
		return ModelTn3270CreationUtils.createDefaultTn3270Connection();
	}
	
	/**
	 * Created on the first connect and dropped by terminate. It is keyed by the connection model
	 * object, so each connection gets one helper.
	 */
	protected Map<Tn3270Connect,Tn3270UpgradeConnectionHelper> connectionToHelperMap = null;

	/**
	 * Terminate cleanup
	 */
	@Override
	public void terminate(LTTest test) {
		// The helpers are released before the superclass finishes the test.
		if(connectionToHelperMap != null){
			connectionToHelperMap.clear();
			connectionToHelperMap = null;
		}
		
		super.terminate(test);
	}
	
	/**
	 * Create the helper for the connection
	 */
	@Override
	protected void createConnectOptionalPart(ConnectionHandle connectionHandle, IRecorderPacket packet) {

		// A failure here is logged and not thrown, so generation goes on. That connection is left
		// without a helper, and its later packets are treated as orphans.
		try{

			if(connectionToHelperMap == null)
				connectionToHelperMap = new HashMap<Tn3270Connect,Tn3270UpgradeConnectionHelper>();
			Tn3270Connect connection = (Tn3270Connect)connectionHandle.getConnect();
			
			Tn3270UpgradeConnectionHelper helper = connectionToHelperMap.get(connection);
			// The encoding and name are set only the first time a connection is seen.
			if(helper == null){
				// The helper starts its timeline at the connect packet's end timestamp.
				helper = new Tn3270UpgradeConnectionHelper(testStack, connection, packet.getEndTimestamp());
				connectionToHelperMap.put(connection, helper);
				
				// Force the encoding to IBM037
				connection.setOverrideEncoding(true);
				// IBM037 is an EBCDIC code page.
				connection.setEncoding("IBM037"); //$NON-NLS-1$
				
				// Update the model object name
				ModelTn3270UpdateUtils.updateModelObjectName(connection);
			}
		}
		catch (Throwable t) {
			Log.log(Activator.getDefault(), LogConstants.RPKG0011E_ERROR_PROCESSING, t);
		}

	}
	
	protected void insertSecureUpgrade(LTTest test, SckSecureUpgrade secureUpgrade,
			long previousHandle, long timestamp) {
		// Only a connection that has a helper manages the upgrade conversation
		Tn3270Connect	connection = (Tn3270Connect)secureUpgrade.getConnection();
		Tn3270UpgradeConnectionHelper	helper = connectionToHelperMap.get(connection);
		// A connection without a helper gets no upgrade, and its think time is kept.
		if (helper != null) {
			// Ignore thinkTime before SSL upgrade
			secureUpgrade.setThinkTime(0L);
			helper.insertSecureUpgradeInTest(secureUpgrade);
		}
	}

	private Tn3270UpgradeConnectionHelper getHelper(SckConnectedActionPacket packet, long [] currentTimestamp){
		// A packet that carries no pid is matched with lastPid.
		int pid = packet.getPid() ==null ? lastPid : packet.getPid().intValue();
		SocketPid socketPid = new SocketPid(packet.getSocket(), pid);
    	ConnectionHandle connectionHandle = allStoredConnections.get(socketPid);
    	// Connections already known as ignored or loopback return null without the orphan warning.
    	if (connectionHandle == null) {
    		if (ignoredConnections.contains(socketPid) || loopbackConnections.contains(socketPid))
    			// Silently ignore known connect events
    			return null;
    	}
    	// packet belongs to an recorded connection event
    	// get connection handle even if null to trigger orphan logging
    	return getHelper(packet,connectionHandle,currentTimestamp);
	}
	
	/**
	 * find connection for packet in proxy case
	 * 
	 * @param packet
	 * @param currentTimestamp
	 * @return
	 */
	private Tn3270UpgradeConnectionHelper getHelper(IProxyBasicPacket packet,long [] currentTimestamp){
		// proxy connections are looked up with a pid of -1
		SocketPid socketPid = new SocketPid(((IConnectionPacket)packet).getConnectionId(),-1);
		ConnectionHandle connectionHandle = allStoredConnections.get(socketPid);
		if (connectionHandle == null) {
			if (ignoredConnections.contains(socketPid) || loopbackConnections.contains(socketPid))
				// Silently ignore known connect events
				return null;
			}
		// packet belongs to an recorded connection event
		// get connection handle even if null to trigger orphan logging
		return getHelper(packet, connectionHandle, currentTimestamp);
	}
	
	/**
	 * currentTimestamp is a one-element out parameter. It moves only when a helper is found.
	 */
	protected Tn3270UpgradeConnectionHelper getHelper(IRecorderPacket packet, ConnectionHandle connectionHandle, long [] currentTimestamp){
    	Tn3270UpgradeConnectionHelper helper = null;
    	if (connectionHandle != null) {
    		helper = connectionToHelperMap.get(connectionHandle.getConnect());
    	}
    	if (helper != null) {
    		// change current timestamp (assume packets are ordered)
    		currentTimestamp[0] = timeReference.toRelativeMilliseconds(packet.getEndTimestamp());
    	} else {
    		// unmatching data
    		if (!hasOrphans) {
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0032W_NON_EXISTING_SOCKET_CONNECTION);
    		}
    	}
    	return helper;
	}

	//////////////////////////////////////////////////
	// 	Poll methods 
	//////////////////////////////////////////////////
	/**
	* Called for each new received packet
	* @param test LTTest element in construction
	* @param packet the socket received packet
	* @param currentTimestamp the timestamped
	* @throws Exception
	*/
	@SuppressWarnings("deprecation")
	public void createFromReceive(LTTest test, SckReceivePacket packet, long [] currentTimestamp) throws Exception {
		Integer error = packet.getError();
		// A failed receive is only logged. Its data is dropped and the timestamp does not move.
		if (error != null) {
			Log.log(Activator.getDefault(), LogConstants.RPKG0033W_RECEIVE_FAILED, error.toString());
		} else {
			Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
			if (helper != null) {
				helper.createFromReceivedData(currentTimestamp, packet.getData());
			}
		}
	}
	@Override
	public void createFromProxyReceive(LTTest test, IProxyReceivePacket packet, long [] currentTimestamp) throws Exception{
		Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
		if (helper != null) {
			helper.createFromReceivedData(currentTimestamp, extractProxyData(packet));
		}

	}
	/**
	 * Polls a send packet and store it.
	 * @param test
	 * @param packet
	 * @throws Exception 
	 */
	public void createFromSend(LTTest test, SckSendPacket packet, long [] currentTimestamp) throws Exception{
		Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
		if (helper != null) {
			helper.createFromSentData(currentTimestamp, packet.getData());
		}
	}
	/**
	 * Handle proxy send packet
	 * @param test
	 * @param packet
	 * @param currentTimestamp
	 */
	@Override
	public void createFromProxySend(LTTest test,IProxySendPacket packet, long [] currentTimestamp) throws Exception{
		Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
		if (helper != null) {
			helper.createFromSentData(currentTimestamp, extractProxyData(packet));
		}
	}
	/**
	 * @param test
	 * @param packet
	 * @param currentTimestamp
	 */
	public void createFromClose(LTTest test, SckClosePacket packet, long [] currentTimestamp) throws Exception {
		// With a SOCKS proxy, raw socket closes are skipped, and close steps come only through
		// createFromProxyClose.
		if (!hasSocksProxy()) {
			Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
			if (helper != null) {
				helper.insertCloseInTest(currentTimestamp);
			}
		}
	}
	@Override
	public void createFromProxyClose(LTTest test, IProxyClosePacket packet,	long[] currentTimestamp) throws Exception {
		Tn3270UpgradeConnectionHelper helper = getHelper(packet,currentTimestamp);
		if (helper != null) {
			helper.insertCloseInTest(currentTimestamp);
		}
	}
	
	@Override
	public void closeAllOpenConnections(LTTest test, long [] currentTimestamp) {
		// Only connections still open in the test are closed. Each one is stamped with the
		// recording stop time before its close is inserted.
		List<Tn3270Connect> openConnections = ModelTn3270LookupUtils.getAllOpenConnections(test);
		for (Tn3270Connect openConnection : openConnections) {
			Tn3270UpgradeConnectionHelper helper = connectionToHelperMap.get(openConnection);
			
			if (helper != null) {
				helper.setLaterTimestamp(stopRecordingTimestamp);
				helper.insertCloseInTest(currentTimestamp);			
			}
		}
	}
}
