/*
 * Turns recorded socket send, receive and close packets into test model elements and appends them
 * to an LTTest. Each public create method builds a default model object and resolves the packet's
 * socket and pid to a stored connection through the inherited map. It fills timing through the
 * base class, then adds the element at the packet's first timestamp. Lookup failures come back as
 * typed exceptions that the create methods catch. Each kind is logged only once, through flags
 * that persist across calls. A packet without a pid falls back to the inherited lastPid.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckPacketPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.util.List;

public class TestGenFactory extends AbstractTestgenFactory
{
	public TestGenFactory(ITimeReference timeRef, ITestStack stack)
	{
		super();
		initialize(timeRef, stack);
	}
	
	/**
	 * Tester actions filled here always get a zero duration; only the timestamps from pts are
	 * used.
	 */
	private void fillTesterAction(RecorderFragment fragment, long[] pts, SckTesterAction act)
	{
		fillTesterActionWithDuration(fragment, pts, 0L, act);
	}

	protected SckConnect createConnection()
	{
		SckConnect connect = ModelCreationUtils.createDefaultSckConnection();
		return connect;
	}

	/**
	 * The key pairs socket and pid, so a socket seen under a different pid is not found and null
	 * is returned.
	 */
	private SckConnect getConnection(long socket, int pid)
	{
		AbstractTestgenFactory.ConnectionHandle h = allStoredConnection.get(new AbstractTestgenFactory.SocketPid(socket,
				pid));
		if (h != null)
			return h.getConnect();
		else
			return null;
	}

	/**
	 * The handle is only flagged closed, not removed from the map, so later getConnection calls
	 * for the same pair still return its connection.
	 */
	private void closeConnection(long socket, int pid)
	{
		AbstractTestgenFactory.ConnectionHandle h = allStoredConnection.get(new AbstractTestgenFactory.SocketPid(socket,
				pid));
		if (h != null)
		{
			h.setClosed(true);
		}
	}

	/**
	 * Returns true once the connection and timing are set, false only when the socket is in
	 * ignoredConnections, and otherwise throws. The checks run in a fixed order: the UDP hint in
	 * the packet info first, then the ignored list, then acceptedHandles. That last check tells a
	 * server-like socket apart from one never seen at all.
	 */
	private boolean fillConnectedAction(LTTest test, SckConnectedActionPacket fragment, long[] pts, SckConnectedAction act)
			throws Exception
	{
		Long socket = fragment.getSocket();
		Integer pidneg = fragment.getPid();
		// A null pid means the packet did not carry one, so the most recent pid is used for the
		// lookup.
		SckConnect connect = getConnection(socket, (pidneg == null ? lastPid : pidneg.intValue()));
		if (connect == null)// connection was not found in map
		{
			String info = fragment.getInfo();
			
			if (info != null && info.contains("POSSIBLE_UDP"))
			{
				throw new AbstractTestgenFactory.SckTestGenUDPCommunicationException("TestGenFactory line " + fragment.getLine() + ": possible udp communication ignored) (reported only once)");
			}
			int idx = ignoredConnections.indexOf(socket.longValue()); // check if connection was ignored previously
			if (idx >= 0)
				return false;
			AbstractTestgenFactory.AcceptUse use = acceptedHandles.get(socket);
			if (use == null)
				throw new AbstractTestgenFactory.SckTestGenNoConnectionFoundException("TestGenFactory line " + fragment.getLine() + ": connected action ignored: no such connection " + fragment.getSocket() + " (reported only once)");
			else
				throw new AbstractTestgenFactory.SckTestGenServerLikeConnectionException("TestGenFactory line " + fragment.getLine() + ": connected action ignored: connection " + fragment.getSocket() + " is server-like (" + use + ") (reported only once)");
		} else
			act.setConnection(connect);

		// Timing is filled only after a connection is attached; the throwing paths leave the
		// action without timing.
		fillTesterAction(fragment, pts, act);
		return true;
	}

	/**
	 * Connection and timing are set first, then the payload bytes when the packet has any, and the
	 * display name last. A null payload keeps the default annotation content.
	 */
	private boolean fillPacket(LTTest test, SckPacketPacket fragment, long[] pts, SckPacket packet) throws Exception
	{
		if (fillConnectedAction(test, fragment, pts, packet))
		{
			byte[] bytes = fragment.getData();
			if (bytes != null)
			{
				LTAnnotation ann = packet.getData();
				ann.setBytes(bytes);
			}
			packet.setName(ModelPresentationUtils.getModelObjectName(packet));
			return true;
		} else
			return false;
	}

	/**
	 * Only the three lookup exceptions are swallowed here; any other failure propagates to the
	 * caller. Nothing is added when fillPacket returns false or throws.
	 */
	public void createFromSend(LTTest test, SckSendPacket fragment, long[] pts) throws Exception
	{
		SckSend send = ModelCreationUtils.createDefaultSckSend();
		try
		{
			if (fillPacket(test, fragment, pts, send))
				addElement(test, send, pts[0]);
		}catch (AbstractTestgenFactory.SckTestGenServerLikeConnectionException e)
		{
			// The flag limits this warning to the first server-like packet seen by this factory;
			// later ones are dropped silently.
			if (!hasServerSideBehavior)
			{
				hasServerSideBehavior = true;
				Log.log(Activator.getDefault(), LogConstants.RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
			}					
		}catch (AbstractTestgenFactory.SckTestGenUDPCommunicationException e)
		{
			if (!hasUDP)
			{
				hasUDP = true;
				Log.log(Activator.getDefault(), LogConstants.RPKF0035W_UDP_UNSUPPORTED, e);
			}					
		}catch (AbstractTestgenFactory.SckTestGenNoConnectionFoundException e)
		{
			if (!hasOrphans)
			{
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKF0032W_NON_EXISTING_SOCKET_CONNECTION);
			}
		}
				
	}

	public void createFromReceive(LTTest test, SckReceivePacket fragment, long[] pts) throws Exception
	{
		// A receive that carries an error code is only logged with that code, and no element is
		// created for it.
		Integer err = fragment.getError();
		if (err != null)
		{
			Log.log(Activator.getDefault(), LogConstants.RPKF0033W_RECEIVE_FAILED, err.toString());
		} else
		{
			SckReceive recv = ModelCreationUtils.createDefaultSckReceive();
			// Received packets are replayed with the exact-size policy, whatever the default
			// receive object had.
			recv.setPolicy(SckReceivePolicy.EXACT_SIZE);
			try
			{
				if (fillPacket(test, fragment, pts, recv))
					addElement(test, recv, pts[0]);
			} catch(AbstractTestgenFactory.SckTestGenServerLikeConnectionException e)
			{
				if (!hasServerSideBehavior)
				{
					hasServerSideBehavior = true;
					Log.log(Activator.getDefault(), LogConstants.RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
				}					
			}catch (AbstractTestgenFactory.SckTestGenUDPCommunicationException e)
			{
				if (!hasUDP)
				{
					hasUDP = true;
					Log.log(Activator.getDefault(), LogConstants.RPKF0035W_UDP_UNSUPPORTED, e);
				}					
			}catch (AbstractTestgenFactory.SckTestGenNoConnectionFoundException e)
			{
				if (!hasOrphans)
				{
					hasOrphans = true;
					Log.log(Activator.getDefault(), LogConstants.RPKF0032W_NON_EXISTING_SOCKET_CONNECTION);
				}
			}
		}
	}

	public void createFromClose(LTTest test, SckClosePacket fragment, long[] pts) throws Exception
	{
		SckClose recv = ModelCreationUtils.createDefaultSckClose();
		try
		{
			if (fillConnectedAction(test, fragment, pts, recv))
			{
				// The socket and pid are read again so the same pid fallback as the lookup marks
				// the right handle closed.
				long s = fragment.getSocket();

				Integer pid = fragment.getPid();
				int ipid = (pid == null ? lastPid : pid.intValue());

				// This runs before the duplicate check, so a repeated close still marks the handle
				// closed even though no second element is added.
				closeConnection(s, ipid);

				// only one SckClose per SckConnection
				List<SckClose> closes = ModelLookupUtils.getCloseForConnection(recv.getConnection(),true);
				// If the model already holds a close for this connection, the new one is dropped
				// and the method returns without adding it.
				if (closes.size() > 0)
					return;

				recv.setName(ModelPresentationUtils.getModelObjectName(recv));
				addElement(test, recv, pts[0]);
			}
		} catch(AbstractTestgenFactory.SckTestGenServerLikeConnectionException e)
		{
			if (!hasServerSideBehavior)
			{
				hasServerSideBehavior = true;
				Log.log(Activator.getDefault(), LogConstants.RPKF0030W_SERVER_BEHAVIOR_UNSUPPORTED, e);
			}					
		}catch (AbstractTestgenFactory.SckTestGenNoConnectionFoundException e)
		{
			if (!hasOrphans)
			{
				hasOrphans = true;
				Log.log(Activator.getDefault(), LogConstants.RPKF0032W_NON_EXISTING_SOCKET_CONNECTION);
			}
		}
	}

	/**
	 * True once any send, receive or close referred to a socket with no stored or accepted
	 * connection.
	 */
	public boolean hasOrphans()
	{
		return hasOrphans;
	}

}
