/*
 * Drops recorded socket traffic whose connection targets an address and port announced by a proxy
 * start packet, and passes every other packet through in arrival order. writePacket sends each
 * connected-action socket packet to a TempPacket for its connection, keyed by recorder id, socket
 * and pid. A connect packet decides whether that connection is rejected, and the decision holds
 * until the connection's close packet. Proxy start packets fill setFilter before they are output,
 * so only connections that connect after the proxy start can be filtered. initialize must run
 * before writePacket, and complete discards the per-connection state.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyStartRecorderPacket;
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
	private static final String PORTSEPARATOR=":::";
	public static final String ID="com.ibm.rational.test.lt.testgen.sockethttp.socketHttpDeduplicator";
	/**
	 * Holds "host:::port" strings built from the proxy's local addresses and port; check compares
	 * a connect packet's remote host and port against them.
	 */
	private Set<String> setFilter;
    /**
     * Key for one recorded socket. A null pid is stored as 0, so packets without a pid still group
     * together, and equality needs all three fields to match.
     */
    private static class Connection {
        short recorderId;
        long connectionId;
        int pid;

        public Connection(short recorderId, long connectionId, Integer pid) {
            this.recorderId = recorderId;
            this.connectionId = connectionId;
            this.pid=0;
            if(pid!=null)
            	this.pid = pid;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass())
                return false;
            Connection other = (Connection) obj;
            if (connectionId != other.connectionId) return false;
            if (recorderId != other.recorderId) return false;
            if (pid != other.pid) return false;
            return true;
        }

        @Override
        public int hashCode() {
        	// The + binds tighter than ^, so this is ((connectionId<<8)+(byte)recorderId)^pid. For
        	// example, connection 3, recorder 1 and pid 0 give 769. It uses only fields that
        	// equals compares, so equal keys hash alike.
        	return ((((int)connectionId)<<8) + (byte)recorderId ^ pid);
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
    Map<Connection, TempPacket> temppackets;

	
	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		temppackets = new HashMap<Connection, TempPacket>();
		setFilter = new HashSet<String>();
	}
	
	
	/**
	 * Rejection state for one connection. A connect packet sets toReject and a close packet clears
	 * it. Because the output test runs before the close reset, a rejected connection's close
	 * packet is dropped too, while packets seen before any connect on that connection are output.
	 */
	private class TempPacket{
		boolean toReject=false;
		public TempPacket() throws IOException{
		}
		public void add(IRecorderPacket packet, IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			if(packet instanceof ISckConnectPacket) {
				this.toReject=check((ISckConnectPacket)packet);
			}
			if(!this.toReject) {
				outputPacket(ref, minPendingPacketTime); 
			}
			if(packet instanceof ISckClosePacket) {
				this.toReject=false;
			}
		}
	}
	
	public boolean check(ISckConnectPacket packet) {
		String toCheck=packet.getRemoteHost()+PORTSEPARATOR+packet.getRemotePort();
		return setFilter.contains(toCheck);
	}

	@Override
	public void complete() throws IOException {
		// Only per-connection state is cleared; setFilter keeps its entries until initialize runs
		// again.
		temppackets.clear();
		super.complete();
	}


	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException
	{
		IRecorderPacket packet= ref.getRecorderPacket();
		if(packet instanceof ISckConnectedActionPacket) {
			ISckConnectedActionPacket sckPacket = (ISckConnectedActionPacket)packet;
			Connection connection=new Connection(sckPacket.getRecorderId(),sckPacket.getSocket(),sckPacket.getPid());
			
			TempPacket t;
			if(!temppackets.containsKey(connection)) {
				t=new TempPacket();
				temppackets.put(connection, t);
			}else {
				t=temppackets.get(connection);
			}
			t.add(packet, ref,minPendingPacketTime);
			
		}else {
			if(packet instanceof IProxyStartRecorderPacket) {
				IProxyStartRecorderPacket proxyStart=(IProxyStartRecorderPacket)packet;
				for(String localAddress :proxyStart.getInetLocalAddresses()) {
					// Adds one entry per local address, and every entry uses the same proxy port.
					setFilter.add(localAddress+PORTSEPARATOR+proxyStart.getPort());
				}
			}
			outputPacket(ref, minPendingPacketTime); 
		}
	}
	
	
	protected void outputPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException { super.writePacket(ref,minPendingPacketTime);	}
}
