/*
 * Filters recorded packets before test generation so that each socket connection emits only a
 * consistent connect-to-close sequence. writePacket passes packets that are not tied to a
 * connection straight through. It routes each connection-bound packet to a per-connection state
 * holder, keyed by recorder id, socket and process id. The holder drops packets seen while the
 * connection is closed, and repeated connects while it is open. initialize must run before
 * writePacket because it creates the map, and complete empties it.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckProcessPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/**
 * This packet converter is intended to :
 * <ul>
 *   <li> Remove duplicate socket connect packets on a connection that is already connected.</li>
 *   
 *   <li> Drop the packets of a connection that arrive while it is not connected. </li>
 * </ul>
 */
public class SocketCleanser extends BasePacketConverter {

	public static final String ID = "com.ibm.rational.test.lt.recorder.socket.socketCleanser";

	/**
	 * Holds one state holder per connection; entries are created lazily and live until complete
	 * clears the map.
	 */
	Map<Connection, TempPacket> temppackets;

	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		temppackets = new HashMap<Connection, TempPacket>();
	}

	@Override
	public void complete() throws IOException 
	{
		temppackets.clear();
		super.complete();
	}

	private enum State {Disconnected, Connected}

	private static class Connection 
	{
		short recorderId;
		long connectionId;
		int pid;

		public Connection(short recorderId, long socket, Integer pid) {
			this.recorderId = recorderId;
			this.connectionId = socket;

			// A null process id maps to 0, so packets without a process id share one connection
			// key per recorder and socket.
			this.pid = 0; // default value
			if(pid != null)
				this.pid = pid.intValue();
		}

		// warning: this redefinition of equals must be associated with a redefinition of hashCode() consistent with the equals() definition.
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Connection other = (Connection) obj;
			if (connectionId != other.connectionId)
				return false;
			if (recorderId != other.recorderId)
				return false;
			if (pid != other.pid)
				return false;
			return true;
		}

		@Override 
		public int hashCode() 
		{
			// Equal fields give equal hashes, which matches equals. Because + binds tighter than
			// ^, socket 5, recorder 3 and pid 2 give ((5<<8)+3)^2 = 1283^2 = 1281.
			return ((int)connectionId << 8) + ((byte)recorderId) ^ pid;
		}

		@Override
		public String toString() 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(recorderId);
			sb.append(':');
			sb.append(connectionId);
			sb.append(':');
			sb.append(pid);
			return sb.toString();
		}
	}

	private class TempPacket {

		State state = State.Disconnected;

		public TempPacket() {
		}

		public State getState() {
			return state;
		}

		public void setState(State state) {
			this.state = state;
		}

		/**
		 * While disconnected, only a connect passes, and it opens the connection. While connected,
		 * everything except a repeated connect passes, and a close passes and then returns the
		 * connection to disconnected. For the sequence connect, connect, X, close, X, the output
		 * is connect, X, close.
		 */
		public void add(IRecorderPacket packet, IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {

			if(state == State.Disconnected) {
				if( packet instanceof ISckConnectPacket ) {
					state = State.Connected;
					outputPacket(ref, minPendingPacketTime);
				}
			} 
			else if( state == State.Connected) {
				if( packet instanceof ISckClosePacket )
					state = State.Disconnected;
				if( !( packet instanceof ISckConnectPacket )) 
					outputPacket(ref, minPendingPacketTime);
			}
		}
	}

	/**
	 * Process id from the latest process packet, used for connection packets that carry none; it
	 * is 0 before any process packet arrives.
	 */
	private int lastPid;

	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException  {

		IRecorderPacket packet = ref.getRecorderPacket();
		if( packet instanceof ISckProcessPacket ) {
			ISckProcessPacket sckPacket = (ISckProcessPacket)packet;
			lastPid = sckPacket.getPid();
		}

		if( packet instanceof ISckConnectedActionPacket) {

			ISckConnectedActionPacket sckPacket = (ISckConnectedActionPacket)packet;
			int pid = (sckPacket.getPid() == null ? lastPid : sckPacket.getPid() );
			Connection connection = new Connection(sckPacket.getRecorderId(), sckPacket.getSocket(), pid );
			TempPacket t ;	

			// The first packet of an unseen connection starts a holder in the disconnected state.
			if ( !temppackets.containsKey(connection) ) {
				t = new TempPacket();
				temppackets.put(connection, t);

			}
			else {
				t = temppackets.get(connection);
			}
			t.add( packet, ref, minPendingPacketTime);
		} 
		else {
			outputPacket(ref, minPendingPacketTime);
		}
	}

	/**
	 * Single route to the base writer, used both for pass-through packets and by the state
	 * holders.
	 */
	protected void outputPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		super.writePacket(ref, minPendingPacketTime);
	}
}
