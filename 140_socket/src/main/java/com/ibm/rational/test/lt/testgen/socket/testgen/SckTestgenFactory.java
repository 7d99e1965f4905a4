/*
 * Turns recorded socket and proxy packets (send, receive, close) into socket test model elements
 * and adds them to an LTTest, timed against the time reference and test stack given at
 * construction. The createFrom entries build a SocketPid key from the packet and delegate to
 * createSend, createReceive or createClose, which use fillConnectedAction to attach the known
 * connection and fill in timing. When no connection is found, fillConnectedAction throws a typed
 * exception, and the callers turn it into a warning logged at most once per kind, using shared
 * flags. The one-element long[] timestamp holder is passed across calls and can be advanced in
 * place, as closeAllOpenConnections does.
 */
package com.ibm.rational.test.lt.testgen.socket.testgen;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxySendPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;

import java.util.List;

/**
 * This class uses the known time reference and the testgen stack to create all the socket model elements.
 */
public class SckTestgenFactory extends AbstractSckTestgenFactory {

	/**
	 * Stores the generator context and takes both the time reference and the stack from it, so the
	 * two constructors end up initialized the same way except for the context field.
	 */
	public SckTestgenFactory(ITestGeneratorContext context) {
		this.context = context;
		initialize(context.getTimeReference(), context.getStack());
	}

	/**
	 * Leaves the context field unset, which suits callers that have a time reference and stack but
	 * no generator context.
	 */
	public SckTestgenFactory(ITimeReference timeReference, ITestStack testStack) {
		this.initialize(timeReference, testStack);
	}

	/**
	 * Delegates with a duration of 0, so send, receive and close actions are all filled as
	 * zero-duration tester actions.
	 */
	private void fillTesterAction(IRecorderPacket packet, long[] currentTimestamp, SckTesterAction testerAction) {
		fillTesterActionWithDuration(packet, currentTimestamp, 0, testerAction);
	}

	@Override
	protected SckConnect createConnection() {
		return ModelCreationUtils.createDefaultSckConnection();
	}

	/** 
	 * replaces every existing reference to the previous handle by the new SSL Upgrade, when 
	 * it may be the action's connection 
	 */
	@Override
	protected void insertSecureUpgrade(LTTest test, SckSecureUpgrade secureUpgrade, long previousHandle, long timestamp) {
		// Collects every connected action in the test that refers to the pre-upgrade handle, so
		// that traffic recorded on the same handle is rewired to the upgraded connection.
		List<SckConnectedAction> list = ModelLookupUtils.getAllReferencesToHandle(test, previousHandle);
		for (SckConnectedAction connectedAction : list) {
			connectedAction.setConnection(secureUpgrade.getConnection());
		}
		// The upgrade itself is added only after the rewiring, at the given timestamp.
		addElement(test, secureUpgrade, timestamp);		
	}
	
	/**
	 * Returns true when a connection was found and the action was filled. Returns false, adding
	 * nothing, for ignored or loopback handles. Otherwise it throws one of three exceptions,
	 * checked in order: UDP hint in the info, then handle known as accepted (server-like), then
	 * unknown handle.
	 */
	private boolean fillConnectedAction(
			LTTest test, 
			IRecorderPacket packet, 
			String info, int line,
			SocketPid socketPid, 
			long[] currentTimestamp, 
			SckConnectedAction connectedAction) 
	throws Exception {
		
		// try and find the connection object for this action
		SckConnect connection = getConnection(socketPid);
		if (connection == null) {		
			// this can happen for various reasons
			
			// if the info contains "POSSIBLE_UDP", this is UDP traffic
			if (info != null && info.contains("POSSIBLE_UDP")) {
				// The UDP check comes first, so a UDP hint wins even if the handle is also ignored
				// or accepted; proxy packets pass a null info and never reach this branch.
				throw new SckTestGenUDPCommunicationException("TestGenFactory line " + line + ": possible udp communication ignored) (reported only once)");
			}
			
			// if the handle is known and ignored, let it be
			if (ignoredConnections.contains(socketPid) || loopbackConnections.contains(socketPid)) {
				return false;
			}
			
			// if the handle is known as an accepted handle, the connection is server-like
			AcceptUse acceptUse = acceptedHandles.get(socketPid);
			if (acceptUse != null) {
				throw new SckTestGenServerLikeConnectionException("TestGenFactory line " + line + ": connected action ignored: connection " + socketPid + " is server-like (" + acceptUse + ") (reported only once)");
			}
			
			throw new SckTestGenNoConnectionFoundException("TestGenFactory line " + line + ": connected action ignored: no such connection " + socketPid + " (reported only once)");
		}
		
		connectedAction.setConnection(connection);
		// The connection is set before timing is filled, so the action is complete when callers
		// add it.
		fillTesterAction(packet, currentTimestamp, connectedAction);

		return true;
	}

	private boolean fillPacket(LTTest test, IRecorderPacket packet,
			String info, int line, SocketPid socketPid, byte[] data,
			long[] currentTimestamp, SckPacket sckPacket) throws Exception {
		
		// A false result means the handle is deliberately ignored, so no data or name is set.
		if (fillConnectedAction(test, packet, info, line, socketPid, currentTimestamp, sckPacket)) {
			// Null data leaves the packet's existing annotation bytes untouched.
			if (data != null) {
				LTAnnotation annotation = sckPacket.getData();
				annotation.setBytes(data);						
			}
			// The name is computed only after the connection and bytes are in place, so it is
			// derived from the filled packet.
			sckPacket.setName(ModelPresentationUtils.getModelObjectName(sckPacket));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The element is added at currentTimestamp[0] as it stands after filling. Each failure kind
	 * logs its warning only the first time, guarded by its flag, and later occurrences are dropped
	 * silently.
	 */
	public void createSend(LTTest test, IRecorderPacket packet, String sendInfo, int sendLine, SocketPid socketPid, byte[] sendData, long[] currentTimestamp) throws Exception {
		SckSend sckSend = ModelCreationUtils.createDefaultSckSend();
		try {
			if (fillPacket(test, packet, sendInfo, sendLine, socketPid, sendData, currentTimestamp, sckSend)) {
				addElement(test, sckSend, currentTimestamp[0]);
			}
		} catch (SckTestGenServerLikeConnectionException e) {
			if (!hasServerSideBehavior) {
				hasServerSideBehavior = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
			}
		} catch (SckTestGenUDPCommunicationException e) {
			if (!hasUDP) {
				hasUDP = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0035W_UDP_UNSUPPORTED, e);
			}
		} catch (SckTestGenNoConnectionFoundException e) {
			if (!hasOrphans) {
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0032W_NON_EXISTING_SOCKET_CONNECTION);
			}
		}
	}

	@Override
	public void createFromSend(LTTest test, SckSendPacket sendPacket, long[] currentTimestamp) throws Exception {
		long celHandle = sendPacket.getSocket();
		Integer pid = sendPacket.getPid();
		// A packet without a pid falls back to lastPid; for example, handle 12 with a null pid and
		// lastPid 4 gives SocketPid(12, 4).
		SocketPid socketPid = new SocketPid(celHandle, pid != null ? pid : lastPid);
		createSend(test, sendPacket, sendPacket.getInfo(), sendPacket.getLine(), socketPid, sendPacket.getData(), currentTimestamp);
	}

	@Override
	public void createFromProxySend(LTTest test, IProxySendPacket sendPacket, long[] currentTimestamp) throws Exception {
		// Proxy traffic is keyed by connection id with pid -1, and has no info or line, hence null
		// and -1 below.
		SocketPid socketPid = new SocketPid(sendPacket.getConnectionId(), -1);
		createSend(test, sendPacket, null, -1, socketPid, extractProxyData(sendPacket), currentTimestamp);
	}

	public void createReceive(LTTest test, IRecorderPacket packet, String receiveInfo, int receiveLine, SocketPid socketPid, byte[] receiveData, long[] currentTimestamp) throws Exception {
		SckReceive sckReceive = ModelCreationUtils.createDefaultSckReceive();
		// Receives are generated with the EXACT_SIZE policy before filling.
		sckReceive.setPolicy(SckReceivePolicy.EXACT_SIZE);
		try {
			if (fillPacket(test, packet, receiveInfo, receiveLine, socketPid, receiveData, currentTimestamp, sckReceive)) {
				addElement(test, sckReceive, currentTimestamp[0]);
			}
		} catch (SckTestGenServerLikeConnectionException e) {
			if (!hasServerSideBehavior) {
				hasServerSideBehavior = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
			}
		} catch (SckTestGenUDPCommunicationException e) {
			if (!hasUDP) {
				hasUDP = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0035W_UDP_UNSUPPORTED, e);
			}
		} catch (SckTestGenNoConnectionFoundException e) {
			if (!hasOrphans) {
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0032W_NON_EXISTING_SOCKET_CONNECTION);
			}
		}
	}

	@Override
	public void createFromReceive(LTTest test, SckReceivePacket receivePacket, long[] currentTimestamp) throws Exception {
		Integer receiveError = receivePacket.getError();
		// A receive that reported an error is only logged with its error code; no receive element
		// is generated for it.
		if (receiveError != null) {
			Log.log(Activator.getDefault(), LogConstants.RPKG0033W_RECEIVE_FAILED, receiveError.toString());
		} else {
			long celHandle = receivePacket.getSocket();
			Integer pid = receivePacket.getPid();
			SocketPid socketPid = new SocketPid(celHandle, pid != null ? pid : lastPid);
			createReceive(test, receivePacket, receivePacket.getInfo(), receivePacket.getLine(), socketPid, receivePacket.getData(), currentTimestamp);
		}
	}

	@Override
	public void createFromProxyReceive(LTTest test, IProxyReceivePacket receivePacket, long[] currentTimestamp) throws Exception {
		SocketPid socketPid = new SocketPid(receivePacket.getConnectionId(), -1);
		createReceive(test, receivePacket, null, -1, socketPid, extractProxyData(receivePacket), currentTimestamp);
	}

	/**
	 * Unlike send and receive, only the server-like and missing-connection exceptions are caught
	 * here; a UDP exception propagates to the caller.
	 */
	public void createClose(LTTest test, IRecorderPacket packet, String closeInfo, int closeLine, SocketPid socketPid, long[] currentTimestamp) throws Exception {

		SckClose sckClose = ModelCreationUtils.createDefaultSckClose();
		try {
			if (fillConnectedAction(test, packet, closeInfo, closeLine, socketPid, currentTimestamp, sckClose)) {
				
				// The connection is closed in the factory's tracking before the duplicate check,
				// so it is released even when no new close element is added.
				closeConnection(socketPid);
				
				// if there already is a connection close, we don't need to add another,
				// it would be useless
				List<SckClose> existingCloses = ModelLookupUtils.getCloseForConnection(sckClose.getConnection(), true);
				
				// Only the first close for a connection is added; a later one is dropped, and its
				// name is never computed.
				if (existingCloses.size() <= 0) {
					sckClose.setName(ModelPresentationUtils.getModelObjectName(sckClose));
					addElement(test, sckClose, currentTimestamp[0]);
				}
			}
		} catch (SckTestGenServerLikeConnectionException e) {
			if (!hasServerSideBehavior) {
				hasServerSideBehavior = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
			}			
		} catch (SckTestGenNoConnectionFoundException e) {
			if (!hasOrphans) {
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKG0032W_NON_EXISTING_SOCKET_CONNECTION);
			}
		}
	}

	@Override
	public void createFromClose(LTTest test, SckClosePacket closePacket, long[] currentTimestamp) throws Exception {
		// When hasSocksProxy() is true, recorded close packets produce no model element at all.
		if (hasSocksProxy()) {
			return;
		}
		
		long celHandle = closePacket.getSocket();
		Integer pid = closePacket.getPid();
		SocketPid socketPid = new SocketPid(celHandle, pid != null ? pid : lastPid);
		createClose(test, closePacket, closePacket.getInfo(), closePacket.getLine(), socketPid, currentTimestamp);
	}

	@Override
	public void createFromProxyClose(LTTest test, IProxyClosePacket closePacket, long[] currentTimestamp) throws Exception {
		SocketPid socketPid = new SocketPid(closePacket.getConnectionId(), -1);
		createClose(test, closePacket, null, -1, socketPid, currentTimestamp);
	}

	@Override
	public void closeAllOpenConnections(LTTest test, long[] currentTimestamp) {
		// Adds one close for each connection the lookup reports as still open, in the order the
		// lookup returns them.
		List<SckConnect> openConnections = ModelLookupUtils.getAllOpenConnections(test);

		for (SckConnect connection : openConnections) {
			SckClose sckClose = ModelCreationUtils.createDefaultSckClose();
			sckClose.setConnection(connection);
			// Only the first close can carry the gap up to the end of the recording. For example,
			// stopRecordingTimestamp 5000 and currentTimestamp[0] 4200 give a think time of 800
			// and move the holder to 5000; every later close then gets no think time set, since
			// the difference is 0. If the holder is already past the stop time, it is left
			// unchanged.
			if (this.stopRecordingTimestamp >= currentTimestamp[0]) {
				sckClose.setThinkTime(this.stopRecordingTimestamp - currentTimestamp[0]);
				currentTimestamp[0] = this.stopRecordingTimestamp; 
			}
			sckClose.setName(ModelPresentationUtils.getModelObjectName(sckClose));
			addElement(test, sckClose, currentTimestamp[0]);
		}
	}
}
