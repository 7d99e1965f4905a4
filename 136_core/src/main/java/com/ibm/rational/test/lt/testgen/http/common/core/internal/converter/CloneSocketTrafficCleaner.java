/*
 * Removes from the packet stream the socket traffic that targets the recorder's own proxy
 * listener. Each proxy-start packet adds one "host:::port" key per local address to a filter set.
 * Socket connected-action packets are grouped by recorder id, socket and pid, and each group keeps
 * a reject flag. A connect packet whose remote host and port match a key sets that flag. All
 * packets of that connection are then dropped up to and including its close packet. Every other
 * packet is passed on unchanged.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectedActionPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public class CloneSocketTrafficCleaner extends BasePacketConverter {
        /**
     * Separator between host and port in the filter keys.
     */
    private static final String PORTSEPARATOR= ":::";
	public static final String ID ="com.ibm.rational.test.lt.testgen.sockethttp.socketHttpDeduplicator";

	/**
	 * Per-connection state, created on a connection's first socket packet and cleared in
	 * complete().
	 */
	Map<Connection, TempPacket> temppackets;

	private static class Connection {
		short recorderId;
		long connectionId;

		int pid;

		public Connection(short recorderId, long connectionId, Integer pid) {
			this.recorderId = recorderId;
			this.connectionId = connectionId;
			this.pid = 0;
			// A null pid is stored as 0, so a null pid and a zero pid give equal keys.
			if(pid != null) {
				this.pid = pid;
			}
		}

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
		public int hashCode() {
			// The + is applied before the ^. For example, connectionId 1, recorderId 2 and pid 3
			// give ((1<<8)+2)^3 = 258^3 = 257.
			return (((int)connectionId)<<8)+((byte)recorderId)^pid;
		}

		@Override
		public String toString() {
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

		/**
		 * Set only by a connect packet and then kept for the connection's later packets. It is
		 * reset after a close packet, so a rejected close is still dropped.
		 */
		boolean toReject = false;

		public TempPacket() {
		}

		public void add(IRecorderPacket packet,
				IRecorderPacketReference ref, long minPendingPacketTime)
				throws IOException {
			if(packet instanceof ISckConnectPacket)  {
				toReject = check((ISckConnectPacket)packet);
			}
			if(!toReject)
				outputPacket(ref, minPendingPacketTime);
			if(packet instanceof ISckClosePacket)
				toReject = false;

		}

	}
	/**
	 * Keys are built with PORTSEPARATOR. Only proxy-start packets seen so far are included, so a
	 * connect that arrives earlier is not filtered.
	 */
	private Set<String> setFilter;
	@Override
	public void initialize(IPacketConverterContext context)
			throws CoreException {
		super.initialize(context);
		temppackets = new HashMap<>();
		setFilter = new HashSet<>();
	}

	public boolean check(ISckConnectPacket packet) {
		// String.valueOf turns a null host into "null", so the lookup never throws on it.
		String toCheck = new StringBuilder(String.valueOf(packet.getRemoteHost())).append(PORTSEPARATOR).append(packet.getRemotePort()).toString();
		return setFilter.contains(toCheck);
	}

	@Override
	public void complete() throws IOException {
		temppackets.clear();
		super.complete();
	}

	@Override
	public void writePacket(IRecorderPacketReference ref,long minPendingPacketTime)
			throws IOException {
		IRecorderPacket packet = ref.getRecorderPacket();
		if(packet instanceof ISckConnectedActionPacket) {
			ISckConnectedActionPacket sckPacket = (ISckConnectedActionPacket)packet;
			Connection connection = new Connection(sckPacket.getRecorderId(), sckPacket.getSocket(), sckPacket.getPid());
			TempPacket t;
			// The first packet of a connection creates its state. Later packets reuse it, so the
			// reject flag carries over between packets.
			if(!temppackets.containsKey(connection)) {
				t = new TempPacket();
				temppackets.put(connection, t);
			}
			else {
				t = temppackets.get(connection);
			}
			t.add(packet,ref,minPendingPacketTime);
		}
		else {
			if (packet instanceof IProxyStartRecorderPacket){
				IProxyStartRecorderPacket proxyStart= (IProxyStartRecorderPacket)packet;
				// Adds one key per local address, all with the proxy's single port.
				for (String localAddress : proxyStart.getInetLocalAddresses())
					setFilter.add(new StringBuilder(String.valueOf(localAddress)).append(PORTSEPARATOR).append(proxyStart.getPort()).toString());
			}
			// Non-socket packets, including the proxy-start packet itself, are always forwarded.
			outputPacket(ref, minPendingPacketTime);
		}
	}

	protected void outputPacket(IRecorderPacketReference ref, long minPendingPacketTime)
			throws IOException {
		super.writePacket(ref, minPendingPacketTime);
	}
}
